// Stand-in for Easemob's EaseImageView (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The kit's avatar image view.
 */
public class EaseImageView extends AppCompatImageView {
    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
