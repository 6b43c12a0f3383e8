// Stand-in for React Native's IllegalViewOperationException (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

/** Thrown for an operation on a view that cannot be done, e.g. resolving an unknown tag. */
public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
