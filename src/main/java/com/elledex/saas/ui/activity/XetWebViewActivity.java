/*
 * Hosts a XiaoEWeb page from the url, token and token key that launch passes in. onCreate builds
 * the web view into the layout container, loads the url and then syncs the token. A page-load
 * listener shows a loading dialog on start and hides it on finish, and a JS bridge listener copies
 * action-4 responses into the title bar. The lifecycle and activity results are forwarded to
 * xiaoEWeb, and both the title bar's back arrow and the system back key step through web history
 * first.
 */
package com.elledex.saas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityWebViewBinding;
import com.elledex.saas.ui.dialog.LoadWebDialog;
import com.elledex.saas.ui.widget.TitleBarView;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;

/**
 * A shop page opened from the RN page with the user's token: the page title goes to the title
 * bar, and back steps through the web history before closing the screen.
 */
public class XetWebViewActivity extends BaseActivity {

    XiaoEWeb xiaoEWeb;
    ActivityWebViewBinding mBinding;
    private LoadWebDialog loadWebDialog;

    /**
     * Unlike WebViewActivity.launch, this adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in
     * must be one an activity can be started from.
     */
    public static void launch(Context context, String url, String token, String tokenKey) {
        Intent intent = new Intent(context, XetWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("token", token);
        intent.putExtra("token_key", tokenKey);
        context.startActivity(intent);
    }

    @Override
    protected void showLoad() {
        // The dialog is created on the first page start and reused for every later one.
        if (loadWebDialog == null) {
            loadWebDialog = new LoadWebDialog(this);
        }
        loadWebDialog.show();
    }

    @Override
    protected void hideLoad() {
        if (loadWebDialog != null && loadWebDialog.isShowing()) {
            // hide keeps the dialog for the next page start; it is only dismissed in onDestroy.
            loadWebDialog.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        xiaoEWeb = XiaoEWeb.with(this)
                .setWebParent(mBinding.layContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb()
                .loadUrl(getIntent().getStringExtra("url"));
        // XEToken takes the key first and the token second, the reverse of launch's argument
        // order.
        xiaoEWeb.sync(new XEToken(getIntent().getStringExtra("token_key"), getIntent().getStringExtra("token")));
        xiaoEWeb.setPageLoadStateListener(new PageLoadStateListener() {
            @Override
            public void onPageStarted(String url) {
                showLoad();
            }

            @Override
            public void onPageFinished(String url) {
                hideLoad();
            }
        });
        // action 4: the page sets the title
        xiaoEWeb.setJsBridgeListener((action, response) -> {
            if (action == 4) {
                // Only action 4 is handled; every other bridge action is ignored.
                mBinding.titleBar.setTitle(response.getResponseData());
            }
        });
        mBinding.titleBar.setOnBarClick(new TitleBarView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                // The arrow goes through onBackPressed, so it takes the same history-first path as
                // the system back key.
                onBackPressed();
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
        xiaoEWeb.onDestroy();
        if (loadWebDialog != null) {
            // The dialog is dismissed rather than hidden, so its window does not outlive the
            // activity.
            loadWebDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result so results of activities the page started reach xiaoEWeb.
        xiaoEWeb.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (xiaoEWeb.canGoBack()) {
            // Steps one page back inside the web view; the screen closes only once there is no
            // history left.
            xiaoEWeb.handlerBack();
        } else {
            super.onBackPressed();
        }
    }
}
