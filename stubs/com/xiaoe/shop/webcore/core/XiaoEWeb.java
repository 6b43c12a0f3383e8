// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.XiaoEWeb (the real SDK cannot be fetched here).
package com.xiaoe.shop.webcore.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.CustomX5WebView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A shop page in a web view placed in a caller's parent view. Built with
 * {@code with(activity).setWebParent(parent, params).useDefaultUI().useDefaultTopIndicator().buildWeb().loadUrl(url)}.
 * Page scripts reach {@link JsBridgeListener} by calling {@code XiaoEJsBridge.call(actionCode, data)}.
 */
public class XiaoEWeb {
    private static final String BRIDGE_NAME = "XiaoEJsBridge";
    private static final int FILE_CHOOSER_REQUEST = 0x5845;
    /** The token last synced, and the origins its cookie was set for, so syncNot can expire them. */
    private static XEToken token;
    private static final Set<String> tokenOrigins = new LinkedHashSet<>();

    private final Activity activity;
    private final CustomX5WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String lastUrl;
    private boolean tokenPending;
    private JsBridgeListener jsBridgeListener;
    private UrlInterceptListener urlInterceptListener;
    private PageLoadStateListener pageLoadStateListener;
    private ValueCallback<Uri[]> fileCallback;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Chooses where the web view goes; buildWeb creates it. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** Accepted; the stand-in has no UI of its own beyond the web view. */
        public Builder useDefaultUI() {
            return this;
        }

        /** Accepted; the stand-in draws no top progress indicator. */
        public Builder useDefaultTopIndicator() {
            return this;
        }

        public PerBuilder buildWeb() {
            return new PerBuilder(new XiaoEWeb(activity, parent, params));
        }
    }

    /** Loads urls into one built XiaoEWeb; every call returns that same XiaoEWeb. */
    public static class PerBuilder {
        private final XiaoEWeb web;

        PerBuilder(XiaoEWeb web) {
            this.web = web;
        }

        public XiaoEWeb loadUrl(String url) {
            web.load(url);
            return web;
        }
    }

    private XiaoEWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
        this.activity = activity;
        webView = new CustomX5WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());
        if (parent != null) {
            parent.addView(webView, params);
        }
    }

    private void load(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        lastUrl = url;
        if (tokenPending && token != null) {
            tokenPending = false;
            setTokenCookie(url);
        }
        webView.loadUrl(url);
    }

    /** The web view itself: a {@link CustomX5WebView}. */
    public View getRealWebView() {
        return webView;
    }

    /** Sets the token as a cookie for the host of the page loaded (or of the next url loaded, if none yet). */
    public void sync(XEToken xeToken) {
        token = xeToken;
        String url = webView.getUrl() != null ? webView.getUrl() : lastUrl;
        tokenPending = !setTokenCookie(url);
    }

    /** Forgets the synced token and expires its cookies. */
    public static void syncNot() {
        CookieManager cookies = CookieManager.getInstance();
        if (token != null && token.key != null) {
            for (String origin : tokenOrigins) {
                cookies.setCookie(origin, token.key + "=; Max-Age=0; path=/");
            }
            cookies.flush();
        }
        tokenOrigins.clear();
        token = null;
    }

    private static boolean setTokenCookie(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (token == null || token.key == null || token.key.isEmpty() || uri == null || uri.getHost() == null) {
            return false;
        }
        String origin = uri.getScheme() + "://" + uri.getHost() + "/";
        String value = token.value == null ? "" : token.value;
        CookieManager.getInstance().setCookie(origin, token.key + "=" + value + "; path=/");
        CookieManager.getInstance().flush();
        tokenOrigins.add(origin);
        return true;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    public void setUrlInterceptListener(UrlInterceptListener listener) {
        urlInterceptListener = listener;
    }

    public void setPageLoadStateListener(PageLoadStateListener listener) {
        pageLoadStateListener = listener;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /** Steps back in the web history; false when there is none. */
    public boolean handlerBack() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public void reload() {
        webView.reload();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /** Delivers the result of a file chooser the page opened; other requests are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    /** The object page scripts see as {@code XiaoEJsBridge}; calls arrive on a binder thread. */
    private class Bridge {
        @JavascriptInterface
        public void call(int actionCode, String data) {
            mainHandler.post(() -> {
                if (jsBridgeListener != null) {
                    jsBridgeListener.onJsInteract(actionCode, new JsCallbackResponse(data));
                }
            });
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return urlInterceptListener != null && urlInterceptListener.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageLoadStateListener != null) {
                pageLoadStateListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageLoadStateListener != null) {
                pageLoadStateListener.onPageFinished(url);
            }
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            } catch (RuntimeException e) {
                fileCallback = null;
                return false;
            }
        }
    }
}
