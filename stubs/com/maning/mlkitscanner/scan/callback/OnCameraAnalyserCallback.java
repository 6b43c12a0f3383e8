// Stand-in for MNMLKitScanner's analyser callback (not served): codes found in a camera frame.
package com.maning.mlkitscanner.scan.callback;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public interface OnCameraAnalyserCallback {
    void onSuccess(Bitmap frameBitmap, List<Barcode> barcodeList);
}
