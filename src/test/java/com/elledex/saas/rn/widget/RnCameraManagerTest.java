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
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elledex.saas.helper.PermissionHelper2;
import com.elledex.saas.ui.fragment.CameraXFragment;
import com.elledex.saas.utils.PathUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnCameraManagerTest {

    @Test
    public void theCreatedCameraSendsItsPhotoToJs() throws Exception {
        // The manager lays the camera out on every frame, which asks for another frame: frames run
        // only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactInstanceManager host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        ReactContext rn = host.getCurrentReactContext();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        rn.onHostResume(activity);

        RnCameraManager manager = (RnCameraManager) host.getViewManager("RNCameraView");
        FrameLayout view = manager.createView(7, new ThemedReactContext(host.getCurrentReactContext(), activity));
        activity.setContentView(view);
        manager.setBackCamera(view, true);
        manager.setCompressionQuality(view, 0.5f);
        WritableNativeArray args = new WritableNativeArray();
        args.pushInt(7);
        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("create")), args);
        activity.getSupportFragmentManager().executePendingTransactions();
        CameraXFragment fragment = (CameraXFragment) activity.getSupportFragmentManager().findFragmentByTag("7");
        assertTrue(fragment.isAdded());

        manager.receiveCommand(view, String.valueOf(manager.getCommandsMap().get("takePhoto")), args);
        // The camera view saved a picture: the fragment is its ImageCallbackListener.
        File photo = new File(PathUtils.getImageRandomName());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = rn.getEmittedEvents().size();
        fragment.onLoadImage(photo.getPath(), null);
        waitFor(() -> rn.getEmittedEvents().size() > before);

        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(before);
        assertEquals("onTakePhoto", event.name);
        String sent = Uri.parse(((ReadableMap) event.payload).getString("path")).getPath();
        assertNotEquals(photo.getPath(), sent);
        assertTrue(sent.startsWith(PathUtils.getPhotoCache(app)));
        assertTrue(new File(sent).length() > 0);
    }

    @Test
    public void aFragmentsDeniedRecordingOrGalleryIsAskedForAgainAndReportedByItsOwnCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        List<Integer> granted = new ArrayList<>();
        PermissionHelper2 helper = new PermissionHelper2(fragment, (code, ok) -> granted.add(code));

        helper.checkRecordPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, denyThenRetryAndGrant(activity));
        helper.checkGalleryPermission();
        assertEquals(Manifest.permission.CAMERA, denyThenRetryAndGrant(activity));
        assertEquals(Arrays.asList(3, 3), granted);
    }
}
