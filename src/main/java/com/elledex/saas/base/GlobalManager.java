package com.elledex.saas.base;

import com.elledex.saas.entity.UserInfo;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.SpUtils;

/**
 * The login state: the logged-in user, kept in the store so it outlives the process.
 */
public class GlobalManager {
    private static final String KEY_USER = "user_info";
    private static final GlobalManager INSTANCE = new GlobalManager();
    private UserInfo userInfo;

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = GsonUtils.jsonToObj(SpUtils.getString(KEY_USER), UserInfo.class);
        }
        return userInfo;
    }

    /**
     * null logs the user out.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SpUtils.putString(KEY_USER, userInfo == null ? "" : GsonUtils.objToJson(userInfo));
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }
}
