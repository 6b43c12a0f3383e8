/*
 * Reports screen measurements to JavaScript. getScreenHeight and getNavigationBarHeight each pass
 * the matching ScreenUtil value straight into the given callback, with no unit conversion on this
 * side.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.utils.ScreenUtil;

public class RnScreenHelper extends ReactContextBaseJavaModule {
    public RnScreenHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getScreenHeight(Callback cb) {
        cb.invoke(ScreenUtil.getScreenHeight());
    }

    @ReactMethod
    public void getNavigationBarHeight(Callback cb) {
        cb.invoke(ScreenUtil.getNavigationBarHeight());
    }

    @Override
    public String getName() {
        return "RnScreenHelper";
    }
}
