package com.elledex.saas.live;

import android.text.TextUtils;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;

/**
 * Builds the push and play addresses of a live channel on the live servers from the settings
 * (res/values/live.xml, or the system properties elledex.live_push_host / elledex.live_play_host).
 * type: 0 FLV over https, 1 RTMP. A non-empty uid is added as a query parameter.
 */
public class LiveUrlBuilder {
    public static final int TYPE_FLV = 0;
    public static final int TYPE_RTMP = 1;

    public static String getPushUrl(String channel, String uid, int type) {
        return build(setting("elledex.live_push_host", R.string.live_push_host), channel, uid, type);
    }

    public static String getPlayUrl(String channel, String uid, int type) {
        return build(setting("elledex.live_play_host", R.string.live_play_host), channel, uid, type);
    }

    private static String build(String host, String channel, String uid, int type) {
        String url = type == TYPE_RTMP
                ? "rtmp://" + host + "/live/" + channel
                : "https://" + host + "/live/" + channel + ".flv";
        if (!TextUtils.isEmpty(uid)) {
            url += "?uid=" + uid;
        }
        return url;
    }

    private static String setting(String property, int defaultRes) {
        String value = System.getProperty(property);
        return value != null ? value : MyApp.getInstance().getString(defaultRes);
    }
}
