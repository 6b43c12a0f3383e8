/*
 * Runs RNImageUploaderManager.uploadImages against the backend that BackendRule provides. Files
 * are written to the cache directory, their paths are sent as a JSON list with a user token, and
 * results are read from a JsPromise and from the first synchronizeUpload event the React context
 * emitted. The idle helper pumps the main looper while polling, so work posted to the main thread
 * can run during the waits. The three tests cover two successful uploads, a second file that
 * cannot be read, and a stopped server.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elledex.saas.BackendRule;
import com.elledex.saas.MyApp;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.utils.GsonUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RNImageUploaderManagerTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private ReactInstanceManager rn;
    private ReactContext context;

    @Before
    public void setUp() throws Exception {
        rn = ((ReactApplication) MyApp.getInstance()).getReactNativeHost().getReactInstanceManager();
        // The context is captured once; uploaded() searches its emitted events.
        context = rn.getCurrentReactContext();
    }

    private File photo(String name, String content) throws Exception {
        File file = new File(MyApp.getInstance().getCacheDir(), name);
        // The files hold plain text, not image data; the test compares their bytes after the round
        // trip.
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private Object uploaded() {
        // Iterates while holding the list's own monitor, which guards against appends by any code
        // that locks the same list.
        synchronized (context.getEmittedEvents()) {
            for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
                // Returns the payload of the first matching event, or null if none has been
                // emitted.
                if (e.name.equals("synchronizeUpload")) return e.payload;
            }
        }
        return null;
    }

    /** Runs the main looper for up to {@code millis} or until {@code done}. */
    private void idle(long millis, BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms and then runs the main looper. A condition that is already true
        // skips the loop entirely. On timeout the method returns silently, so each caller asserts
        // afterwards.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void twoImagesArePutToStorageAndTheirUrlsGoToJs() throws Exception {
        File front = photo("front.jpg", "front photo"), back = photo("back.jpg", "back photo");
        JsPromise done = new JsPromise();
        rn.invoke("RNImageUploaderManager", "uploadImages",
                "[{\"name\":\"正面\",\"image\":\"" + front + "\"},{\"name\":\"背面\",\"image\":\"" + back + "\"}]",
                "user-token", done);
        idle(60_000, () -> uploaded() != null);
        assertEquals(true, done.value);

        // The payload is a JSON string of PhotoItem entries, in the same order as the input list.
        List<PhotoItem> items = GsonUtils.jsonToList((String) uploaded(), new TypeToken<List<PhotoItem>>() {});
        assertEquals(2, items.size());
        assertEquals("正面", items.get(0).getName());
        // The stored URL must point at the test server.
        assertTrue(items.get(0).getImage().startsWith(backend.server().url()));
        for (int i = 0; i < 2; i++) {
            // Each URL is downloaded and its bytes compared with the file at the same index: entry
            // 0 with front and entry 1 with back.
            try (InputStream in = new URL(items.get(i).getImage()).openStream()) {
                assertArrayEquals(Files.readAllBytes((i == 0 ? front : back).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void aFailedUploadEmitsNothing() throws Exception {
        File front = photo("front.jpg", "front photo");
        // This file is never written, so reading it for upload fails.
        File gone = new File(MyApp.getInstance().getCacheDir(), "deleted.jpg");
        JsPromise done = new JsPromise();
        rn.invoke("RNImageUploaderManager", "uploadImages",
                "[{\"image\":\"" + front + "\"},{\"image\":\"" + gone + "\"}]", "user-token", done);
        // Waits until the server has stored exactly the first file.
        idle(60_000, () -> backend.server().storedCount() == 1);
        assertEquals(1, backend.server().storedCount());
        // The second file cannot be read: its upload fails, the chain stops there and JS is told.
        idle(5_000, () -> done.message != null);
        // No synchronizeUpload event appears, and the promise is rejected with no value.
        assertNull(uploaded());
        assertNotNull(done.message);
        assertNull(done.value);
    }

    @Test
    public void noUploadTokenFromTheBackendIsRejected() throws Exception {
        File front = photo("front.jpg", "front photo");
        // The server is stopped before the call, so the request for an upload token fails, and
        // only the rejection message is checked.
        backend.server().stop();
        JsPromise done = new JsPromise();
        rn.invoke("RNImageUploaderManager", "uploadImages", "[{\"image\":\"" + front + "\"}]", "user-token", done);
        idle(60_000, () -> done.message != null);
        assertNotNull(done.message);
    }
}
