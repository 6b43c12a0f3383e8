/*
 * Inflates a scan layout, keeps its square and hint views, and applies the stored size, position,
 * visibility and text to them through applyAttrs. Each setter stores its value and then calls
 * applyAttrs, which does nothing until the view exists, so onCreateView applies whatever was set
 * earlier. onFrame decodes a bitmap only while scanning is on and a callback is set, and reports
 * the frame with its codes when at least one is found. Destroying the view stops scanning and
 * drops the view references, so later setters again only store values.
 */
package com.elledex.saas.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elledex.saas.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.maning.mlkitscanner.scan.analyser.BarcodeDecoder;
import com.maning.mlkitscanner.scan.callback.OnCameraAnalyserCallback;

import java.util.List;

/**
 * The ML Kit scanner shown by RnMlkitView: a scan square and a hint over the camera; while scanning,
 * each camera frame in which codes are found goes to the analyser callback.
 */
public class MlkitScanFragment extends Fragment {
    private final ReactApplicationContext reactContext;
    private OnCameraAnalyserCallback analyserCallback;
    private boolean scanning;
    private boolean flashOn;
    private int scanSquareWidth;
    private int scanSquareTop;
    private boolean showSquare;
    private boolean fullScreen = true;
    private String hintTitle = "";
    /**
     * Zero means keep the layout's own text size, because applyAttrs only applies sizes above
     * zero.
     */
    private int hintTextSize;
    private View squareView;
    private TextView hintView;

    public MlkitScanFragment(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mlkit_scan, container, false);
        squareView = root.findViewById(R.id.scan_square);
        hintView = root.findViewById(R.id.scan_hint);
        applyAttrs();
        return root;
    }

    public void setOnCameraAnalyserCallback(OnCameraAnalyserCallback callback) {
        this.analyserCallback = callback;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void turnOnFlash() {
        flashOn = true;
    }

    public void turnOffFlash() {
        flashOn = false;
    }

    /** A camera frame: while scanning, the codes found in it go to the callback. */
    public void onFrame(Bitmap frame) {
        // With scanning off or no callback, the frame is dropped without decoding, so startScan
        // and a callback are both needed before frames count.
        if (!scanning || analyserCallback == null) {
            return;
        }
        List<Barcode> barcodes = BarcodeDecoder.decode(frame);
        // Frames with no codes are not reported, so the callback only ever receives hits.
        if (!barcodes.isEmpty()) {
            analyserCallback.onSuccess(frame, barcodes);
        }
    }

    public void setScanSquareWidth(int width) {
        scanSquareWidth = width;
        applyAttrs();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyAttrs();
    }

    public void setScanSquareTop(int top) {
        scanSquareTop = top;
        applyAttrs();
    }

    public void setShowSquare(boolean showSquare) {
        this.showSquare = showSquare;
        applyAttrs();
    }

    public void setHintTitle(String title) {
        hintTitle = title;
        applyAttrs();
    }

    public void setHintTextSize(int size) {
        hintTextSize = size;
        applyAttrs();
    }

    private void applyAttrs() {
        // squareView is null before onCreateView and after onDestroyView; the values stay stored
        // and are applied when the view is next created.
        if (squareView == null) {
            return;
        }
        // The cast requires the square to sit directly in a FrameLayout in fragment_mlkit_scan.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) squareView.getLayoutParams();
        // The width sets both sides, so setScanSquareWidth(600) gives a 600 by 600 px square; with
        // the default 0, the square has no size until a width is set.
        params.width = scanSquareWidth;
        params.height = scanSquareWidth;
        params.topMargin = scanSquareTop;
        squareView.setLayoutParams(params);
        squareView.setVisibility(showSquare ? View.VISIBLE : View.GONE);
        hintView.setText(hintTitle);
        if (hintTextSize > 0) {
            // The size is taken in sp, so setHintTextSize(14) gives 14sp text.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Scanning switches off with the view, so any frame delivered after this is ignored until
        // startScan is called again.
        scanning = false;
        squareView = null;
        hintView = null;
    }
}
