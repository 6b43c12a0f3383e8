/*
 * Reads the device's location switch through LocationManagerCompat, which covers the platform
 * versions without LocationManager.isLocationEnabled.
 */
package com.elledex.saas.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * The device's location switch.
 */
public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(manager);
    }
}
