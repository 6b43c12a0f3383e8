// Stand-in for Aliyun's face verification (ZIMFacade): a cloud verification service that cannot
// be reached here, so every verification answers as failed, with its code and reason.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

public class ZIMFacade {
    /** The code and reason of a verification that could not reach the service. */
    static final int CODE_FAILED = 1001;
    static final String REASON_FAILED = "verification service unavailable";

    /** The device facts the service asks for before a verification, as a JSON object. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceModel\":\"" + Build.MODEL + "\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"packageName\":\"" + context.getPackageName() + "\"}";
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        callback.response(new ZIMResponse(CODE_FAILED, REASON_FAILED));
    }
}
