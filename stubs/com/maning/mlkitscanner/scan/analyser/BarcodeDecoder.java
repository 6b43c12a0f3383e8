// Stand-in for MNMLKitScanner's BarcodeDecoder (over ML Kit, not served): decodes with zxing.
package com.maning.mlkitscanner.scan.analyser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeDecoder {

    /** The image at {@code uri}; IOException when it cannot be read as an image. */
    public static Bitmap fromFilePath(Context context, Uri uri) throws IOException {
        byte[] bytes;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            bytes = Files.readAllBytes(new File(uri.getPath()).toPath());
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bytes = in.readAllBytes();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    /** A task that completes with the codes found in the image (empty when none). */
    public static Task<List<Barcode>> process(Bitmap image) {
        return Tasks.forResult(decode(image));
    }

    /** The codes zxing finds in {@code image}, in the order it finds them. */
    public static List<Barcode> decode(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(bits, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            for (Result result : results) {
                barcodes.add(new Barcode(result.getText()));
            }
        } catch (NotFoundException e) {
            // no code in the image
        }
        return barcodes;
    }
}
