// Stand-in for React Native's Event (the engine is not runnable on the JVM).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/**
 * An event for one view, sent through UIManagerModule.getEventDispatcher(). Subclasses name it and
 * either supply getEventData() or override dispatch().
 */
public abstract class Event<T extends Event> {
    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    protected WritableMap getEventData() {
        return null;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, getEventName(), getEventData());
    }
}
