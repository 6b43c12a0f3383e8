// Stand-in for Easemob's SoftKeyBoardListener (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Watches the visible height of a window: a drop of more than 200 px is the soft keyboard showing,
 * a rise back is it hiding.
 */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            rootView.getWindowVisibleDisplayFrame(frame);
            int height = frame.height();
            if (visibleHeight == 0) {
                visibleHeight = height;
            } else if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                visibleHeight = height;
            } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
