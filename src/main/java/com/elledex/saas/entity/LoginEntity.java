package com.elledex.saas.entity;

/**
 * The answer of auth/xiaoe-login.
 */
public class LoginEntity extends BaseEntity {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
