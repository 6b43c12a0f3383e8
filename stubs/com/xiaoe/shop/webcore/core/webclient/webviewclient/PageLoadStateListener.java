// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener.
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

/** Told when a page of the web view starts and finishes loading. */
public interface PageLoadStateListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
