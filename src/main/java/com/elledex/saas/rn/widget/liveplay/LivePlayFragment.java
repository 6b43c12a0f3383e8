/*
 * onViewCreated makes the player, registers it with PlayerManager and attaches the texture view
 * and the stored observer. playRequested records that play was asked for, so a startPlay before
 * the view or the url only records it; onViewCreated and setPlayUrl then start the play. stopPlay
 * clears the request, and onDestroyView stops the player and drops it from this fragment and from
 * PlayerManager.
 */
package com.elledex.saas.rn.widget.liveplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elledex.saas.R;
import com.elledex.saas.helper.PlayerManager;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;

/**
 * Plays a live stream in live_play_view. The url and a play request may come before the view
 * exists; they are kept and applied once the player is made.
 */
public class LivePlayFragment extends Fragment {
    private V2TXLivePlayer player;
    /**
     * Stored so an observer set before the view exists is attached when the player is made.
     */
    private V2TXLivePlayerObserver playerObserver;
    private String playUrl;
    private boolean playRequested = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_play_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new player is made for each view; onDestroyView nulls the old one, so none is reused.
        player = new V2TXLivePlayerImpl(requireContext());
        PlayerManager.getInstance().setPlayer(player);
        player.setRenderView((TextureView) view.findViewById(R.id.texture_view_cloud));
        player.setObserver(playerObserver);
        if (playRequested) {
            startPlay();
        }
    }

    public void setPlayerObserver(V2TXLivePlayerObserver observer) {
        playerObserver = observer;
        if (player != null) {
            player.setObserver(observer);
        }
    }

    /** Empty urls are ignored; a new url is played at once when play was asked for. */
    public void setPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        playUrl = url;
        if (playRequested) {
            startPlay();
        }
    }

    public void startPlay() {
        playRequested = true;
        // The request is kept even when this returns early, so onViewCreated or setPlayUrl calls
        // this again once both url and player exist.
        if (TextUtils.isEmpty(playUrl) || player == null) return;
        player.startLivePlay(playUrl);
    }

    public void stopPlay() {
        // Cleared even without a player, so a later onViewCreated does not start play.
        playRequested = false;
        if (player != null && player.isPlaying() == 1) {
            player.stopPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            // Unlike stopPlay this leaves playRequested as it is, so a view made again starts play
            // if it was wanted.
            player.stopPlay();
            player = null;
            PlayerManager.getInstance().clearPlayer();
        }
    }
}
