// Stand-in for React Native's UIManagerModule (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native module that owns views by React tag and the event dispatcher. Every
 * ReactApplicationContext has one. Views get here through ViewManager.createView(tag, context).
 */
public class UIManagerModule extends ReactContextBaseJavaModule implements UIManager {
    private final Map<Integer, View> views = new ConcurrentHashMap<>();
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** Stand-in hook (called by ViewManager.createView): makes {@code view} resolvable by its tag. */
    public void registerView(int reactTag, View view) {
        views.put(reactTag, view);
    }

    @Override
    public View resolveView(int reactTag) {
        View view = views.get(reactTag);
        if (view == null) {
            throw new IllegalViewOperationException("No view with React tag " + reactTag);
        }
        return view;
    }
}
