package com.elledex.saas.helper;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePusher;

/**
 * Holds the live player and the live pusher now on screen, one of each; a new one replaces the
 * last.
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();
    private V2TXLivePlayer player;
    private V2TXLivePusher pusher;

    public static PlayerManager getInstance() {
        return instance;
    }

    public void setPlayer(V2TXLivePlayer player) {
        this.player = player;
    }

    public void clearPlayer() {
        player = null;
    }

    public void register(V2TXLivePusher pusher) {
        this.pusher = pusher;
    }

    public void unregister() {
        pusher = null;
    }
}
