// Stand-in for Umeng's MobclickAgent (analytics; the served jar cannot load on the JVM): no
// statistics server can be reached, so the events it would send are appended to
// files/umeng_events.txt, and only once UMConfigure has started.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
        record("page_start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("page_end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record("event " + eventId + " " + map);
    }

    private static synchronized void record(String line) {
        Context context = UMConfigure.started();
        if (context == null) {
            return;
        }
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "umeng_events.txt"), true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            // Statistics are best effort, as in the SDK.
        }
    }
}
