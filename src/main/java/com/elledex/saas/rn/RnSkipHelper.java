/*
 * Gives JavaScript entry points into native screens. Most methods build an Intent or call a static
 * launch helper with the current activity, passing JS arguments along as extras or parameters.
 * identifyFace instead runs the face-verification SDK and answers through one of two callbacks.
 * Methods that call startActivity on getCurrentActivity need an activity to be in the foreground.
 */
package com.elledex.saas.rn;

import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.MyApp;
import com.elledex.saas.ui.activity.ChatActivity;
import com.elledex.saas.ui.activity.IdentifyStyleActivity;
import com.elledex.saas.ui.activity.ImageShowActivity;
import com.elledex.saas.ui.activity.PhotoXActivity;
import com.elledex.saas.ui.activity.VideoActivity;
import com.elledex.saas.ui.activity.WebViewActivity;
import com.elledex.saas.ui.activity.XetWebViewActivity;
import com.elledex.saas.ui.activity.test.ConversationActivity;
import com.elledex.saas.ui.activity.test.TestActivity;
import com.elledex.saas.ui.activity.test.XetTestWebViewActivity;

public class RnSkipHelper extends ReactContextBaseJavaModule {
    public RnSkipHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnSkipHelper";
    }

    @ReactMethod
    public void takePhoto(boolean userMore, int index, String data, String token) {
        // All four JS arguments reach PhotoXActivity as extras under their own names: index, data,
        // userMore and token.
        Intent intent = new Intent(getCurrentActivity(), PhotoXActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", data);
        intent.putExtra("userMore", userMore);
        intent.putExtra("token", token);
        getCurrentActivity().startActivity(intent);
    }


    @ReactMethod
    public void identifyFace(String certifyId, Callback callbackSuc, Callback callbackError) {
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(MyApp.getInstance());
        zimFacade.verify(certifyId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // Only response code 1000 counts as passed; it sends the reason to callbackSuc. A
                // null response or any other code goes to callbackError, which gets null as its
                // reason when there is no response.
                if (response != null && 1000 == response.code) {
                    //认证通过
                    callbackSuc.invoke(response.reason);
                } else {
                    callbackError.invoke(response != null ? response.reason : null);

                }
                return true;
            }
        });
    }

    @ReactMethod
    //用户协议
    public void toUserRule() {
        // Both agreement methods open the in-app web view with a fixed page address and a fixed
        // title string.
        WebViewActivity.launch(getCurrentActivity(), "http://www.company.example/serve.html", "用户协议");
    }

    @ReactMethod
    //隐私协议
    public void toSecretRule() {
        WebViewActivity.launch(getCurrentActivity(), "http://www.company.example/privacy.html", "隐私协议");
    }

    @ReactMethod
    //网页跳转
    public void toXetWeb(String url, String token, String tokenKey) {
        // The token and its key name are handed on unchanged to XetWebViewActivity.
        XetWebViewActivity.launch(getCurrentActivity(), url, token, tokenKey);
    }

    @ReactMethod
    //选择审地风格
    public void toIdentifyStyle(String accessToken) {
        Intent intent = new Intent(getCurrentActivity(), IdentifyStyleActivity.class);
        intent.putExtra("token", accessToken);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    //视频播放
    public void toVideo(String url) {
        Intent intent = new Intent(getCurrentActivity(), VideoActivity.class);
        intent.putExtra("url", url);
        getCurrentActivity().startActivity(intent);
    }


    @ReactMethod
    //会话列表
    public void toConversation() {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ConversationActivity.class));
    }

    @ReactMethod
    //跳转聊天详情
    public void toChat(String identity) {
        // The identity string from JS is passed unchanged to ChatActivity.start.
        ChatActivity.start(getCurrentActivity(), identity);
    }

    @ReactMethod
    public void toTestPage() {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), TestActivity.class));
    }

    @ReactMethod
    public void toTestWeb() {
        XetTestWebViewActivity.launch(getCurrentActivity());
    }

    @ReactMethod
    public void toWebView(String url) {
        // Opens any JS-supplied URL with an empty title, unlike the agreement pages.
        WebViewActivity.launch(getCurrentActivity(), url, "");
    }

    @ReactMethod
    public void selectImage(String data, int index) {
        // A null or empty data string returns before anything opens. Any exception thrown while
        // launching the image viewer is caught and printed, so JS never sees an error.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            ImageShowActivity.launch(getCurrentActivity(), data, index);
        } catch (Exception e) {
            e.printStackTrace();
    }
    }
}
