// Stand-in for React Native's Arguments (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** Factory for the maps and arrays sent to JS. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
