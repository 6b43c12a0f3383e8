// Stand-in for the number-auth SDK (one-tap login through the carrier: a sign-in service that
// cannot run here). Every environment check and token request fails on the listener with
// UNSUPPORTED: the environment is unsupported and no token is ever given.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final String UNSUPPORTED = "600008";
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String sdkInfo) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void fail() {
        if (listener != null) {
            listener.onTokenFailed(new TokenRet(UNSUPPORTED, "one-tap login is not supported here").toJson());
        }
    }
}
