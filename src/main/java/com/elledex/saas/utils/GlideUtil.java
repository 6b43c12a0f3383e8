package com.elledex.saas.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
}
