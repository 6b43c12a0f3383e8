/*
 * Hosts the web core inside a LinearLayout and bridges it to React Native. The web instance is
 * built lazily on the first VISIBLE visibility change, or by canGoBack, using whatever url and
 * token were stored earlier, so the url prop must arrive before then to be the first page loaded.
 * Once built, page start and finish, JS-bridge action codes and URL changes are sent to JS as
 * events addressed by getId(), and native code calls page functions through loadJsMethod.
 * onDestroy tears the web view down and clears the reference, so a later visibility change builds
 * a fresh one.
 */
package com.elledex.saas.rn.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elledex.saas.event.XiaoEEvent;
import com.elledex.saas.inter.JsInterface;
import com.elledex.saas.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.CustomAndroidWebView;
import com.xiaoe.shop.webcore.core.webview.CustomX5WebView;

import org.greenrobot.eventbus.Subscribe;

public class XiaoEView extends LinearLayout {
    /**
     * Null until initWebView and again after onDestroy; loadJsMethod, getCurrentUrl and goBack
     * dereference it without checking.
     */
    private XiaoEWeb xiaoEWeb;
    /**
     * Kept so a token set before the web exists can be synced once initWebView runs.
     */
    private XEToken xeToken;
    private UrlInterceptListener urlInterceptListener;
    /**
     * Starts empty, which is what gets loaded if no url prop was set before init.
     */
    private String url = "";
    private JsInterface jsInterface;

