/*
 * Checks reading codes from pictures in two ways: RNCodeRecognizeManager resolving a promise from
 * an image file, and the scan views sending onResult events. QR images are made with ZXing and
 * drawn into bitmaps, which NATIVE graphics mode needs for real pixels. The scan views are made
 * through their view managers and handed a picture or a frame directly, with no camera involved.
 * Each view names its events onResult followed by an id: the view's own tag for RnScanView, and
 * the container id for RnMlkitView.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.ui.fragment.MlkitScanFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import com.elledex.saas.rn.widget.scan.RnMlkitView;
import com.elledex.saas.rn.widget.scan.RnScanView;
import com.elledex.saas.rn.widget.scan.ScanView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Reading codes: from an image file through RNCodeRecognizeManager, and from a picture in RnScanView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeScanTest {
    private ReactInstanceManager rn;

    @Before
    public void setUp() {
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Draws the 240×240 QR matrix into a bitmap one pixel at a time, black for a set module and
     * white otherwise, so decoders see a clean high-contrast code.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static String file(Bitmap bitmap, String name) throws Exception {
        File file = new File(MyApp.getInstance().getCacheDir(), name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        return Uri.fromFile(file).toString();
    }

    /**
     * An RnMlkitView with the given tag placed on activity, whose create command has put its
     * scanner in the child with id tag + 1.
     */
    private FrameLayout createdMlkitView(MainActivity activity, int tag) {
        // Pausing the choreographer holds frame callbacks, so none of them run while the view is
        // built and commanded by hand.
        ShadowChoreographer.setPaused(true);
        RnMlkitView mlkit = (RnMlkitView) rn.getViewManager("RnMlkitView");
        FrameLayout root = mlkit.createView(tag, new ThemedReactContext(rn.getCurrentReactContext(), activity));
        FrameLayout container = new FrameLayout(activity);
        // Here the scanner goes into a child container with id tag + 1; command "0" receives that
        // id as its only argument. Example: tag 30 gives container 31, and the fragment is later
        // found under tag "31".
        container.setId(tag + 1);
        root.addView(container);
        // The root must be attached to the activity's content before the command runs, since the
        // scanner lives in a fragment inside it.
        activity.addContentView(root, new ViewGroup.LayoutParams(360, 640));
        WritableArray args = Arguments.createArray();
        args.pushInt(tag + 1);
        mlkit.receiveCommand(root, "0", args);
        return root;
    }

    @Test
    public void recognizeCodeResolvesTheTextOfAQrImageAndRejectsAnImageWithout() throws Exception {
        JsPromise found = new JsPromise();
        rn.invoke("RNCodeRecognizeManager", "recognizeCode", file(qr("https://elledex.com/p/42"), "qr.png"), found);
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        JsPromise none = new JsPromise();
        rn.invoke("RNCodeRecognizeManager", "recognizeCode", file(blank, "blank.png"), none);
        ShadowLooper.idleMainLooper();

        // The QR image must resolve with an array whose first string is the encoded text; the
        // blank white image must reject with code "400".
        assertEquals("https://elledex.com/p/42", ((ReadableArray) found.value).getString(0));
        assertEquals("400", none.code);
    }

    @Test
    public void recognizeCodeRejectsAFileThatCannotBeRead() {
        JsPromise gone = new JsPromise();
        rn.invoke("RNCodeRecognizeManager", "recognizeCode",
                Uri.fromFile(new File(MyApp.getInstance().getCacheDir(), "deleted.png")).toString(), gone);
        // A file that does not exist must reject with a message rather than resolve.
        assertNotNull(gone.message);
    }

    @Test
    public void aScanViewGivenAPictureSendsOnResultWithTheText() throws Exception {
        ReactContext context = rn.getCurrentReactContext();
        ScanView view = (ScanView) rn.getViewManager("RnScanView")
                .createView(12, new ThemedReactContext(rn.getCurrentReactContext(), MyApp.getInstance()));
        // Decoding a picture directly, with no camera, must emit onResult12, the 12 being the tag
        // the view was created with.
        view.getzView().decodeQRCode(qr("ELX-0042"));

        List<ReactContext.EmittedEvent> events = context.getEmittedEvents();
        ReactContext.EmittedEvent last = events.get(events.size() - 1);
        assertEquals("onResult12", last.name);
        assertEquals("ELX-0042", ((ReadableMap) last.payload).getString("msg"));
    }

    @Test
    public void theMlkitViewSendsOnResultForAFrameWithACodeOnceStarted() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout root = createdMlkitView(activity, 30);
        // Command "1" starts scanning; pending transactions are run so the scan fragment is added
        // and can be found by its tag.
        rn.getViewManager("RnMlkitView").receiveCommand(root, "1", null);
        activity.getSupportFragmentManager().executePendingTransactions();
        MlkitScanFragment fragment = (MlkitScanFragment) activity.getSupportFragmentManager().findFragmentByTag("31");
        // A frame holding a code must produce onResult31, named after the container id 31, not the
        // root's tag 30.
        fragment.onFrame(qr("ELX-0043"));

        List<ReactContext.EmittedEvent> events = rn.getCurrentReactContext().getEmittedEvents();
        ReactContext.EmittedEvent last = events.get(events.size() - 1);
        assertEquals("onResult31", last.name);
        assertEquals("ELX-0043", ((ReadableMap) last.payload).getString("msg"));
    }

    @Test
    public void eachOfTwoScanViewsSendsItsOwnResultsAndDropsOnlyItsOwnCamera() throws Exception {
        RnScanView manager = (RnScanView) rn.getViewManager("RnScanView");
        ScanView earlier = manager.createView(12, new ThemedReactContext(rn.getCurrentReactContext(), MyApp.getInstance()));
        ScanView later = manager.createView(13, new ThemedReactContext(rn.getCurrentReactContext(), MyApp.getInstance()));
        List<ReactContext.EmittedEvent> events = rn.getCurrentReactContext().getEmittedEvents();

        earlier.getzView().decodeQRCode(qr("ELX-0044"));
        assertEquals("onResult12", events.get(events.size() - 1).name);
        // Dropping the earlier view must release only its own camera: the later view still decodes
        // and reports under its own tag, 13.
        manager.onDropViewInstance(earlier);
        later.getzView().decodeQRCode(qr("ELX-0045"));
        assertEquals("onResult13", events.get(events.size() - 1).name);
        assertEquals("ELX-0045", ((ReadableMap) events.get(events.size() - 1).payload).getString("msg"));
    }

    @Test
    public void theScannersTakeRemovedPropsAsTheirDefaults() {
        ThemedReactContext context = new ThemedReactContext(rn.getCurrentReactContext(), MyApp.getInstance());
        RnScanView scan = (RnScanView) rn.getViewManager("RnScanView");
        ScanView view = scan.createView(14, context);
        // Passing null for each prop, as React Native does when a prop is removed, must fall back
        // to the default; the test passes as long as none of these setters throws.
        scan.setShowBox(view, null);
        scan.setFlash(view, null);
        scan.setDecodeBox(view, (Boolean) null);
        scan.setTopOffset(view, null);

        RnMlkitView mlkit = (RnMlkitView) rn.getViewManager("RnMlkitView");
        FrameLayout root = createdMlkitView(Robolectric.buildActivity(MainActivity.class).setup().get(), 32);
        mlkit.setTopOffset(root, null);
        mlkit.setShowBox(root, null);
        mlkit.setFullScreen(root, null);
        mlkit.setFlash(root, null);
    }
}
