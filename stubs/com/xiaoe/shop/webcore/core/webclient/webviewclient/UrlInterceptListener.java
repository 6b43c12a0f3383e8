// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener.
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

/** Asked before the web view navigates; returning true stops the web view from loading the url. */
public interface UrlInterceptListener {
    boolean shouldOverrideUrlLoading(String url);
}
