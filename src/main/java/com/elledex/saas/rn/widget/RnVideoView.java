/*
 * Exposes a LandLayoutVideo to React Native as RnVideoView, with a url prop that loads the source
 * and a play prop that starts playback.
 */
package com.elledex.saas.rn.widget;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.ui.widget.LandLayoutVideo;

public class RnVideoView extends SimpleViewManager<LandLayoutVideo> {
    public String REACT_CLASS = "RnVideoView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LandLayoutVideo createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new LandLayoutVideo(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(LandLayoutVideo video, String url) {

        video.setUp(url, "", 0);

    }

    @ReactProp(name = "play")
    public void setPlay(LandLayoutVideo video, boolean play) {
        // Only true has an effect; setting play to false neither pauses nor stops playback.
        if (play) {
            video.startVideo();
        }
    }

}
