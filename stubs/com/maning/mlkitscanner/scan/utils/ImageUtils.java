// Stand-in for MNMLKitScanner's ImageUtils (not served): a camera frame as a bitmap.
package com.maning.mlkitscanner.scan.utils;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

public class ImageUtils {
    /** Converted by CameraX itself; throws for a format it cannot convert. */
    public static Bitmap imageProxyToBitmap(ImageProxy image) {
        return image.toBitmap();
    }
}
