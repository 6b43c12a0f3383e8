/*
 * Exposes an IntensifyImageView to React Native as RnImageView. The view is created with touch
 * disabled and FIT_AUTO scaling. The src prop makes Glide download the image as a File with a
 * bitmap transform and pass that file to the view. The borderRadius prop is accepted but has no
 * effect.
 */
package com.elledex.saas.rn.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.intensifyimage.IntensifyImage;
import com.elledex.intensifyimage.IntensifyImageView;

import java.io.File;

public class RnImageViewManager extends SimpleViewManager<IntensifyImageView> {

    public static final String REACT_CLASS = "RnImageView";
    /**
     * Context of the most recently created view; every src load uses it as Glide's lifecycle
     * owner.
     */
    ThemedReactContext mCallerContext;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected IntensifyImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        mCallerContext = reactContext;
        IntensifyImageView imageView = new IntensifyImageView(reactContext);
        imageView.setTouchEnable(false);
        imageView.setScaleType(IntensifyImage.ScaleType.FIT_AUTO);
        return imageView;
    }

    @Override
    @ReactProp(name = "borderRadius", defaultFloat = 0f)
    public void setBorderRadius(IntensifyImageView view, float radius) {

    }

    //设置url
    @ReactProp(name = "src")
    public void setSrc(IntensifyImageView view, @Nullable String url) {
        // Requested as a File because setImage is given the downloaded file; an exception from
        // setImage is printed and not rethrown.
        Glide.with(mCallerContext).asFile().load(url).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                try {
                    view.setImage(resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
