package com.elledex.saas.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.elledex.saas.base.Constant;
import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.entity.UserInfo;

/**
 * Cookies for the app's web pages.
 */
public class WebviewUtils {

    /**
     * Gives the web pages of the html host the logged-in user's shop token as the cookie
     * token_key=token_value; nothing when no one is logged in.
     */
    public static void setCookie(Context context) {
        UserInfo user = GlobalManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(Constant.getHtmlHost(), user.getToken_key() + "=" + user.getToken_value());
        cookieManager.flush();
    }
}
