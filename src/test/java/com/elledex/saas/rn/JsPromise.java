package com.elledex.saas.rn;

import com.facebook.react.bridge.Promise;

/** What JS would get back through a promise: the resolved value, or the code and message of a rejection. */
public class JsPromise implements Promise {
    public volatile Object value;
    public volatile String code;
    public volatile String message;

    public void resolve(Object value) {
        this.value = value;
    }

    public void reject(String message) {
        this.message = message;
    }

    public void reject(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public void reject(Throwable throwable) {
        message = throwable.getMessage();
    }
}
