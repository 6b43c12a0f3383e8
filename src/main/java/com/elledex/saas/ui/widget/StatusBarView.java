package com.elledex.saas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A spacer as tall as the system status bar, so content under a transparent bar stays below it.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ImmersionBar.getStatusBarHeight(getContext()));
    }

    /**
     * Takes a colour resource.
     */
    public void setBg(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
