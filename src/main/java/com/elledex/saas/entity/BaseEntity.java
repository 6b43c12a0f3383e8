package com.elledex.saas.entity;

/**
 * The envelope of every backend answer: code 0 is success.
 */
public class BaseEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
