// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.uicontroller.BaseIndicatorView.
package com.xiaoe.shop.webcore.core.uicontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A load indicator: shown while progress is below 100, hidden once the page has loaded. */
public class BaseIndicatorView extends FrameLayout {
    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How the indicator is laid out over the web area: full width, wrapped height by default. */
    public FrameLayout.LayoutParams getIndicatorLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setProgress(int progress) {
        setVisibility(progress >= 100 ? GONE : VISIBLE);
    }
}
