package com.elledex.saas.ui.widget.listener;

/**
 * The outcome of a capture: the confirmed photo's path, or the camera's error.
 */
public interface CameraListener {
    void onPictureSuccess(String path);

    void onError(int captureError, String message, Throwable cause);
}
