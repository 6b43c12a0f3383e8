// Stand-in for React Native's ReactContextBaseJavaModule (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;

/** Base of native modules that keep the ReactApplicationContext they were created with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The context's current activity (null before the host has resumed one). */
    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
