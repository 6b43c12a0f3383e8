/*
 * Loads images into views with Glide through one shared instance; each call ties the request to
 * the given context.
 */
package com.elledex.saas.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images into views with Glide.
 */
public class GlideUtil {
    private static final GlideUtil INSTANCE = new GlideUtil();

    public static GlideUtil getInstance() {
        return INSTANCE;
    }

    public void setImgUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A drawable resource.
     */
    public void setImgUrl(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * With rounded corners; radius in dp.
     */
    public void setRoundedImgUrl(Context context, String url, ImageView imageView, int radius) {
        // RoundedCorners takes pixels, so the radius goes through ScreenUtil.dp2px first.
        Glide.with(context).load(url).transform(new RoundedCorners(ScreenUtil.dp2px(radius)))
                .into(imageView);
    }
}
