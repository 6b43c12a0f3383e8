/*
 * Wraps a XiaoEWeb browser in a LinearLayout for React Native and reports its page and bridge
 * activity to JavaScript as view events. createWeb builds the web view lazily, either the first
 * time the view turns visible or when canGoBack finds none. It then applies the url and token
 * fields that setLoadUrl and syncToken may have stored earlier. Page start and finish, logout,
 * title and URL changes go out through RCTEventEmitter, keyed by this view's id. Calls into the
 * page use evaluateJavascript on whichever concrete web view the builder produced, X5 or the
 * Android one. destroyWeb tears that view down so that a later visibility change can build a fresh
 * one.
 */
package com.elledex.saas.rn.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elledex.saas.inter.JsInterface;
import com.elledex.saas.event.XiaoEEvent;
import com.elledex.saas.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.CustomAndroidWebView;
import com.xiaoe.shop.webcore.core.webview.CustomX5WebView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class XiaoEView extends LinearLayout {
    /**
     * Null until createWeb runs and null again after destroyWeb. handleBack, sendNativeMessage,
     * callJsMethod and getCurrentUrl use it without a check, so call them only while it exists.
     */
    private XiaoEWeb webView;
    /**
     * Builder kept from createWeb so that loadUrl can load later URLs. Before the first createWeb
     * it is null, and only the stored url is used at creation.
     */
    XiaoEWeb.PerBuilder builder;
    private JsInterface bridge;
    private UrlInterceptListener urlInterceptListener;
    /**
     * Kept so that a token set before the web view exists can be applied in createWeb.
     */
    private XEToken token;
    /**
     * Initial address passed to loadUrl in createWeb. It starts empty and is replaced by
     * setLoadUrl.
     */
    private String url = "";

    public XiaoEView(Context context, JsInterface bridge, UrlInterceptListener urlInterceptListener) {
        super(context);
        this.bridge = bridge;
        this.urlInterceptListener = urlInterceptListener;
    }

    /**
     * Enables JavaScript and script-opened windows on the real web view. When a bridge was given,
     * it is exposed to page scripts under the name "android". Any view that is not X5 is cast to
     * CustomAndroidWebView.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebSettings() {
        if (webView.getRealWebView() instanceof CustomX5WebView) {
            ((CustomX5WebView) webView.getRealWebView()).getWebSetting().setJavaScriptEnabled(true);
            ((CustomX5WebView) webView.getRealWebView()).getWebSetting().setJavaScriptCanOpenWindowsAutomatically(true);
            if (bridge != null)
                ((CustomX5WebView) webView.getRealWebView()).addJavascriptInterface(bridge, "android");
        } else {
            ((CustomAndroidWebView) webView.getRealWebView()).getWebSetting().setJavaScriptEnabled(true);
            ((CustomAndroidWebView) webView.getRealWebView()).getWebSetting().setJavaScriptCanOpenWindowsAutomatically(true);
            // On the system web view the bridge is registered only above API 17 (JELLY_BEAN_MR1).
            if (bridge != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                ((CustomAndroidWebView) webView.getRealWebView()).addJavascriptInterface(bridge, "android");
        }
    }

    /**
     * 处理web回调
     *
     * @param type
     * @param callback
     */
    private void handleJsCallback(int type, JsCallbackResponse callback) {
        // Types 2 and 3 both emit onLogOut, and type 3 first logs the expired login. Type 4 emits
        // the title from the response data and then the current URL. Other types are ignored.
        switch (type) {
            case 2:
                sendLogOutEvent();
                break;
            case 3:
                //登录失效处理
                LogUtil.d("登录失效");
                sendLogOutEvent();
                break;
            case 4:
                sendTitleChangeEvent(callback.getResponseData());
                LogUtil.d("===========", getCurrentUrl());
                sendUrlChangeEvent(getCurrentUrl());
                break;
        }
    }

    /**
     * Builds the web view on demand, so this query also works before the view was first shown.
     */
    public boolean canGoBack() {
        if (webView == null) createWeb();
        return webView.canGoBack();
    }

    public boolean handleBack() {
        return webView.handlerBack();
    }

    /**
     * Needs a ReactContext that has a current activity, because the builder attaches to that
     * activity.
     */
    public void createWeb() {
        ReactContext reactContext = (ReactContext) getContext();
        // Builds a web view that fills this layout, keeps the builder for later loadUrl calls and
        // starts loading the stored url.
        webView = (builder = XiaoEWeb.with(reactContext.getCurrentActivity())
                .setWebParent(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb()).loadUrl(url);
        // Applies a token that syncToken saved before the web view existed.
        if (token != null) {
            webView.sync(token);
        }
        webView.setPageLoadStateListener(new PageLoadStateListener() {
            @Override
            public void onPageFinished(String url) {
                WritableMap event = Arguments.createMap();
                // Both page events carry an empty map. React Native routes them by getId() to this
                // view's JS props.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "pageFinish", event);
            }

            @Override
            public void onPageStarted(String url) {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "pageStart", event);
            }
        });
        if (urlInterceptListener != null) {
            webView.setUrlInterceptListener(urlInterceptListener);
        }
        // Sends every bridge callback to handleJsCallback.
        webView.setJsBridgeListener((type, responseData) -> handleJsCallback(type, responseData));
        // Settings run last, once the real web view exists.
        initWebSettings();
    }

    /**
     * Calls the page's global nativeMessage function with the message quoted as a JSON string. For
     * example, hi becomes javascript:nativeMessage("hi"), and the callback receives the script's
     * result.
     */
    public void sendNativeMessage(String message, ValueCallback callback) {
        if (webView.getRealWebView() instanceof CustomX5WebView) {
            ((CustomX5WebView) webView.getRealWebView()).evaluateJavascript("javascript:nativeMessage(" + JSONObject.quote(message) + ")", callback);
        } else {
            ((CustomAndroidWebView) webView.getRealWebView()).evaluateJavascript("javascript:nativeMessage(" + JSONObject.quote(message) + ")", callback);
        }
    }

    public void callJsMethod(String functionName, String message, ValueCallback callback) {
        // A null or empty function name falls back to nativeMessage. Otherwise the name is
        // inserted as is: functionName showToast with message ok runs javascript:showToast("ok").
        if (TextUtils.isEmpty(functionName)) {
            sendNativeMessage(message, callback);
        } else {
            if (webView.getRealWebView() instanceof CustomX5WebView) {
                LogUtil.d("原生调用js方法=" + functionName + "\n值=" + message);
                ((CustomX5WebView) webView.getRealWebView()).evaluateJavascript("javascript:" + functionName + "(" + JSONObject.quote(message) + ")", callback);
            } else {
                ((CustomAndroidWebView) webView.getRealWebView()).evaluateJavascript("javascript:" + functionName + "(" + JSONObject.quote(message) + ")", callback);
            }
        }
    }

    /**
     * Loads through the kept builder and prints any exception instead of throwing. Before
     * createWeb has run, the builder is null and nothing happens.
     */
    public void loadUrl(String url) {
        if (builder != null) {
            try {
                builder.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blanks the page and clears history before it detaches and destroys the web view. It then
     * nulls the field, so the next VISIBLE change or canGoBack rebuilds the view.
     */
    public void destroyWeb() {
        if (webView != null) {
            if (webView.getRealWebView() instanceof CustomX5WebView) {
                ((CustomX5WebView) webView.getRealWebView()).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                ((CustomX5WebView) webView.getRealWebView()).clearHistory();
            } else {
                ((CustomAndroidWebView) webView.getRealWebView()).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                ((CustomAndroidWebView) webView.getRealWebView()).clearHistory();
            }
            removeView(webView.getRealWebView());
            webView.onDestroy();
            webView = null;
        }
    }

    public void sendLogOutEvent() {
        ReactContext reactContext = (ReactContext) getContext();
        WritableMap event = Arguments.createMap();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLogOut", event);
    }

    /**
     * The title comes from the bridge response data and is sent under the key "title".
     */
    public void sendTitleChangeEvent(String title) {
        ReactContext reactContext = (ReactContext) getContext();
        WritableMap event = Arguments.createMap();
        event.putString("title", title);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTitleChangeAction", event);
    }

    public void sendUrlChangeEvent(String url) {
        ReactContext reactContext = (ReactContext) getContext();
        WritableMap event = Arguments.createMap();
        event.putString("url", url);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onUrlChangeAction", event);
    }

    /**
     * Saves a token built from account and appId and syncs it at once if the web view exists.
     * Otherwise createWeb applies it later.
     */
    public void syncToken(String account, String appId) {
        token = new XEToken(account, appId);
        if (webView != null) {
            webView.sync(token);
        }
    }

    /**
     * Reads getAgentUrl from the concrete web view, which must be non-null.
     */
    public String getCurrentUrl() {
        if (webView.getRealWebView() instanceof CustomX5WebView) {
            return ((CustomX5WebView) webView.getRealWebView()).getAgentUrl();
        } else {
            return ((CustomAndroidWebView) webView.getRealWebView()).getAgentUrl();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onMessageEvent(XiaoEEvent messageEvent) {
        // Type 2 performs a back navigation. Nothing happens while no web view exists.
        if (webView != null) switch (messageEvent.getEventType()) {
            case 1:
                webView.canGoBack();
                break;
            case 2:
                webView.handlerBack();
                break;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE is handled. Creation errors are printed, not thrown, so if webView was
        // never assigned the next VISIBLE change tries again.
        switch (visibility) {
            case VISIBLE:
                // 首次可见时创建web
                if (webView == null) {
                    try {
                        createWeb();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Stores the URL for a later createWeb and also loads it now if the builder already exists.
     */
    public void setLoadUrl(String url) {
        this.url = url;
        loadUrl(url);
    }
}
