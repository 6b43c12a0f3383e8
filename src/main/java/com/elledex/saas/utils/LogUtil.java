/*
 * Writes to the Android log, under the fixed tag unless one is given. String.valueOf turns a null
 * message into "null", so a null from getMessage still logs.
 */
package com.elledex.saas.utils;

import android.util.Log;

/**
 * Logging under the app's tag.
 */
public class LogUtil {
    private static final String TAG = "elledex";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
