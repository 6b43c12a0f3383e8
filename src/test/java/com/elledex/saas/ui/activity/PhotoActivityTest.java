package com.elledex.saas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.elledex.saas.event.PhotoItem;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    public void aPictureFromTheCameraFillsTheSlotAndGoesToJs() {
        Application app = RuntimeEnvironment.getApplication();
        ReactContext rn = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("index", 0).putExtra("data", "[{\"name\":\"正面\"}]");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

        // Robolectric's camera hands the picture callback an empty JPEG.
        activity.mBinding.rlTakePhoto.performClick();
        ShadowLooper.idleMainLooper();
        String path = activity.mData.get(0).getImage();
        assertTrue(path.startsWith(PathUtils.getPhotoCache(app)));
        assertTrue(new File(path).isFile());

        activity.mBinding.rightText.performClick();
        ReactContext.EmittedEvent event = rn.getEmittedEvents().get(rn.getEmittedEvents().size() - 1);
        assertEquals("synchronizePhoto", event.name);
        List<PhotoItem> sent = new Gson().fromJson((String) event.payload, new TypeToken<List<PhotoItem>>() {
        }.getType());
        assertEquals(path, sent.get(0).getImage());
        assertTrue(activity.isFinishing());
    }
}
