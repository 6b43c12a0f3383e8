package com.elledex.saas.entity;

/**
 * The logged-in user as the login answer gives it; the token pair signs the shop pages in.
 */
public class UserInfo {
    private String token_key;
    private String token_value;

    public String getToken_key() {
        return token_key;
    }

    public String getToken_value() {
        return token_value;
    }
}
