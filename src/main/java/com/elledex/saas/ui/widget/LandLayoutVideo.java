package com.elledex.saas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elledex.saas.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The GSY player with a landscape layout when full screen and a normal one otherwise.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        }
        return R.layout.sample_video_normal;
    }

    /**
     * Sets up url with title; screen is the screen mode the caller names (0, normal), which
     * this player takes from its layout instead.
     */
    public void setUp(String url, String title, int screen) {
        setUp(url, true, title);
    }

    public void startVideo() {
        startPlayLogic();
    }
}
