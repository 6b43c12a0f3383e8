// Stand-in for Tencent LiteAV's V2TXLivePlayerObserver (Tencent live needs native code and its cloud).
package com.tencent.live2;

import android.os.Bundle;

/** What a live player reports, on the main thread. */
public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
    }

    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
    }
}
