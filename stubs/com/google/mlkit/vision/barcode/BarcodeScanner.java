// Stand-in for ML Kit's BarcodeScanner (ML Kit runs on Google Play services only): decodes with zxing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.maning.mlkitscanner.scan.analyser.BarcodeDecoder;

import java.util.List;

public class BarcodeScanner {
    /** A task that completes with the codes found in the image (empty when none). */
    public Task<List<Barcode>> process(InputImage image) {
        return BarcodeDecoder.process(image.getBitmapInternal());
    }
}
