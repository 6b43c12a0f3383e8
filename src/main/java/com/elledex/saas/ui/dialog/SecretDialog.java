/*
 * Centered consent dialog that shows the welcome_txt string with its first and last 《…》 titles
 * turned into blue links. These links open the service agreement and the privacy policy in
 * WebViewActivity. Its two buttons report through onDataClick, 0 for quit and 1 for agree, and
 * neither closes the dialog or stores anything, so the caller decides what follows. Neither the
 * back key nor an outside tap can cancel it.
 */
package com.elledex.saas.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elledex.saas.R;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.ui.activity.WebViewActivity;
import com.elledex.saas.utils.ScreenUtil;

public class SecretDialog extends Dialog {

    TextView quit;
    TextView agree;
    TextView contentView;

    private OnDataClick<Integer> onDataClick;

    public SecretDialog(@NonNull Context context) {
        super(context, R.style.dialog_style_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = getHeight();
        getWindow().setAttributes(lp);
        initView();
        initListener();
    }

    public void setOnDataClick(OnDataClick<Integer> onDataClick) {
        this.onDataClick = onDataClick;
    }

    protected void initView() {
        quit = findViewById(R.id.quit);
        agree = findViewById(R.id.agree);
        contentView = findViewById(R.id.content_view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Leaves a margin of four status-bar heights; e.g. a 2000px screen with a 50px status bar
        // gives an 1800px dialog.
        lp.height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight() * 4;
        getWindow().setAttributes(lp);
        // The back key cannot close it, so the user must answer through a button.
        setCancelable(false);
        String mText = getContext().getResources().getString(R.string.welcome_txt);
        // Taps reach the clickable spans only because the text view is given LinkMovementMethod
        // after the spans are set.
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(mText);
        //ClickableSpan:需要点击响应的对象
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.launch(getContext(),"http://www.vendor.example/serve.html","用户协议");
            }
        };
        // The first 《…》 pair opens the agreement and the last pair opens this policy. Spans run
        // from 《 through 》 inclusive (hence the +1), so welcome_txt must contain both brackets,
        // since a -1 from indexOf makes setSpan throw. A text with a single pair puts both links
        // on the same range.
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.launch(getContext(),"http://www.vendor.example/privacy.html","隐私协议");
            }
        };
        //添加点击事件
        spannableStr.setSpan(protocol, mText.indexOf("《"), mText.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加样式
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0070FB")), mText.indexOf("《"), mText.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //添加点击事件
        spannableStr.setSpan(policy, mText.lastIndexOf("《"), mText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加样式
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0070FB")), mText.lastIndexOf("《"), mText.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //激活点击事件
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置内容
        contentView.setText(spannableStr);
    }

    /**
     * 设置退出与同意按钮的点击回调
     */
    private void initListener() {
        // Neither button dismisses the dialog; the callback gets 0 for quit or 1 for agree and has
        // to close the dialog itself.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClick != null) onDataClick.itemClick(0);
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClick != null) onDataClick.itemClick(1);
            }
        });
    }

    /**
     * Height handed to the window in onCreate; overriding it has no lasting effect, because
     * initView() then sets its own height from the screen size.
     */
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
