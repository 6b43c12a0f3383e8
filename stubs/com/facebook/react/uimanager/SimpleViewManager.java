// Stand-in for React Native's SimpleViewManager (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager for views without React children. */
public abstract class SimpleViewManager<T extends View> extends BaseViewManager<T, Object> {
}
