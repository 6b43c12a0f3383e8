// Stand-in for React Native's ViewGroupManager (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A view manager for views that hold React children. */
public abstract class ViewGroupManager<T extends ViewGroup> extends BaseViewManager<T, Object> {
}
