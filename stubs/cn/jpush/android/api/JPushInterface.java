// Stand-in for JPush's JPushInterface (a push service that cannot be reached here): it keeps the
// alias the app sets and hands out a fixed-format registration id for this install.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /**
     * Starts the push service; none can be reached here, so there is nothing to start.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static String getRegistrationID(Context context) {
        return "local-" + Integer.toHexString(context.getPackageName().hashCode());
    }
}
