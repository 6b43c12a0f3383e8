/*
 * Bridges chat-SDK session control to JavaScript. Login always goes through login(), which ends
 * any existing session before signing in with a token, reports the outcome to a JavaScript
 * callback, and then syncs the user's profile. loginOut ends the session without reporting
 * anything back. refreshConversation only posts an event with code 109 to the app's event bus, and
 * whichever subscriber handles that code does the work.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.LogUtil;

import java.util.Map;

public class RnImHelper extends ReactContextBaseJavaModule {
    private Map<String, EaseUser> contactList;

    public RnImHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNIMManager, so changing this string
        // breaks every JS caller.
        return "RNIMManager";
    }

    @ReactMethod
    public void loginWithNameToken(final String name, String token, Callback callback) {
        login(name, token, callback);
    }


    @ReactMethod
    public void loginOut() {
        // The true argument is the SDK's unbind-token flag. Both outcomes are ignored, so JS
        // cannot tell whether this logout succeeded.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @ReactMethod
    public void refreshConversation() {
        EventBusUtils.post(new EventMsg(109));
    }


    /**
     * Any current session is logged out first, and login starts only inside logout's success
     * branch. The callback gets true once logged in, or false and the error when logout or login
     * fails.
     */
    private void login(String name, String token, Callback callback) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                //登录环信
                EMClient.getInstance().loginWithToken(name, token, new EMCallBack() {
                    //回调
                    @Override
                    public void onSuccess() {
                        // The callback fires before the profile fetch below, so JS learns of
                        // success even if the profile sync later fails. Each path through login
                        // invokes the callback at most once.
                        callback.invoke(true);
                        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{name}, new EMValueCallBack<Map<String, EMUserInfo>>() {
                            @Override
                            public void onSuccess(Map<String, EMUserInfo> map) {
                                // A null or empty lookup result does nothing. Otherwise the
                                // fetched profile for the logged-in name is written back as the
                                // user's own info, and the result of that update is ignored.
                                if (map != null && map.size() > 0) {
                                    EMUserInfo emUserInfo = map.get(name);
                                    EMClient.getInstance().userInfoManager().updateOwnInfo(emUserInfo, new EMValueCallBack<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        // Progress messages only go to the log, at error level.
                        LogUtil.e(s);
                    }

                    //异常
                    @Override
                    public void onError(int i, String s) {
                        // A login failure reports false plus the SDK's message, the same shape as
                        // a logout failure, so JS can handle both alike.
                        callback.invoke(false, s);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                callback.invoke(false, s);
            }
        });

    }
}
