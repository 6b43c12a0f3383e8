/*
 * Robolectric tests for PhotoActivity, each building the activity from an Intent whose "index"
 * selects an item and whose "data" carries a JSON array of items. The first test takes a picture
 * through the take-photo button. It checks that the saved file fills the opened slot and that
 * clicking the right-hand text sends the list to React Native as JSON. The second checks which
 * sample image Glide was asked to load, and that an intent with no extras still opens. The third
 * uses the previews helper to check that the photo container holds exactly one CameraPreview after
 * a grant and after a stop and restart, in the activity and in IdentifyStyleFragment.
 */
package com.elledex.saas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.ui.fragment.IdentifyStyleFragment;
import com.elledex.saas.ui.widget.photo.CameraPreview;
import com.elledex.saas.utils.PathUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void aPictureFromTheCameraFillsTheSlotAndGoesToJs() {
        Application app = RuntimeEnvironment.getApplication();
        // The React context is looked up before the activity is built so that events emitted later
        // can be read back from its recorded list.
        ReactContext rn = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Both permissions are granted before the activity exists, so any check made during setup
        // finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("index", 0).putExtra("data", "[{\"name\":\"正面\"}]");
        // With index 0 and a one-element array, the opened slot is the only item, and that is the
        // slot the capture must fill.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

        // Robolectric's camera hands the picture callback an empty JPEG.
        activity.mBinding.rlTakePhoto.performClick();
        // Idling the main looper runs the posted picture callback, so the file is written and
        // mData updated before it is read.
        ShadowLooper.idleMainLooper();
        String path = activity.mData.get(0).getImage();
        // The stored path must sit under the photo cache directory, and a file must exist there
        // even though the JPEG it holds is empty.
        assertTrue(path.startsWith(PathUtils.getPhotoCache(app)));
        assertTrue(new File(path).isFile());

        // The right-hand text finishes the screen; the last emitted event is read because the list
        // may hold earlier events too.
        activity.mBinding.rightText.performClick();
        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(rn.getEmittedEvents().size() - 1);
        assertEquals("synchronizePhoto", event.name);
        // The payload is a JSON string; the anonymous TypeToken subclass keeps the generic
        // List<PhotoItem> type so Gson builds PhotoItem objects rather than maps.
        List<PhotoItem> sent = new Gson().fromJson((String) event.payload, new TypeToken<List<PhotoItem>>() {
        }.getType());
        assertEquals(path, sent.get(0).getImage());
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts only direct children that are CameraPreview instances, so nested previews are missed
     * and an empty container gives 0; a count of 2 would reveal a duplicated preview.
     */
    private static int previews(ViewGroup container) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CameraPreview) count++;
        }
        return count;
    }

    @Test
    public void theSampleShownIsTheOpenedItemsAndAnEmptyListOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // Index 1 selects the second item, so the load request must name the second item's sample
        // path, not the first's.
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("index", 1).putExtra("data",
                "[{\"name\":\"正面\",\"appraisal_sample\":\"/samples/front.png\"},"
                        + "{\"name\":\"侧面\",\"appraisal_sample\":\"/samples/side.png\"}]");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Glide keeps its request as a view tag under this id; String.valueOf turns a missing tag
        // into "null", so the assertion fails with that text instead of throwing.
        String request = String.valueOf(activity.mBinding.ivShow.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(request, request.contains("/samples/side.png"));

        // An intent without "index" or "data" must still leave the activity open.
        PhotoActivity empty = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)).setup().get();
        assertFalse(empty.isFinishing());
    }

    @Test
    public void theCameraPreviewStaysOneAfterTheGrantAndAfterAStop() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("data", "[{\"name\":\"正面\"}]");
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        PhotoActivity activity = controller.get();

        // The grant is recorded on the shadow application before the callback runs, so any
        // re-check inside the callback sees the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The request code comes from the activity's own last request, so the result is delivered
        // to the request it made.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(1, previews(activity.mBinding.photoContainer));
        // A full pause, stop, restart, start and resume cycle; the count must still be 1
        // afterwards, so coming back must not add a second preview.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, previews(activity.mBinding.photoContainer));

        // The identify fragment keeps its preview the same way.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IdentifyStyleFragment fragment = IdentifyStyleFragment.newInstance();
        // commitNow attaches the fragment synchronously, so requireView works straight after the
        // transaction.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.pause().stop().restart().start().resume();
        assertEquals(1, previews(fragment.requireView().findViewById(R.id.photo_container)));
    }
}
