// Stand-in for React Native's LifecycleEventListener (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

/** Told when the host activity resumes, pauses or is destroyed; see ReactContext.onHostResume. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
