/*
 * Shows a CameraX preview with still capture, bound to the lifecycle of the screen that hosts the
 * view. setCameraConfig fetches the camera provider asynchronously and then calls bindCamera,
 * which fills camera, preview and imageCapture; takePhoto, zoom, flash and tap-to-focus all check
 * those fields and do nothing, or report an error, while they are null. Photos go to a new file,
 * and the path goes to the ImageCallbackListener; in identify mode the photo is also drawn over
 * the preview until the next shot or back press. Camera failures go to the CameraListener on the
 * main thread.
 */
package com.elledex.saas.ui.widget.photox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.elledex.saas.databinding.PictureCameraViewBinding;
import com.elledex.saas.ui.widget.camera.PreviewTouchListener;
import com.elledex.saas.ui.widget.listener.CameraListener;
import com.elledex.saas.ui.widget.listener.ClickListener;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.utils.PathUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Camera view over CameraX: a preview and a still capture bound to the lifecycle of the screen that
 * shows it (once setCameraConfig runs). takePhoto saves a JPEG in the photo cache and gives its
 * path to the ImageCallbackListener; camera errors go to the CameraListener. Tap focuses, pinch
 * zooms. In identify mode the taken photo stays on screen over the preview until the next shot.
 */
public class CameraViewX extends RelativeLayout {
    protected final PictureCameraViewBinding mBinding;
    protected final Executor mainExecutor;
    /**
     * Null until the provider future in setCameraConfig completes; subclasses use this to tell a
     * first start from a rebind.
     */
    protected ProcessCameraProvider cameraProvider;
    /**
     * Non-null only while preview and capture are bound, so it doubles as the "camera is live"
     * flag for zoom, focus and unbinding.
     */
    protected Camera camera;
    protected Preview preview;
    protected ImageCapture imageCapture;
    /**
     * These three settings are read at each bindCamera, so a change takes effect on the next bind;
     * only flash is also pushed to a live capture.
     */
    protected int lensFacing = CameraSelector.LENS_FACING_BACK;
    protected int flashMode = ImageCapture.FLASH_MODE_OFF;
    protected int captureMode = ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY;
    private boolean identify;
    private ImageCallbackListener imageCallbackListener;
    private ClickListener onCancelClickListener;
    private CameraListener cameraListener;

    public CameraViewX(Context context) {
        super(context);
        mBinding = PictureCameraViewBinding.inflate(LayoutInflater.from(context), this);
        // Provider, capture and focus callbacks all run on this executor because they touch views.
        mainExecutor = ContextCompat.getMainExecutor(context);
        initTouchListener();
    }

    public void setIdentify(boolean identify) {
        this.identify = identify;
    }

    public void setImageCallbackListener(ImageCallbackListener imageCallbackListener) {
        this.imageCallbackListener = imageCallbackListener;
    }

