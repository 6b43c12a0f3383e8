/*
 * Checks the one-tap login module and its test page where the number-auth helper reports the
 * environment as UNSUPPORTED. The first test calls the module through the instance manager:
 * getLoginToken before any support check resolves false, checkIfSupport resolves false, and a
 * later getLoginToken rejects with a code starting with UNSUPPORTED. The second test presses the
 * page's buttons and reads the resulting toasts.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.ui.activity.test.NumberAuthActivity;
import com.facebook.react.ReactInstanceManager;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * One-tap phone login, where the number-auth service reports the environment unsupported.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void theModuleReportsUnsupportedAndGivesNoToken() {
        // Building MainActivity sets up the React instance the module runs in.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        JsPromise early = new JsPromise();
        rn.invoke("RNAliAutoLoginManager", "getLoginToken", early);
        // Before support has been checked, getLoginToken resolves false instead of rejecting.
        assertEquals(false, early.value);

        JsPromise support = new JsPromise();
        rn.invoke("RNAliAutoLoginManager", "checkIfSupport", support);
        assertEquals(false, support.value);
        JsPromise token = new JsPromise();
        rn.invoke("RNAliAutoLoginManager", "getLoginToken", token);
        // After the failed check, the rejection code starts with the helper's UNSUPPORTED code.
        assertTrue(token.code.startsWith(PhoneNumberAuthHelper.UNSUPPORTED));
    }

    @Test
    public void theTestPageShowsTheFailure() {
        NumberAuthActivity page = Robolectric.buildActivity(NumberAuthActivity.class).setup().get();
        page.findViewById(R.id.btn_dialog_login).performClick();
        ShadowLooper.idleMainLooper();
        // The failure reaches the user as a toast that contains the UNSUPPORTED code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(PhoneNumberAuthHelper.UNSUPPORTED));

        // Later presses of either button are answered too.
        int shown = ShadowToast.shownToastCount();
        page.findViewById(R.id.btn_dialog_login).performClick();
        page.findViewById(R.id.btn_dialog_login_switch).performClick();
        ShadowLooper.idleMainLooper();
        // One new toast for each of the two later presses.
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }
}
