/*
 * Shows an image in a plain ImageView for React Native as RnImageView2, adding a radius-based
 * Glide transform when borderRadius is nonzero. The two props can arrive in either order, so each
 * setter stores its value for its view and reloads when that view's stored values allow it.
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

import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Describe:使用ImageView和Glide 显示圆角头像
 */
public class RnImageViewManager2 extends SimpleViewManager<ImageView> {

    public static final String REACT_CLASS = "RnImageView2";
    ThemedReactContext mCallerContext;

    //圆角半径, per view; a view without one has 0
    public final Map<ImageView, Integer> radius = new WeakHashMap<>();
    /**
     * Last src value per view; setBorderRadius reloads only when this is non-empty. The radius
     * above is truncated from the float prop, e.g. 8.7 becomes 8.
     */
    private final Map<ImageView, String> url = new WeakHashMap<>();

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
        this.radius.put(view, (int) radius);
        // With no url yet, or with a zero radius, nothing is reloaded; setSrc applies the stored
        // radius once the url arrives.
        if (TextUtils.isEmpty(url.get(view)) || (int) radius == 0) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new RoundedCorners((int) radius));
        Glide.with(mCallerContext).asBitmap().apply(options).load(url.get(view)).into(view);
    }

    //设置url
    @ReactProp(name = "src")
    public void setSrc(ImageView view, @Nullable String url) {
        this.url.put(view, url);
        Integer radius = this.radius.get(view);
        // With no radius, Glide loads the url untransformed; otherwise it makes the same
        // transformed bitmap request as setBorderRadius.
        if (radius == null || radius == 0) {
            Glide.with(mCallerContext).load(url).into(view);
        } else {
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius));
            Glide.with(mCallerContext).asBitmap().apply(options).load(url).into(view);
        }
    }
}
