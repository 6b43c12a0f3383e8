// Stand-in for MNMLKitScanner's BitmapUtils (not served): a camera frame as a bitmap.
package com.maning.mlkitscanner.scan.utils;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

public class BitmapUtils {
    /** The frame as a bitmap, or null when it cannot be converted. */
    public static Bitmap getBitmap(ImageProxy image) {
        try {
            return image.toBitmap();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
