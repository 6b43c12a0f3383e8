// Stand-in for React Native's ReadableMap (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A JS object. Numbers are JS numbers: getInt truncates, and toHashMap gives them as Double. The
 * getters throw for a missing key.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    /** A copy with nested maps as HashMaps and nested arrays as ArrayLists. */
    HashMap<String, Object> toHashMap();
}
