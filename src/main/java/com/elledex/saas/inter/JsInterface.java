/*
 * One method that takes a message string and returns a string reply.
 */
package com.elledex.saas.inter;

public interface JsInterface {
    String htmlMessage(String msg);
}
