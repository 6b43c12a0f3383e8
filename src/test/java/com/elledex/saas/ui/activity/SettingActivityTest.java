/*
 * Robolectric test of login and logout across MainActivity and SettingActivity. Posting EventMsg
 * 102 with a user map stores the token in GlobalManager and writes a token cookie for the shop
 * url. Posting 102 without a map makes the React context emit synchronizeTokenUserData. Clicking
 * tvLoad in settings ends the login, starts LoginActivity, finishes the screen and removes the
 * cookie.
 */
package com.elledex.saas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String SHOP = "https://YOUR_APP_ID.h5.xiaoeknow.com/";

    /**
     * CookieManager gives null when the url has no cookies; returning an empty string lets the
     * contains checks run in both directions.
     */
    private static String shopCookies() {
        String cookies = CookieManager.getInstance().getCookie(SHOP);
        return cookies == null ? "" : cookies;
    }

    @Test
    public void aLoginSignsTheShopTabsInAndLogoutInSettingsSignsThemOut() {
        // MainActivity is set up before the events are posted; the controller is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();

        // The RN page reports a login with the user (as RnLoginHelper.loginSuc posts it).
        WritableNativeMap user = new WritableNativeMap();
        user.putString("token_key", "xe_token");
        user.putString("token_value", "t-123");
        EventBusUtils.post(new EventMsg(102, user));
        assertEquals("t-123", GlobalManager.getInstance().getUserInfo().getToken_value());
        // The cookie must take the form token_key=token_value, built from the two fields put in
        // the map.
        assertTrue(shopCookies(), shopCookies().contains("xe_token=t-123"));
        // LoginActivity reports its login with the user already stored: the RN page is told.
        EventBusUtils.post(new EventMsg(102));
        List<ReactContext.EmittedEvent> toJs = MyApp.getReactContext().getEmittedEvents();
        // Only the last emitted event is checked, since earlier events may also be recorded.
        assertEquals("synchronizeTokenUserData", toJs.get(toJs.size() - 1).name);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.mBinding.tvLoad.performClick();

        // Logout must clear the login, open LoginActivity, finish settings and remove the cookie
        // written at login.
        assertFalse(GlobalManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(shopCookies(), shopCookies().contains("xe_token=t-123"));
    }
}
