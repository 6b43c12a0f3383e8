// Stand-in for React Native's ReactApplication (the engine is not runnable on the JVM).
package com.facebook.react;

/** Implemented by the Application that owns the app's ReactNativeHost. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