    public XiaoEView(Context context, JsInterface jsInterface, UrlInterceptListener urlInterceptListener) {
        super(context);
        this.jsInterface = jsInterface;
        this.urlInterceptListener = urlInterceptListener;
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (xiaoEWeb != null) {
                // Returning early keeps repeated visibility changes from building a second web
                // instance.
                return;
            }
            initWebView();
        }
    }

    /**
     * Kept so loadUrl can navigate the already built web instance.
     */
    XiaoEWeb.PerBuilder perBuilder;
    public void initWebView() {
        // The context is the React context the view was created with; the web builder needs its
        // current activity.
        ReactContext reactContext = (ReactContext) getContext();
        perBuilder = XiaoEWeb.with(reactContext.getCurrentActivity())
                .setWebParent(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb();
        xiaoEWeb = perBuilder.loadUrl(url);
        if (xeToken != null) {
            // A token set before init is applied here; later tokens go through setTokenEntity.
            xiaoEWeb.sync(xeToken);
        }

        xiaoEWeb.setPageLoadStateListener(new PageLoadStateListener() {
            @Override
            public void onPageStarted(String url) {
                WritableMap writableMap = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "pageStart", writableMap);
            }

            @Override
            public void onPageFinished(String url) {
                WritableMap writableMap = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "pageFinish", writableMap);
            }
        });
        if (urlInterceptListener != null) {
            xiaoEWeb.setUrlInterceptListener(urlInterceptListener);
        }
        xiaoEWeb.setJsBridgeListener((actionCode, response) -> {
            // Codes 2 and 3 both emit onLogOut (3 also logs), 4 emits the response data as the
            // title and then the current URL, and other codes are ignored.
            switch (actionCode) {
                case 2:
                    sendLogOutEvent();
                    break;
                case 3:
                    LogUtil.e("登录失效");
                    sendLogOutEvent();
                    break;
                case 4:
                    sendTitleChangeEvent(response.getResponseData());
                    //回调原生url
                    LogUtil.e("===========", getCurrentUrl());
                    sendUrlChangeEvent(getCurrentUrl());
                    break;
            }
        });
        // Must run after xiaoEWeb is assigned, because it reads the real web view from it.
        initJsNative();
    }
    /**
     * Each send method emits an event addressed by this view's id; the names must match those
     * RnWebView registers.
     */
    public void sendLogOutEvent() {
        WritableMap writableMap = Arguments.createMap();
         ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLogOut", writableMap);
    }
    public void sendTitleChangeEvent(String data) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("title", data);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTitleChangeAction", writableMap);
    }
    public void sendUrlChangeEvent(String data) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", data);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onUrlChangeAction", writableMap);
    }
    public void showLoad(boolean isShow) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("load", isShow);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "showLoad",
                writableMap);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTokenEntity(String tokenKey, String tokenValue) {
        // Replaces any earlier token and syncs right away only if the web already exists.
        xeToken = new XEToken(tokenKey, tokenValue);
        if (xiaoEWeb != null) {
            xiaoEWeb.sync(xeToken);
        }
    }


    public void setLoadUrl(String url) {
        // Only stores the URL; an already built web is not reloaded.
        this.url = url;
    }

    @Subscribe
    public void onMessageEvent(XiaoEEvent event) {
        if (xiaoEWeb == null) {
            return;
        }
        switch (event.getEventType()) {
            case 1:
                xiaoEWeb.canGoBack();
                break;
            case 2:
                xiaoEWeb.handlerBack();
                break;
        }
    }

    public boolean canGoBack() {
        // Builds the web on demand so there is something to ask, which also starts loading the
        // stored url.
        if (xiaoEWeb== null) {
            initWebView();
        }
        return xiaoEWeb.canGoBack();
    }

    public boolean goBack() {
        return xiaoEWeb.handlerBack();
    }

    public void loadUrl(String url) {
        // A no-op before initWebView, since perBuilder is set only there.
        if (perBuilder != null) {
            perBuilder.loadUrl(url);
        }

    }
    private void initJsNative(){
        // Both web view types get JavaScript enabled and the bridge exposed as "android", but the
        // platform web view gets it only above API level JELLY_BEAN_MR1.
        if (xiaoEWeb.getRealWebView() instanceof CustomX5WebView) {
            ((CustomX5WebView)xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptEnabled(true);
            ((CustomX5WebView)xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptCanOpenWindowsAutomatically(true);
            if (jsInterface != null) {
                ((CustomX5WebView)xiaoEWeb.getRealWebView()).addJavascriptInterface(jsInterface, "android");
            }
        } else {
            ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptEnabled(true);
            ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptCanOpenWindowsAutomatically(true);
            if (jsInterface != null && Build.VERSION.SDK_INT >
                    Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).addJavascriptInterface(jsInterface, "android");
            }
        }
    }
    //获取当前的url
    public String getCurrentUrl() {
        if (xiaoEWeb.getRealWebView() instanceof CustomX5WebView) {
            return ((CustomX5WebView)xiaoEWeb.getRealWebView()).getAgentUrl();
        } else {
            return ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).getAgentUrl();
        }
    }

    // 转义后才能安全放入 JS 单引号字符串
    private static String escapeJsString(String data) {
        // A null passes through and is then concatenated as the text null, giving the page the
        // string 'null'.
        if (data == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; for example a'b\c becomes a\'b\\c.
        return data.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Calls the page's global nativeMessage with data as one quoted string; for example {"a":1}
     * runs javascript:nativeMessage('{"a":1}').
     */
    public void loadJsMethod(String data, ValueCallback<String> mCallback) {
        if (xiaoEWeb.getRealWebView() instanceof CustomX5WebView) {
            ((CustomX5WebView)xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:nativeMessage(" + "'" + escapeJsString(data) + "')", mCallback);
        } else {
            ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:nativeMessage(" + "'" +
                    escapeJsString(data) + "')", mCallback);
        }
    }
    public void loadJsMethod(String methodName, String data, ValueCallback<String> mCallback) {
        // An empty or null method name falls back to nativeMessage.
        if (TextUtils.isEmpty(methodName)) {
            loadJsMethod(data, mCallback);
        } else {
            if (xiaoEWeb.getRealWebView() instanceof CustomX5WebView) {
                // The method name is inserted as is; only the data argument is escaped.
                LogUtil.e("原生调用js方法=" + methodName + "\n" + "值=" + data);
                ((CustomX5WebView)xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:" + methodName + "('" + escapeJsString(data) + "')", mCallback);

            } else {
                ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:" + methodName + "('" +
                        escapeJsString(data) + "')", mCallback);
            }
        }
    }
    protected void onDestroy(){
        // 先加载空白页并清除历史，再移除并销毁 WebView
        if (xiaoEWeb != null) {
            // The page is replaced with blank content and history cleared before the view is
            // removed and destroyed.
            if (xiaoEWeb.getRealWebView() instanceof CustomX5WebView) {
                ((CustomX5WebView)xiaoEWeb.getRealWebView()).loadDataWithBaseURL( null,  "","text/html", "utf-8", null);
                ((CustomX5WebView)xiaoEWeb.getRealWebView()).clearHistory();
            } else {
                ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).loadDataWithBaseURL( null,  "","text/html", "utf-8", null);
                ((CustomAndroidWebView)xiaoEWeb.getRealWebView()).clearHistory();
            }
            removeView(xiaoEWeb.getRealWebView());
            xiaoEWeb.onDestroy();
            // Clearing the reference makes reload and bus events no-ops and lets the next VISIBLE
            // change rebuild the web.
            xiaoEWeb = null;
        }
    }


    public void reload() {
        if (xiaoEWeb != null) {
            xiaoEWeb.reload();
        }
    }
}
