/*
 * Native module that runs an object detector on a still image and returns the detections to
 * JavaScript through a promise, and that forwards capture requests to a camera view on the UI
 * thread. recognizeImage builds a new listener for each call, creates the detector on the first
 * call, decodes the image into a Bitmap and hands detection to one background thread, which points
 * the shared detector to that call's listener just before detecting. The listener then settles the
 * promise, so each call's result reaches its own promise.
 */
package com.elledex.saas.rn.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.elledex.saas.rn.widget.yolo.BoundingBox;
import com.elledex.saas.rn.widget.yolo.Detector;
import com.elledex.saas.utils.UriUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveCameraModule extends ReactContextBaseJavaModule {
    /**
     * Kept for building the detector and for looking up the UI manager in the capture methods.
     */
    ReactApplicationContext context;
    /**
     * Listener from the latest recognizeImage call; each call overwrites it, and its detection
     * hands it to the detector.
     */
    Detector.DetectorListener detectorListener ;

    /**
     * Built on the first recognizeImage call and reused by later calls.
     */
    Detector detector = null;

    /**
     * A single-thread executor runs detections one at a time, in submission order, off the
     * JavaScript thread.
     */
    public ExecutorService executorService;

    @Override
    @NonNull
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "LiveCameraModule";
    }
    public LiveCameraModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        context  = reactContext;
        executorService  = Executors.newSingleThreadScheduledExecutor();
    }

    @ReactMethod
    public void recognizeImage(String imagePath,final Promise promise)
    {
        // The listener closes over this call's promise, so onDetect or onEmptyDetect settles the
        // promise of the call that installed it.
        detectorListener = (new Detector.DetectorListener() {
            @Override
            public void onDetect(@NonNull List<BoundingBox> boundingBoxes, long inferenceTime) {
                try
                {
                    // A non-empty list becomes a metaData array with one object per BoundingBox,
                    // and an empty list rejects with code "002".
                    if (boundingBoxes != null && boundingBoxes.size() != 0)
                    {
                        WritableMap resultMap = new WritableNativeMap();
                        WritableNativeArray detections = new WritableNativeArray();
                        Iterator<BoundingBox> it = boundingBoxes.listIterator();
                        while (it.hasNext()) {
                            BoundingBox result = it.next();
                            WritableMap detection = new WritableNativeMap();
                            WritableMap rect = new WritableNativeMap();
                            // Edges become origin plus size: left 10 and right 50 give x 10 and
                            // width 40; top and bottom are handled the same way.
                            rect.putDouble("x", result.getX1());
                            rect.putDouble("y", result.getY1());
                            rect.putDouble("width", result.getX2() - result.getX1());
                            rect.putDouble("height", result.getY2() - result.getY1());
                            detection.putMap("boundingBox", rect);
                            detection.putDouble("confidence", result.getConfidence());
                            detection.putString("category", result.getClassName());
                            // objectsMabe always holds exactly one candidate, which repeats the
                            // box's own confidence and category.
                            WritableNativeArray debatableCandidates = new WritableNativeArray();
                            WritableMap candidateObj = new WritableNativeMap();
                            candidateObj.putDouble("confidence", result.getConfidence());
                            candidateObj.putString("identifier", result.getClassName());
                            debatableCandidates.pushMap(candidateObj);
                            detection.putArray("objectsMabe", debatableCandidates);

                            detections.pushMap(detection);
                        }
                        resultMap.putArray("metaData", detections);
                        promise.resolve(resultMap);
                    }
                    else
                    {
                        promise.reject("002", "没有识别到结果");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    promise.reject("003", "未知异常");
                }
            }

            @Override
            public void onEmptyDetect() {
                if (promise != null)
                {
                    try
                    {
                        promise.reject("002", "没有识别到结果");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        promise.reject("002", "没有识别到结果");
                    }
                }
            }
        });

        // The listener is built before the path is checked, so a call rejected for an empty path
        // still replaces the field.
        if(detector == null)
        {

            detector = new Detector(context,RnLiveCameraView.MODEL_PATH,RnLiveCameraView.LABELS_PATH,detectorListener);
        }
        final Detector.DetectorListener listener = detectorListener;

        if (TextUtils.isEmpty(imagePath)) {
            promise.reject("001", "图片路径不能为空！");
            return;
        }

        if (detector == null) {
            promise.reject("001", "请先初始化控件！");
            return;
        }

        try {
            // The string is parsed as a Uri and turned into a file path; decodeFile returns null
            // when the file cannot be decoded, which rejects with "004".
            String filePath = UriUtils.getFileAbsolutePath(Uri.parse(imagePath));
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null)
            {
                promise.reject("004", "获取图片失败，请检查路径！");
            }
            else
            {
                // Detection runs on the executor, and the promise is settled later by the
                // listener, not here; detections run one at a time, each with its call's listener.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        detector.setDetectListener(listener);
                        detector.detect(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("004", "获取图片失败，未知异常！");
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = false)
    public void takePhoto(int viewRef ,final Promise promise){

        final UIManager uiManager = context.getNativeModule(UIManagerModule.class);
        // resolveView must run on the UI thread, so the lookup and the call to the view are posted
        // there.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // viewRef is the React tag of the view; the cast succeeds only if that tag belongs
                // to a RnLiveCameraView.
                RnLiveCameraView view = (RnLiveCameraView)uiManager.resolveView(viewRef);
                view.takePicture(promise);
            }

        });
    }

    @ReactMethod(isBlockingSynchronousMethod = false)
    public void takePhoto2(int viewRef ,final Promise promise){

        final UIManager uiManager = context.getNativeModule(UIManagerModule.class);
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                RnLiveCameraView view = (RnLiveCameraView)uiManager.resolveView(viewRef);
                view.takePreviewPicture(promise);
            }

        });
    }
}
