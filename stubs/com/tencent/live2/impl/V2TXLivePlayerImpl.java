// Stand-in for Tencent LiteAV's V2TXLivePlayerImpl (Tencent live needs native code and its cloud).
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.TextureView;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A player that reaches the stream's server: onConnected when it answers, onError
 * (V2TXLIVE_ERROR_DISCONNECTED) when it cannot be reached. No video is decoded here.
 */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private V2TXLivePlayerObserver observer;
    private boolean playing;
    /** Counts starts and stops, so a late answer for an earlier start is dropped. */
    private int session;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TextureView view) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(String url) {
        if (LiveConnection.defaultPort(url) == -1) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        playing = true;
        final int current = ++session;
        LiveConnection.connect(url, error -> {
            if (current != session || observer == null) return;
            if (error == null) {
                observer.onConnected(this, new Bundle());
            } else {
                playing = false;
                observer.onError(this, V2TXLiveCode.V2TXLIVE_ERROR_DISCONNECTED, error, new Bundle());
            }
        });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopPlay() {
        playing = false;
        session++;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }
}
