/*
 * Lets JS lock the current activity to landscape or portrait. Both methods post the change to the
 * UI queue thread, and both do nothing on API level 26 (VERSION_CODES.O).
 */
package com.elledex.saas.rn;

import android.content.pm.ActivityInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScreenModule extends ReactContextBaseJavaModule {

    /**
     * Holds the same context the base class stores; it is used to reach the current activity.
     */
    ReactApplicationContext context;

    public ScreenModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);

        context = reactContext;
    }

    @ReactMethod
    public void setLand() {

        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {

                // On API 26 the orientation request is skipped entirely; on every other level it
                // goes to whatever activity is current when the runnable executes, if any.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && context.getCurrentActivity() != null) {
                    context.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        });
    }

    @ReactMethod
    public void setPort() {

        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {

                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && context.getCurrentActivity() != null) {
                    context.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });

    }

    @NonNull
    @Override
    public String getName() {
        // JS reaches this module as NativeModules.ScreenModule.
        return "ScreenModule";
    }
}
