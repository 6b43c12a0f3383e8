/*
 * Gives JavaScript two version strings in one callback, through the module name RNToolsManager.
 * The installed app's version name comes first, then the string saved under "version_string" in
 * SpUtils. When nothing is saved, the second falls back to the installed version, so both
 * arguments are equal.
 */
package com.elledex.saas.rn;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.PackageUtil;
import com.elledex.saas.utils.SpUtils;

/**
 * 处理 App 版本相关业务的类
 */
public class RNVersionHelper extends ReactContextBaseJavaModule {

    public RNVersionHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNToolsManager";
    }

    /**
     * 给 RN 用，获取 Android App 版本号的
     */
    @ReactMethod
    public void fetchAppVersion(Callback successCallback) {
        try {
            String savedVersion = SpUtils.getString("version_string");
            if (TextUtils.isEmpty(savedVersion)) {
                savedVersion = PackageUtil.getVersionName(MyApp.getInstance());
            }
            successCallback.invoke(PackageUtil.getVersionName(MyApp.getInstance()), savedVersion);
        } catch (IllegalViewOperationException e) {
        }
    }
}
