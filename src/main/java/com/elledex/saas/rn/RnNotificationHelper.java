/*
 * Gives JavaScript two notification helpers. checkNotification reports through a callback whether
 * NotificationUtils finds notifications enabled for the app context. toNotificationSetting passes
 * that same context to NotificationUtils.toNotifySetting and returns nothing to JS.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.utils.NotificationUtils;

public class RnNotificationHelper extends ReactContextBaseJavaModule {
    public RnNotificationHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnNotificationHelper";
    }

    @ReactMethod
    public void checkNotification(Callback cb) {
        cb.invoke(NotificationUtils.isNotifyEnabled(getReactApplicationContext()));
    }

    @ReactMethod
    public void toNotificationSetting() {
        NotificationUtils.toNotifySetting(getReactApplicationContext());
    }
}
