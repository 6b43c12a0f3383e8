/*
 * Shows a CustomVideoPlayer as a React Native view named RnVideoView, and its play prop starts or
 * stops playback. The manager keeps the most recently created player and an OrientationUtils for
 * it, with rotation done only through the fullscreen button. createViewInstance sets up a fixed
 * source and starts it at once, and onDropViewInstance releases the player. play starts playback
 * in the player it is given, with that player's url, only when both are set.
 */
package com.elledex.saas.rn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.ui.widget.CustomVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class RnVideoViewManager extends SimpleViewManager<CustomVideoPlayer> {
    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public String REACT_CLASS="RnVideoView";

    /**
     * Holds the most recently created player; play acts on the view the prop came from.
     */
    CustomVideoPlayer videoPlayer;

    OrientationUtils orientationUtils;

    @ReactProp(name = "url")
    public void setUrl(CustomVideoPlayer view,String url) {
        this.setUrl(url);
        urls.put(view, url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
    private boolean isPlay=false;

    @ReactProp(name = "play")
    public void setPlay(CustomVideoPlayer view,boolean isPlay){
        if (isPlay){
            play(view);
        }else {
            stop();
        }
    }

    private String url;
    /** The url each view was given; play uses the one of the view it plays in. */
    private final Map<CustomVideoPlayer, String> urls = new WeakHashMap<>();

    Context themedReactContext;

    public void play(CustomVideoPlayer videoPlayer){
        String url = urls.get(videoPlayer);
        // The request is recorded even when play then returns early.
        isPlay=true;
        // Returns before touching the player when no url has been set.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (videoPlayer==null){
            return;
        }
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
    }

    public void stop(){
        GSYVideoManager.onPause();
    }

    @NonNull
    @Override
    protected CustomVideoPlayer createViewInstance(@NonNull ThemedReactContext context) {
        videoPlayer = new CustomVideoPlayer(context.getCurrentActivity());
        orientationUtils = new OrientationUtils(ActivityManagers.getInstance().currentActivity(), videoPlayer);
        // Automatic rotation is off, and the fullscreen button calls resolveByClick instead.
        orientationUtils.setEnable(false);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        videoPlayer.setUp("https://video.example/sv/sample.mp4", true, "");
        videoPlayer.startPlayLogic();

        return videoPlayer;
    }

    @Override
    public void onDropViewInstance(@NonNull CustomVideoPlayer view) {
        super.onDropViewInstance(view);
        // The player is released after the base class has finished dropping the view.
        view.release();
    }
}
