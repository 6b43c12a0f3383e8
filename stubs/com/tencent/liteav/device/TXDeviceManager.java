// Stand-in for Tencent LiteAV's TXDeviceManager (Tencent live needs native code and its cloud).
package com.tencent.liteav.device;

/** The camera choices of a pusher; no camera is opened here, the choices are kept. */
public class TXDeviceManager {
    private boolean frontCamera = true;
    private boolean autoFocus;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public int enableCameraAutoFocus(boolean enable) {
        autoFocus = enable;
        return 0;
    }
}
