package com.elledex.saas.event;

/**
 * Tells the shop web views to act on their page: 1 can it go back, 2 go back.
 */
public class XiaoEEvent {
    private int eventType;

    public int getEventType() {
        return eventType;
    }
}
