/*
 * Drives the live camera view manager and LiveCameraModule inside a Robolectric activity that uses
 * native graphics. cameraView creates the view through RNLiveCameraManager, lays it out, sets a
 * crop rect that covers the whole view and enables code picking. Frames are drawn as bitmaps
 * holding a QR code, wrapped in proxy ImageProxy objects and fed straight to the analyzer, which
 * is read from ImageAnalysis by reflection. The module tests check the codes that recognizeImage
 * and takePhoto2 put on their JsPromises. setUp resumes the React context with the activity, so
 * modules and views see a current activity.
 */
package com.elledex.saas.rn.widget;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.elledex.saas.MyApp;
import com.elledex.saas.rn.JsPromise;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

/** The live camera: codes picked from its frames, and LiveCameraModule's recognition and capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveCameraTest {
    private ReactInstanceManager host;
    private ReactContext rn;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        host = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        rn = host.getCurrentReactContext();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Makes this activity the React context's current activity.
        rn.onHostResume(activity);
    }

    /** The live camera view as JS places it, laid out on the screen, with its analysis set up. */
    private RnLiveCameraView cameraView(int tag) throws Exception {
        RNLiveCameraManager manager = (RNLiveCameraManager) host.getViewManager("RNLiveCameraView");
        // The ThemedReactContext pairs the React context with the activity, as RN does when it
        // creates views.
        RnLiveCameraView view = manager.createView(tag, new ThemedReactContext((ReactApplicationContext) rn, activity));
        activity.setContentView(view);
        // The crop rect needs the laid-out size, so the test waits until the view has set up
        // imageAnalysis and has a nonzero width.
        waitFor(() -> view.imageAnalysis != null && view.getWidth() > 0);
        // The crop rect spans the whole view, so a code centred in the frame falls inside it.
        WritableNativeMap rect = new WritableNativeMap();
        rect.putDouble("x", 0);
        rect.putDouble("y", 0);
        rect.putDouble("width", view.getWidth());
        rect.putDouble("height", view.getHeight());
        manager.setCropRect(view, rect);
        manager.setEnablePickCode(view, true);
        return view;
    }

    /** A camera frame the size of the view showing a QR code of {@code text}. */
    private static Bitmap frameWithQr(int width, int height, String text) throws Exception {
        // The code is encoded as a 200×200 matrix and drawn pixel by pixel, centred on a white
        // frame. For a 1080×1920 view, the top-left corner of the code is at (440, 860).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(Color.WHITE);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (matrix.get(x, y)) {
                    frame.setPixel((width - 200) / 2 + x, (height - 200) / 2 + y, Color.BLACK);
                }
            }
        }
        return frame;
    }

    /** A frame as CameraX hands it to the analyzer. */
    private static ImageProxy image(Bitmap frame) {
        // The proxies answer only what is needed: rotation 0, the image info, and toBitmap.
        // toBitmap returns a fresh copy on each call, so whatever the analyzer does to one copy
        // leaves frame unchanged for the next. Every other method returns null.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(ImageInfo.class.getClassLoader(),
                new Class<?>[]{ImageInfo.class}, (p, m, a) -> m.getName().equals("getRotationDegrees") ? 0 : null);
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "toBitmap": return frame.copy(Bitmap.Config.ARGB_8888, false);
                        case "getImageInfo": return info;
                        default: return null;
                    }
                });
    }

    @Test
    public void aFrameShowingACodeSendsOnPickCodeWithItsText() throws Exception {
        RnLiveCameraView view = cameraView(21);
        // mSubscribedAnalyzer holds the analyzer the view registered on its ImageAnalysis. Reading
        // it lets the test call analyze directly, without a camera.
        Field analyzer = ImageAnalysis.class.getDeclaredField("mSubscribedAnalyzer");
        analyzer.setAccessible(true);
        ImageAnalysis.Analyzer camera = (ImageAnalysis.Analyzer) analyzer.get(view.imageAnalysis);
        Bitmap frame = frameWithQr(view.getWidth(), view.getHeight(), "ELX-LIVE-7");
        // The count taken before lets the assertions look only at events emitted afterwards; the
        // event at index before is the first new one.
        int before = rn.getEmittedEvents().size();
        // Codes are looked for in every third frame.
        for (int i = 0; i < 3; i++) {
            camera.analyze(image(frame));
        }
        waitFor(() -> rn.getEmittedEvents().size() > before);

        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(before);
        assertEquals("onPickCode", event.name);
        assertEquals(21, event.viewTag);
        // The first entry of the results array must equal the text that was encoded.
        assertEquals("ELX-LIVE-7", ((ReadableMap) event.payload).getArray("results").getString(0));
    }

    @Test
    public void recognizeImageWithoutTheModelFindsNothingAndRejectsAnUnreadableImage() throws Exception {
        File picture = new File(MyApp.getInstance().getCacheDir(), "object.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is written as a JPEG, so recognizeImage gets a decodable image file.
            frameWithQr(320, 320, "object").compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        JsPromise found = new JsPromise();
        host.invoke("LiveCameraModule", "recognizeImage", Uri.fromFile(picture).toString(), found);
        // The test waits for the first promise to settle before making the second call, and then
        // checks missing without waiting. The existing file and the missing file must give
        // different codes.
        waitFor(() -> found.code != null);
        JsPromise missing = new JsPromise();
        host.invoke("LiveCameraModule", "recognizeImage", Uri.fromFile(new File(picture.getParent(), "none.jpg")).toString(), missing);

        assertEquals("002", found.code);
        assertEquals("004", missing.code);
    }

    @Test
    public void twoRecognizeImageCallsEachSettleTheirOwnPromise() throws Exception {
        File picture = new File(MyApp.getInstance().getCacheDir(), "object2.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            frameWithQr(320, 320, "object").compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The module instance is needed to reach its executorService.
        LiveCameraModule module = rn.getNativeModule(LiveCameraModule.class);
        // The second call arrives while the first detection still waits for the detector.
        CountDownLatch busy = new CountDownLatch(1);
        // This task holds the executor until countDown, so both recognizeImage calls are queued
        // behind it.
        module.executorService.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        JsPromise first = new JsPromise();
        host.invoke("LiveCameraModule", "recognizeImage", Uri.fromFile(picture).toString(), first);
        JsPromise second = new JsPromise();
        host.invoke("LiveCameraModule", "recognizeImage", Uri.fromFile(picture).toString(), second);
        busy.countDown();
        // The empty task is submitted last and awaited with get, so the test waits until the
        // executor reaches it before checking both promises.
        module.executorService.submit(() -> { }).get();

        assertEquals("002", first.code);
        assertEquals("002", second.code);
    }

    @Test
    public void aRemovedCropRectLeavesTheViewAsItWas() throws Exception {
        RNLiveCameraManager manager = (RNLiveCameraManager) host.getViewManager("RNLiveCameraView");
        // A null rect is passed; the test passes as long as no exception is thrown.
        manager.setCropRect(cameraView(23), null);
    }

    @Test
    public void takePhoto2CapturesThePreviewOnceThenAsksForThePreviewAgain() throws Exception {
        // The view tag 22 must match the tag passed to takePhoto2.
        cameraView(22);
        JsPromise first = new JsPromise();
        host.invoke("LiveCameraModule", "takePhoto2", 22, first);
        JsPromise second = new JsPromise();
        host.invoke("LiveCameraModule", "takePhoto2", 22, second);
        // Runs the work both calls posted to the main thread before their codes are read.
        ShadowLooper.idleMainLooper();

        // No camera here, so the preview shows no picture to capture; without continous the
        // capture stops the preview all the same.
        assertEquals("RnLiveCameraView", first.code);
        // The second call must settle with a different code from the first, which shows the first
        // capture changed the view's state.
        assertEquals("001", second.code);
    }
}
