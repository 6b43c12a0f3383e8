/*
 * Hosts a CameraX preview inside a React Native view, binds preview, still capture and frame
 * analysis to the current activity, and reports results to JavaScript as view events. Attaching to
 * the window creates the detector on cameraExecutor and asynchronously obtains the camera
 * provider, which then runs startCamera; detaching releases the detector, the executor and the
 * camera bindings. Each analysis frame moves to analysisExecutor, becomes a bitmap cropped to the
 * marked region, is JPEG-encoded into frameBase64 and frameSize, goes to barcode scanning every
 * third frame, and is handed to the detector, whose onDetect callback posts an "onRecognizeObject"
 * event on the main thread. takePicture and takePreviewPicture save a rotated, cropped and
 * size-limited JPEG and resolve a promise with its path and size. Setters called from JS change
 * shared flags (recognize, crop rectangle, torch, compression) that these paths read on other
 * threads.
 */
package com.elledex.saas.rn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.rn.widget.yolo.BoundingBox;
import com.elledex.saas.rn.widget.yolo.Detector;
import com.elledex.saas.ui.widget.camera.PreviewTouchListener;
import com.elledex.saas.ui.widget.photox.widget.FocusImageView;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.maning.mlkitscanner.scan.utils.BitmapUtils;
import com.maning.mlkitscanner.scan.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements Detector.DetectorListener so the detector created in onAttachedToWindow delivers its
 * results to onDetect and onEmptyDetect.
 */
public class RnLiveCameraView extends FrameLayout implements Detector.DetectorListener {
    /**
     * Asset names handed to the Detector constructor in onAttachedToWindow; being public static, a
     * new value only takes effect for views attached afterwards.
     */
    public static String MODEL_PATH = "best_float32_0506.tflite";
    public static String LABELS_PATH = "elledex.txt";

    PreviewView previewView;
    RelativeLayout cropLayout;

    private ExecutorService cameraExecutor;
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    /**
     * Reference ratios compared by aspectRatio to choose the CameraX target aspect ratio.
     */
    private double ratio4To3 = 4.0 / 3.0;
    private double ratio16To9 = 16.0 / 9.0;
    private boolean focusEnabled;
    private boolean zoomEnabled;
    private CameraControl cameraControl;
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    ImageCapture imageCapture;
    Preview preview;
    private CameraInfo cameraInfo;
    private Camera camera;
    ImageAnalysis imageAnalysis;
    private ExecutorService analysisExecutor;
    private Detector detector;
    private ProcessCameraProvider cameraProvider;
    private FocusImageView focusImageView;
    /**
     * Crop rectangle in this view's pixel coordinates, set by setCropValue and 0 until then.
     * Analysis frames are always cropped to it, photos only when needCrop is true, and onDetect
     * uses it to map normalized boxes back to view positions.
     */
    private float cropX;
    private float cropY;
    private float cropWidth;
    private float cropHeight;
    private Executor mainExecutor;
    private boolean active = true;
    private BarcodeScanner barcodeScanner;
    /**
     * 是否启用二维码识别
     */
    private boolean pickCodeEnabled;
    /**
     * 是否连续二维码识别
     */
    private boolean continuousPickCode;
    private ThemedReactContext reactContext;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest analysis frame as Base64 JPEG, written on the analysis thread and copied into every
     * box that onDetect reports.
     */
    private String frameBase64 = "";
    /**
     * Byte length of the JPEG behind frameBase64.
     */
    private double frameSize = 0.0;
    private final String tag = RnLiveCameraView.class.getSimpleName();
    /**
     * True while a barcode task is pending, or after a single-shot hit, so that at most one scan
     * runs at a time.
     */
    private boolean scanningCode;
    /**
     * Applies only to saved photos; analysis frames are always cropped.
     */
    private boolean needCrop = false;
    /**
     * Used only when fileMaxSize is 0: the target byte size becomes the quality-100 JPEG size
     * times this factor, and 1.0 means no recompression.
     */
    private float compressionQuality = 1.0f;//压缩比例
    /**
     * In KB; any non-zero value takes precedence over compressionQuality as the byte limit.
     */
    private float fileMaxSize = 0.0f;//图片文件最大大小 kb
    /**
     * False after a non-continuous capture has unbound the camera; takePicture rebinds when it
     * sees false, takePreviewPicture rejects.
     */
    private boolean previewing = true;
    /**
     * When false, each capture unbinds the camera after saving, which freezes the preview.
     */
    private boolean continuous;
    /**
     * Gates both the per-frame analysis work and the dispatch of detection events.
     */
    private boolean recognize = true;

