/*
 * Calls every RnSkipHelper navigation method through the React instance manager while MainActivity
 * runs. After each call, the test takes the next intent recorded by the activity's shadow and
 * checks the target class and extras. getNextStartedActivity consumes one intent per call, so each
 * invoke must be followed by exactly one read for the pairs to stay aligned. The face-verification
 * call is checked through its two callbacks instead of an intent.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.ui.activity.ChatActivity;
import com.elledex.saas.ui.activity.IdentifyStyleActivity;
import com.elledex.saas.ui.activity.ImageShowActivity;
import com.elledex.saas.ui.activity.PhotoXActivity;
import com.elledex.saas.ui.activity.VideoActivity;
import com.elledex.saas.ui.activity.WebViewActivity;
import com.elledex.saas.ui.activity.XetWebViewActivity;
import com.elledex.saas.ui.activity.test.ConversationActivity;
import com.elledex.saas.ui.activity.test.TestActivity;
import com.elledex.saas.ui.activity.test.XetTestWebViewActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each navigation call the RN page makes opens its screen with the extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RnSkipHelperTest {

    @Test
    public void eachCallOpensItsScreenWithItsExtras() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Drains any intent started while MainActivity was set up, so the first read below belongs
        // to takePhoto.
        shadow.getNextStartedActivity();
        ReactInstanceManager rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();

        // The arguments true, 2, the JSON string and "tok" must arrive as the extras userMore,
        // index, data and token.
        rn.invoke("RnSkipHelper", "takePhoto", true, 2, "[{\"name\":\"a\"}]", "tok");
        Intent photo = shadow.getNextStartedActivity();
        assertEquals(PhotoXActivity.class.getName(), photo.getComponent().getClassName());
        // The default of 0 differs from the expected 2, so a missing extra fails the check.
        assertEquals(2, photo.getIntExtra("index", 0));
        assertEquals("[{\"name\":\"a\"}]", photo.getStringExtra("data"));
        // The default of false makes a missing userMore fail.
        assertEquals(true, photo.getBooleanExtra("userMore", false));
        assertEquals("tok", photo.getStringExtra("token"));

        rn.invoke("RnSkipHelper", "toUserRule");
        Intent rule = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("用户协议", rule.getStringExtra("title"));
        rn.invoke("RnSkipHelper", "toSecretRule");
        // For toSecretRule only the title is checked, not the target class.
        assertEquals("隐私协议", shadow.getNextStartedActivity().getStringExtra("title"));
        rn.invoke("RnSkipHelper", "toWebView", "https://page.example/a");
        assertEquals("https://page.example/a", shadow.getNextStartedActivity().getStringExtra("url"));

        // The second and third arguments become the token and token_key extras; the URL extra is
        // not checked here.
        rn.invoke("RnSkipHelper", "toXetWeb", "https://shop.example/p", "v", "k");
        Intent xet = shadow.getNextStartedActivity();
        assertEquals(XetWebViewActivity.class.getName(), xet.getComponent().getClassName());
        assertEquals("v", xet.getStringExtra("token"));
        assertEquals("k", xet.getStringExtra("token_key"));

        rn.invoke("RnSkipHelper", "toIdentifyStyle", "at");
        Intent identify = shadow.getNextStartedActivity();
        assertEquals(IdentifyStyleActivity.class.getName(), identify.getComponent().getClassName());
        assertEquals("at", identify.getStringExtra("token"));

        rn.invoke("RnSkipHelper", "toVideo", "https://video.example/v.mp4");
        Intent video = shadow.getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.example/v.mp4", video.getStringExtra("url"));

        rn.invoke("RnSkipHelper", "toConversation");
        assertEquals(ConversationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        rn.invoke("RnSkipHelper", "toChat", "gus");
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gus", chat.getStringExtra("conversationId"));
        rn.invoke("RnSkipHelper", "toTestPage");
        assertEquals(TestActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        rn.invoke("RnSkipHelper", "toTestWeb");
        assertEquals(XetTestWebViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        rn.invoke("RnSkipHelper", "selectImage", "[{\"url\":\"u\"}]", 0);
        Intent show = shadow.getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("[{\"url\":\"u\"}]", show.getStringExtra("data"));
        // An empty image list starts no activity, so the queue holds null.
        rn.invoke("RnSkipHelper", "selectImage", "", 0);
        assertNull(shadow.getNextStartedActivity());

        // Face verification is a cloud service: it answers as failed, with its reason.
        String[] failed = new String[1];
        // The success callback writes "passed" and the failure callback stores its first argument.
        // The expected reason is checked straight after invoke, so the failure must be reported
        // synchronously and be the last callback to run.
        rn.invoke("RnSkipHelper", "identifyFace", "cid", (Callback) ok -> failed[0] = "passed",
                (Callback) reason -> failed[0] = (String) reason[0]);
        assertEquals("verification service unavailable", failed[0]);
    }
}
