/*
 * Provides an indicator view for the XiaoEWeb web core, based on BaseIndicatorView, that fills its
 * parent in both directions.
 */
package com.elledex.saas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaoe.shop.webcore.core.uicontroller.BaseIndicatorView;

public class XetLoadDialog extends BaseIndicatorView {

    public XetLoadDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    public FrameLayout.LayoutParams getIndicatorLayoutParams(){
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * setProgress and addView only pass their arguments on to BaseIndicatorView.
     */
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

}
