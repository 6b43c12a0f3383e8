package com.elledex.saas.helper;

import com.elledex.saas.MyApp;
import com.elledex.saas.utils.SpUtils;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;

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
        EaseIM.getInstance().init(MyApp.getInstance(), new EMOptions());
    }
}