    public void setOnCancelClickListener(ClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Gets the camera and binds preview and capture to the screen's lifecycle. Call once the
     * camera permission is granted and the view is attached.
     */
    public void setCameraConfig() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        // The listener runs on the main thread once the provider is ready; a failed future ends
        // here with an error and nothing is bound.
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
            } catch (Exception e) {
                onError(ImageCapture.ERROR_INVALID_CAMERA, "camera unavailable", e);
                return;
            }
            bindCamera();
        }, mainExecutor);
    }

    /**
     * Binds preview and capture anew with the current settings; a failure (no such camera) goes
     * to the CameraListener.
     */
    protected void bindCamera() {
        // Unbinding first makes a rebind, such as after a lens change, replace the use cases
        // instead of adding a second set.
        unbindCamera();
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // Falls back to the hosting context when no lifecycle owner is set on the view tree.
        if (owner == null) owner = (LifecycleOwner) getContext();
        try {
            preview = new Preview.Builder().build();
            // The rotation comes from the display when attached, else ROTATION_0;
            // onConfigurationChanged corrects it later.
            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(captureMode)
                    .setFlashMode(flashMode)
                    .setTargetRotation(getDisplay() == null ? Surface.ROTATION_0 : getDisplay().getRotation())
                    .build();
            CameraSelector selector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
            // bindToLifecycle throws when no camera matches the selector, for example when asking
            // for a front camera on a device that has none.
            camera = cameraProvider.bindToLifecycle(owner, selector, preview, imageCapture);
            // The preview is wired to the PreviewView only after binding succeeds.
            preview.setSurfaceProvider(mBinding.cameraPreviewView.getSurfaceProvider());
        } catch (Exception e) {
            // Clearing the fields after a failure makes takePhoto report "camera not ready" and
            // makes the touch handlers return early.
            unbindCamera();
            onError(ImageCapture.ERROR_INVALID_CAMERA, e.getMessage(), e);
        }
    }

    protected void unbindCamera() {
        // Unbinds only when something was bound; the fields are reset either way.
        if (cameraProvider != null && camera != null) {
            cameraProvider.unbind(preview, imageCapture);
        }
        camera = null;
        preview = null;
        imageCapture = null;
    }

    public void takePhoto() {
        // Null before setCameraConfig finishes, after stopPreview or onDestroy, and after a failed
        // bind.
        if (imageCapture == null) {
            onError(ImageCapture.ERROR_INVALID_CAMERA, "camera not ready", null);
            return;
        }
        // Each shot gets a new file name, so earlier photos are not overwritten.
        File file = new File(PathUtils.getImageRandomName());
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(options, mainExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults results) {
                // Shows the still only in identify mode; otherwise the preview stays visible.
                if (identify) {
                    mBinding.coverPreviewBg.setVisibility(View.VISIBLE);
                    mBinding.coverPreview.setVisibility(View.VISIBLE);
                    // Uses GlideEngine when no engine was set, and keeps it in the shared config
                    // for later shots.
                    if (CustomCameraConfig.imageEngine == null) {
                        CustomCameraConfig.imageEngine = GlideEngine.createGlideEngine();
                    }
                    CustomCameraConfig.imageEngine.loadImage(getContext(), file.getPath(), mBinding.coverPreview);
                }
                if (imageCallbackListener != null) {
                    // The path and the cover view are passed on in both modes.
                    imageCallbackListener.onLoadImage(file.getPath(), mBinding.coverPreview);
                }
            }

            @Override
            public void onError(ImageCaptureException e) {
                CameraViewX.this.onError(e.getImageCaptureError(), e.getMessage(), e);
            }
        });
        // Runs as soon as the capture is requested, before the save finishes, so the previous
        // still is gone while the new one is taken; in identify mode onImageSaved shows the cover
        // again.
        hideCover();
    }

    /**
     * Flash at capture: off, or on.
     */
    public void toggleFlash() {
        // Switches only between off and on; an auto mode is never set here.
        flashMode = flashMode == ImageCapture.FLASH_MODE_OFF ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF;
        if (imageCapture != null) imageCapture.setFlashMode(flashMode);
    }

    /**
     * Zoom ratio: 1 is no zoom.
     */
    public void setScale(float scale) {
        if (camera != null) camera.getCameraControl().setZoomRatio(scale);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps saved photos upright after rotation without a rebind.
        if (imageCapture != null && getDisplay() != null) {
            imageCapture.setTargetRotation(getDisplay().getRotation());
        }
    }

    /**
     * Back pressed: a photo on screen is put away first; else the user leaves the camera.
     */
    public void onCancelMedia() {
        // A visible still is dismissed first, so a second back press is needed to leave.
        if (mBinding.coverPreview.getVisibility() == View.VISIBLE) {
            hideCover();
        } else if (onCancelClickListener != null) {
            onCancelClickListener.onClick();
        }
    }

    public void onDestroy() {
        unbindCamera();
    }

    private void hideCover() {
        mBinding.coverPreview.setVisibility(View.GONE);
        mBinding.coverPreviewBg.setVisibility(View.GONE);
    }

    /**
     * Errors are dropped when no CameraListener is set.
     */
    private void onError(int error, String message, Throwable cause) {
        if (cameraListener != null) cameraListener.onError(error, message, cause);
    }

    private void initTouchListener() {
        PreviewTouchListener touchListener = new PreviewTouchListener(getContext());
        touchListener.setCustomTouchListener(new PreviewTouchListener.CustomTouchListener() {
            @Override
            public void zoom(float f) {
                // Pinch zoom multiplies the current ratio by the gesture factor, for example 2.0
                // times 1.1 gives 2.2.
                if (camera == null) return;
                // The zoom state can be null before the camera has reported one, and then the
                // pinch is ignored.
                ZoomState state = camera.getCameraInfo().getZoomState().getValue();
                if (state != null) camera.getCameraControl().setZoomRatio(state.getZoomRatio() * f);
            }

            @Override
            public void doubleClick(float x, float y) {
            }

            @Override
            public void click(float x, float y) {
                if (camera == null) return;
                // Turns view coordinates into a metering point for autofocus only.
                FocusMeteringAction action = new FocusMeteringAction.Builder(
                        mBinding.cameraPreviewView.getMeteringPointFactory().createPoint(x, y),
                        FocusMeteringAction.FLAG_AF).build();
                mBinding.focusView.setDisappear(true);
                // The ring appears white at the tap at once; the future below recolours it.
                mBinding.focusView.startFocus(new Point((int) x, (int) y));
                ListenableFuture<androidx.camera.core.FocusMeteringResult> future =
                        camera.getCameraControl().startFocusAndMetering(action);
                // An exception from the future is shown as a failed focus too, so the ring always
                // gets an outcome.
                future.addListener(() -> {
                    try {
                        if (future.get().isFocusSuccessful()) {
                            mBinding.focusView.onFocusSuccess();
                        } else {
                            mBinding.focusView.onFocusFailed();
                        }
                    } catch (Exception e) {
                        mBinding.focusView.onFocusFailed();
                    }
                }, mainExecutor);
            }
        });
        mBinding.cameraPreviewView.setOnTouchListener(touchListener);
    }
}
