/*
 * Starts the app from its launcher intent, as the start command does, and shows what the user
 * would see without a device. The screen's view tree is printed as text and drawn into one
 * 1080×1920 bitmap, saved first as target/start.png. Each dialog still showing is then printed and
 * drawn over that same bitmap, which is saved again as target/start-dialogs.png. Drawing onto the
 * shared canvas in order leaves the last dialog on top.
 */
package com.elledex.saas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app as Android would under Robolectric, prints what
 * the launcher screen and the dialogs over it show, and saves the screen as target/start.png and
 * the screen with its dialogs as target/start-dialogs.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode on the class is what lets Bitmap, Canvas and compress produce real
     * pixels here.
     */
    @Test
    public void start() throws Exception {
        Intent launch = MyApp.getInstance().getPackageManager()
                .getLaunchIntentForPackage(MyApp.getInstance().getPackageName());
        // The activity class is taken from the launch intent instead of being named, so the
        // command follows whatever the manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Work posted during startup, such as dialogs shown after the first frame, runs before
        // anything is printed or drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root, "  ");
        // The bitmap is a fixed 1080×1920 portrait frame; every view drawn below is measured
        // against it.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas, 1080, 1920, true);
        save(bitmap, "target/start.png");
        // The dialogs shown over it (the launch guide, the privacy consent), topmost last.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were later dismissed, so only those still
            // showing are printed and drawn.
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("Dialog: " + dialog.getClass().getSimpleName());
                print(window, "  ");
                // Only a dialog whose window asks for MATCH_PARENT height is forced to full
                // height; other dialogs are measured at most 1920 tall and centered.
                draw(window, canvas, 1080, 1920,
                        dialog.getWindow().getAttributes().height == ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        save(bitmap, "target/start-dialogs.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Lays out and draws a view tree at a fixed size, since nothing attached it to a real display.
     * The width is always exactly width; the height is exact when fullHeight is set, otherwise at
     * most height with the view vertically centered. Example: a dialog measuring 600 tall in a
     * 1920 frame gets top = (1920 - 600) / 2 = 660, so it is laid out from 660 to 1260 and the
     * canvas is shifted down 660 for the draw. save and restore undo the shift, so later draws
     * start from the top again.
     */
    private static void draw(View view, Canvas canvas, int width, int height, boolean fullHeight) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, fullHeight ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        int top = (height - view.getMeasuredHeight()) / 2;
        view.layout(0, top, width, top + view.getMeasuredHeight());
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Prints the visible leaves of a view tree, all at the same indent, so the output is a flat
     * list in drawing order. A view that is not VISIBLE is skipped along with its whole subtree. A
     * TextView with text prints its text in quotes. Any other leaf, including a TextView with
     * empty text, prints only its class name. ViewGroups print nothing themselves. Any printed
     * view that is selected gets "(selected)" appended.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\""
                    + (view.isSelected() ? " (selected)" : ""));
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + name + (view.isSelected() ? " (selected)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
