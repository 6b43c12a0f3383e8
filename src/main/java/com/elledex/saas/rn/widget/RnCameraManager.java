/*
 * Puts a CameraX fragment inside a React Native view named "RNCameraView". JS first sends "create"
 * with a view id. createFragment then starts manual per-frame layout of that view, builds the
 * fragment with the current imageMode, flash and camera props, registers its callbacks and places
 * it in that view. "startPreview" resets the camera and "takePhoto" captures a picture. Each
 * captured file path passes through dealBitmap, which crops and/or recompresses it as the props
 * say, inside an Rx chain, and is sent to JS as an "onTakePhoto" event. Props live in fields
 * shared by every view of this manager, and those that affect a live fragment are forwarded to it
 * once one exists.
 */
package com.elledex.saas.rn.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.elledex.saas.MyApp;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.ui.fragment.CameraXFragment;
import com.elledex.saas.utils.FileUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.NumberUtils;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ScreenUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class RnCameraManager extends ViewGroupManager<FrameLayout> {

    public static final String REACT_CLASS = "RNCameraView";

    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_CREATE = 0;
    private static final int COMMAND_PREVIEW = 1;
    private static final int COMMAND_TAKE_PHOTO = 2;
    private static final String COMMAND_PREVIEW_NAME = "startPreview";
    private static final String COMMAND_TAKE_PHOTO_NAME = "takePhoto";
    private static final String EVENT_TAKE_PHOTO = "onTakePhoto";
    private static final String EVENT_PERMISSION_DENY = "onPermissionDeny";

    /**
     * left, top, right and bottom come from the style prop group. propWidth and propHeight are
     * derived from them in setStyle and used, cast to int, as the layout bounds in
     * manuallyLayoutChildren.
     */
    private double left;
    private double top;
    private double propWidth;
    private double propHeight;
    private double right;
    private double bottom;
    private boolean stop;
    /**
     * Ranges 0 to 1 and is scaled by 100 for JPEG quality, so 0.8 gives 80. At exactly 1 with no
     * crop, dealBitmap returns the camera's own file.
     */
    private float compressionQuality = 1;
    private boolean backCamera;
    private boolean needCrop;
    private boolean flashon;
    private boolean continous;
    private int imageMode;
    /**
     * Keys x, y, width and height, in the same units as propWidth. Each key is filled by its own
     * prop, and cropping happens only when all four are present and needCrop is set.
     */
    private HashMap<String, Double> cropRect = new HashMap<>();

    ReactApplicationContext reactContext;
    /**
     * Null until the first create command. A later create replaces the reference, so commands
     * reach only the newest fragment.
     */
    CameraXFragment cameraXFragment;

    public RnCameraManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        // Maps JS command names to ints. React Native sends the int back as the commandId string
        // that receiveCommand parses.
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)
                .put(COMMAND_PREVIEW_NAME, COMMAND_PREVIEW)
                .put(COMMAND_TAKE_PHOTO_NAME, COMMAND_TAKE_PHOTO)
                .build();
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);

        // A command id that is not numeric makes parseInt throw NumberFormatException.
        int command = Integer.parseInt(commandId);

        switch (command) {

            case COMMAND_CREATE:
                // args[0] is the React view id of the container that will hold the fragment.
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_PREVIEW:
                if (cameraXFragment != null) cameraXFragment.resetCamera();
                break;
            case COMMAND_TAKE_PHOTO:
                // Unlike startPreview, this does not check for null, so it must come after a
                // create command.
                cameraXFragment.takePhoto();
                break;
        }
    }


    public void createFragment(FrameLayout root, int reactNativeViewId) {

        // setupLayout drives the layout of this container. The fragment transaction below targets
        // the same id.
        ViewGroup parentView = root.findViewById(reactNativeViewId);
        setupLayout(parentView);
        cameraXFragment = CameraXFragment.newInstance();
        cameraXFragment.setImageMode(imageMode);
        cameraXFragment.setFlash(flashon);
        cameraXFragment.setBackCamera(backCamera);
        // The host activity must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        // Callbacks are set on the fragment before the transaction is committed.
        initCameraCallBack(root);
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(reactNativeViewId, cameraXFragment, String.valueOf(reactNativeViewId))
                .commit();

    }

    @NonNull
    public String compressBitmap(String path) {
        // Writes a new JPEG at a random path and returns that path; the source file is left alone.
        // If the write throws, the error is printed and the path is still returned.
        String imagePath = PathUtils.getImageRandomName();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (compressionQuality * 100), baos);
        try {
            FileOutputStream fos = new FileOutputStream(new File(imagePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return imagePath;
    }

    @NonNull
    public String dealBitmap(String path) {
        if (shouldCrop()) {
            String imagePath = PathUtils.getImageRandomName();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Bitmap newBitmap;
            // A landscape bitmap is treated as rotated relative to the UI, so UI width maps to
            // bitmap height. Example: a 4000x3000 bitmap with propWidth 1000 gives a scale of 3.0.
            // A crop of x 100, y 200, width 500, height 600 becomes left 300, top 600, width 1500,
            // height 1800. The source rectangle then starts at (600, 300) with size 1800x1500 and
            // is rotated to 1500x1800.
            if (bitmapWidth > bitmapHeight) {
                // 旋转90度
                int scale = 2;
                double bitmapScale = NumberUtils.div(bitmapHeight, propWidth, scale); // UI缩放比例

                int left = (int) NumberUtils.mul(cropRect.get("x"), bitmapScale);
                int top = (int) NumberUtils.mul(cropRect.get("y"), bitmapScale);
                int width = (int) NumberUtils.mul(cropRect.get("width"), bitmapScale);
                int height = (int) NumberUtils.mul(cropRect.get("height"), bitmapScale);
                Matrix m = new Matrix();
                m.setRotate(90);

                // createBitmap throws IllegalArgumentException if the source rectangle leaves the
                // bitmap. The ternaries cap each size at what the bitmap holds past the offset.
                newBitmap = Bitmap.createBitmap(bitmap, top, left, height >= bitmapWidth - top ? bitmapWidth - top : height, width >= bitmapHeight - left ? bitmapHeight - left : width, m, true);
            } else {
                // 不旋转
                int scale = 2;
                // A portrait bitmap is scaled by its width. Example: 3000x4000 with propWidth 1000
                // gives 3.0, so crop x 100 and width 500 become left 300 and width 1500.
                double bitmapScale = NumberUtils.div(bitmapWidth, propWidth, scale); // UI缩放比例
                int left = (int) NumberUtils.mul(cropRect.get("x"), bitmapScale);
                int top = (int) NumberUtils.mul(cropRect.get("y"), bitmapScale);
                int width = (int) NumberUtils.mul(cropRect.get("width"), bitmapScale);
                int height = (int) NumberUtils.mul(cropRect.get("height"), bitmapScale);

                // No rotation is applied. Width and height are capped at the pixels left after the
                // offset so the rectangle stays inside the bitmap.
                newBitmap = Bitmap.createBitmap(bitmap, left, top, width < bitmapWidth - left ? width : bitmapWidth - left, height < bitmapHeight - top ? height : bitmapHeight - top);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality setting applies to cropped output as well.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (compressionQuality * 100), baos);

            try {
                FileOutputStream fos = new FileOutputStream(new File(imagePath));
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both bitmaps are recycled after the bytes are written, to release their pixel memory
            // before returning.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (null != newBitmap && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
            return imagePath;
        } else if (compressionQuality != 1) {
            return compressBitmap(path);
        } else {
            return path;
        }
    }

    private boolean shouldCrop() {
        // Each crop key is checked on its own because the four crop props can arrive separately or
        // not at all.
        return needCrop && cropRect != null && cropRect.get("x") != null && cropRect.get("y") != null && cropRect.get("width") != null && cropRect.get("height") != null;
    }


    /**
     * path is null when processing failed. If continous is off, the preview stops after every shot
     * until startPreview or the stop prop starts it again.
     */
    private void onTakePhoto(FrameLayout root, String path) {
        LogUtil.e("path", path);
        WritableMap event = Arguments.createMap();
        event.putString("path", path);

        if(!continous){
            cameraXFragment.stopPreview();
        }

        // Emits through MyApp's React context rather than the reactContext field, as a global
        // device event, not one tied to this view.
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_TAKE_PHOTO, event);
    }

    private void initCameraCallBack(FrameLayout root) {

        cameraXFragment.setOnPhotoCallBack(new DataCallBack<String>() {

            @SuppressLint("CheckResult")
            @Override
            public void onResult(String data) {

                // dealBitmap and the URI lookup run inside this Rx chain. A failure here sends JS
                // the photo result without a path.
                Observable
                        .just(data)
                        .flatMap((Function<String, ObservableSource<String>>) path -> {
                            // Crops or compresses the raw capture, then turns the resulting file
                            // into a URI string for JS.
                            String savePath = dealBitmap(path);
                            String uri = FileUtils.getUriByFile(new File(savePath)).toString();
                            return Observable.just(uri);
                        })
                        .compose(RxSchedulerUtils.Obs_io_main())
                        .subscribe(new Consumer<String>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void accept(String s) throws Throwable {
                                onTakePhoto(root, s);
                            }
                        }, error -> onTakePhoto(root, null));


            }
        });
        cameraXFragment.setOnPermissionCallBack(new DataCallBack<String>() {
            @Override
            public void onResult(String data) {
                // Passes the fragment's message on to JS unchanged as "msg".
                WritableMap event = Arguments.createMap();
                event.putString("msg", data);
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(EVENT_PERMISSION_DENY, event);
            }
        });
    }


    /**
     * The fragment's view is measured and placed by hand. The callback reposts itself, so it runs
     * on every frame while the view is attached to a window.
     */
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // After placing the view by hand, notifies its global layout listeners as a normal
                // layout pass would.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                // Reposting stops once the view is detached. A view that is not attached when the
                // first frame runs is laid out only once.
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void manuallyLayoutChildren(View view) {
        // Forces an exact size of propWidth by propHeight, truncated to int, whatever the parent
        // would offer.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) propWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) propHeight, View.MeasureSpec.EXACTLY));
        view.layout((int) left, (int) top, (int) (left + propWidth), (int) (top + propHeight));
    }


    /**
     * index follows the order of names: 0 left, 1 top, 2 right, 3 bottom. Width and height are the
     * screen size minus both insets on that axis. Example: screen width 1080, left 20 and right 80
     * give propWidth 980.
     */
    @ReactPropGroup(names = {"left", "top", "right", "bottom"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, double value) {

        if (index == 0) {
            this.left = value;
        }
        if (index == 1) {
            this.top = value;
        }
        if (index == 2) {
            this.right = value;
        }
        if (index == 3) {
            this.bottom = value;
        }
        // Both sizes are recomputed on every inset update using the insets already stored, so the
        // order in which the four props arrive does not change the final result.
        this.propWidth = ScreenUtil.getScreenWidth() - left - right;
        this.propHeight = ScreenUtil.getScreenHeight() - top - bottom;
    }


    @ReactProp(name = "cropRectX")
    public void setCropRectX(FrameLayout view, double value) {
        // Stored only. The crop takes effect on the next photo that goes through dealBitmap.
        cropRect.put("x", value);
    }

    @ReactProp(name = "cropRectY")
    public void setCropRectY(FrameLayout view, double value) {
        cropRect.put("y", value);
    }

    @ReactProp(name = "cropRectWidth")
    public void setCropRectWidth(FrameLayout view, double value) {
        cropRect.put("width", value);
    }

    @ReactProp(name = "cropRectHeight")
    public void setCropRectHeight(FrameLayout view, double value) {
        cropRect.put("height", value);
    }

    @ReactProp(name = "continous")
    public void setContinue(FrameLayout view, boolean conti) {
        // Read in onTakePhoto: when false, the preview stops after each capture.
        this.continous = conti;
    }


    @ReactProp(name = "stop")
    public void setStop(FrameLayout view, boolean stop) {
        // Before create, the flag is only stored and no preview is started or stopped.
        this.stop = stop;
        if (cameraXFragment != null) {
            if (stop) {
                cameraXFragment.stopPreview();
            } else {
                cameraXFragment.startPreview();
            }
        }
    }

    @ReactProp(name = "compressionQuality", defaultFloat = 1f)
    public void setCompressionQuality(FrameLayout view, float quality) {
        // Read only when a photo is processed, so a change affects the next capture.
        this.compressionQuality = quality;
    }


    @ReactProp(name = "backCamera")
    public void setBackCamera(FrameLayout view, boolean backCamera) {
        // Stored for the next create and forwarded at once to a live fragment.
        this.backCamera = backCamera;
        if (cameraXFragment != null) {
            cameraXFragment.setBackCamera(backCamera);
        }
    }

    @ReactProp(name = "flashon")
    public void setFlashon(FrameLayout view, boolean flashon) {
        this.flashon = flashon;
        if (cameraXFragment != null) {
            cameraXFragment.setFlash(flashon);
        }
    }


    @ReactProp(name = "needCrop")
    public void setNeedCrop(FrameLayout view, boolean needCrop) {
        // Has no effect unless all four cropRect values are also set.
        this.needCrop = needCrop;
    }

    @ReactProp(name = "videoZoom")
    public void setVideoZoom(FrameLayout view, float zoom) {
        // Not stored, so a zoom set before create never reaches the fragment.
        if (cameraXFragment != null) {
            cameraXFragment.setVideoZoom(zoom);
        }
    }

    @ReactProp(name = "imageMode")
    public void setImageMode(FrameLayout view, int imageMode) {
        // Stored for createFragment and passed on at once when a fragment already exists.
        this.imageMode = imageMode;
        if (cameraXFragment != null) {
            cameraXFragment.setImageMode(imageMode);
        }
    }


}
