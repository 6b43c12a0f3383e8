// Stand-in for Tencent LiteAV's V2TXLivePlayer (Tencent live needs native code and its cloud).
package com.tencent.live2;

import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Plays a live stream. */
public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderView(TextureView view);

    int setCacheParams(float minTime, float maxTime);

    int startLivePlay(String url);

    int stopPlay();

    /** 1 while playing, else 0. */
    int isPlaying();
}
