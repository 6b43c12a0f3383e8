package com.elledex.saas.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elledex.saas.MyApp;

/**
 * Screen sizes in pixels, and dp/px conversion.
 */
public class ScreenUtil {

    /**
     * A dimension resource (R.dimen.*) in whole pixels.
     */
    public static int dpInt2px(int dimenRes) {
        return MyApp.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dp2px(int dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static double px2dp(float px) {
        return px / density();
    }

    /**
     * The whole screen, system bars included.
     */
    public static int getScreenWidth() {
        return realMetrics().widthPixels;
    }

    /**
     * The whole screen, system bars included.
     */
    public static int getScreenHeight() {
        return realMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    /**
     * True when a navigation bar takes part of the screen, that is the screen is larger than the
     * area left to the app.
     */
    public static boolean checkDeviceHasNavigationBar() {
        DisplayMetrics real = realMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        windowManager().getDefaultDisplay().getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    private static float density() {
        return MyApp.getInstance().getResources().getDisplayMetrics().density;
    }

    private static WindowManager windowManager() {
        return (WindowManager) MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * An android:dimen of the system in pixels, 0 where the system has none.
     */
    private static int systemDimen(String name) {
        Resources res = MyApp.getInstance().getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
