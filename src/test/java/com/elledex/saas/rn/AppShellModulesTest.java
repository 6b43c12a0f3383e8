/*
 * Calls the app-shell native modules through ReactInstanceManager the way JS calls them, with a
 * fresh MainActivity built before each test. The tests cover the tab bar, going back, stored
 * strings, the photo cache, alert dialogs and the promises they resolve or reject, screen height
 * and orientation, notification settings and the decrypt key. One test removes every screen to
 * check that the modules still answer with nothing to show on. Results come back either through a
 * callback, read by call, or through a JsPromise whose value, code or message the test reads.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elledex.common.widget.dialog.ConfirmDialogAlt;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.PathUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/**
 * The app-shell modules called as JS calls them, with MainActivity showing the RN page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellModulesTest {
    private MainActivity activity;
    private ReactInstanceManager rn;

    /** Calls a method whose last parameter is a callback; returns the callback's first argument. */
    private Object call(String module, String method, Object... args) {
        Object[] result = new Object[1];
        // copyOf leaves one extra null slot at the end, which the callback then fills.
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = (Callback) values -> result[0] = values[0];
        rn.invoke(module, method, all);
        return result[0];
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
    }

    @Test
    public void tabBarFollowsThePageAndGoBackLeavesTheScreen() {
        View tabBar = activity.findViewById(R.id.tab_bottom);
        rn.invoke("RnTabHelper", "setTabShow", false);
        assertEquals(View.GONE, tabBar.getVisibility());
        rn.invoke("RnTabHelper", "setTabShow", true);
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        rn.invoke("RNLifeHelper", "goBack");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredStringReadsBackAndClearCacheEmptiesThePhotoCache() throws Exception {
        rn.invoke("RnStoreHelper", "putString", "city", "杭州");
        assertEquals("杭州", call("RnStoreHelper", "getString", "city"));

        // The photo is created inside the photo cache directory, so clearCache must delete files
        // there, not just the directory's listing.
        File photo = new File(PathUtils.getPhotoCache(activity), "a.jpg");
        assertTrue(photo.createNewFile());
        rn.invoke("RNStorageHelper", "clearCache");
        assertFalse(photo.exists());
    }

    @Test
    public void alertsResolveWithTheButtonTapped() {
        WritableMap options = Arguments.createMap();
        options.putString("title", "删除");
        options.putString("message", "确定删除这条记录？");
        JsPromise first = new JsPromise();
        rn.invoke("RnAlterHelper", "showAlert", options, first);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Tapping the positive button must resolve the promise with true and dismiss the dialog;
        // the looper is idled because the click's effects may be posted.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, first.value);
        assertFalse(alert.isShowing());

        JsPromise second = new JsPromise();
        rn.invoke("RnAlterHelper", "showAlert2", options, second);
        ConfirmDialogAlt alt = (ConfirmDialogAlt) ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条记录？", ((TextView) alt.findViewById(R.id.tv_content)).getText().toString());
        // On ConfirmDialogAlt, cancel must resolve with false rather than reject, and close the
        // dialog.
        alt.findViewById(R.id.tv_cancel).performClick();
        assertEquals(false, second.value);
        assertFalse(alt.isShowing());
    }

    /**
     * Follows getBaseContext down from the dialog's context until it reaches an Activity, since a
     * dialog's context can be a wrapper, such as a themed one, around the screen.
     */
    private static Context activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    @Test
    public void alertsShownAgainAfterTheScreenIsReplacedShowOnTheNewScreen() {
        rn.invoke("RnAlterHelper", "showAlert", Arguments.createMap(), new JsPromise());
        rn.invoke("RnAlterHelper", "showAlert2", Arguments.createMap(), new JsPromise());
        // Building a second MainActivity makes it the current screen; alerts shown after that must
        // attach to it, not to the first screen.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        rn.invoke("RnAlterHelper", "showAlert", Arguments.createMap(), new JsPromise());
        assertSame(next, activityOf(ShadowDialog.getLatestDialog()));
        rn.invoke("RnAlterHelper", "showAlert2", Arguments.createMap(), new JsPromise());
        assertSame(next, activityOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void withNoScreenShownAlertsRejectAndBackAndOrientationDoNothing() {
        // Ending the React host and closing every activity leaves the modules with no screen at
        // all.
        rn.getCurrentReactContext().onHostDestroy();
        ActivityManagers.getInstance().appExit();
        JsPromise alert = new JsPromise(), alert2 = new JsPromise();
        rn.invoke("RnAlterHelper", "showAlert", Arguments.createMap(), alert);
        rn.invoke("RnAlterHelper", "showAlert2", Arguments.createMap(), alert2);
        // Each alert must reject, giving a message, instead of trying to show a dialog with no
        // screen.
        assertNotNull(alert.message);
        assertNotNull(alert2.message);
        // These calls have nothing to act on; the test passes as long as none of them throws.
        rn.invoke("RNLifeHelper", "goBack");
        rn.invoke("ScreenModule", "setLand");
        rn.invoke("ScreenModule", "setPort");
    }

    @Test
    public void screenNotificationsAndKeys() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // getScreenHeight must report the display's real height, status and navigation bars
        // included, as getRealMetrics measures it.
        assertEquals(metrics.heightPixels, call("RnScreenHelper", "getScreenHeight"));
        rn.invoke("ScreenModule", "setLand");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, call("RnNotificationHelper", "checkNotification"));
        rn.invoke("RnNotificationHelper", "toNotificationSetting");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(MyApp.getInstance()).getNextStartedActivity().getAction());

        JsPromise key = new JsPromise();
        // getDecryptKey is expected to read the elledex.decrypt_key system property; the finally
        // block clears it so later tests never see it.
        System.setProperty("elledex.decrypt_key", "key-from-setting");
        try {
            rn.invoke("RNKeyAccessManager", "getDecryptKey", key);
        } finally {
            System.clearProperty("elledex.decrypt_key");
        }
        assertEquals("key-from-setting", key.value);
    }
}
