/*
 * Exercises the image jobs reachable from JS: picking through PictureSelector, the full-screen
 * pager as an activity and as a fragment, cropping through ImageCropActivity and its
 * PictureEditorDialog, the RN image view managers, and ImageHelper uploads. NATIVE graphics mode
 * makes bitmaps really encode, decode and draw, which the pixel-size and corner-alpha checks
 * depend on. picture writes the solid PNG used as the source everywhere. Network-bound work is
 * awaited with waitFor polling, and main-thread work with ShadowLooper idling. Image loads come
 * from a loopback HttpServer started inside the test, and uploads go to the server held by
 * BackendRule.
 */
package com.elledex.saas.rn;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledex.intensifyimage.IntensifyImageView;
import com.elledex.saas.MainActivity;
import com.elledex.saas.BackendRule;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.rn.widget.ReactImageManager;
import com.elledex.saas.rn.widget.RnImageViewManager2;
import com.elledex.saas.ui.activity.ImageCropActivity;
import com.elledex.saas.ui.activity.ImageShowActivity;
import com.elledex.saas.ui.fragment.ImageShowFragment;
import com.elledex.saas.ui.widget.imgShow.ImageViewPager;
import com.elledex.saas.ui.widget.photox.GlideEngine;
import com.example.miaow.picture.databinding.PictureEditorDialogBinding;
import com.example.miaow.picture.editor.dialog.PictureEditorDialog;
import com.example.miaow.picture.editor.utils.PictureEditManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The RN page's image jobs: pick, show full screen, crop, and image views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    /**
     * Supplies the backend the uploads reach. One test stops its server to make uploads fail.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private ReactInstanceManager rn;
    private MainActivity host;

    @Before
    public void setUp() {
        // The host activity: started intents are read from its shadow, and fragments are added to
        // it.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn = ((ReactApplication) MyApp.getInstance()).getReactNativeHost().getReactInstanceManager();
        // PictureSelector ignores a call made within 600 ms of the previous one or of boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /**
     * Writes a solid blue width by height PNG to a temp file. PNG is lossless, so a decode gives
     * back exactly those dimensions.
     */
    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickImageGivesJsTheJsonOfThePickedImages() {
        WritableNativeMap params = new WritableNativeMap();
        // maxSelect must arrive as the selector's maxSelectNum.
        params.putInt("maxSelect", 3);
        AtomicReference<Object> js = new AtomicReference<>();
        // The callback keeps its first argument, which is expected to be a JSON string.
        rn.invoke("RnImageHelper", "pickImage", params, (com.facebook.react.bridge.Callback) args -> js.set(args[0]));

        // pickImage leaves its configuration in the selector singleton, so it is read back from
        // there.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(3, config.maxSelectNum);
        assertTrue(config.imageEngine instanceof GlideEngine);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Two fake picks, each 2048 bytes and 800 by 600.
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.png"}) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(path);
            media.setSize(2048);
            media.setWidth(800);
            media.setHeight(600);
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        // What PictureSelector does when the user confirms the selection.
        config.onResultCallListener.onResult(picked);

        JsonArray list = JsonParser.parseString((String) js.get()).getAsJsonArray();
        assertEquals(2, list.size());
        JsonObject first = list.get(0).getAsJsonObject();
        assertEquals("file:///sdcard/DCIM/a.jpg", first.get("path").getAsString());
        assertEquals(800, first.get("width").getAsInt());
        assertEquals(2048, first.get("size").getAsLong());
        assertEquals("file:///sdcard/DCIM/b.png", list.get(1).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void imageShowOpensAtTheIndexAndCountsPages() {
        String data = "[{\"url\":\"/a.jpg\"},{\"url\":\"/b.jpg\"},{\"url\":\"/c.jpg\"},{\"url\":\"/d.jpg\"}]";
        // launch only starts an intent; the activity is built from the recorded intent.
        ImageShowActivity.launch(host, data, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ImageViewPager pager = show.findViewById(R.id.viewpager);
        TextView counter = show.findViewById(R.id.pageindex_tv);

        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The counter is one-based: item 2 of 4 shows "3/4", and item 0 shows "1/4".
        assertEquals("3/4", counter.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/4", counter.getText().toString());
        show.findViewById(R.id.goBack).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void imageShowFragmentPagesTheImagesItIsGiven() {
        // The fragment gets three paths and starting index 1, so its counter reads "2/3".
        ImageShowFragment fragment = ImageShowFragment.newInstance(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")), 1);
        // commitNow creates the fragment's view synchronously, so requireView works on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ImageViewPager pager = fragment.requireView().findViewById(R.id.viewpager);
        TextView counter = fragment.requireView().findViewById(R.id.pageindex_tv);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
    }

    @Test
    public void cropReturnsTheClippedFileThroughThePromise() throws Exception {
        File source = picture(200, 100);
        WritableNativeMap options = new WritableNativeMap();
        options.putString("path", source.getPath());
        JsPromise cropped = new JsPromise();
        // The crop module answers JS through the promise, which JsPromise records.
        rn.invoke("RnCropHelper", "open", options, cropped);

        Intent intent = shadowOf(host).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // Lets the activity commit its editor dialog, so the lookup by tag finds it.
        ShadowLooper.idleMainLooper();
        PictureEditorDialog dialog = (PictureEditorDialog) crop.getSupportFragmentManager().findFragmentByTag("PictureEditorDialog");
        PictureEditorDialogBinding b = PictureEditorDialogBinding.bind(dialog.requireView());
        // Fixes the editor at 800 by 800, so the picture's fit and the drag coordinates below are
        // known.
        b.picEditor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        b.picEditor.layout(0, 0, 800, 800);
        // The picture is fitted at scale 4 (800 wide), centred: rows 200..600 of the view.
        b.screenshot.performClick();
        // The drag spans 400 by 200 view pixels from picture point (10, 10). At scale 4 that is
        // 100 by 50 picture pixels, the size the saved file must have.
        drag(b, 40, 240, 440, 440);
        b.complete.performClick();
        // Runs the save and the promise resolution posted when complete is pressed.
        ShadowLooper.idleMainLooper();

        String result = (String) cropped.value;
        // On failure the message shows the rejection's code and message.
        assertTrue(cropped.code + " " + cropped.message, result != null && result.startsWith("file://"));
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(result).getPath());
        assertEquals(100, saved.getWidth());
        assertEquals(50, saved.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cropGivesItsResultOnceAndDropsTheCallback() throws Exception {
        List<String> results = new ArrayList<>();
        // Registers a result callback directly on the editor manager, without going through the RN
        // module.
        PictureEditManager.getInstance().setResultBack(results::add);
        Intent intent = new Intent(host, ImageCropActivity.class).putExtra("path", picture(20, 10).getPath());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PictureEditorDialog dialog = (PictureEditorDialog) crop.getSupportFragmentManager().findFragmentByTag("PictureEditorDialog");
        PictureEditorDialogBinding.bind(dialog.requireView()).complete.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("file://"));
        // After one result the callback is cleared, so a later completion cannot reach it again.
        assertNull(PictureEditManager.getInstance().getResultBack());
        assertTrue(crop.isFinishing());
    }

    /**
     * One gesture: down, a single move straight to the end point, and up, 10 ms apart and sharing
     * one down time.
     */
    private static void drag(PictureEditorDialogBinding b, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        b.picEditor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        b.picEditor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        b.picEditor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void imageViewManagerShowsTheImageAtSrc() throws Exception {
        byte[] png = Files.readAllBytes(picture(64, 48).toPath());
        // Port 0 binds any free loopback port; the actual port is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves the PNG with its exact length.
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            ReactImageManager manager = (ReactImageManager) rn.getViewManager("ImageViewAndroid");
            IntensifyImageView view = manager.createView(7, new ThemedReactContext(rn.getCurrentReactContext(), host));
            manager.setSrc(view, "http://localhost:" + server.getAddress().getPort() + "/pic.png");

            // The load finishes off the main thread, so the test polls until a drawable is set.
            waitFor(() -> view.getDrawable() != null);
            // The drawable keeps the source's 64 by 48 pixel size.
            assertEquals(64, view.getDrawable().getIntrinsicWidth());
            assertEquals(48, view.getDrawable().getIntrinsicHeight());
        } finally {
            server.stop(0);
        }
        // The two other image view managers are registered under their JS names.
        assertNotNull(rn.getViewManager("RnImageView"));
        assertNotNull(rn.getViewManager("RnImageView2"));
    }

    @Test
    public void aFailedUploadStillAnswersItsCallerAndEndsTheBatch() throws Exception {
        ImageHelper helper = new ImageHelper("t1");
        AtomicReference<Object[]> uploaded = new AtomicReference<>();
        // The url is wrapped in an array so a null url, which means failure, can be told apart
        // from no answer yet.
        helper.uploadSingleImage(picture(4, 4).getPath(), url -> uploaded.set(new Object[]{url}));
        waitFor(() -> uploaded.get() != null);
        assertNotNull(uploaded.get()[0]);

        // The storage can no longer be reached.
        backend.server().stop();
        uploaded.set(null);
        helper.uploadSingleImage(picture(4, 4).getPath(), url -> uploaded.set(new Object[]{url}));
        waitFor(() -> uploaded.get() != null);
        // With storage unreachable, the helper still calls back, with a null url.
        assertNull(uploaded.get()[0]);
        // Nor can a new helper fetch its upload credentials.
        uploaded.set(null);
        // A new helper must fetch credentials first; that fails too, and it still answers with
        // null.
        new ImageHelper("t1").uploadSingleImage(picture(4, 4).getPath(), url -> uploaded.set(new Object[]{url}));
        waitFor(() -> uploaded.get() != null);
        assertNull(uploaded.get()[0]);

        PhotoItem item = new PhotoItem(false);
        item.setImage(picture(4, 4).getPath());
        AtomicReference<List<PhotoItem>> batch = new AtomicReference<>();
        // The mix callback receives the whole batch once it ends.
        helper.setMixCallBack(batch::set);
        helper.uploadMixImage(new ArrayList<>(Collections.singletonList(item)));
        waitFor(() -> batch.get() != null);
        // The failed item ends the batch with its image set to null.
        assertNull(batch.get().get(0).getImage());
    }

    @Test
    public void imageViewManagerShowsTheLastSrcWhenAnEarlierOneArrivesLater() throws Exception {
        // The two sizes differ, 64 and 32 wide, so the width shows which response was drawn.
        byte[] first = Files.readAllBytes(picture(64, 48).toPath());
        byte[] last = Files.readAllBytes(picture(32, 24).toPath());
        // release holds the first response back until the last one is shown; sent reports that the
        // first response has finished.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets the last handler run while the first is blocked. HttpServer's default
        // executor runs handlers on its one dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/first.png", exchange -> {
            try {
                release.await();
                exchange.sendResponseHeaders(200, first.length);
                exchange.getResponseBody().write(first);
                exchange.close();
            } catch (InterruptedException ignored) {
            } finally {
                // Counting down in finally keeps the test's await from waiting out its timeout if
                // the handler is interrupted.
                sent.countDown();
            }
        });
        server.createContext("/last.png", exchange -> {
            exchange.sendResponseHeaders(200, last.length);
            exchange.getResponseBody().write(last);
            exchange.close();
        });
        server.start();
        try {
            ReactImageManager manager = (ReactImageManager) rn.getViewManager("ImageViewAndroid");
            IntensifyImageView view = manager.createView(8, new ThemedReactContext(rn.getCurrentReactContext(), host));
            String base = "http://localhost:" + server.getAddress().getPort();
            manager.setSrc(view, base + "/first.png");
            manager.setSrc(view, base + "/last.png");
            // Only the last response can arrive here, because the first is still held.
            waitFor(() -> view.getDrawable() != null);
            release.countDown();
            sent.await(5, TimeUnit.SECONDS);
            // About one second of sleeping and main-looper idling gives the late first response
            // time to land if it were going to replace the image.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }

            // The view still shows the last source, 32 wide.
            assertEquals(32, view.getDrawable().getIntrinsicWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachRnImageView2KeepsItsOwnBorderRadius() throws Exception {
        RnImageViewManager2 manager = (RnImageViewManager2) rn.getViewManager("RnImageView2");
        ThemedReactContext context = new ThemedReactContext(rn.getCurrentReactContext(), host);
        // Two views from one manager; only round gets a radius, so a radius shared across views
        // would also round square.
        ImageView round = manager.createView(8, context);
        ImageView square = manager.createView(9, context);
        // Both views are given the picture's 64 by 48 size.
        round.setLayoutParams(new ViewGroup.LayoutParams(64, 48));
        square.setLayoutParams(new ViewGroup.LayoutParams(64, 48));
        String src = picture(64, 48).getPath();
        manager.setBorderRadius(round, 20);
        manager.setSrc(round, src);
        manager.setSrc(square, src);
        waitFor(() -> round.getDrawable() != null && square.getDrawable() != null);

        // The rounded corner is transparent, while the square view's corner stays fully opaque.
        assertEquals(0, Color.alpha(corner(round)));
        assertEquals(255, Color.alpha(corner(square)));
    }

    /** The top left pixel of what the view shows, drawn at 64 x 48. */
    private static int corner(ImageView view) {
        // Draws the drawable into a fresh 64 by 48 bitmap with matching bounds and reads pixel (0,
        // 0).
        Bitmap shown = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Drawable drawable = view.getDrawable();
        drawable.setBounds(0, 0, 64, 48);
        drawable.draw(new Canvas(shown));
        return shown.getPixel(0, 0);
    }
}
