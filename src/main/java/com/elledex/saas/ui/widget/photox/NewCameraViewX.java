package com.elledex.saas.ui.widget.photox;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

/**
 * The camera view of the embedded RN camera: a CameraViewX whose camera side, flash, capture mode
 * and zoom are set from outside, with the preview started and stopped on demand.
 */
public class NewCameraViewX extends CameraViewX {
    private float zoom;

    public NewCameraViewX(Context context) {
        super(context);
    }

    public void setBackCamera(boolean backCamera) {
        int facing = backCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
        if (facing != lensFacing) {
            lensFacing = facing;
            if (camera != null) bindCamera();
        }
    }

    public void setFlash(boolean on) {
        flashMode = on ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF;
        if (imageCapture != null) imageCapture.setFlashMode(flashMode);
    }

    /**
     * ImageCapture's capture mode (0 best quality, 1 fastest), used from the next start.
     */
    public void setImageMode(int imageMode) {
        captureMode = imageMode;
    }

    /**
     * Linear zoom from 0 (none) to 1 (most).
     */
    public void setScaleZoom(float zoom) {
        this.zoom = zoom;
        if (camera != null) camera.getCameraControl().setLinearZoom(zoom);
    }

    public void startPreview() {
        if (cameraProvider == null) {
            setCameraConfig();
        } else {
            bindCamera();
        }
    }

    public void stopPreview() {
        unbindCamera();
    }

    @Override
    protected void bindCamera() {
        super.bindCamera();
        if (camera != null) camera.getCameraControl().setLinearZoom(zoom);
    }
}
