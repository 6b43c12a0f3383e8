package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.rn.widget.RnWebView;

public class RnWebviewHelper extends ReactContextBaseJavaModule {

    public RnWebviewHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Registered with JS as "XiaoEViewManager".
        return "XiaoEViewManager";
    }

    @ReactMethod
    public void goBack(RnWebView webView, Callback cb) {
        // Only reports whether the web view has history to go back to; it does not navigate.
        cb.invoke(webView.canGoBack());

    }
}
