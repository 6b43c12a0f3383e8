// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.bridge.JsBridgeListener.
package com.xiaoe.shop.webcore.core.bridge;

/** Receives calls the page makes through the bridge; always called on the main thread. */
public interface JsBridgeListener {
    void onJsInteract(int actionCode, JsCallbackResponse response);
}
