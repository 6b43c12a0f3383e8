package com.elledex.saas.rn.widget.livepush;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The live push result sent to JS as onPush: {success, message, code}.
 */
public class LivePushEvent extends Event<LivePushEvent> {
    private boolean success;
    private String message;
    private int code;

    public LivePushEvent(int viewTag) {
        super(viewTag);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getEventName() {
        return "onPush";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        map.putString("message", message);
        map.putInt("code", code);
        return map;
    }
}
