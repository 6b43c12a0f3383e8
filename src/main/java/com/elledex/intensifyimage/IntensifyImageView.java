package com.elledex.intensifyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;

/**
 * An image view for picture files: the file is decoded no larger than the view (or the screen)
 * needs, fitted by its scale type, and, when touch is enabled, zoomed with two fingers and moved
 * with one while zoomed.
 */
public class IntensifyImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private boolean touchEnable = true;
    /**
     * Zoom and move on top of the fitted picture.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float zoom = zoom();
                factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, factor));
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (zoom() <= 1.01f) {
                    userMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom() > 1f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * FIT_AUTO, the only type, is how the picture is always fitted.
     */
    public void setScaleType(IntensifyImage.ScaleType scaleType) {
        applyMatrix();
    }

    /**
     * Shows the picture in the file.
     */
    public void setImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int maxW = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int maxH = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        userMatrix.reset();
        setImageBitmap(bitmap);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the drag is the picture's; otherwise a pager around it may take it.
        getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || zoom() > 1f);
        return true;
    }

    private float zoom() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the picture (FIT_AUTO: whole picture, centred), then applies the user's zoom.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
