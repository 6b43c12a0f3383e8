// Stand-in for Easemob IM's EMUserInfoManager (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Users' profiles as the cloud keeps them, in memory. Every user id names a user; one whose owner
 * never set a profile has an empty one.
 */
public class EMUserInfoManager {
    private final EMClient client;
    private final Map<String, EMUserInfo> profiles = new HashMap<>();

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        if (client.getCurrentUser() == null) {
            callBack.onError(EMClient.USER_NOT_LOGIN, "not logged in");
            return;
        }
        Map<String, EMUserInfo> result = new HashMap<>();
        for (String userId : userIds) {
            EMUserInfo info = profiles.get(userId);
            result.put(userId, info != null ? info : new EMUserInfo(userId, "", "", ""));
        }
        callBack.onSuccess(result);
    }

    /**
     * Stores the profile as the logged-in user's and answers with it as JSON.
     */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        String user = client.getCurrentUser();
        if (user == null) {
            callBack.onError(EMClient.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (userInfo == null) {
            callBack.onError(EMClient.GENERAL_ERROR, "no user info");
            return;
        }
        EMUserInfo own = new EMUserInfo(user, userInfo.getNickname(), userInfo.getAvatarUrl(), userInfo.getExt());
        profiles.put(user, own);
        try {
            callBack.onSuccess(new JSONObject().put("nickname", own.getNickname())
                    .put("avatarurl", own.getAvatarUrl()).put("ext", own.getExt()).toString());
        } catch (JSONException e) {
            callBack.onError(EMClient.GENERAL_ERROR, e.getMessage());
        }
    }
}
