/*
 * Opens an image crop screen from React Native and settles the promise with the edited file's
 * path. open accepts a local path or an http(s) URL. A URL is first downloaded to a local file
 * with Glide. Both routes end in openCrop, which registers a one-shot result callback on the
 * shared PictureEditManager and then starts ImageCropActivity with the path.
 */
package com.elledex.saas.rn;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.miaow.picture.editor.utils.PictureEditManager;
import com.example.miaow.picture.interfaces.ResultBack;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.elledex.saas.ui.activity.ImageCropActivity;

import java.io.File;

public class RnCropHelper extends ReactContextBaseJavaModule {

    public RnCropHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RnCropHelper";
    }

    @ReactMethod
    public void open(ReadableMap options, Promise promise) {
        // The cast assumes the bridge passed a native map, as it does for maps sent from JS.
        String filePath = ((ReadableNativeMap) options).getString("path");
        if(TextUtils.isEmpty(filePath)){
            promise.reject("004","路径不能为空！");
            return;
        }
        // Any path starting with "http", https included, is downloaded first; everything else goes
        // to the cropper as a file path.
        if(filePath.startsWith("http")) {
            //开始下载
            Glide.with(getReactApplicationContext())
                    .downloadOnly()
                    .load(filePath)
                    .addListener(new RequestListener<File>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            promise.reject("004","图片下载失败！");
                            // Returning true marks the failure as handled, so Glide does not also
                            // pass it on to the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            openCrop(resource.getPath(), promise);
                            // Crops the downloaded cache file rather than the URL.
                            return true;
                        }
                    })
                    .preload();
        }else {
            openCrop(filePath, promise);
        }
    }

    /***
     * @Description: 打开裁剪界面
     */
    public void openCrop(String path, Promise promise) {
        //回调监听
        PictureEditManager.getInstance().setResultBack(new ResultBack() {
            @Override
            public void onResult(String path) {
                // Clears itself first, so this callback answers only one crop launch; an openCrop
                // call made before that result arrives replaces it.
                PictureEditManager.getInstance().setResultBack(null);
                if(!TextUtils.isEmpty(path)){
                    promise.resolve(path);
                }else {
                    // An empty result path rejects with code "005" instead of resolving.
                    promise.reject("005","未进行操作");
                }
            }
        });
        Intent intent = new Intent(getCurrentActivity(), ImageCropActivity.class);
        intent.putExtra("path", path);
        // Needs a current activity to start the crop screen from.
        getCurrentActivity().startActivity(intent);
    }

}
