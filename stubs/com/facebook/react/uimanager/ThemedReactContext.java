// Stand-in for React Native's ThemedReactContext (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * The context views are created with: it wraps {@code base} (usually the activity, for its theme)
 * and shares native modules, JS modules, recorded events, current activity and lifecycle listeners
 * with the ReactApplicationContext.
 */
public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext);
    }
}
