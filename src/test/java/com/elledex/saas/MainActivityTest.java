/*
 * Checks the main screen through Robolectric. One test starts it from the app's launch intent and
 * checks that tapping the mine tab moves the pager to its last page and moves the selected state
 * from the home views to the mine views. The other recreates the screen and counts the React pages
 * the fragment manager then holds.
 */
package com.elledex.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elledex.saas.databinding.ActivityMainBinding;
import com.facebook.react.ReactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsThreeTabsAndTheMineTabSelects() {
        // Resolving the launcher intent from the package, instead of naming MainActivity directly,
        // also checks that the manifest's launcher entry points at this class.
        Intent launch = MyApp.getInstance().getPackageManager()
                .getLaunchIntentForPackage(MyApp.getInstance().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ActivityMainBinding b = activity.mBinding;
        // The pager holds three pages, so the mine page at index 2 is its last one.
        assertEquals(3, b.viewPager.getAdapter().getCount());
        assertTrue(b.tabHome.isSelected());

        b.layMine.performClick();
        // The click's effects may be posted to the main looper, so it is drained before the pager
        // and selection states are read.
        ShadowLooper.idleMainLooper();

        // Index 2 is the mine page; the tab and its label must both be selected and both home
        // views cleared.
        assertEquals(2, b.viewPager.getCurrentItem());
        assertTrue(b.tabMine.isSelected());
        assertTrue(b.txtMine.isSelected());
        assertFalse(b.tabHome.isSelected());
        assertFalse(b.txtHome.isSelected());
    }

    @Test
    public void aRecreatedMainScreenHoldsOneReactPage() {
        // setup() runs create, start and resume, so the screen is fully shown before it is
        // recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Exactly one ReactFragment must remain: zero or two would mean the restored fragment and
        // a freshly added one were not reconciled after recreation.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReactFragment).count());
    }
}
