/*
 * Hands the face-verification SDK's device meta information, collected for the current activity,
 * straight back to JavaScript through a callback with no processing in between.
 */
package com.elledex.saas.rn;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RnFaceHelper extends ReactContextBaseJavaModule {
    public RnFaceHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnFaceHelper";
    }

    @ReactMethod
    public void getMetaInfo(Callback cb) {
        cb.invoke(ZIMFacade.getMetaInfos(getCurrentActivity()));
    }
}
