/*
 * Exposes Alipay payment to JavaScript under the module name RNAlipayManager. payWithOrderStr
 * forwards the order string and the JavaScript callback to a ZfbPayUtils instance, which is
 * created on first use and reused for later calls.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.utils.pay.ZfbPayUtils;

public class RNAlipayManager extends ReactContextBaseJavaModule {

    ZfbPayUtils zfbPayUtils;
    public RNAlipayManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void payWithOrderStr(String orderStr, Callback successCallback){
        if(zfbPayUtils==null){
            zfbPayUtils=new ZfbPayUtils();
        }
        zfbPayUtils.zfbPay(orderStr,successCallback);
    }

    @Override
    public String getName() {
        return "RNAlipayManager";
    }
}
