package com.elledex.saas.rn.widget;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Manager for "PhotoView": the camera view with flash, gallery and zoom controls, made for the
 * current activity.
 */
public class PhotoManager extends ViewGroupManager<PhotoView> {
    ReactApplicationContext reactContext;

    public PhotoManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "PhotoView";
    }

    @NonNull
    @Override
    protected PhotoView createViewInstance(@NonNull ThemedReactContext context) {
        return new PhotoView((AppCompatActivity) reactContext.getCurrentActivity());
    }
}
