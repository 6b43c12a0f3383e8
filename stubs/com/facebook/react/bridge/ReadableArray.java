// Stand-in for React Native's ReadableArray (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array. Numbers are JS numbers: getInt truncates, and toArrayList gives them as Double. */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    /** A copy with nested maps as HashMaps and nested arrays as ArrayLists. */
    ArrayList<Object> toArrayList();
}
