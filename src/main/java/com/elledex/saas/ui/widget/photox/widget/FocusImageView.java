package com.elledex.saas.ui.widget.photox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.elledex.saas.R;

/**
 * The focus ring shown where the preview was tapped: white while focusing, green on success, red
 * on failure. With disappear set it hides itself a moment after the outcome.
 */
public class FocusImageView extends AppCompatImageView {
    private static final long HIDE_DELAY = 1000;
    private boolean disappear = true;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.shape_focus);
        setVisibility(View.GONE);
    }

    public void setDisappear(boolean disappear) {
        this.disappear = disappear;
    }

    /**
     * Centres the ring on point (in the parent's coordinates) and shows it.
     */
    public void startFocus(Point point) {
        removeCallbacks(hide);
        ViewGroup.LayoutParams params = getLayoutParams();
        setTranslationX(point.x - params.width / 2f);
        setTranslationY(point.y - params.height / 2f);
        setColorFilter(Color.WHITE);
        setVisibility(View.VISIBLE);
    }

    public void onFocusSuccess() {
        showOutcome(Color.GREEN);
    }

    public void onFocusFailed() {
        showOutcome(Color.RED);
    }

    private void showOutcome(int color) {
        setColorFilter(color);
        if (disappear) {
            postDelayed(hide, HIDE_DELAY);
        }
    }
}
