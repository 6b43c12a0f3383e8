// Stand-in for React Native's WritableArray (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** A JS array being built on the Java side. */
public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
