/*
 * Drives two payment paths through the running app under Robolectric. In the first, an order
 * string goes to the RNAlipayManager native module through the React instance manager, and the
 * callback's first argument is parsed as a JSON object. In the second, the pay button on
 * PayTestActivity is clicked and the latest toast is read. MainActivity is set up before invoke in
 * the first test.
 */
package com.elledex.saas.rn;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.ui.activity.PayTestActivity;
import com.facebook.react.bridge.Callback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An Alipay payment started from JS: the result map reaches the JS callback as JSON; a WeChat
 * payment from the pay test page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentModuleTest {

    @Test
    public void aPaymentComesBackUnpaid() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the callback lambda hand its result back, since a lambda can only
        // capture effectively final locals.
        String[] result = new String[1];
        MyApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .invoke("RNAlipayManager", "payWithOrderStr", "app_id=1&biz_content={}",
                        (Callback) values -> result[0] = (String) values[0]);
        // The test polls until the callback has filled the slot, and only then parses it.
        waitFor(() -> result[0] != null);
        assertNotNull(result[0]);
        JsonObject paid = JsonParser.parseString(result[0]).getAsJsonObject();
        // The assertion only requires that resultStatus differs from "9000", so any other status
        // passes.
        assertNotEquals("9000", paid.get("resultStatus").getAsString());
    }

    @Test
    public void aWechatPaymentIsNotSentWithoutWechat() {
        PayTestActivity page = Robolectric.buildActivity(PayTestActivity.class).setup().get();
        page.findViewById(R.id.btn_pay).performClick();
        // Runs the main-thread work queued by the click, so the toast exists before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("微信支付未能发起", ShadowToast.getTextOfLatestToast());
    }
}
