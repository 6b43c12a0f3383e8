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

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return GsonUtils.jsonToObj(SpUtils.getString(KEY_USER), UserInfo.class);
    }

    /**
     * null logs the user out.
     */
    public void setUserInfo(UserInfo userInfo) {
        SpUtils.putString(KEY_USER, userInfo == null ? "" : GsonUtils.objToJson(userInfo));
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }
}
