/*
 * Feeds each touch on a preview first to a scale detector and, when no pinch is in progress, to a
 * gesture detector. Pinch steps become zoom calls with that step's factor, a confirmed single tap
 * becomes click, and a double tap becomes doubleClick, the taps carrying the touch position in
 * view coordinates. The callback may be set at any time; while it is null, gestures are still
 * consumed but reported nowhere.
 */
package com.elledex.saas.ui.widget.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Turns touches on a camera preview into pinch zoom, double tap and tap.
 */
public class PreviewTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private CustomTouchListener customTouchListener;

    public interface CustomTouchListener {
        /**
         * Pinch: the factor the zoom should grow by (below 1 shrinks).
         */
        void zoom(float f);

        void doubleClick(float x, float y);

        void click(float x, float y);
    }

    public PreviewTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                // onSingleTapConfirmed waits until a second tap can no longer follow, so a double
                // tap never also reports a click.
                if (customTouchListener != null) customTouchListener.click(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (customTouchListener != null) customTouchListener.doubleClick(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // The factor is relative to the previous event: fingers moving from 200 to 220 px
                // apart give 1.1, so the receiver multiplies its current zoom by it.
                if (customTouchListener != null) customTouchListener.zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        this.customTouchListener = customTouchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Keeping the gesture detector out during a pinch stops the fingers of a zoom from being
        // read as taps.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole touch stream, which both detectors need in order to see
        // the later events of a gesture.
        return true;
    }
}
