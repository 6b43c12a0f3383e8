// Stand-in for Tencent LiteAV's V2TXLivePusherObserver (Tencent live needs native code and its cloud).
package com.tencent.live2;

import android.os.Bundle;

/** What a live pusher reports, on the main thread. */
public abstract class V2TXLivePusherObserver {
    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }
}
