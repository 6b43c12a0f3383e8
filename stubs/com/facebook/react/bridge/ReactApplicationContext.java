// Stand-in for React Native's ReactApplicationContext (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.uimanager.UIManagerModule;

/**
 * The app-wide ReactContext, wrapping the application context. Like React Native's, it always has a
 * UIManagerModule among its native modules.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        registerNativeModule(new UIManagerModule(this));
    }
}
