/*
 * Two string-returning methods: one takes a message, the other takes no argument.
 */
package com.elledex.saas.inter;

public interface JsInterface2 {
    String sendAndroid(String msg);
    String setMessage();
}
