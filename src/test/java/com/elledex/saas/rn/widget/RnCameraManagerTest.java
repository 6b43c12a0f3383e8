/*
 * Tests the React Native camera view manager on Robolectric. setUp builds a placeholder with the
 * React tag 7 inside an activity that the React context has been resumed with. createdCamera sends
 * the "create" command, which adds a CameraXFragment tagged "7". The tests then drive that
 * fragment's image callback and read the onTakePhoto event emitted to JS, check the crop sizes
 * returned by dealBitmap, check the layout computed from the four style insets, and check that
 * layout stops once the placeholder leaves the window. One test checks how PermissionHelper2 asks
 * again after a denial.
 */
package com.elledex.saas.rn.widget;

import static com.elledex.saas.Waits.waitFor;
import static com.elledex.saas.ui.activity.PhotoXActivityTest.denyThenRetryAndGrant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elledex.saas.helper.PermissionHelper2;
import com.elledex.saas.ui.fragment.CameraXFragment;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnCameraManagerTest {
    private Application app;
    /**
     * The React context whose emitted events the tests read back; counting them before an action
     * isolates the events that action caused.
     */
    private ReactContext rn;
    private AppCompatActivity activity;
    private RnCameraManager manager;
    private FrameLayout view;

    /** The camera placeholder as JS places it, with the React tag 7. */
    @Before
    public void setUp() {
        // The manager lays the camera out on every frame, which asks for another frame: frames run
        // only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front; the permission test denies CAMERA again on its
        // own.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactInstanceManager host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        rn = host.getCurrentReactContext();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The context is resumed with this activity, and the created fragment is later looked up
        // in this activity's fragment manager.
        rn.onHostResume(activity);
        manager = (RnCameraManager) host.getViewManager("RNCameraView");
        // The tag 7 must match the tag pushed into the command arguments and the fragment tag "7"
        // looked up in createdCamera.
        view = manager.createView(7, new ThemedReactContext(host.getCurrentReactContext(), activity));
        activity.setContentView(view);
    }

    /** The camera as JS creates it in the placeholder. */
    private CameraXFragment createdCamera() {
        WritableNativeArray args = new WritableNativeArray();
        args.pushInt(7);
        // Command ids come from getCommandsMap and go through receiveCommand as strings, with the
        // target's tag as the only argument.
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("create")), args);
        // Runs the queued fragment transaction now, so the lookup on the next line can find the
        // fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (CameraXFragment) activity.getSupportFragmentManager().findFragmentByTag("7");
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a JPEG at quality 90 to a fresh image
     * path and returns that path.
     */
    private static String photo(int width, int height) throws Exception {
        File photo = new File(PathUtils.getImageRandomName());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }

    @Test
    public void theCreatedCameraSendsItsPhotoToJs() throws Exception {
        // Props are set on the placeholder before the camera exists.
        manager.setBackCamera(view, true);
        manager.setCompressionQuality(view, 0.5f);
        CameraXFragment fragment = createdCamera();
        assertTrue(fragment.isAdded());

        WritableNativeArray args = new WritableNativeArray();
        args.pushInt(7);
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("takePhoto")), args);
        // The camera view saved a picture: the fragment is its ImageCallbackListener.
        File photo = new File(photo(8, 8));
        int before = rn.getEmittedEvents().size();
        // Calls the fragment's image callback directly, standing for the saved picture the
        // takePhoto command leads to.
        fragment.onLoadImage(photo.getPath(), null);
        // Blocks until at least one new event arrives, so the answer can come later than this
        // call.
        waitFor(() -> rn.getEmittedEvents().size() > before);

        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(before);
        assertEquals("onTakePhoto", event.name);
        String sent = Uri.parse(((ReadableMap) event.payload).getString("path")).getPath();
        // The sent path is not the taken file: with a compression quality set, a new non-empty
        // file is written under the photo cache.
        assertNotEquals(photo.getPath(), sent);
        assertTrue(sent.startsWith(PathUtils.getPhotoCache(app)));
        assertTrue(new File(sent).length() > 0);
    }

    @Test
    public void aFragmentsDeniedRecordingOrGalleryIsAskedForAgainAndReportedByItsOwnCode() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With a rationale shown for both permissions, a denial leads the helper to ask again;
        // denyThenRetryAndGrant denies once, then grants the retry and returns the permission that
        // was asked for.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        List<Integer> granted = new ArrayList<>();
        // Records each request code the helper reports, one entry per report.
        PermissionHelper2 helper = new PermissionHelper2(fragment, (code, ok) -> granted.add(code));

        helper.checkRecordPermission();
        // The record check asks for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, denyThenRetryAndGrant(activity));
        helper.checkGalleryPermission();
        // The gallery check asks for CAMERA.
        assertEquals(Manifest.permission.CAMERA, denyThenRetryAndGrant(activity));
        // Each of the two checks ends in a report with the code 3.
        assertEquals(Arrays.asList(3, 3), granted);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeReadStillAnswersJs() throws Exception {
        manager.setCompressionQuality(view, 0.5f);
        CameraXFragment fragment = createdCamera();

        File notAPicture = new File(PathUtils.getImageRandomName());
        // An empty file named like an image, which cannot be read as a picture.
        assertTrue(notAPicture.createNewFile());
        int before = rn.getEmittedEvents().size();
        fragment.onLoadImage(notAPicture.getPath(), null);
        waitFor(() -> rn.getEmittedEvents().size() > before);

        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(before);
        assertEquals("onTakePhoto", event.name);
        // JS still gets onTakePhoto, with a null path in place of a file.
        assertTrue(((ReadableMap) event.payload).isNull("path"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotoIsCroppedInsideTheBitmapAndKeptAsTakenWithoutAQuality() throws Exception {
        // A fresh manager with no compression quality or crop set; the placeholder from setUp is
        // still used as the target.
        manager = new RnCameraManager(null);
        String taken = photo(40, 80);
        // With neither a quality nor a crop, dealBitmap returns the input path unchanged.
        assertEquals(taken, manager.dealBitmap(taken));

        // 40 px of the screen show the photo's 40 px side, so the crop is in bitmap pixels.
        manager.setStyle(view, 0, 0);
        // Left inset 0 and right inset screen width minus 40 leave a placeholder 40 px wide.
        manager.setStyle(view, 2, ScreenUtil.getScreenWidth() - 40);
        manager.setNeedCrop(view, true);
        crop(0, 0, 60, 30);
        // Only 40 px come back of the 60 px wide rectangle, with the full 30 px of height.
        Bitmap landscape = BitmapFactory.decodeFile(manager.dealBitmap(photo(80, 40)));
        assertEquals(40, landscape.getWidth());
        assertEquals(30, landscape.getHeight());
        crop(10, 10, 35, 75);
        // The rectangle is clipped to the 40x80 picture: x 10 plus width 35 passes 40, so the
        // width becomes 30; y 10 plus height 75 passes 80, so the height becomes 70.
        Bitmap portrait = BitmapFactory.decodeFile(manager.dealBitmap(taken));
        assertEquals(30, portrait.getWidth());
        assertEquals(70, portrait.getHeight());
    }

    /**
     * Sets the four crop props in the order x, y, width, height.
     */
    private void crop(double x, double y, double width, double height) {
        manager.setCropRectX(view, x);
        manager.setCropRectY(view, y);
        manager.setCropRectWidth(view, width);
        manager.setCropRectHeight(view, height);
    }

    @Test
    public void theCameraFitsBetweenAllFourInsets() {
        // Style indexes 0 to 3 are the left, top, right and bottom insets.
        manager.setStyle(view, 0, 20);
        manager.setStyle(view, 1, 10);
        manager.setStyle(view, 2, 30);
        manager.setStyle(view, 3, 40);
        // Lays out the placeholder against the screen size, for example right = screen width - 30.
        manager.manuallyLayoutChildren(view);

        assertEquals(20, view.getLeft());
        assertEquals(ScreenUtil.getScreenWidth() - 30, view.getRight());
        assertEquals(10, view.getTop());
        assertEquals(ScreenUtil.getScreenHeight() - 40, view.getBottom());
    }

    @Test
    public void theCameraIsNoLongerLaidOutOnceRemoved() {
        manager.setStyle(view, 2, 30);
        createdCamera();
        // Moving the clock lets the paused Choreographer run frames, so the per-frame layout runs
        // with the right inset set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Replacing the content takes the placeholder out of the window.
        activity.setContentView(new FrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        manager.setStyle(view, 0, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The left inset of 20 was never applied, so the frame loop stopped laying out the
        // placeholder after its removal.
        assertEquals(0, view.getLeft());
    }
}
