/*
 * Robolectric test of the identify flow end to end against a BackendRule built with two arguments.
 * A 40x30 solid-colour PNG is written to the cache, and its path is handed to
 * IdentifyStyleActivity's camera view listener. Once the result dialog shows, its header and
 * adapter are checked, and clicking the header must emit toIdentifyDetail for the header item.
 * field() reaches the private members involved by reflection.
 */
package com.elledex.saas.ui.dialog;

import static com.elledex.saas.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.elledex.saas.BackendRule;
import com.elledex.saas.ui.activity.IdentifyStyleActivity;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elledex.saas.MyApp;
import com.elledex.saas.ui.adapter.IdentifyResultAdapter;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class IdentifyResultDialogTest {
    @Rule
    public final BackendRule backend = new BackendRule("elledex.host", "elledex.host2");

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
     * is not found and NoSuchFieldException propagates.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aChosenPhotoIsUploadedIdentifiedAndItsMatchesListed() throws Exception {
        ReactContext rn = ((ReactApplication) MyApp.getInstance()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // A red bag photo, as the gallery gives its path.
        File photo = new File(MyApp.getInstance().getCacheDir(), "bag.png");
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Every one of the 1200 pixels gets the same colour.
        for (int y = 0; y < 30; y++) for (int x = 0; x < 40; x++) red.setRGB(x, y, 0xC41230);
        // ImageIO writes the PNG on the test JVM, outside the Android bitmap classes.
        ImageIO.write(red, "png", photo);

        // The identify screen gets the photo from its camera view, uploads it and identifies it.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(MyApp.getInstance(), IdentifyStyleActivity.class).putExtra("token", "user-token");
        IdentifyStyleActivity activity = Robolectric.buildActivity(IdentifyStyleActivity.class, intent).setup().get();
        // The camera view is private in the activity, and its listener private in the view, so
        // both are read through field().
        Object camera = field(activity, "mCameraView");
        ((ImageCallbackListener) field(camera, "imageCallbackListener")).onLoadImage(photo.getPath(), null);
        IdentifyResultDialog dialog = (IdentifyResultDialog) field(activity, "identifyResultDialog");
        // Upload and identification are asynchronous, so waitFor polls until the dialog is
        // showing.
        waitFor(dialog::isShowing);

        // Two styles match the red: the nearest heads the list, the other fills the grid.
        assertEquals(View.VISIBLE, dialog.mBinding.recycler.getVisibility());
        assertEquals(View.GONE, dialog.mBinding.llEmpty.getVisibility());
        assertEquals("链条包", dialog.headerTitle.getText().toString());
        assertEquals("42000.00", dialog.headerPrice.getText().toString());
        IdentifyResultAdapter adapter = (IdentifyResultAdapter) dialog.mBinding.recycler.getAdapter();
        // With two matches, one fills the header, so the adapter holds exactly one item.
        assertEquals(1, adapter.getData().size());
        assertEquals("水桶包", adapter.getData().get(0).getTitle());

        dialog.headerParent.performClick();
        // The last emitted event must be the header click's toIdentifyDetail, carrying the header
        // item's title in its JSON payload.
        ReactContext.EmittedEvent opened = rn.getEmittedEvents().get(rn.getEmittedEvents().size() - 1);
        assertEquals("toIdentifyDetail", opened.name);
        assertTrue(((String) opened.payload).contains("\"title\":\"链条包\""));
    }
}
