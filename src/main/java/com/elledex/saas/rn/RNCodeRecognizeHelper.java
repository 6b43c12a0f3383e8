/*
 * Decodes barcodes from an image that the JavaScript side names by a URI string, and returns their
 * display values through a promise. recognizeCode parses the URI, loads the image with
 * BarcodeDecoder.fromFilePath and passes it to BarcodeDecoder.process. The result arrives later,
 * in a success or failure listener that settles the promise.
 */
package com.elledex.saas.rn;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.maning.mlkitscanner.scan.analyser.BarcodeDecoder;

import java.io.IOException;
import java.util.List;

public class RNCodeRecognizeHelper extends ReactContextBaseJavaModule {

    public RNCodeRecognizeHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void recognizeCode(String uri, Promise promise) {


        try {
            // An empty or null URI is rejected at once, before any image is loaded.
            if (TextUtils.isEmpty(uri)) {
                promise.reject("图片不能为空！");
                return;
            }
            Uri realUri = Uri.parse(uri);
            // fromFilePath can throw IOException, which the catch below rejects with. Otherwise the
            // promise is settled only inside the listeners, after this method has returned.
            BarcodeDecoder.process(BarcodeDecoder.fromFilePath(getReactApplicationContext(),realUri)).addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                @Override
                public void onSuccess(List<Barcode> barcodes) {

                    // A decode that finds nothing rejects with code "400" instead of resolving an
                    // empty array.
                    if (barcodes.isEmpty()) {
                        promise.reject("400",  "未识别到结果！");
                    }else{

                        WritableArray list  = Arguments.createArray();

                        // Gives one string per detected barcode, in the order the decoder returned
                        // them, so an image with two codes yields a two-element array.
                        for (Barcode barcode : barcodes) {
                            list.pushString(barcode.getDisplayValue());
                        }

                        promise.resolve(list);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    promise.reject(e);
                }
            });

        } catch (IOException e) {
            promise.reject(e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds this module under this name, which differs from the class name.
        return "RNCodeRecognizeManager";
    }
}
