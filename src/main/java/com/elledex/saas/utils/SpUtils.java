package com.elledex.saas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elledex.saas.MyApp;

/**
 * The app's key-value store (one SharedPreferences file). Every value is kept as text, so what JS
 * stores through RnStoreHelper.putString reads back through getInt/getBoolean, and a read never
 * meets a value of another type.
 */
public class SpUtils {
    private static final String NAME = "elledex";

    static SharedPreferences sp() {
        return MyApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing key gives "".
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * defValue when the key is missing or not a number.
     */
    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        return value.isEmpty() ? defValue : Boolean.parseBoolean(value);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }
}
