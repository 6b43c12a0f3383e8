// Stand-in for React Native's EventDispatcher (the engine is not runnable on the JVM).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

/** Sends each event to JS at once, through the context's RCTEventEmitter (so it is recorded there). */
public class EventDispatcher {
    private final ReactContext reactContext;

    public EventDispatcher(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
    }
}
