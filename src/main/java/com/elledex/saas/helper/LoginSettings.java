package com.elledex.saas.helper;

/**
 * Login settings that JS reads before it offers one-tap login; automatic login stays off unless
 * something turns it on.
 */
public class LoginSettings {
    private static final LoginSettings instance = new LoginSettings();
    public boolean autoLogin;

    public static LoginSettings getInstance() {
        return instance;
    }
}
