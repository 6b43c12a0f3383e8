package com.elledex.saas.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elledex.saas.MyApp;
import com.elledex.saas.entity.IdentifyResultEntity;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.adapter.IdentifyResultAdapter;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IdentifyResultDialogTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        System.setProperty("elledex.host", backend.url());
        System.setProperty("elledex.host2", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("elledex.host");
        System.clearProperty("elledex.host2");
        backend.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aChosenPhotoIsUploadedIdentifiedAndItsMatchesListed() throws Exception {
        ReactContext rn = ((ReactApplication) MyApp.getInstance()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // A red bag photo, as the gallery gives its path.
        File photo = new File(MyApp.getInstance().getCacheDir(), "bag.png");
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) for (int x = 0; x < 40; x++) red.setRGB(x, y, 0xC41230);
        ImageIO.write(red, "png", photo);

        // What IdentifyStyleActivity does with it (the activity itself waits for the camera views):
        // upload with ImageHelper, then its m-ai/identify request with the URL.
        AtomicReference<String> url = new AtomicReference<>();
        new ImageHelper("user-token").uploadSingleImage(photo.getPath(), result -> url.set((String) result));
        waitFor(() -> url.get() != null);
        Map<String, String> body = new HashMap<>();
        body.put("image_src", url.get());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer user-token");
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        ApiHelper.getHeader2("m-ai/identify", header, body).compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(answer::set);
        waitFor(() -> answer.get() != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdentifyResultDialog dialog = new IdentifyResultDialog(activity);
        dialog.setOnDataClick(EventEmitter::toIdentifyDetail);
        dialog.setData(GsonUtils.jsonToObj(answer.get(), IdentifyResultEntity.class).getData().getData());
        dialog.show();
        ShadowLooper.idleMainLooper();

        // Two styles match the red: the nearest heads the list, the other fills the grid.
        assertEquals(View.VISIBLE, dialog.mBinding.recycler.getVisibility());
        assertEquals(View.GONE, dialog.mBinding.llEmpty.getVisibility());
        assertEquals("链条包", dialog.headerTitle.getText().toString());
        assertEquals("42000.00", dialog.headerPrice.getText().toString());
        IdentifyResultAdapter adapter = (IdentifyResultAdapter) dialog.mBinding.recycler.getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("水桶包", adapter.getData().get(0).getTitle());

        dialog.headerParent.performClick();
        ReactContext.EmittedEvent opened = rn.getEmittedEvents().get(rn.getEmittedEvents().size() - 1);
        assertEquals("toIdentifyDetail", opened.name);
        assertTrue(((String) opened.payload).contains("\"title\":\"链条包\""));
    }
}
