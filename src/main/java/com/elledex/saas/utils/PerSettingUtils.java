/*
 * Builds an app-details settings intent for this package and starts it from the given context;
 * each getInstance call creates a new helper holding that context.
 */
package com.elledex.saas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the user grants permissions.
 */
public class PerSettingUtils {
    private final Context context;

    private PerSettingUtils(Context context) {
        this.context = context;
    }

    public static PerSettingUtils getInstance(Context context) {
        return new PerSettingUtils(context);
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task or startActivity may throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
