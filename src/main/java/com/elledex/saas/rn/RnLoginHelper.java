/*
 * Lets JavaScript report a completed login. loginSuc first posts the JS-supplied map in an event
 * with code 102 on the app's event bus, then has the chat SDK load all stored conversations.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hyphenate.chat.EMClient;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;

public class RnLoginHelper extends ReactContextBaseJavaModule {

    public RnLoginHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnLoginHelper";
    }

    @ReactMethod
    public void loginSuc(ReadableMap readableMap) {
        EventBusUtils.post(new EventMsg(102, readableMap));
        EMClient.getInstance().chatManager().loadAllConversations();
    }
}
