// Stand-in for React Native's JavaScriptModule (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** Marker for interfaces whose calls go to JS; see ReactContext.getJSModule. */
public interface JavaScriptModule {
}
