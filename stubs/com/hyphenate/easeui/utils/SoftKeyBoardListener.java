// Stand-in for Easemob EaseUI's SoftKeyBoardListener: tells when the soft keyboard opens or
// closes, from how much of the window the root view can still show.
package com.hyphenate.easeui.utils;

import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {
    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    private void onLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        int change = visibleHeight - height;
        // Changes under 200px are bars coming and going, not the keyboard.
        if (Math.abs(change) <= 200) {
            return;
        }
        visibleHeight = height;
        if (listener == null) {
            return;
        }
        if (change > 0) {
            listener.keyBoardShow(change);
        } else {
            listener.keyBoardHide(-change);
        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
