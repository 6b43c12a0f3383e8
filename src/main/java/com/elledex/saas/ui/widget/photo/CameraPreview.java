package com.elledex.saas.ui.widget.photo;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Preview of the back camera (android.hardware.Camera) on a SurfaceView. The camera is opened
 * while the view is attached to a window and released when it is detached.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean flashOn = false;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // In use by another app or another preview, or no camera at all.
            LogUtil.e("CameraPreview", "open: " + e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e("CameraPreview", "preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Takes a picture, saves the JPEG in the photo cache and gives its file uri to callBack; the
     * preview then runs again. Nothing happens without an open camera.
     */
    public void takePicture(OnDataClick<Uri> callBack) {
        if (mCamera == null) return;
        mCamera.takePicture(null, null, (data, camera) -> {
            File file = new File(PathUtils.getImageRandomName());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                LogUtil.e("CameraPreview", "save: " + e.getMessage());
                return;
            }
            camera.startPreview();
            callBack.itemClick(Uri.fromFile(file));
        });
    }

    /**
     * Zooms to the first zoom step of at least scale times (1 = no zoom), where zoom is supported.
     */
    public void setScale(int scale) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) return;
        List<Integer> ratios = parameters.getZoomRatios();
        int zoom = parameters.getMaxZoom();
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i) >= scale * 100) {
                zoom = i;
                break;
            }
        }
        parameters.setZoom(zoom);
        mCamera.setParameters(parameters);
    }

    /**
     * Turns the torch on or off.
     */
    public void toggleFlash() {
        if (mCamera == null) return;
        flashOn = !flashOn;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }
}
