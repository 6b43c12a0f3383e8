// Stand-in for GSYVideoPlayer's OrientationUtils (GSYVideoPlayer is not served).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a player. getScreenType() is the
 * ActivityInfo orientation last asked for (0, landscape, before any turn, as in GSY).
 */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private boolean land = false;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /** Whether the device's rotation turns the screen (no sensor is read here). */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Turns to landscape, or back to portrait when already turned. */
    public void resolveByClick() {
        if (activity == null) return;
        if (!land) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            land = true;
        } else {
            screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            land = false;
        }
        activity.setRequestedOrientation(screenType);
    }

    public int getScreenType() {
        return screenType;
    }

    /** Stops following the device's rotation. */
    public void releaseListener() {
        enable = false;
    }
}
