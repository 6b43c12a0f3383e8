/*
 * Handles a tap on a vivo push notification. It logs the notification's parameter map as JSON and
 * stops when the map is empty. Otherwise it logs the value under key "f", which is null when that
 * key is absent.
 */
package com.elledex.saas.receiver;

import android.content.Context;

import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

public class MyVivoMsgReceiver extends EMVivoMsgReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Map<String, String> params= upsNotificationMessage.getParams();
        LogUtil.e("huanxin", GsonUtils.objToJson(params));
        if(params.isEmpty()){
            return;
        }
        String param = params.get("f");
        LogUtil.e("push",param);
    }
}
