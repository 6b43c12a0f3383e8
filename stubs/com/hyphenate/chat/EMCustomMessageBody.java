// Stand-in for Easemob IM's EMCustomMessageBody (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A custom message: an event name and string parameters.
 */
public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private HashMap<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Keeps a copy, so later changes to the caller's map do not reach a sent message.
     */
    public void setParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
