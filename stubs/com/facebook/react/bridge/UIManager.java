// Stand-in for React Native's UIManager (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import android.view.View;

/** Finds a native view by its React tag. */
public interface UIManager {
    View resolveView(int reactTag);
}
