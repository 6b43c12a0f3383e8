// Stand-in for Umeng's UMConfigure (analytics; the served jar's classes carry no stack map frames,
// so the JVM refuses to load them): keeps the privacy grant and starts only once it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's switch: the grant is kept with the app's data; init starts the SDK only after the grant,
 * as Umeng requires, and MobclickAgent then records events.
 */
public class UMConfigure {
    private static Context started;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        prefs(context).edit().putBoolean("policy_granted", granted).apply();
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        started = prefs(context).getBoolean("policy_granted", false) && appKey != null && !appKey.isEmpty()
                ? context.getApplicationContext() : null;
    }

    /** The app's context once started, else null (for MobclickAgent). */
    public static Context started() {
        return started;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
    }
}
