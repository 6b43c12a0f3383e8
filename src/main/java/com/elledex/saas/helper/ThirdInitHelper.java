package com.elledex.saas.helper;

import android.content.Context;

import com.elledex.saas.MyApp;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.SpUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts what may run only after the user agreed to the privacy terms, and remembers the
 * agreement.
 */
public class ThirdInitHelper {
    private static final ThirdInitHelper INSTANCE = new ThirdInitHelper();

    public static ThirdInitHelper getInstance() {
        return INSTANCE;
    }

    public void initWithSubmit() {
        SpUtils.putBoolean("agree_policy", true);
        Context context = MyApp.getInstance();
        // Umeng starts when JS calls RNAnalytic.initWithAppkey with the app key.
        UMConfigure.submitPolicyGrantResult(context, true);
        JPushInterface.init(context);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false: the pages use the system WebView.
                LogUtil.d("X5 core loaded: " + isX5);
            }
        });
        EaseIM.getInstance().init(context, new EMOptions());
    }
}
