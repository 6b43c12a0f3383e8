package com.elledex.saas.rn;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.EventBusUtils;

/**
 * 处理生命周期业务
 */
public class RNLifeHelper extends ReactContextBaseJavaModule {
    public RNLifeHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // 给 RN 用
    @ReactMethod
    public void hideDialog() {
        // Called from RN. The work is done by whichever EventBus subscriber handles EventMsg 106.
        EventBusUtils.post(new EventMsg(106));
    }

    // 给 RN 用
    @ReactMethod
    public void loadReactSuc() {
        // Called from RN. It posts EventMsg 104 for its EventBus subscribers.
        EventBusUtils.post(new EventMsg(104));
    }

    @ReactMethod
    public void goBack(){
        // Acts as a back press on the current activity, if any, on the UI thread, so that
        // activity's own back handling applies.
        getReactApplicationContext().runOnUiQueueThread(() -> {
            Activity activity = ActivityManagers.getInstance().currentActivity();
            if (activity != null) activity.onBackPressed();
        });
    }

    @Override
    public String getName() {
        return "RNLifeHelper";
    }
}
