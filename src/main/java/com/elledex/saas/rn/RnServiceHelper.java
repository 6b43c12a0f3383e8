/*
 * Connects JavaScript to the customer-service SDK. getQYUnreadMessage returns the count stored
 * under service_num in preferences, or 0 when none is stored. startService first registers a user
 * ID with the SDK and opens the service screen only after that registration succeeds. A failure or
 * exception is only logged, and no screen opens.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.SpUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class RnServiceHelper extends ReactContextBaseJavaModule {
    public RnServiceHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCustomerServiceViewManager";
    }

    @ReactMethod
    public void getQYUnreadMessage(Callback cb) {
        cb.invoke(SpUtils.getInt("service_num", 0));
    }

    @ReactMethod
    public void startService(ReadableMap readableMap) {

        String title = "测试页面";
        String sourceTitle = "测试标题";
        String customInfoString = "custom information string";
        ConsultSource source = new ConsultSource(title, sourceTitle, customInfoString);
        //设置是否发送商品链接给机器人
        source.isSendProductonRobot = true;
        YSFUserInfo info = new YSFUserInfo();
        info.userId = "10000000000";
        // The service activity is opened inside onSuccess so it never starts before the user info
        // is set. It is launched from the application instance rather than from an activity.
        Unicorn.setUserInfo(info, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Unicorn.openServiceActivity(MyApp.getInstance(), "示例客服", source);
            }
            @Override
            public void onFailed(int code) {
                LogUtil.e("异常"+code);
            }
            @Override
            public void onException(Throwable exception) {
                LogUtil.e(exception.getMessage());
            }
        });
    }
}
