/*
 * Wraps a live-stream player in a React Native view: construction inflates a layout, creates the
 * player, registers it with a shared manager and binds it to a texture view. Playback depends on
 * two inputs that may arrive in either order, the url and a play request. startPlay records the
 * request and only starts once a url exists, and setPlayUrl starts or stops based on the recorded
 * request. Player callbacks for connect, error and video playing become LivePlayEvent objects
 * dispatched through the UI manager under the view's React id. release stops the player and
 * unregisters it from the host lifecycle and the shared manager.
 */
package com.elledex.saas.rn.widget.liveplay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.elledex.saas.R;
import com.elledex.saas.helper.PlayerManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;

public class LivePlayView extends RelativeLayout implements LifecycleEventListener {
    private V2TXLivePlayer player;
    private TextureView renderView;


    private String TAG = "LivePlayView";
    ThemedReactContext reactContext;
    private boolean playing = false;
    /**
     * Set by startPlay and cleared by stopPlay, so a later non-empty url change restarts playback
     * only while play is asked for.
     */
    private boolean playRequested = false;
    private RelativeLayout container;
    String playUrl;

    public LivePlayView(Context context) {
        super(context);
        // This constructor requires a ThemedReactContext; the cast fails for any other context.
        reactContext = (ThemedReactContext) context;
        initView();
    }

    public LivePlayView(Context context, AttributeSet set) {
        super(context, set);
        reactContext = (ThemedReactContext) context;
        initView();
    }

    private void initView() {
        reactContext.addLifecycleEventListener(this);

        LayoutInflater.from(reactContext).inflate(R.layout.live_play_view, this);
        container = this.findViewById(R.id.container);
        player = new V2TXLivePlayerImpl(this.getContext());
        // Registers this player with the shared manager; release clears it again.
        PlayerManager.getInstance().setPlayer(player);
        renderView = this.findViewById(R.id.texture_view_cloud);
        player.setRenderView(renderView);
        player.setCacheParams(1f, 1f);
        player.setObserver(playerObserver);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    /**
     * After release the player is null, so startPlay and stopPlay return without touching it.
     */
    public void release() {
        if (player != null) {
            player.stopPlay();
            player = null;
        }
        reactContext.removeLifecycleEventListener(this);
        PlayerManager.getInstance().clearPlayer();
    }

    /**
     * Calling this before a url arrives only records the request, and setPlayUrl starts playback
     * later. playing becomes true only when startLivePlay returns 0.
     */
    public void startPlay() {
        playRequested = true;

        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        if (player == null) return;

        if (player.startLivePlay(playUrl) == V2TXLiveCode.V2TXLIVE_OK) {
            // 开始播放了
            playing = true;
        }
    }

    public void stopPlay() {
        playRequested = false;
        // isPlaying is compared with 1, so stopPlay is sent only while the player reports that it
        // is playing.
        if (player != null && player.isPlaying() == 1) {
            player.stopPlay();
        }
    }

    public void setPlayUrl(String playurl) {
        // Null or empty urls are ignored, so a url cannot be cleared this way and the previous one
        // stays.
        if (TextUtils.isEmpty(playurl)) return;
        this.playUrl = playurl;
        if (playRequested) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    /**
     * Each callback builds an event keyed by this view's id. onError carries the code but no
     * message, while connect and video-playing events carry a fixed message text.
     */
    V2TXLivePlayerObserver playerObserver = new V2TXLivePlayerObserver() {
        @Override
        public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
            super.onConnected(player, extraInfo);
            LivePlayEvent event = new LivePlayEvent(LivePlayView.this.getId());
            event.setSuccess(true);
            event.setMessage("connect");
            LivePlayView.this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        }

        @Override
        public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            Log.d(TAG, "[Player] onError: player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
            LivePlayEvent event = new LivePlayEvent(LivePlayView.this.getId());
            event.setSuccess(false);
            event.setCode(code);
            LivePlayView.this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            super.onVideoPlaying(player, firstPlay, extraInfo);
            LivePlayEvent event = new LivePlayEvent(LivePlayView.this.getId());
            event.setSuccess(true);
            event.setMessage("play");
            LivePlayView.this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        }
    };
}
