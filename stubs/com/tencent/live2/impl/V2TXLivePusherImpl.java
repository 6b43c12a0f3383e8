// Stand-in for Tencent LiteAV's V2TXLivePusherImpl (Tencent live needs native code and its cloud).
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.TextureView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A pusher that reaches the stream's server: status Connecting, then ConnectSuccess when it
 * answers or onError (V2TXLIVE_ERROR_DISCONNECTED) when it cannot be reached; Disconnected on
 * stop. Camera and microphone are not opened here.
 */
public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private V2TXLivePusherObserver observer;
    private boolean pushing;
    /** Counts pushes and stops, so a late answer for an earlier push is dropped. */
    private int session;

    /**
     * Context and mode are ignored here, while the SDK uses the mode to pick RTMP or RTC pushing.
     */
    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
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
    public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        // The parameters are dropped here, while the SDK applies them to the encoder.
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        // Only the camera choice is kept here, while the SDK opens the camera.
        deviceManager.switchCamera(frontCamera);
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopCamera() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopMicrophone() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startPush(String url) {
        if (LiveConnection.defaultPort(url) == -1) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        pushing = true;
        final int current = ++session;
        if (observer != null) {
            observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", new Bundle());
        }
        // Only a TCP connection is tried here, while the SDK pushes the audio and video stream.
        LiveConnection.connect(url, error -> {
            if (current != session || observer == null) return;
            if (error == null) {
                observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connect success", new Bundle());
            } else {
                pushing = false;
                observer.onError(V2TXLiveCode.V2TXLIVE_ERROR_DISCONNECTED, error, new Bundle());
            }
        });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopPush() {
        session++;
        if (pushing) {
            pushing = false;
            if (observer != null) {
                observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "disconnected", new Bundle());
            }
        }
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int isPushing() {
        return pushing ? 1 : 0;
    }
}
