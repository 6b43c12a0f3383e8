/*
 * Hosts a test web page inside a XiaoEWeb container and wires calls in both directions between the
 * page and native code. onCreate reads the extras, builds the web view into layContainer and loads
 * the url. It then attaches a JavaScript interface, buttons that call page functions, a URL
 * interceptor, a load listener that drives a loading dialog, and a bridge listener that sets the
 * title. Back presses walk the web history first and leave the screen only when there is none, and
 * the activity's lifecycle calls are forwarded to the container.
 */
package com.elledex.saas.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.elledex.saas.MyApp;
import com.elledex.saas.base.Constant;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityXetTestBinding;
import com.elledex.saas.inter.JsInterface2;
import com.elledex.saas.ui.dialog.LoadWebDialog;
import com.elledex.saas.ui.widget.TitleBarView;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.ToastUtil;
import com.elledex.saas.utils.WebviewUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.CustomX5WebView;

public class XetTestWebViewActivity extends BaseActivity {

    XiaoEWeb xiaoEWeb;
    XiaoEWeb.PerBuilder perBuilder;
    ActivityXetTestBinding mBinding;
    String url;
    String token;
    String token_key;
    /**
     * Created on the first page start and reused after that; hideLoad only hides it, and onDestroy
     * dismisses it.
     */
    private LoadWebDialog loadWebDialog;

    @Override
    protected void showLoad() {
        if (loadWebDialog == null) {
            loadWebDialog = new LoadWebDialog(this);
        }
        loadWebDialog.show();
    }

    @Override
    protected void hideLoad() {
        // Guards against a finish event arriving before any start event, when no dialog exists
        // yet.
        if (loadWebDialog != null && loadWebDialog.isShowing()) {
            loadWebDialog.hide();
        }
    }

    /**
     * Passes only the url extra, so token and token_key read in initData are null when started
     * this way; the url is the html host plus a hash route to the test page.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, XetTestWebViewActivity.class);
        intent.putExtra("url", Constant.getHtmlHost() + "/#/pages/content/test-page");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityXetTestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // initData must run first because initView loads url and syncs the token, and initListener
        // needs the xiaoEWeb instance that initView creates.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        // perBuilder is kept because loadUrl later reuses it to load other addresses into the same
        // web view.
        perBuilder = XiaoEWeb.with(this)
                .setWebParent(mBinding.layContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb();

        xiaoEWeb = perBuilder.loadUrl(url);
        // Hands the token pair read from the intent to the container after the load has been
        // started.
        xiaoEWeb.sync(new XEToken(token_key, token));
        LogUtil.e("huanxin", "小鹅通" + QbSdk.getTbsVersion(this));
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        token = getIntent().getStringExtra("token");
        token_key = getIntent().getStringExtra("token_key");

    }

    /**
     * Each call here casts getRealWebView to CustomX5WebView, so the container must use that view
     * type. JavaScript has to be enabled for the interface registered below and for
     * evaluateJavascript to reach page functions.
     */
    private void initListener() {
        ((CustomX5WebView) xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptEnabled(true);
        ((CustomX5WebView) xiaoEWeb.getRealWebView()).getWebSetting().setJavaScriptCanOpenWindowsAutomatically(true);
        ((CustomX5WebView) xiaoEWeb.getRealWebView()).addJavascriptInterface(new JsInterface2() {
            // Called from the page as android.setMessage(); it shows a toast and returns the same
            // text to the page.
            @Override
            @JavascriptInterface
            public String setMessage() {
                ToastUtil.shortToast("调用");
                return "调用";
            }

            // Shows a toast with the page's message, then sleeps five seconds on the JavaScript
            // bridge thread before returning a fixed string, so the page's call does not return
            // for that long.
            @Override
            @JavascriptInterface
            public String sendAndroid(String message) {
                ToastUtil.shortToast("调用" + message);
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "这是来自安卓的值";
            }
        }, "android");
        // Refreshes cookies through WebviewUtils, then calls the page's changeImage function with
        // the fixed argument xiaoming; the callback logs whatever the function returns.
        mBinding.btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewUtils.setCookie(MyApp.getInstance());
                ValueCallback<String> callBack = new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.e(value);

                    }
                };
                ((CustomX5WebView) xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:changeImage('" + "xiaoming" + "')", callBack);
            }
        });
        // Same call pattern as btnOne, but it targets androidClick and skips the cookie step.
        mBinding.btnOne2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValueCallback<String> callBack = new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.e(value);

                    }
                };
                ((CustomX5WebView) xiaoEWeb.getRealWebView()).evaluateJavascript("javascript:androidClick('" + "xiaoming" + "')", callBack);
            }
        });
        // Returning true stops the web view from loading the url itself. For example, a url
        // containing video anywhere, such as a path ending in /video/12, is replaced by a load of
        // the hard-coded address through perBuilder. A url matching neither rule returns false and
        // loads normally.
        xiaoEWeb.setUrlInterceptListener(new UrlInterceptListener() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                LogUtil.e(url);
                //返回true表示拦截，具体业务处理自己实现
                if (url.equals("https://www.baidu.com/")) {
                    ToastUtil.shortToast("拦截请求");
                    //自己客户端操作
                    return true;
                }
                if (url.contains("video")) {
                    loadUrl("https://www.baidu.com");
                    return true;
                }
                return false;
            }
        });
        // One show and one hide for each page load the container reports.
        xiaoEWeb.setPageLoadStateListener(new PageLoadStateListener() {
            @Override
            public void onPageStarted(String s) {
                showLoad();
            }

            @Override
            public void onPageFinished(String s) {
                hideLoad();
            }
        });
        xiaoEWeb.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int actionType, JsCallbackResponse jsCallbackResponse) {
                // action 4: the page sets the container title
                if (actionType == 4) {
                    mBinding.titleBar.setTitle(jsCallbackResponse.getResponseData());
                }
            }
        });
        // The title bar's back button follows the same rule as onBackPressed: go back in the web
        // history if possible, otherwise finish.
        mBinding.titleBar.setOnBarClick(new TitleBarView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                if (xiaoEWeb.canGoBack()) {
                    xiaoEWeb.handlerBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });
    }


    @Override
    protected void onResume() {
        // The container is resumed and paused before the activity's own handling runs.
        xiaoEWeb.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        xiaoEWeb.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The container is destroyed first, then the dialog is dismissed so it does not outlive
        // the window, and the field is cleared to drop the reference.
        xiaoEWeb.onDestroy();
        if (loadWebDialog != null) {
            loadWebDialog.dismiss();
        }
        xiaoEWeb = null;
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the container receives the results of activities it started.
        xiaoEWeb.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (xiaoEWeb.canGoBack()) {
            xiaoEWeb.handlerBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Loads into the same web view through the stored builder rather than through xiaoEWeb; the
     * URL interceptor uses it.
     */
    public void loadUrl(String url) {
        perBuilder.loadUrl(url);
    }
}
