// Stand-in for React Native's ViewManager (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

/**
 * Creates and updates one kind of native view for JS. C is the shadow node type, unused here.
 *
 * <p>No JS drives it: a caller (a test) creates a view with {@link #createView}, sets props by
 * calling the @ReactProp setters, and sends commands by calling receiveCommand.
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Stand-in for React Native creating a view: createViewInstance, then the view gets
     * {@code reactTag} as its id and is registered with the context's UIManagerModule, so
     * resolveView(reactTag) finds it.
     */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        reactContext.getNativeModule(UIManagerModule.class).registerView(reactTag, view);
        return view;
    }

    /** Called when JS removes the view. */
    public void onDropViewInstance(T view) {
    }

    /** Command names JS may send, mapped to the ids receiveCommand gets (as strings). */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
