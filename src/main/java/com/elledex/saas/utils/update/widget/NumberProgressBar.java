package com.elledex.saas.utils.update.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin progress bar with the percentage written at the point reached.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private int progress;
    private int reachedColor = Color.parseColor("#1A7CFF");
    private final int unreachedColor = Color.parseColor("#CCCCCC");

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Colour of the bar reached so far and of the text.
     */
    public void setReachedBarColor(int color) {
        reachedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reachedEnd = left + width * progress / 100f;
        float centerY = getHeight() / 2f;
        paint.setColor(reachedColor);
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        canvas.drawText(text, reachedEnd, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedColor);
        canvas.drawRect(reachedEnd + textWidth, centerY - barHeight / 2, left + width + textWidth,
                centerY + barHeight / 2, paint);
    }
}
