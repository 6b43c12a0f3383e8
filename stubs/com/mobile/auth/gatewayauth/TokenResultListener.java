// Stand-in for the number-auth SDK's result listener (a sign-in service that cannot run here).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
