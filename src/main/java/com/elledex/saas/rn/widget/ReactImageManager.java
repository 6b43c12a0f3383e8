/*
 * Exposes an IntensifyImageView to React Native as the native component "ImageViewAndroid".
 * createViewInstance builds the view with touch turned off and FIT_AUTO scaling, and stores the
 * ThemedReactContext that setSrc later hands to Glide. The "src" prop is fetched by Glide as a
 * file at its original size and passed to the view once it is ready.
 */
package com.elledex.saas.rn.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.intensifyimage.IntensifyImage;
import com.elledex.intensifyimage.IntensifyImageView;

import java.io.File;

public class ReactImageManager extends SimpleViewManager<IntensifyImageView> {

    public static final String REACT_CLASS = "ImageViewAndroid";

    /**
     * Overwritten by every createViewInstance call, so it holds the context of the most recently
     * created view. setSrc uses it for every view.
     */
    ThemedReactContext mCallerContext;

    @Override
    protected IntensifyImageView createViewInstance(ThemedReactContext reactContext) {
        mCallerContext = reactContext;
        IntensifyImageView v =  new IntensifyImageView(reactContext);
        // With touch disabled, the view only displays the image and does not take gestures.
        v.setTouchEnable(false);
        v.setScaleType(IntensifyImage.ScaleType.FIT_AUTO);
        return v;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "src")
    public void setSrc(IntensifyImageView view, String sources) {
        // Glide resolves the source to a local File, not a Bitmap, because IntensifyImageView
        // receives the image through setImage(File). The target belongs to the view, so a new
        // source cancels the view's earlier load.
        Glide.with(mCallerContext)
                .asFile()
                .load(sources)
                .override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<IntensifyImageView, File>(view) {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Runs once Glide has the file. Clearing and failure do nothing, so the
                        // view keeps whatever image it had before.
                        view.setImage(resource);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                });

    }


    @ReactProp(name = "borderRadius", defaultFloat = 0)
    public void setBorderRadius(ImageView view, float borderRadius) {
    }



}
