/*
 * Ties the push SDK's alias and registration ID to JavaScript. logSuccess and setAlias both bind
 * an account as the device's push alias, and logSuccess also logs it. logout deletes the alias.
 * getRegistrationID returns the device's registration ID through a callback.
 */
package com.elledex.saas.rn;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.LogUtil;

public class RnPushHelper extends ReactContextBaseJavaModule {

    public RnPushHelper(ReactApplicationContext reactContext) {

        super(reactContext);

    }



    @Override

    public String getName() {

        return "RNJPushManager";

    }


    @ReactMethod

    public void logSuccess(String account) {

        LogUtil.e("jPUSh",account);

        // Each alias call needs an int sequence number. Casting the current time in milliseconds
        // keeps its low 32 bits, so calls made in different milliseconds get different values,
        // though a value may be negative.
        JPushInterface.setAlias(MyApp.getInstance(), (int) System.currentTimeMillis(), account);
    }

    @ReactMethod
    public void logout() {
        JPushInterface.deleteAlias(MyApp.getInstance(), (int) System.currentTimeMillis());
    }

    @ReactMethod
    public void setAlias(String account) {
        JPushInterface.setAlias(MyApp.getInstance(), (int) System.currentTimeMillis(), account);
    }

    @ReactMethod

    public void getRegistrationID(Callback callback) {


        callback.invoke(JPushInterface.getRegistrationID(MyApp.getInstance()));

    }
}
