/*
 * Reads the installed app's version name from the PackageManager.
 */
package com.elledex.saas.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class PackageUtil {

    /**
     * android:versionName from the manifest.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the lookup of the app's own package fails, so callers get a string
            // rather than an exception.
            return "";
        }
    }
}
