/*
 * Lets JavaScript pick images from the gallery or take a photo through the picture-selector
 * library, then returns each image's size, dimensions, MIME type and path through a callback.
 * pickImage returns one JSON string holding a list of up to maxSelect images. pickSingleImage and
 * openCamera return a single bridge map, and pickSingleImage also adds the whole media object as
 * JSON. In all three methods, an empty result or a cancel returns without invoking the callback,
 * so JS gets no answer in those cases.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.elledex.saas.ui.widget.photox.GlideEngine;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.UriUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RnImageHelper extends ReactContextBaseJavaModule {
    public RnImageHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnImageHelper";
    }


    @ReactMethod
    public void pickImage(ReadableMap params, final Callback callback) {
        // The default is one image, and a zero maxSelect keeps it. A missing key makes getInt
        // throw, and the empty catch swallows that, so the default stays. Example: {maxSelect: 9}
        // allows nine images, while {} or {maxSelect: 0} allows one.
        int maxSelect = 1;
        ReadableNativeMap map = (ReadableNativeMap) params;
        try {
            if (map.getInt("maxSelect") != 0) {
                maxSelect = map.getInt("maxSelect");
            }
        } catch (Exception e) {

        }
        PictureSelector.create(getCurrentActivity())
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setMaxSelectNum(maxSelect)
                .setImageEngine(GlideEngine.createGlideEngine())

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() == 0) {
                            return;
                        }
                        // Each picked item becomes a plain map so Gson can serialize the whole
                        // list. The callback gets one JSON array string such as
                        // [{"size":…,"width":…,"height":…,"mime":…,"path":…}], which JS must parse
                        // itself.
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("size", localMedia.getSize());
                            data.put("width", localMedia.getWidth());
                            data.put("height", localMedia.getHeight());
                            data.put("mime", localMedia.getMimeType());
                            // The gallery methods build the path with PathUtils.getImageUri.
                            // openCamera instead turns the file's real path into a URI string.
                            data.put("path", PathUtils.getImageUri(localMedia));
                            list.add(data);
                        }
                        callback.invoke(GsonUtils.objToJson(list));
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    @ReactMethod
    public void pickSingleImage(final Callback callback) {
        PictureSelector.create(getCurrentActivity())
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() == 0) {
                            return;
                        }
                        LocalMedia media = result.get(0);
                        WritableMap map = Arguments.createMap();
                        // Bridge maps have no long type, so the byte count is widened to a double.
                        map.putDouble("size", media.getSize());
                        map.putInt("width", media.getWidth());
                        map.putInt("height", media.getHeight());
                        map.putString("mime", media.getMimeType());
                        map.putString("path", PathUtils.getImageUri(media));
                        // The "other" key carries the entire media object as a JSON string, for
                        // any field the named keys leave out.
                        map.putString("other", GsonUtils.objToJson(media));
                        callback.invoke(map);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    @ReactMethod
    public void openCamera(final Callback callback) {
        // Opens the camera for a single image. Unlike the gallery methods, it sets no image engine
        // and no selection limit.
        PictureSelector.create(getCurrentActivity())
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result.size() == 0) {
                            return;
                        }
                        LocalMedia media = result.get(0);
                        WritableMap map = Arguments.createMap();
                        map.putDouble("size", media.getSize());
                        map.putInt("width", media.getWidth());
                        map.putInt("height", media.getHeight());
                        map.putString("path", UriUtils.toUri(media.getRealPath()).toString());
                        map.putString("mime", media.getMimeType());

                        callback.invoke(map);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }




}
