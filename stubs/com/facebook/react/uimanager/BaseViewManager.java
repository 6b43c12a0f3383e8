// Stand-in for React Native's BaseViewManager (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

/** Base of SimpleViewManager and ViewGroupManager, holding the setters shared by all views. */
public abstract class BaseViewManager<T extends View, C> extends ViewManager<T, C> {
    /** The style prop borderRadius; nothing draws it here, so subclasses that care override it. */
    public void setBorderRadius(T view, float borderRadius) {
    }
}
