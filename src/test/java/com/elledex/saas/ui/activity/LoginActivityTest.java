/*
 * Tests LoginActivity on Robolectric against a BackendRule server, reading and tapping its views
 * directly through the activity's binding. requestCode enters the phone number, taps the SMS
 * button and waits for the countdown, and the tests then type the code the server sent. A good
 * code with the agreement ticked logs in, stores the user, finishes, and starts MainActivity,
 * which passes the user to the RN page as a map. A missing code, a wrong code or an unticked
 * agreement is refused with a toast. The last test swaps RxJava's computation scheduler for a
 * TestScheduler to run the resend countdown to its end.
 */
package com.elledex.saas.ui.activity;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.elledex.saas.BackendRule;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.Waits;
import com.elledex.saas.R;
import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.databinding.ActivityLoginBinding;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The number the codes are requested for and read back from the server.
     */
    private static final String PHONE = "13800138000";
    /**
     * The server's smsTo returns the code it sent to a number.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    private LoginActivity activity;
    private ActivityLoginBinding b;

    @Before
    public void setUp() throws Exception {
        // LoginActivity sets the logo's margin on every layout pass, which asks for another
        // pass: frames run only when the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The binding gives the tests direct access to the screen's views.
        b = activity.mBinding;
    }

    private void requestCode() throws InterruptedException {
        b.edMobile.setText(PHONE);
        b.tvSms.performClick();
        // The button label switches to the countdown text once the server has accepted the
        // request.
        waitFor(() -> b.tvSms.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void theSmsCodeLogsInAndOpensTheMainScreen() throws Exception {
        requestCode();
        b.edSms.setText(backend.server().smsTo(PHONE));
        // Ticks the agreement, after which the login button shows as selected.
        b.llRule.performClick();
        assertTrue(b.tvLoad.isSelected());
        b.tvLoad.performClick();
        // The activity finishes after a successful login.
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher keeps one instance: this start brings the existing main screen back.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        assertTrue(GlobalManager.getInstance().isLogin());
        // The stored user carries the token key the server returned.
        assertEquals("xe_token", GlobalManager.getInstance().getUserInfo().getToken_key());
    }

    @Test
    public void theMainScreenSendsTheLoggedInUserToTheRnPageAsAMap() throws Exception {
        // The main screen is started first, so a React context exists to receive the user.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The RN page is up (its fragment lays out only on a frame).
        ReactContext js = MyApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        requestCode();
        b.edSms.setText(backend.server().smsTo(PHONE));
        b.llRule.performClick();
        b.tvLoad.performClick();
        waitFor(() -> activity.isFinishing());

        // The user reaches JS as a map, not as a string.
        ReadableMap user = (ReadableMap) Waits.emitted(js, "synchronizeTokenUserData");
        assertEquals("xe_token", user.getString("token_key"));
    }

    @Test
    public void aWrongOrMissingCodeOrUncheckedAgreementIsRefused() throws Exception {
        requestCode();
        b.llRule.performClick();
        // The agreement is ticked but no code was typed.
        b.tvLoad.performClick();
        // Runs the posted work so the toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

        // Chooses a code that is sure to differ from the one sent.
        String wrong = backend.server().smsTo(PHONE).equals("000000") ? "111111" : "000000";
        b.edSms.setText(wrong);
        b.tvLoad.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused code stores no user.
        assertNull(GlobalManager.getInstance().getUserInfo());

        b.edSms.setText(backend.server().smsTo(PHONE));
        // A second tap on the agreement unticks it, so only the agreement is missing now.
        b.llRule.performClick();
        b.tvLoad.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请阅读并勾选用户协议和隐私政策！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theLabelOffersAResendWhenTheCountdownEnds() throws Exception {
        // The countdown runs on the computation scheduler, which is swapped for a virtual clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            b.edMobile.setText(PHONE);
            b.tvSms.performClick();
            waitFor(() -> {
                // Runs the ticks already due, so the first countdown text appears without moving
                // time.
                clock.triggerActions();
                return b.tvSms.getText().toString().endsWith("秒后重发");
            });
            // Sixty virtual seconds end the countdown, and the label changes to the resend text.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            waitFor(() -> activity.getString(R.string.sms_resend).equals(b.tvSms.getText().toString()));
        } finally {
            // Restores the real schedulers even when the test fails, so other tests are not
            // affected.
            RxJavaPlugins.reset();
        }
    }
}
