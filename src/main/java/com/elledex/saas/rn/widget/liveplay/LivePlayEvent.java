/*
 * Keeps the three result values set one by one and builds the JS payload only when getEventData is
 * called, so setters called after construction still reach JS. Unset fields send false, null and
 * 0.
 */
package com.elledex.saas.rn.widget.liveplay;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The live play result sent to JS as onPlay: {success, message, code}.
 */
public class LivePlayEvent extends Event<LivePlayEvent> {
    private boolean success;
    private String message;
    private int code;

    public LivePlayEvent(int viewTag) {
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
        return "onPlay";
    }

    @Override
    protected WritableMap getEventData() {
        // A new map is built on each call; LivePushEvent inherits this body and changes only the
        // event name.
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        map.putString("message", message);
        map.putInt("code", code);
        return map;
    }
}
