// Stand-in for React Native's Promise (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** A JS promise handed to a @ReactMethod as its last parameter. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
