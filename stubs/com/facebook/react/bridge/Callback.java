// Stand-in for React Native's Callback (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** A JS function handed to a @ReactMethod. */
public interface Callback {
    void invoke(Object... args);
}
