package com.elledex.saas.utils;

import com.elledex.saas.MyApp;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {

    /**
     * A dimension resource (R.dimen.*) in whole pixels.
     */
    public static int dpInt2px(int dimenRes) {
        return MyApp.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }
}
