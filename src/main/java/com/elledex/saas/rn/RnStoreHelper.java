/*
 * Lets JavaScript read and write string preferences through SpUtils, and read the privacy-policy
 * consent flag. Saving under the key token also posts an event with code 110 so subscribers can
 * react to the new token. Other keys are saved without any event.
 */
package com.elledex.saas.rn;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.SpUtils;

public class RnStoreHelper extends ReactContextBaseJavaModule {
    public RnStoreHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnStoreHelper";
    }

    @ReactMethod
    //是否同意隐私政策
    public void isAgreePolicy(Callback cb) {
        // Consent defaults to false.
        cb.invoke(SpUtils.getBoolean("agree_policy", false));
    }

    @ReactMethod
    public void putString(String key, String data) {
        SpUtils.putString(key, data);
        // The event is posted only after the save call returns, so it always follows the write.
        if (!TextUtils.isEmpty(key) && "token".equals(key)) {
            EventBusUtils.post(new EventMsg(110));
        }
    }

    @ReactMethod
    public void getString(String key, Callback cb) {
        cb.invoke(SpUtils.getString(key));
    }
}
