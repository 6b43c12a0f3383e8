/*
 * Classifies the device by maker. A system property that only MIUI sets is read through a getprop
 * shell command, and a non-empty value makes the maker "XIAOMI". Otherwise the build's
 * manufacturer string is normalized, and getDeviceType maps the result onto DEVICE_TYPE by
 * substring tests.
 */
package com.elledex.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 厂商 判断 
 */
public class DeviceUtils {

	public enum DEVICE_TYPE {
		XIAOMI, HUAEI, MEIZU, OPPO, VIVO, NOMAL
	}
	
	/**
	 * Returns an upper-case maker string with hyphens turned into underscores, so a manufacturer
	 * of "ab-cd" comes back as "AB_CD".
	 */
	public static String getRomManufacturer() {

        String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        BufferedReader input = null;

        String miuiVersion = "";
        try {
            Process process = Runtime.getRuntime().exec("getprop " + KEY_MIUI_VERSION_NAME);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // readLine yields null when getprop prints nothing. TextUtils.isEmpty treats that like
            // an empty string, so the method falls through to Build.MANUFACTURER.
            miuiVersion = input.readLine();
            input.close();
        } catch (IOException e) {
            Log.e("DeviceUtils", "Unable to read sysprop " + KEY_MIUI_VERSION_NAME);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }

        // 只有 MIUI 会设置该属性
        if (!TextUtils.isEmpty(miuiVersion)) {
            return "XIAOMI";
        }
        return Build.MANUFACTURER.replace("-", "_").toUpperCase();
    }
	
	public static DEVICE_TYPE getDeviceType() {
		String manufacturer = getRomManufacturer();
		if (TextUtils.isEmpty(manufacturer)) {
			return DEVICE_TYPE.NOMAL;
		}
		// Tests run in order and the first substring match wins. Anything that matches none of
		// them becomes NOMAL.
		if (manufacturer.contains("XIAOMI")) {

			return DEVICE_TYPE.XIAOMI;
		}
		if (manufacturer.contains("OPPO")) {

			return DEVICE_TYPE.OPPO;
		}
		if (manufacturer.contains("VIVO")) {
			
			return DEVICE_TYPE.VIVO;
		}
		if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
			return DEVICE_TYPE.HUAEI;
		}
		return DEVICE_TYPE.NOMAL;
	}
	
}
