package com.elledex.saas.rn.widget;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * A live camera result sent to the view's JS handler of the same name (onPickCode,
 * onRecognizeObject) with the data set on it.
 */
public class CameraEvent extends Event<CameraEvent> {
    private final String eventName;
    private WritableMap data;

    public CameraEvent(int viewId, String eventName) {
        super(viewId);
        this.eventName = eventName;
    }

    public void setData(WritableMap data) {
        this.data = data;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    protected WritableMap getEventData() {
        return data;
    }
}
