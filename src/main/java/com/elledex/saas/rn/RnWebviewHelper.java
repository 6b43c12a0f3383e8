package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.UIManagerModule;
import com.elledex.saas.rn.widget.webview.XiaoEView;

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
    public void goBack(int viewTag, Callback cb) {
        // Only reports whether the web view (JS passes its view tag) has history to go back to; it
        // does not navigate. Web views answer on the UI thread.
        getReactApplicationContext().runOnUiQueueThread(() -> cb.invoke(((XiaoEView) getReactApplicationContext()
                .getNativeModule(UIManagerModule.class).resolveView(viewTag)).canGoBack()));

    }
}
