/*
 * Holds the picture, two stroke lists and an optional clip rectangle. matrix maps picture pixels
 * to the view with fit-and-centre, and inverse maps touches back. A touch-down starts a stroke in
 * the current mode, and move and up events extend it; in clip mode the rectangle is rebuilt
 * instead, from the down point to the finger. drawPicture paints the picture, the mosaic strokes
 * and then the graffiti strokes, and serves both onDraw (through matrix) and save (at 1:1).
 * setBitmap drops every edit and the cached mosaic picture.
 */
package com.example.miaow.picture.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted in the view and edits it with the finger: graffiti strokes in the chosen
 * colour, mosaic strokes, or a clip rectangle. Edits are kept in picture coordinates, so save
 * draws them onto the picture at its own size.
 */
public class PictureEditorView extends View {
    /**
     * While the mode is MODE_NONE, onTouchEvent returns false, so touches pass to other views.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_GRAFFITI = 1;
    public static final int MODE_MOSAIC = 2;
    public static final int MODE_CLIP = 3;

    private Bitmap bitmap;
    /**
     * The picture in coarse blocks, which mosaic strokes paint through.
     */
    private Bitmap mosaicBitmap;
    /**
     * matrix maps picture to view and inverse maps view to picture; fit always recomputes both
     * together.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Kept in drawing order; the last entry is the stroke being drawn and the one undo removes.
     */
    private final List<Stroke> graffiti = new ArrayList<>();
    private final List<Stroke> mosaic = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private int mode = MODE_NONE;
    /**
     * Copied into each new stroke's paint, so a change only affects strokes started afterwards.
     */
    private int color = Color.RED;
    /**
     * The part of the picture kept on save, or null for all of it.
     */
    private RectF clip;
    /**
     * The down point in picture coordinates, which anchors the clip rectangle while the finger
     * moves.
     */
    private float downX, downY;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public PictureEditorView(Context context) {
        this(context, null);
    }

    public PictureEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(dp(2));
        // The alpha of 0x99 is 153/255, about 60%, which darkens what lies outside the clip frame.
        dimPaint.setColor(0x99000000);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the first mosaic stroke rebuilds the block picture from the new bitmap.
        mosaicBitmap = null;
        graffiti.clear();
        mosaic.clear();
        clip = null;
        // Before layout the view has no size, so fit leaves the identity; onSizeChanged fits again
        // once a size is known.
        fit();
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void undoGraffiti() {
        undo(graffiti);
    }

    public void undoMosaic() {
        undo(mosaic);
    }

    private void undo(List<Stroke> strokes) {
        if (!strokes.isEmpty()) {
            // Removes the newest stroke; an empty list is left as it is.
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Writes the edited picture, cut to the clip rectangle, as a JPEG.
     */
    public void save(File file) throws IOException {
        // Needs setBitmap to have been called; the output is drawn at the picture's own size, not
        // the view's.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(out));
        if (clip != null) {
            Rect r = new Rect();
            // The clip already lies inside the picture, so the rounded rect stays in bounds. A
            // sliver such as 10.4 to 10.4 rounds to width 0 and keeps the whole picture.
            clip.round(r);
            if (r.width() > 0 && r.height() > 0) {
                out = Bitmap.createBitmap(out, r.left, r.top, r.width(), r.height());
            }
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // JPEG at quality 90 stores no alpha.
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Scales the picture to fit the view and centres it.
     */
    private void fit() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1080x1920 view and a 4000x3000 picture give min(0.27, 0.64) = 0.27, which
            // scales the picture to 1080x810. The translate then moves it down by (1920 - 810) / 2
            // = 555.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        // With no picture or no size, matrix stays the identity and so does inverse.
        matrix.invert(inverse);
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Mosaic is painted first, so graffiti strokes always lie on top of it.
        for (Stroke stroke : mosaic) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        for (Stroke stroke : graffiti) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawPicture(canvas);
        canvas.restore();
        if (clip != null) {
            RectF frame = new RectF();
            // The frame is in view coordinates; DIFFERENCE dims everything outside it, including
            // the empty bands around a fitted picture.
            matrix.mapRect(frame, clip);
            canvas.save();
            canvas.clipRect(frame, Region.Op.DIFFERENCE);
            canvas.drawPaint(dimPaint);
            canvas.restore();
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no further events of that gesture arrive.
        if (bitmap == null || mode == MODE_NONE) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // Points may fall outside the picture; such stroke parts are drawn but cut off by the
        // picture-sized canvas on save.
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = p[0];
                downY = p[1];
                if (mode == MODE_GRAFFITI) {
                    graffiti.add(newStroke(color, null, 6));
                } else if (mode == MODE_MOSAIC) {
                    // The shader overrides the black colour. Since the block picture matches the
                    // picture's size, the stroke shows the coarse pixels lying under it.
                    mosaic.add(newStroke(Color.BLACK, mosaicShader(), 24));
                }
                // Clip mode makes no stroke; only the down point is kept.
                if (mode != MODE_CLIP) {
                    last().path.moveTo(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mode == MODE_CLIP) {
                    // Normalised so a drag in any direction works. Example: down at (100, 50) and
                    // finger at (-20, 300) on an 800x600 picture gives (-20, 50, 100, 300), which
                    // the intersect clamps to (0, 50, 100, 300). No overlap at all clears the
                    // clip, so the whole picture is kept.
                    clip = new RectF(Math.min(downX, p[0]), Math.min(downY, p[1]), Math.max(downX, p[0]), Math.max(downY, p[1]));
                    if (!clip.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                        clip = null;
                    }
                } else {
                    last().path.lineTo(p[0], p[1]);
                }
                break;
            default:
                // Other actions, such as a second finger or cancel, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    private Stroke last() {
        // Relies on the down event of the same gesture having added a stroke to the list for the
        // current mode.
        return mode == MODE_GRAFFITI ? graffiti.get(graffiti.size() - 1) : mosaic.get(mosaic.size() - 1);
    }

    /**
     * A round stroke widthDp wide on screen, in picture units.
     */
    private Stroke newStroke(int color, Shader shader, int widthDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setShader(shader);
        // Turns an on-screen width into picture units. Example: at density 3, 6dp is 18 px, and at
        // scale 0.27 that is about 67 picture px. The width is fixed when the stroke starts.
        paint.setStrokeWidth(inverse.mapRadius(dp(widthDp)));
        return new Stroke(paint);
    }

    private Shader mosaicShader() {
        if (mosaicBitmap == null) {
            // Blocks are the longest side divided by 48, at least 1. Example: 4000x3000 gives
            // block 83, a 48x36 thumbnail, and blocks of about 83 px once scaled back up; filter
            // false keeps their edges hard.
            int block = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 48);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / block),
                    Math.max(1, bitmap.getHeight() / block), false);
            mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        }
        // A new shader is made for each stroke, but all of them share the cached block picture.
        return new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
