/*
 * Lets JavaScript show or hide the tab bar. setTabShow wraps the boxed Boolean from JS in an event
 * with code 101 on the app's event bus, and whichever subscriber handles that code makes the
 * change.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;

public class RnTabHelper extends ReactContextBaseJavaModule {
    public RnTabHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnTabHelper";
    }

    //tab显示隐藏
    @ReactMethod
    public void setTabShow(Boolean type) {
        EventBusUtils.post(new EventMsg(101, type));
    }
}