    /**
     * flashOn sets the still-capture flash mode; lightOn keeps the torch on continuously.
     * startCamera and the capture methods reapply both.
     */
    private boolean flashOn=false;
    private boolean lightOn = false;

    /**
     * Counts analysed frames on the analysis thread; barcode scanning runs when it is a multiple
     * of 3.
     */
    private int frameCount=0;
    /**
     * init inflates the layout and creates the barcode scanner. The single-thread analysisExecutor
     * processes frames one at a time, in order. cameraExecutor is created later, in
     * onAttachedToWindow.
     */
    public RnLiveCameraView(@NonNull Context context, ThemedReactContext reactContext) {
        super(context);
        this.reactContext = reactContext;
        init();
        this.analysisExecutor = Executors.newSingleThreadExecutor();
        this.mainExecutor = ContextCompat.getMainExecutor(getContext());
    }

    /**
     * Chooses whichever standard ratio is closer to the view's long-to-short side ratio. Example:
     * 1080x1920 gives 1.778, which is 0.444 from 4:3 and 0 from 16:9, so 16:9; 1080x1440 gives
     * 1.333, so 4:3. Ties go to 4:3. With both sides 0 the ratio is NaN and the comparison fails,
     * giving 16:9.
     */
    private int aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - ratio4To3) <= Math.abs(previewRatio - ratio16To9)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    /**
     * Builds fresh preview, capture and analysis use cases and binds them in place of any earlier
     * ones. It is called from the provider callback, setStop, setBackCamera and takePicture, and
     * does nothing until both cameraProvider and previewView exist. Any exception inside is only
     * printed.
     */
    private void startCamera() {
        if (cameraProvider == null || previewView == null) {
            System.out.println("Camera initialization failed.");
            return;
        }
        try {
            // The display rotation is shared by all three use cases so that their outputs agree on
            // orientation.
            int rotation = previewView.getDisplay().getRotation();
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build();
            preview = new Preview.Builder()
                    .setTargetAspectRatio(aspectRatio(getWidth(), getHeight()))
                    .setTargetRotation(rotation)
                    .build();
            ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder()
                    .setTargetAspectRatio(aspectRatio(getWidth(), getHeight()))
                    .setTargetRotation(rotation);
            imageCapture = imageCaptureBuilder.build();

            // Analysis uses a fixed 720x1280 target that does not depend on the view's aspect.
            // KEEP_ONLY_LATEST drops frames that arrive while the previous one is still open.
            this.imageAnalysis = new ImageAnalysis.Builder()
                    .setTargetResolution(new Size(720, 1280))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setTargetRotation(rotation)
                    .build();
            // The analyzer runs on cameraExecutor but immediately reposts the work to
            // analysisExecutor. The ImageProxy stays open until that runnable closes it, so with
            // KEEP_ONLY_LATEST no new frame is delivered meanwhile, and every exit path must close
            // the image.
            this.imageAnalysis.setAnalyzer(cameraExecutor, new ImageAnalysis.Analyzer() {
                @Override
                public void analyze(@NonNull ImageProxy image) {
                    // 在 executor 内执行
                    analysisExecutor.execute(new Runnable() {
                        @SuppressLint("UnsafeOptInUsageError")
                        @Override
                        public void run() {
                            // When recognition is off the frame is closed untouched, so the camera
                            // keeps delivering frames cheaply.
                            if (!recognize){
                                image.close();
                                return;
                            }
                            frameCount++;
                            Bitmap bitmap = null;
                            try {
                                // 获取像素内容
                                try {
                                    // If this converter throws, BitmapUtils.getBitmap is tried as
                                    // a fallback; a null result from either ends the frame.
                                    bitmap = ImageUtils.imageProxyToBitmap(image);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    bitmap = BitmapUtils.getBitmap(image);
                                }
                                if (bitmap == null) {
                                    image.close();
                                    return;
                                }
                                // Rotates by the frame's own rotation degrees and always crops to
                                // the crop rectangle, so the barcode scanner, the detector and
                                // frameBase64 all see only the region the JS side marked.
                                Bitmap originBitmap = cropBitmap(bitmap, image.getImageInfo().getRotationDegrees(),true);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] imageBytes = baos.toByteArray();
                                // Encoded at quality 100; frameSize is the byte count of the same
                                // stream.
                                frameBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                frameSize = baos.toByteArray().length;

                                // 识别二维码
                                // 识别频率,每3帧识别一次
                                if (frameCount%3==0){
                                    // Setting scanningCode before the asynchronous call makes
                                    // later eligible frames skip scanning while this task is
                                    // pending.
                                    if (!scanningCode&& pickCodeEnabled){
                                        scanningCode=true;
                                        // A one-element array lets the success listener set a flag
                                        // that the completion listener reads.
                                        final boolean[] isPicked = {false};
                                        // Rotation 0 because originBitmap has already been rotated
                                        // upright.
                                        InputImage inputImage = InputImage.fromBitmap(originBitmap, 0);
                                        barcodeScanner.process(inputImage)
                                                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                                                    @Override
                                                    public void onSuccess(@NonNull List<Barcode> barcodes) {
                                                        // An empty result leaves isPicked false, so
                                                        // onComplete clears scanningCode and the next third
                                                        // frame scans again.
                                                        if (barcodes.size()==0){
                                                            return;
                                                        }
                                                        isPicked[0] =true;
                                                        // The event targets this view's id; results holds
                                                        // each barcode's display value in the order the
                                                        // scanner returned them.
                                                        CameraEvent event = new CameraEvent(getId(), "onPickCode");
                                                        WritableMap resultMap = new WritableNativeMap();
                                                        WritableNativeArray displayValues = new WritableNativeArray();
                                                        for (int j = 0; j < barcodes.size(); j++) {
                                                            displayValues.pushString(barcodes.get(j).getDisplayValue());
                                                        }
                                                        resultMap.putArray("results", displayValues);
                                                        // The event is dispatched through the UIManager
                                                        // event dispatcher on the main thread.
                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                event.setData(resultMap);
                                                                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
                                                            }
                                                        });
                                                    }
                                                }).addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                                            @Override
                                            public void onComplete(@NonNull Task<List<Barcode>> task) {
                                                // onComplete runs after success or failure. After a
                                                // hit with continuousPickCode off, scanningCode
                                                // stays true; no setter in this class clears it, so
                                                // barcode scanning stops for this view.
                                                if (isPicked[0]) {
                                                    // 识别到二维码
                                                    if (continuousPickCode) {
                                                        scanningCode=false;
                                                    } else {
                                                        scanningCode=true;
                                                    }
                                                } else {
                                                    // 未识别到
                                                    scanningCode = false;
                                                }
                                            }
                                        });
                                    }
                                }
                                // 设置识别图片
                                detector.detect(originBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                // Runs on every path, including exceptions: the decoded bitmap is
                                // recycled and the frame is closed so the camera can deliver the
                                // next one.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                image.close();
                            }
                        }
                    });
                }
            });
            // Unbinding first releases the previous use cases, for example those of the other
            // lens, before the new set is bound.
            cameraProvider.unbindAll();
            // Binds to the current activity's lifecycle; the cast requires that activity to be an
            // AppCompatActivity, and anything else throws into the surrounding catch.
            this.cameraInfo = (this.camera = cameraProvider.bindToLifecycle(
                    (AppCompatActivity) reactContext.getCurrentActivity(),
                    cameraSelector, preview, imageAnalysis, imageCapture
            )).getCameraInfo();
            // 设置变焦
            cameraControl = camera.getCameraControl();
            // The capture flash mode follows flashOn. The torch block that follows then sets the
            // torch from lightOn regardless of what this block did.
            if (flashOn){
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
            }else{
                camera.getCameraControl().enableTorch(false);
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
            }
            if (lightOn){
                camera.getCameraControl().enableTorch(true);
            }else{
                camera.getCameraControl().enableTorch(false);
            }
            // Rebuilt after every bind because the listener captures this binding's cameraInfo
            // zoom state.
            initTouchListener();

            // The surface provider is attached last, after binding succeeded.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes pinch, double-tap and tap gestures on the preview to zoom and focus. The zoom state
     * LiveData is read at the time of each gesture.
     */
    private void initTouchListener() {
        final LiveData<ZoomState> zoomState = cameraInfo.getZoomState();
        PreviewTouchListener touchListener = new PreviewTouchListener(getContext());
        touchListener.setCustomTouchListener(new PreviewTouchListener.CustomTouchListener() {
            @Override
            public void zoom(float f) {
                if (zoomEnabled) {
                    if (zoomState.getValue() != null) {
                        float zoomRatio = zoomState.getValue().getZoomRatio();
                        // Pinch scales the current ratio multiplicatively: a current ratio of 2.0
                        // with factor 1.5 requests 3.0.
                        float newZoomRatio = zoomRatio * f;
                        cameraControl.setZoomRatio(newZoomRatio);
                    }
                }
            }

            @Override
            public void doubleClick(float f, float f1) {
                if (zoomEnabled) {
                    if (zoomState.getValue() != null) {
                        // Double-tap toggles zoom: if the current ratio exceeds the minimum ratio,
                        // linear zoom resets to 0; otherwise it goes to the midpoint 0.5.
                        if (zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()) {
                            cameraControl.setLinearZoom(0);
                        } else {
                            cameraControl.setLinearZoom(0.5f);
                        }
                    }
                }
            }

            @Override
            public void click(final float x, final float y) {
                // Tap-to-focus: the preview's metering point factory converts view coordinates to
                // sensor space. The action is autofocus only and is cancelled automatically after
                // 3 seconds.
                if (focusEnabled) {
                    MeteringPoint meteringPoint = previewView.getMeteringPointFactory().createPoint(x, y);
                    final FocusMeteringAction focusMeteringAction = new FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(3, TimeUnit.SECONDS)
                            .build();
                    if (cameraInfo.isFocusMeteringSupported(focusMeteringAction)) {
                        // Any running focus action is cancelled before the indicator is shown at
                        // the tap point.
                        cameraControl.cancelFocusAndMetering();
                        focusImageView.setDisappear(false);
                        focusImageView.startFocus(new Point((int) x, (int) y));
                        ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(focusMeteringAction);

                        // The listener runs on the main executor because it updates
                        // focusImageView; exceptions from future.get are swallowed silently.
                        future.addListener(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FocusMeteringResult result = future.get();
                                    focusImageView.setDisappear(true);
                                    if (result.isFocusSuccessful()) {
                                        focusImageView.onFocusSuccess();
                                    } else {
                                        focusImageView.onFocusFailed();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }, mainExecutor);
                    }
                }
            }
        });
        previewView.setOnTouchListener(touchListener);
    }
    /**
     * Inflates the camera layout without a parent and then adds it as this view's only child.
     * Focus and zoom gestures start enabled. A single barcode scanner that accepts every format is
     * created once for the life of the view.
     */
    private void init() {
        //noinspection ConstantConditions
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_camera, null);
        previewView = rootView.findViewById(R.id.camera_preview);
        cropLayout = rootView.findViewById(R.id.crop_layout);
        focusImageView = rootView.findViewById(R.id.foucus_image);
        fixChildLayout(previewView);
        focusEnabled = true;
        zoomEnabled = true;
        addView(rootView);

        //识别所有格式的条码
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                        .build();
        barcodeScanner = BarcodeScanning.getClient(options);
    }

    /**
     * 子 View 添加时，按当前 RN 的 View 的大小重新测量并布局
     *
     * @param viewGroup
     */
    public void fixChildLayout(ViewGroup viewGroup) {
        // When a child is added to the given view group, the group is measured to exactly this
        // view's measured size and laid out at the origin, so natively added children such as the
        // preview surface get real bounds. The check is false only when reactContext is null.
        if (reactContext instanceof ThemedReactContext) {
            viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                    int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
                    parent.measure(width, height);
                    parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }
    /**
     * 释放物体识别、线程池并解绑相机
     */
    public void release(){
        if (detector!=null){
            detector.close();
        }
        cameraExecutor.shutdown();
        if(cameraProvider!=null){
            cameraProvider.unbindAll();
        }
    }
    /**
     * Obtains the process-wide provider asynchronously; the listener runs on the main thread,
     * stores the provider and starts the camera. Failures are only printed, which leaves
     * cameraProvider null.
     */
    public void openCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = cameraProviderFuture.get();
                    startCamera();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(getContext()));

    }
    /**
     * 停止预览（解绑相机）
     */
    public void stopPreview(){
        // Leaves the use case objects in place, so startCamera is needed to resume the preview.
        if(cameraProvider!=null){
            cameraProvider.unbindAll();
        }
    }
    /**
     * If an earlier non-continuous capture stopped the preview, the camera is rebound first, which
     * replaces imageCapture with a new use case. The photo is saved to a file, then decoded,
     * rotated by EXIF, cropped, size-limited, rewritten and resolved.
     */
    public void takePicture(Promise promise) {
        if (!previewing) {
            previewing = true;
            startCamera();
        }
        // May be null when the photo directory cannot be created.
        final File photoFile = getOutputMediaFile();
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        // Front-lens captures are marked as horizontally mirrored.
        metadata.setReversedHorizontal(lensFacing == CameraSelector.LENS_FACING_FRONT);
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
        if(flashOn){
            imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
        }
        if(lightOn){
            camera.getCameraControl().enableTorch(true);
        }
        // The save callbacks run on the main thread, so decoding and compression below also run
        // there.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(getContext()),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        try {
                            // A non-continuous capture unbinds right after saving; the preview
                            // stays frozen until takePicture or setStop(false) rebinds it.
                            if (!continuous){
                                previewing = false;
                                stopPreview();
                            }
                            //读取文件，获取角度并矫正角度
                            String photoPath = PathUtils.getImageRandomName();
                            File photo = new File(photoPath);
                            if (!photo.exists()){
                                photo.createNewFile();
                            }
                            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                            int degree = 0;
                            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                            // 获取图片的旋转信息
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                            // Only the three rotation values are mapped; normal, flipped or
                            // missing (-1) orientations leave degree at 0.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    degree = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    degree = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    degree = 270;
                                    break;
                            }
                            // Crops to the crop rectangle only when needCrop is set, and otherwise
                            // to the area the preview shows.
                            Bitmap newBitmap = cropBitmap(bitmap, degree,needCrop);
                            FileOutputStream fos = null;
                            boolean writeFailed = false;
                            try {
                                try {
                                    //先将newBitmap保存到photo中，如果文件大小超过指定尺寸就需要重新压缩
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                                    // Example: fileMaxSize 200 gives a target of 204800 bytes;
                                    // with fileMaxSize 0 and quality 0.5, a 1,000,000-byte JPEG
                                    // gives 500,000. The loop re-encodes at 100, 90, 80 and so on
                                    // until the output fits. If even quality 0 is too large, the
                                    // next call passes -10, which Bitmap.compress rejects with
                                    // IllegalArgumentException, and the outer catch rejects the
                                    // promise.
                                    if (fileMaxSize!=0.0f||compressionQuality!=1.0f){
                                        float maxSize;
                                        if (fileMaxSize!=0.0f){
                                            maxSize=fileMaxSize*1024;
                                        }else{
                                            maxSize=(int) (baos.toByteArray().length* compressionQuality);
                                        }
                                        int quality =100;
                                        Log.i("log", "原始大小" + baos.toByteArray().length);
                                        while (baos.toByteArray().length > maxSize) { //循环判断如果压缩后图片是否大于maxSize,大于继续压缩
                                            baos.reset();
                                            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                            quality=quality-10;
                                        }
                                        Log.i("log", "压缩大小" + baos.toByteArray().length);

                                    }

                                    // The bytes written are the last encoding in baos, whether
                                    // compressed or not.
                                    fos = new FileOutputStream(photo);
                                    fos.write(baos.toByteArray());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    fos.flush();
                                    fos.close();
                                    //写入异常
                                    promise.reject(tag, "Error while reading saved photo: " + e.getMessage());
                                    writeFailed = true;
                                }
                            } catch (Throwable t) {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                                throw t;
                            }
                            fos.flush();
                            fos.close();
                            // The promise has already been rejected inside the IOException
                            // handler, so nothing more is resolved.
                            if (writeFailed) {
                                return;
                            }
                            //读取成功
                            Uri savedUri = Uri.fromFile(photo);
                            // Resolves with a file URI, the pixel size of the cropped bitmap and a
                            // fixed mime string.
                            WritableMap photoInfo = Arguments.createMap();
                            photoInfo.putString("path", savedUri.toString());
                            photoInfo.putInt("width", newBitmap.getWidth());
                            photoInfo.putInt("height", newBitmap.getHeight());
                            photoInfo.putString("mime", "image/jpg");
                            bitmap.recycle();
                            newBitmap.recycle();
                            promise.resolve(photoInfo);
                        } catch (Exception e) {
                            //读取异常
                            promise.reject(tag, "Error while reading saved photo: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        //调用拍照失败
                        promise.reject(tag, "takePicture failed: " + exception.getMessage());
                    }
                });
    }

    /**
     * 从预览画面截图
     */
    public void takePreviewPicture(Promise promise) {
        if (!previewing) {
            promise.reject("001", "请先开启预览");
            return;
        }
        if(flashOn){
            imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
        }
        if(lightOn){
            camera.getCameraControl().enableTorch(true);
        }
        try {
            // A non-continuous capture unbinds the camera before the preview bitmap is read.
            if (!continuous){
                previewing = false;
                stopPreview();
            }
            String photoPath = PathUtils.getImageRandomName();
            File photo = new File(photoPath);
            if (!photo.exists()){
                photo.createNewFile();
            }
            Bitmap bitmap = previewView.getBitmap();
            // Rotation 0 because the preview bitmap is already displayed upright.
            Bitmap newBitmap = cropBitmap(bitmap, 0, needCrop);
            FileOutputStream fos = null;
            boolean writeFailed = false;
            try {
                try {
                    //先将newBitmap保存到photo中，如果文件大小超过指定尺寸就需要重新压缩
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    // Same target rule as in takePicture: fileMaxSize in KB first, otherwise the
                    // quality-100 size times compressionQuality, re-encoded in steps of 10 quality
                    // points.
                    if (fileMaxSize!=0.0f||compressionQuality!=1.0f){
                        float maxSize;
                        if (fileMaxSize!=0.0f){
                            maxSize=fileMaxSize*1024;
                        }else{
                            maxSize=(int) (baos.toByteArray().length* compressionQuality);
                        }
                        int quality =100;
                        Log.i("log", "原始大小" + baos.toByteArray().length);
                        while (baos.toByteArray().length > maxSize) { //循环判断如果压缩后图片是否大于maxSize,大于继续压缩
                            baos.reset();
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            quality=quality-10;
                        }
                        Log.i("log", "压缩大小" + baos.toByteArray().length);
                    }

                    fos = new FileOutputStream(photo);
                    fos.write(baos.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    fos.flush();
                    fos.close();
                    //写入异常
                    promise.reject(tag, "Error while reading saved photo: " + e.getMessage());
                    writeFailed = true;
                }
            } catch (Throwable t) {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                throw t;
            }
            fos.flush();
            fos.close();
            // Reached only after the IOException handler has already rejected the promise.
            if (writeFailed) {
                return;
            }
            //读取成功
            Uri savedUri = Uri.fromFile(photo);
            WritableMap photoInfo = Arguments.createMap();
            photoInfo.putString("path", savedUri.toString());
            photoInfo.putInt("width", newBitmap.getWidth());
            photoInfo.putInt("height", newBitmap.getHeight());
            photoInfo.putString("mime", "image/jpg");
            bitmap.recycle();
            newBitmap.recycle();
            promise.resolve(photoInfo);
        } catch (Exception e) {
            //读取异常
            promise.reject(tag, "Error while reading saved photo: " + e.getMessage());
        }
    }

    /**
     * Makes sure the photo directory exists and returns null if it cannot be created.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(PathUtils.getPhotoCache(MyApp.getInstance()));
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        File mediaFile = new File(PathUtils.getImageRandomName());
        return mediaFile;
    }
    /**
     * 旋转图片，并按预览区域的比例（及裁剪区域）截取
     *
     * @param bt 源图片
     * @return 截取后的图片
     */
    Bitmap cropBitmap(Bitmap bt, int degrees,boolean isCrop) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        float previewWidth = previewView.getWidth();
        float previewHeight = previewView.getHeight();
        Bitmap rotated = degrees != 0
                ? Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true)
                : bt;
        // Bitmap对象的宽
        float bitmapWidth = rotated.getWidth();
        // Bitmap对象的高
        float bitmapHeight = rotated.getHeight();
        float screenRatio = previewHeight / previewWidth;
        float w;
        float h;
        // A bitmap relatively wider than the preview keeps its full height and trims the sides;
        // otherwise it keeps its full width and trims top and bottom.
        if (bitmapHeight / bitmapWidth < screenRatio) {
            w = previewWidth / previewHeight * bitmapHeight;
            h = bitmapHeight;
        } else {
            h = screenRatio * bitmapWidth;
            w = bitmapWidth;
        }

        float widthRatio = w / getWidth();

        float cropTop = isCrop ? cropY : 0.0f;
        float cropW = isCrop ? cropWidth : getWidth();
        float cropH = isCrop ? cropHeight : getHeight();
        int left = (int) ((int) ((bitmapWidth - w) / 2.0f) + (isCrop ? cropX : 0.0f) * widthRatio);
        int top = (int) ((int) ((bitmapHeight - h) / 2.0f) + cropTop * widthRatio);
        float outWidth = cropW * widthRatio;
        float outHeight = cropH * widthRatio;
        // The final createBitmap uses an identity matrix, so it only extracts the sub-rectangle.
        matrix.setRotate(0.0f);

        // 将截取后的Bitmap对象生成为指定宽和高的新Bitmap对象
        return Bitmap.createBitmap(rotated, left, top, (int) outWidth, (int) outHeight, matrix, true);
    }

    /**
     * Creates a new cameraExecutor on every attach. The detector is built on it before openCamera
     * runs, and because the analyzer also runs on that single thread, the detector is created
     * before the first frame callback.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cameraExecutor = Executors.newSingleThreadExecutor();
        cameraExecutor.execute(new Runnable() {
            @Override
            public void run() {
                detector = new Detector(getContext(), MODEL_PATH, LABELS_PATH, RnLiveCameraView.this);
            }
        });
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the detector, cameraExecutor and camera bindings; the next attach creates them
        // again.
        release();
    }

    //原生AI回调
    @Override
    public void onDetect(@NonNull List<BoundingBox> results, long inferenceTime) {
        System.out.println("有结果");
        // Results that arrive after recognition is turned off are dropped.
        if (!recognize){
            return;
        }
        final CameraEvent event = new CameraEvent(getId(), "onRecognizeObject");
        final WritableMap obj = new WritableNativeMap();
        final WritableNativeArray arr = new WritableNativeArray();
        Iterator<BoundingBox> iterator = results.listIterator();
        while (iterator.hasNext()) {
            BoundingBox info = iterator.next();
            WritableMap data = new WritableNativeMap();
            float drawBoxX = info.getX1() * cropWidth;
            float drawBoxY = info.getY1() * cropHeight;
            float drawBoxWidth = (info.getX2() - info.getX1()) * cropWidth;
            float drawBoxHeight = (info.getY2() - info.getY1()) * cropHeight;
            WritableMap drawBox = new WritableNativeMap();
            drawBox.putDouble("x", ScreenUtil.px2dp(drawBoxX + cropX));
            drawBox.putDouble("y", ScreenUtil.px2dp(drawBoxY + cropY));
            drawBox.putDouble("width", ScreenUtil.px2dp(drawBoxWidth));
            drawBox.putDouble("height", ScreenUtil.px2dp(drawBoxHeight));

            data.putMap("drawBox", drawBox);
            WritableMap boundingBox = new WritableNativeMap();
            boundingBox.putDouble("x", info.getX1());
            boundingBox.putDouble("y", info.getY1());
            boundingBox.putDouble("width", info.getX2() - info.getX1());
            boundingBox.putDouble("height", info.getY2() - info.getY1());
            data.putMap("boundingBox", boundingBox);
            data.putDouble("confidence", info.getConfidence());
            data.putString("category", info.getClassName());
            data.putString("base64", frameBase64);
            data.putDouble("size", frameSize);
            data.putString("mime", "image/jpg");
            // A one-element array that repeats this box's confidence and class name under the key
            // "identifier".
            WritableNativeArray objectsMabe = new WritableNativeArray();

            WritableMap candidate = new WritableNativeMap();
            candidate.putDouble("confidence", info.getConfidence());
            candidate.putString("identifier", info.getClassName());
            objectsMabe.pushMap(candidate);

            data.putArray("objectsMabe", objectsMabe);
            arr.pushMap(data);
        }
        obj.putArray("metaData", arr);
        // Built off the main thread and dispatched through the UIManager event dispatcher on the
        // main thread, like the barcode events.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                event.setData(obj);
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
            }
        });
    }

    @Override
    public void onEmptyDetect() {
        System.out.println("没有结果");
    }

    /************************************************暴露的RN方法***********************************************************/
    /**
     * 停止或开始预览
     */
    public void setStop(boolean isStop) {
        previewing = !isStop;
        if (isStop) {
            stopPreview();
        } else {
            startCamera();
        }
    }

    /**
     * 裁剪功能
     */
    public void setCropValue(HashMap<String, Float> size) {
        cropX = size.get("x");
        cropY = size.get("y");
        cropWidth = size.get("width");
        cropHeight = size.get("height");
    }

    /**
     * 设置是否识别
     */
    public void setRecognize(boolean recognize) {
        this.recognize = recognize;
    }

    /**
     * 设置是否后置摄像头
     */
    public void setBackCamera(boolean isBackCamera) {
        // CameraX defines LENS_FACING_BACK as 1 and LENS_FACING_FRONT as 0. The camera is rebound
        // only when the lens actually changes.
        if (lensFacing!=(isBackCamera?CameraSelector.LENS_FACING_BACK:CameraSelector.LENS_FACING_FRONT)) {
            lensFacing=isBackCamera?CameraSelector.LENS_FACING_BACK:CameraSelector.LENS_FACING_FRONT;
            startCamera();
        }
    }
    /**
     * 设置是否要裁剪
     */
    public void setNeedCrop(boolean needCrop) {
        // Read when a photo is saved; analysis frames are cropped regardless.
        this.needCrop = needCrop;
    }
    /**
     * 设置变焦
     *
     * @param zoom
     */
    public void setScaleZoom(float zoom) {
        // Maps 0..10 onto linear zoom 0..1, so 5 becomes 0.5. Calls made before the first bind are
        // ignored.
        if (cameraControl != null) {
            cameraControl.setLinearZoom(zoom / 10);
        }
    }

    //设置压缩比例
    public void setCompressionQuality(float quality) {
        // Read when a photo is saved.
        compressionQuality = quality;
    }
    //设置文件最大尺寸
    public void setFileMaxSize(float size) {
        // Read when a photo is saved.
        fileMaxSize = size;
    }
    //是否连续
    public void setContinous(boolean continous) {
        // Read after each capture to decide whether to unbind.
        continuous = continous;
    }
    public void setLight(boolean light){
        // Before the camera is bound the value is only stored, and startCamera applies it later.
        lightOn=light;
        if (camera==null){
            return;
        }
        if (light){
            camera.getCameraControl().enableTorch(true);
        }else{
            camera.getCameraControl().enableTorch(false);
        }
    }
    //闪光灯开关
    public void setFlashon(boolean flash){
        // Stores the choice in flashOn for the capture flash mode and, like setLight, toggles the
        // torch once the camera is bound.
        flashOn=flash;
        if (camera==null){
            return;
        }
        if (flash){
            camera.getCameraControl().enableTorch(true);
        }else{
            camera.getCameraControl().enableTorch(false);
        }
    }
    //连续识别二维码
    public void setContinousPickCode(boolean b) {
        // Read in the barcode completion listener to decide whether scanning continues after a
        // hit.
        continuousPickCode=b;
    }
    //是否启用二维码识别
    public void setEnablePickCode(boolean b) {
        // Read before every third-frame barcode scan.
        pickCodeEnabled=b;
    }
}
