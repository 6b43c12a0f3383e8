/*
 * Shows an image in a plain ImageView for React Native as RnImageView2, adding a radius-based
 * Glide transform when borderRadius is nonzero. The two props can arrive in either order, so each
 * setter stores its value and reloads when the stored values allow it.
 */
package com.elledex.saas.rn.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * @Describe:使用ImageView和Glide 显示圆角头像
 */
public class RnImageViewManager2 extends SimpleViewManager<ImageView> {

    public static final String REACT_CLASS = "RnImageView2";
    ThemedReactContext mCallerContext;

    //圆角半径
    public int radius = 0;
    /**
     * Last src value; setBorderRadius reloads only when this is non-empty. The radius field above
     * is truncated from the float prop, e.g. 8.7 becomes 8.
     */
    private String url;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected ImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        mCallerContext = reactContext;
        return new ImageView(reactContext);
    }

    //设置圆角
    @Override
    @ReactProp(name = "borderRadius", defaultFloat = 0f)
    public void setBorderRadius(ImageView view, float radius) {
        this.radius = (int) radius;
        // With no url yet, or with a zero radius, nothing is reloaded; setSrc applies the stored
        // radius once the url arrives.
        if (TextUtils.isEmpty(url) || this.radius == 0) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(this.radius));
        Glide.with(mCallerContext).asBitmap().apply(options).load(url).into(view);
    }

    //设置url
    @ReactProp(name = "src")
    public void setSrc(ImageView view, @Nullable String url) {
        this.url = url;
        // With no radius, Glide loads the url untransformed; otherwise it makes the same
        // transformed bitmap request as setBorderRadius.
        if (radius == 0) {
            Glide.with(mCallerContext).load(this.url).into(view);
        } else {
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(this.radius));
            Glide.with(mCallerContext).asBitmap().apply(options).load(this.url).into(view);
        }
    }
}
