package com.elledex.saas.config;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.Constant;

/**
 * The one-tap login SDK key and the web pages' host. The key is no part of the code: it comes
 * from the system property elledex.auth_sdk_info, else from res/values/config.xml (empty there).
 */
public class AppConfig {
    public static final String AUTH_SDK_INFO = authSdkSetting();

    /**
     * The key JS last handed to setAuthSDKInfo.
     */
    public static String authSdkInfo;

    public static String getBaseUrl() {
        return Constant.getHtmlHost();
    }

    private static String authSdkSetting() {
        String value = System.getProperty("elledex.auth_sdk_info");
        return value != null ? value : MyApp.getInstance().getString(R.string.auth_sdk_info);
    }
}
