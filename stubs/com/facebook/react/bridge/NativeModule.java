// Stand-in for React Native's NativeModule (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** A Java module that JS reaches by getName(). */
public interface NativeModule {
    String getName();
}
