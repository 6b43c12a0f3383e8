/*
 * Robolectric tests for PhotoXActivity and PermissionHelper, run under a BackendRule that provides
 * the server the photos are uploaded to. start() opens the activity on the two named items with
 * index 0, the userMore flag and a token, and idles the main looper. photoSaved writes a small
 * JPEG and hands its path to the camera view's private listener, which is how the tests deliver a
 * taken picture. answer and denyThenRetryAndGrant reply to the permission screen intent that
 * Robolectric records, so the helper's deny-and-retry path can be driven. The tests cover filling
 * and adding slots followed by upload, a denied camera, denied recording and gallery requests, an
 * oversized gallery pick, and which sample image is shown.
 */
package com.elledex.saas.ui.activity;

import static com.elledex.saas.Waits.emitted;
import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.ui.widget.photox.CameraViewX;
import com.elledex.saas.utils.PathUtils;
import com.facebook.react.ReactApplication;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import com.elledex.saas.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoXActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Two named items; with userMore the activity holds three, as the first test asserts, the last
     * being the add slot.
     */
    private static final String DATA = "[{\"name\":\"正面\"},{\"name\":\"侧面\"}]";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    private PhotoXActivity start() {
        Intent intent = new Intent(app, PhotoXActivity.class)
                .putExtra("index", 0).putExtra("data", DATA)
                .putExtra("userMore", true).putExtra("token", "t1");
        PhotoXActivity activity = Robolectric.buildActivity(PhotoXActivity.class, intent).setup().get();
        // Idling lets work posted during setup finish before a test touches the views or mData.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** What CameraX does once a picture is saved: a JPEG in the photo cache, its path to the listener. */
    public static String photoSaved(CameraViewX camera) throws Exception {
        // The name comes from PathUtils.getImageRandomName, and the path is returned so callers
        // can compare it with what the activity stored.
        File file = new File(PathUtils.getImageRandomName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap compressed at quality 90 yields a real, decodable JPEG rather than an
            // empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // imageCallbackListener is private in CameraViewX, so reflection reads it; onLoadImage
        // gets the file path and null as its second argument.
        Field field = CameraViewX.class.getDeclaredField("imageCallbackListener");
        field.setAccessible(true);
        ((ImageCallbackListener) field.get(camera)).onLoadImage(file.getPath(), null);
        return file.getPath();
    }

    @Test
    public void aTakenPhotoFillsTheSlotOrAddsAnotherOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoXActivity activity = start();
        // The two items from DATA plus the trailing add slot.
        assertEquals(3, activity.mData.size());

        activity.mBinding.rlTakePhoto.performClick();
        // The save is delivered straight through the listener after the click, and idling then
        // applies it to the list and views.
        String path = photoSaved((CameraViewX) activity.getCustomCameraView());
        ShadowLooper.idleMainLooper();

        assertEquals(path, activity.mData.get(0).getImage());
        // A filled slot has item type 2; the add slot keeps type 3, as checked further down.
        assertEquals(2, activity.mData.get(0).getItemType());
        assertEquals(View.VISIBLE, activity.mBinding.ivPhoto.getVisibility());
        // With a photo in place, the photo view shows and the take-photo button hides.
        assertEquals(View.GONE, activity.mBinding.rlTakePhoto.getVisibility());

        // The add slot (last) turns each photo into a new "其它" item before it.
        activity.currentIndex = 2;
        // With currentIndex on the add slot (2), the photo becomes a new item inserted at 2, so
        // the size goes from 3 to 4 and the add slot moves to index 3.
        photoSaved((CameraViewX) activity.getCustomCameraView());
        assertEquals(4, activity.mData.size());
        assertEquals("其它", activity.mData.get(2).getName());
        assertEquals(3, activity.mData.get(3).getItemType());

        // Done uploads the photos to the storage the backend hands out, then JS gets the list.
        activity.mBinding.rightText.performClick();
        ReactContext rn = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
        // Upload runs asynchronously, so waitFor polls until the synchronizePhoto event has been
        // emitted.
        waitFor(() -> emitted(rn, "synchronizePhoto") != null);
        String sent = (String) emitted(rn, "synchronizePhoto");
        // The list sent to JS must name the backend server's url and no longer the local path,
        // showing the local files were replaced by their uploaded locations.
        assertTrue(sent, sent != null && sent.contains(backend.server().url()) && !sent.contains(path));
    }

    @Test
    public void aDeniedCameraShowsTheHelpersDialogInstead() {
        // With a rationale due for CAMERA, a denial leads to the helper's explanatory dialog
        // rather than a silent failure.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PhotoXActivity activity = start();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first permission requested on opening must be CAMERA.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's tv_content must carry the helper's camera message, and the activity must
        // stay open behind it.
        assertEquals("开启相机，需要相机权限，请同意权限提示！",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * Answers the pending permission request as the system's permission screen does; returns
     * what it asked for.
     */
    private static String answer(Activity activity, int result) {
        // A permission request must be pending, since the request's intent is taken from the next
        // activity started for result. Every requested name is answered with the same result,
        // delivered as RESULT_OK with the names and results extras; the looper is then idled so
        // the callbacks run.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        ShadowLooper.idleMainLooper();
        return names[0];
    }

    /**
     * Denies the pending permission request (the system may ask again), confirms the dialog that
     * explains it, grants what that retry asks for and returns it.
     */
    public static String denyThenRetryAndGrant(Activity activity) {
        // Clicking tv_confirm on the latest dialog makes the helper ask again; that second request
        // is the one answered with a grant and returned.
        answer(activity, PackageManager.PERMISSION_DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return answer(activity, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void aDeniedRecordingOrGalleryIsAskedForAgainAndReportedByItsOwnCode() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Rationales for both permissions make each denial show the dialog whose confirm button
        // retries.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> granted = new ArrayList<>();
        // The callback records each reported code, so the final list shows what both checks
        // reported.
        PermissionHelper helper = new PermissionHelper(activity, (code, ok) -> granted.add(code));

        helper.checkRecordPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, denyThenRetryAndGrant(activity));
        helper.checkGalleryPermission();
        // The gallery check's retried request starts with CAMERA.
        assertEquals(Manifest.permission.CAMERA, denyThenRetryAndGrant(activity));
        // Both checks end in a grant and both report code 3.
        assertEquals(Arrays.asList(3, 3), granted);
    }

    @Test
    public void aGalleryImageOver20MbIsRefusedAndLeavesTheSlotEmpty() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoXActivity activity = start();
        // PictureSelector ignores a call made within 600 ms of boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // itemClick with 3 and true opens the gallery picker; its result is then fed through the
        // selector's shared config callback.
        activity.itemClick(3, true);
        LocalMedia big = new LocalMedia();
        big.setRealPath("/sdcard/DCIM/big.jpg");
        // 25 MB is 26,214,400 bytes, above the 20 MB limit the test name states.
        big.setSize(25L * 1024 * 1024);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(big);
        // Calling onResultCallListener directly delivers the pick as the picker would on return.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        // The refused image leaves slot 0 without a path and the take-photo button still visible.
        assertTrue(activity.mData.get(0).getImage() == null || activity.mData.get(0).getImage().isEmpty());
        assertEquals(View.VISIBLE, activity.mBinding.rlTakePhoto.getVisibility());
    }

    @Test
    public void theSampleShownIsTheOpenedItemsAndAnEmptyListOpens() {
        Intent intent = new Intent(app, PhotoXActivity.class).putExtra("index", 1).putExtra("data",
                "[{\"name\":\"正面\",\"appraisal_sample\":\"/samples/front.png\"},"
                        + "{\"name\":\"侧面\",\"appraisal_sample\":\"/samples/side.png\"}]");
        PhotoXActivity activity = Robolectric.buildActivity(PhotoXActivity.class, intent).setup().get();
        String request = String.valueOf(activity.mBinding.ivShow.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // Index 1 must make the second item's sample the one requested, as in the PhotoActivity
        // test.
        assertTrue(request, request.contains("/samples/side.png"));

        PhotoXActivity empty = Robolectric.buildActivity(PhotoXActivity.class, new Intent(app, PhotoXActivity.class)).setup().get();
        // An intent without extras must not close the activity.
        assertFalse(empty.isFinishing());
    }
}
