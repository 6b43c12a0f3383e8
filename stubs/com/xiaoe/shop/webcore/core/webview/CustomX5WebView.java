// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.webview.CustomX5WebView.
package com.xiaoe.shop.webcore.core.webview;

import android.content.Context;

/**
 * The web view XiaoEWeb.getRealWebView returns. The X5 core is not available here, so this is
 * Android's WebView too; evaluateJavascript takes a com.tencent.smtt.sdk.ValueCallback because
 * that interface extends android.webkit.ValueCallback.
 */
public class CustomX5WebView extends CustomAndroidWebView {
    public CustomX5WebView(Context context) {
        super(context);
    }
}
