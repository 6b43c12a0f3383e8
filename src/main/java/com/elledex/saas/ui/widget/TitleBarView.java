/*
 * Builds a title bar from view_title_bar with a back icon, a title, an optional right icon or
 * right text, and a status bar view. The XML constructor reads the TitleBar attributes into
 * fields, inflates the layout into this LinearLayout, then applies colors, sizes and visibility,
 * and the setters change the same child views afterwards. Clicks on the three buttons all go to
 * one onClick, which passes them to the OnBarClick listener when one is set. Without a listener,
 * the back icon finishes the current activity.
 */
package com.elledex.saas.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elledex.saas.R;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.GlideUtil;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private ImageView rightIcon;
    private ImageView goBack;
    private TextView title;
    private TextView rightText;

    private String iconRightUrl;
    private int iconRight;
    private int iconLeft;
    private int bgColor;
    private int rightColor;
    private int leftStatus = 0;
    private int rightStatus = 0;
    private int titleColor;
    private boolean isHavStatusBar = true;
    private String textRight;
    private String titleText;
    private float rightTextSize;
    private StatusBarView statusBar;
    RelativeLayout layTitle;
    private LinearLayout rootTitleView;
    private Context context;
    private OnBarClick onBarClick;

    public TitleBarView(Context context) {
        super(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Stores the context before initView, which reads the attributes and inflates the layout
        // through it.
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        rightStatus = typedArray.getInt(R.styleable.TitleBar_right_status, rightStatus);

        leftStatus = typedArray.getInt(R.styleable.TitleBar_left_status, leftStatus);

        iconLeft = typedArray.getResourceId(R.styleable.TitleBar_icon_left, R.drawable.icon_back);

        // has_status_bar defaults to false here, so the status bar view is hidden unless the
        // attribute is set to true.
        isHavStatusBar = typedArray.getBoolean(R.styleable.TitleBar_has_status_bar, false);

        titleText = typedArray.getString(R.styleable.TitleBar_title_text);

        rightColor = typedArray.getColor(R.styleable.TitleBar_right_color, context.getResources().getColor(R.color.color_9));

        titleColor = typedArray.getColor(R.styleable.TitleBar_title_color, context.getResources().getColor(R.color.color_2));
        bgColor = typedArray.getColor(R.styleable.TitleBar_bg_color, context.getResources().getColor(R.color.color_white));

        // getDimension returns pixels, hence COMPLEX_UNIT_PX below. The fallback is truncated by
        // the int cast, so a 14.6px dimension gives 14.
        rightTextSize = typedArray.getDimension(R.styleable.TitleBar_right_text_size, (int) context.getResources().getDimension(R.dimen.dp_14));

        // Only the attribute for the chosen right mode is read: 1 reads icon_right, 2 reads
        // right_text, and any other value reads neither.
        switch (rightStatus) {
            case 1:
                iconRight = typedArray.getResourceId(R.styleable.TitleBar_icon_right, R.drawable.icon_back);
                break;
            case 2:
                textRight = typedArray.getString(R.styleable.TitleBar_right_text);
                break;
        }

        // Recycled before inflating, since every attribute value needed later has already been
        // copied into fields above.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);

        layTitle = findViewById(R.id.lay_statue_bar);
        rightIcon = findViewById(R.id.right_icon);
        goBack = findViewById(R.id.goBack);
        title = findViewById(R.id.tv_title);
        statusBar = findViewById(R.id.status_bar);
        rightText = findViewById(R.id.right_text);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rootTitleView = findViewById(R.id.root_title_view);

        title.setTextColor(titleColor);
        layTitle.setBackgroundColor(bgColor);
        // The status bar view is always made transparent, while bgColor goes to layTitle.
        statusBar.setBg(R.color.transparent);

        //按钮展示
        if (leftStatus == 0) {
            goBack.setVisibility(VISIBLE);
            goBack.setImageResource(iconLeft);
        } else {
            goBack.setVisibility(GONE);
        }
        // For right_status values other than 1 and 2, neither right view is made visible here.
        switch (rightStatus) {
            //右侧icon
            case 1:
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageResource(iconRight);
                break;
            //右侧text
            case 2:
                rightText.setVisibility(VISIBLE);
                rightText.setText(textRight);
                rightText.setTextColor(rightColor);
                break;
            default:
                break;

        }
        //是否有状态栏
        if (!isHavStatusBar) {
            statusBar.setVisibility(GONE);
        }
        //标题
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        //点击事件
        rightIcon.setOnClickListener(this);
        goBack.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    public void setTitle(String text) {
        // Null or empty text is ignored, so the title cannot be cleared through this method.
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    public void setIconRightUrl(String iconRightUrl) {
        // Loads the image at the URL into the right icon through GlideUtil. The icon's visibility
        // is not changed.
        GlideUtil.getInstance().setImgUrl(getContext(), iconRightUrl, rightIcon);
    }

    public void setTitleSize(int size) {
        if (size != 0) {
            // TextView.setTextSize(float) reads the value as sp. A size of 0 is ignored and the
            // current size stays.
            title.setTextSize(size);
        }
    }

    public void setTextRight(String textRight) {
        if (!TextUtils.isEmpty(textRight)) {
            rightText.setText(textRight);
        }
    }

    public void setIconLeftShow(boolean isShow) {

        goBack.setVisibility(isShow ? VISIBLE : GONE);

    }

    public void setIconRightShow(boolean isShow) {

        rightIcon.setVisibility(isShow ? VISIBLE : GONE);

    }

    public void setBg(int bgColor) {
        // Colors rootTitleView, not layTitle, which took bg_color at inflation.
        rootTitleView.setBackgroundColor(bgColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack) {
            if (onBarClick == null) {
                // With no listener set, back finishes whichever activity ActivityManagers reports
                // as current.
                ActivityManagers.getInstance().currentActivity().finish();
            } else {
                onBarClick.onGoBackClick();
            }
        } else if (v.getId() == R.id.right_icon) {
            // Clicks on the right icon or right text do nothing unless a listener is set.
            if (onBarClick != null) {
                onBarClick.onRightIconClick();
            }
        } else if (v.getId() == R.id.right_text) {
            if (onBarClick != null) {
                onBarClick.onRightTextClick();
            }
        }
    }

    public interface OnBarClick {
        void onGoBackClick();

        void onRightIconClick();

        void onRightTextClick();
    }

    public void setOnBarClick(OnBarClick onBarClick) {
        this.onBarClick = onBarClick;
    }
}
