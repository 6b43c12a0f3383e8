// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.webview.CustomAndroidWebView.
package com.xiaoe.shop.webcore.core.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The web view XiaoEWeb puts in its parent: Android's own WebView. */
public class CustomAndroidWebView extends WebView {
    public CustomAndroidWebView(Context context) {
        super(context);
    }

    public WebSettings getWebSetting() {
        return getSettings();
    }

    /** The url of the page now shown. */
    public String getAgentUrl() {
        return getUrl();
    }
}
