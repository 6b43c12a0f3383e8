/*
 * Tests the React Native photo views on Robolectric, with a BackendRule server standing behind
 * uploads. PhotoView, created through PhotoManager, saves a picture into the photo cache when its
 * take-photo button is tapped, and keeps a single camera preview across a pause and a resume.
 * RnPhotoViewManager embeds a PhotoXFragment into a placeholder through the "create" command. It
 * lays that fragment out by style sizes, stops doing so once the placeholder is removed, treats a
 * removed size as zero, and after an upload sends JS a "synchronizePhoto" event that carries the
 * server URL.
 */
package com.elledex.saas.rn.widget;

import static com.elledex.saas.Waits.emitted;
import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;
import com.elledex.saas.ui.activity.PhotoXActivityTest;
import com.elledex.saas.ui.fragment.PhotoXFragment;
import com.elledex.saas.ui.widget.photox.CameraViewX;
import com.elledex.saas.utils.PathUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;

import com.elledex.saas.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RnPhotoViewsTest {
    /**
     * The rule's server receives the uploads; its URL is what the upload test expects JS to get.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private Application app;
    private ReactInstanceManager host;
    private AppCompatActivity activity;
    private ThemedReactContext context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // JS views created later find this activity through the resumed context.
        host.getCurrentReactContext().onHostResume(activity);
        context = new ThemedReactContext(host.getCurrentReactContext(), activity);
    }

    @Test
    public void thePhotoViewSavesAPictureFromTheCamera() {
        PhotoManager manager = (PhotoManager) host.getViewManager("PhotoView");
        PhotoView view = manager.createView(5, context);
        activity.setContentView(view);
        // Counts the cache entries before the tap, so exactly one new file can be asserted.
        int before = new File(PathUtils.getPhotoCache(app)).list().length;

        view.findViewById(R.id.rl_take_photo).performClick();

        // Checked right after the click with no wait, so the picture is saved within the click.
        assertEquals(before + 1, new File(PathUtils.getPhotoCache(app)).list().length);
    }

    @Test
    public void thePhotoViewShowsOneCameraPreviewAfterAPauseAndResume() {
        // A controller of its own, so this activity can be paused and resumed.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.getCurrentReactContext().onHostResume(screen.get());
        PhotoView view = ((PhotoManager) host.getViewManager("PhotoView")).createView(6,
                new ThemedReactContext(host.getCurrentReactContext(), screen.get()));
        screen.get().setContentView(view);
        screen.pause().resume();

        // After the pause and resume, the container still holds exactly one preview.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.photo_container)).getChildCount());
    }

    @Test
    public void theEmbeddedPhotoViewIsNoLongerLaidOutOnceRemoved() {
        // Frames run only when the clock moves, so each idleFor below controls how many layout
        // passes happen.
        ShadowChoreographer.setPaused(true);
        RnPhotoViewManager manager = (RnPhotoViewManager) host.getViewManager("RnPhotoView");
        FrameLayout view = manager.createView(10, context);
        activity.setContentView(view);
        // For this manager, style index 0 is the width and index 1 is the height, unlike the
        // insets of the camera manager.
        manager.setStyle(view, 0, 100);
        manager.setStyle(view, 1, 100);
        WritableNativeArray args = new WritableNativeArray();
        args.pushInt(10);
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("create")), args);
        // Attaches the fragment now, before any frame runs.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Takes the placeholder out of the window.
        activity.setContentView(new FrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        manager.setStyle(view, 0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The width stays 100: the new width of 50 was never laid out after removal.
        assertEquals(100, view.getWidth());
    }

    @Test
    public void aRemovedSizeLaysTheEmbeddedPhotoViewOutAtZero() {
        RnPhotoViewManager manager = (RnPhotoViewManager) host.getViewManager("RnPhotoView");
        FrameLayout view = manager.createView(11, context);
        manager.setStyle(view, 0, 100);
        manager.setStyle(view, 1, 100);
        // A null size removes the width, so the layout below makes it 0 while the height keeps its
        // 100.
        manager.setStyle(view, 0, null);
        manager.manuallyLayoutChildren(view);

        assertEquals(0, view.getWidth());
        assertEquals(100, view.getHeight());
    }

    @Test
    public void theEmbeddedPhotoViewUploadsItsPhotosAndTellsJs() throws Exception {
        // The manager lays the fragment out on every frame, which asks for another frame: frames
        // run only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        RnPhotoViewManager manager = (RnPhotoViewManager) host.getViewManager("RnPhotoView");
        FrameLayout view = manager.createView(9, context);
        activity.setContentView(view);
        // The token prop is set before the fragment is created.
        manager.setToken(view, "t9");
        WritableNativeArray args = new WritableNativeArray();
        args.pushInt(9);
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("create")), args);
        activity.getSupportFragmentManager().executePendingTransactions();

        PhotoXFragment fragment = (PhotoXFragment) activity.getSupportFragmentManager().findFragmentByTag("9");
        // The fragment's own view is placed directly in the placeholder.
        assertTrue(fragment.getView().getParent() == view);
        ViewGroup container = fragment.getView().findViewById(R.id.photo_container);
        // Takes a picture through the preview's CameraViewX and keeps its local path.
        String path = PhotoXActivityTest.photoSaved((CameraViewX) container.getChildAt(0));

        // The right-hand text starts the upload.
        fragment.getView().findViewById(R.id.right_text).performClick();
        ReactContext rn = host.getCurrentReactContext();
        waitFor(() -> emitted(rn, "synchronizePhoto") != null);
        String sent = (String) emitted(rn, "synchronizePhoto");
        // The event carries the uploaded server URL and not the local file path; the message shows
        // the string on failure.
        assertTrue(sent, sent != null && sent.contains(backend.server().url()) && !sent.contains(path));
    }
}
