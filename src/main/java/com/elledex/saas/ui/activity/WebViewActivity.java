/*
 * Opens a URL in a plain WebView under a title bar. launch packs the url and title as extras;
 * onCreate builds the WebView in code, puts it in the layout container and loads the url. Back
 * walks the WebView history first and closes the screen only when there is none, and onDestroy
 * frees the WebView it created.
 */
package com.elledex.saas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityWebViewBinding;

/**
 * Shows a web page (the user agreement, the privacy terms) under a title bar.
 */
public class WebViewActivity extends BaseActivity {
    ActivityWebViewBinding mBinding;
    WebView webView;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.titleBar.setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        mBinding.layContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one history entry, so a page three links deep takes three presses
        // before the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
