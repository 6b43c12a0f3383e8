/*
 * View manager that exposes RnLiveCameraView to React Native under the name "RNLiveCameraView".
 * React creates each view through createViewInstance, then calls the matching @ReactProp setter
 * whenever a JS prop changes, and every setter passes the value straight to the view. cropRect is
 * first unpacked into a map of floats. Two direct events, onRecognizeObject and onPickCode, are
 * registered so the view can send them to JS handlers with the same names.
 */
package com.elledex.saas.rn.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class RNLiveCameraManager extends ViewGroupManager<RnLiveCameraView> {
    public static final String TAG = "RNLiveCameraManager";
    public static final String REACT_CLASS = "RNLiveCameraView";
    ReactApplicationContext mCallerContext;

    public RNLiveCameraManager(ReactApplicationContext reactContext) {
        super();
        mCallerContext = reactContext;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event maps to a registrationName, which is the JS prop that receives it.
        return MapBuilder.builder()
                .put("onRecognizeObject", MapBuilder.of("registrationName", "onRecognizeObject"))
                .put("onPickCode", MapBuilder.of("registrationName", "onPickCode"))
                .build();
    }

    @Override
    @NonNull
    protected RnLiveCameraView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // The themed context is passed for both constructor arguments.
        return new RnLiveCameraView(reactContext, reactContext);
    }

    @Override
    public String getName() {
        // Must match the component name that JavaScript requests.
        return REACT_CLASS;
    }

    @ReactProp(name = "backCamera")
    public void setBackCamera(@NonNull RnLiveCameraView view, boolean backCamera){
        view.setBackCamera(backCamera);
    }

    @ReactProp(name = "needCrop")
    public void setNeedCrop(@NonNull RnLiveCameraView view, boolean needCrop){
        view.setNeedCrop(needCrop);
    }

    @ReactProp(name = "cropRect")
    public void setCropRect(@NonNull RnLiveCameraView view, ReadableMap rect){
        // The map must contain x, y, width and height, because getDouble reads each key. For
        // example {x: 10, y: 20, width: 100, height: 50} becomes a HashMap with the same keys as
        // floats. A removed prop (null) keeps the crop the view has.
        if (view != null && rect != null) {
            float x = NumberUtils.toFloat(rect.getDouble("x"));
            float y = NumberUtils.toFloat(rect.getDouble("y"));
            float width = NumberUtils.toFloat(rect.getDouble("width"));
            float height = NumberUtils.toFloat(rect.getDouble("height"));
            HashMap<String, Float> newCropValue = new HashMap<>();
            newCropValue.put("x", x);
            newCropValue.put("y", y);
            newCropValue.put("width", width);
            newCropValue.put("height", height);
            view.setCropValue(newCropValue);
        }
    }

    /**
     * Under ReactProp defaults, a removed float prop arrives as 0.
     */
    @ReactProp(name = "compressionQuality")
    public void setCompressionQuality(@NonNull RnLiveCameraView view, @Nullable float compressionQuality){
        view.setCompressionQuality(compressionQuality);
    }

    /**
     * The flashon and light props reach the view through separate setters.
     */
    @ReactProp(name = "flashon")
    public void setFlashon(@NonNull RnLiveCameraView view, boolean flashon){
        view.setFlashon(flashon);
    }


    /**
     * The boolean is forwarded unchanged; what stopping does is decided by the view.
     */
    @ReactProp(name = "stop")
    public void setStop(@NonNull RnLiveCameraView view, boolean stop){
        view.setStop(stop);
    }
    @ReactProp(name = "light")
    public void setLight(@NonNull RnLiveCameraView view, boolean light){
        view.setLight(light);
    }

    /**
     * Forwarded as a float; its unit is interpreted by the view.
     */
    @ReactProp(name = "fileMaxSize")
    public void setFileMaxSize(@NonNull RnLiveCameraView view, float fileMaxSize){
        view.setFileMaxSize(fileMaxSize);
    }
    @ReactProp(name = "continous")
    public void setContinous(@NonNull RnLiveCameraView view, boolean continous){
        view.setContinous(continous);
    }

    /**
     * enablePickCode and continousPickCode are set independently; how they combine is left to the
     * view.
     */
    @ReactProp(name = "enablePickCode")
    public void setEnablePickCode(@NonNull RnLiveCameraView view, boolean enablePickCode){
        view.setEnablePickCode(enablePickCode);
    }

    @ReactProp(name = "continousPickCode")
    public void setContinousPickCode(@NonNull RnLiveCameraView view, boolean continousPickCode){
        view.setContinousPickCode(continousPickCode);
    }

    /**
     * The JS prop is shouldRecognizeObject, but the view setter is setRecognize.
     */
    @ReactProp(name = "shouldRecognizeObject")
    public void setRecognize(@NonNull RnLiveCameraView view, boolean recognize){
        view.setRecognize(recognize);
    }

    /**
     * The JS prop videoZoom maps to the view's setScaleZoom.
     */
    @ReactProp(name = "videoZoom")
    public void setVideoZoom(@NonNull RnLiveCameraView view, @Nullable float videoZoom){
        view.setScaleZoom(videoZoom);
    }
}
