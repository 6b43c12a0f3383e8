package com.elledex.saas.entity;

/**
 * An EventBus message: a code (101 tab bar, 102 login, 103 logout, 104 page loaded, 106 hide
 * dialog, 109 IM changed, 110 token saved, 113 upload progress with the broadcast's extras) and
 * what goes with it.
 */
public class EventMsg {
    private final int code;
    private final Object data;

    public EventMsg(int code) {
        this(code, null);
    }

    public EventMsg(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
