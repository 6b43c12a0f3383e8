/*
 * Robolectric tests of MainActivity's launch dialog, with RxJava's computation scheduler swapped
 * for a TestScheduler so countdown time moves only when the test advances it. launchDialog scans
 * the dialogs shown so far and returns the last LaunchDialog. The first test pages the guide to
 * its end and taps start, which dismisses the dialog and stores the flag. The second presets that
 * flag and serves an advert image from the backend. A token saved through the RN module leads to
 * the image being fetched into the "launch_image" preference, and a second MainActivity then
 * counts down over it and routes a tap to JS.
 */
package com.elledex.saas.ui.dialog;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elledex.saas.BackendRule;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.utils.SpUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * The launch dialog MainActivity shows: the guide on first run; later the advert fetched with the
 * token, counting down, and a tap on it sent to the RN page as a route.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchDialogTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /** The countdown's clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // Every request for a computation scheduler now returns the one test clock; this must be
        // in place before any activity starts its countdown.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default scheduler handlers so the test clock does not leak into later
        // tests.
        RxJavaPlugins.reset();
    }

    /** The launch dialog shown last. */
    static LaunchDialog launchDialog() {
        // Gives null when no LaunchDialog has been shown; the loop runs to the end so the newest
        // one wins.
        LaunchDialog last = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LaunchDialog) last = (LaunchDialog) dialog;
        }
        return last;
    }

    @Test
    public void firstRunShowsTheGuideUntilStartIsTappedOnItsLastPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        LaunchDialog dialog = launchDialog();
        ViewPager pages = dialog.findViewById(R.id.view_pager);
        View start = dialog.findViewById(R.id.iv_start);
        // Five guide pages; start stays hidden until the last one, index 4.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        // No smooth scroll, so the page change and the start button's visibility apply at once.
        pages.setCurrentItem(4, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getBoolean("is_have_launch_start", false));
    }

    @Test
    public void laterRunsCountDownOverTheAdvertAndATapOpensItsPage() throws Exception {
        // With the flag preset, the guide is skipped and the advert path runs.
        SpUtils.putBoolean("is_have_launch_start", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.server().putFile("advert.png", png.toByteArray());
        // The advert names the served image, a route and its parameters, which come back in the
        // tap's payload.
        backend.server().setAdvert("advert.png", "Detail", Collections.singletonMap("id", "5"));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        // The RN page saves the token: the advert for the next launch is fetched and kept.
        rn.invoke("RnStoreHelper", "putString", "token", "abc");
        // The fetch and save run asynchronously; waitFor polls until the preference holds a path,
        // which must point at a real file.
        waitFor(() -> !SpUtils.getString("launch_image").isEmpty());
        assertTrue(new File(SpUtils.getString("launch_image")).isFile());
        // Destroying the first activity makes the next build a fresh launch that reads the saved
        // advert.
        first.pause().stop().destroy();

        Robolectric.buildActivity(MainActivity.class).setup();
        LaunchDialog dialog = launchDialog();
        TextView countDown = dialog.findViewById(R.id.tv_count_down);
        // The countdown starts at 3; one second on the test clock plus an idle to run the posted
        // update gives 2.
        assertEquals("3跳过", countDown.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("2跳过", countDown.getText().toString());
        // hideDialog from RN must not dismiss the dialog while the advert counts down.
        rn.invoke("RNLifeHelper", "hideDialog");
        assertTrue("the advert is not cut short", dialog.isShowing());

        ReactContext context = rn.getCurrentReactContext();
        // Clearing the recorded events makes the tap's event the first entry.
        context.getEmittedEvents().clear();
        dialog.findViewById(R.id.iv_splash).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("loadUrl", context.getEmittedEvents().get(0).name);
        // The payload joins the route as address_url with the parameter map, giving
        // "?address_url=Detail&id=5".
        assertEquals("?address_url=Detail&id=5", context.getEmittedEvents().get(0).payload);
    }
}
