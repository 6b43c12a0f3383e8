package com.elledex.saas.rn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.rn.widget.liveplay.LivePlayView;
import com.elledex.saas.rn.widget.liveplay.RnLivePlayView;
import com.elledex.saas.rn.widget.livepush.LivePushView;
import com.elledex.saas.rn.widget.livepush.RnLivePushView;
import com.elledex.saas.ui.activity.test.LivePush2Activity;
import com.elledex.saas.ui.activity.test.LivePushActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.live2.V2TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/** The RN page's live views: a played stream and a pushed stream report to JS as onPlay / onPush. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewsTest {
    private static final int TAG = 9;
    private ReactInstanceManager rn;
    private ReactApplicationContext context;
    private ThemedReactContext themed;

    @Before
    public void setUp() {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        context = rn.getCurrentReactContext();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        context.onHostResume(activity);
        themed = new ThemedReactContext(context, activity);
    }

    /** Waits (up to 5 s) for the first event named name, running the main looper meanwhile. */
    private ReactContext.EmittedEvent await(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
                if (e.name.equals(name)) return e;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void playViewGivenUrlAndPlayConnectsAndSendsOnPlay() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RnLivePlayView manager = (RnLivePlayView) rn.getViewManager("RnLivePlayView");
            LivePlayView view = manager.createView(TAG, themed);
            manager.setPlay(view, true);
            manager.setUrl(view, "rtmp://localhost:" + server.getLocalPort() + "/live/7");

            ReactContext.EmittedEvent event = await("onPlay");
            assertNotNull(event);
            assertEquals(TAG, event.viewTag);
            assertEquals(true, ((ReadableMap) event.payload).getBoolean("success"));
            assertEquals("connect", ((ReadableMap) event.payload).getString("message"));
        }
    }

    @Test
    public void pushViewToUnreachableUrlSendsFailedOnPush() throws Exception {
        int closedPort;
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        RnLivePushView manager = (RnLivePushView) rn.getViewManager("RnLivePushView");
        LivePushView view = manager.createView(TAG, themed);
        manager.setPushUrl(view, "rtmp://localhost:" + closedPort + "/live/7");
        manager.setPushing(view, true);

        ReactContext.EmittedEvent event = await("onPush");
        assertNotNull(event);
        assertEquals(TAG, event.viewTag);
        assertEquals(false, ((ReadableMap) event.payload).getBoolean("success"));
        assertEquals(-8, ((ReadableMap) event.payload).getInt("code"));
    }

    @Test
    public void livePushTestScreenOpensAndItsButtonsDriveThePushView() {
        LivePush2Activity screen = Robolectric.buildActivity(LivePush2Activity.class).setup().get();
        screen.findViewById(R.id.btn_play).performClick();
        screen.findViewById(R.id.btn_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    @Test
    public void aSecondStartOnThePushTestScreenStopsTheFirstPush() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            System.setProperty("elledex.live_push_host", "localhost:" + server.getLocalPort());
            LivePushActivity screen = Robolectric.buildActivity(LivePushActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_channel)).setText("7");
            Field pusher = LivePushActivity.class.getDeclaredField("pusher");
            pusher.setAccessible(true);
            screen.findViewById(R.id.btn_start).performClick();
            V2TXLivePusher first = (V2TXLivePusher) pusher.get(screen);
            screen.findViewById(R.id.btn_start).performClick();

            assertEquals(0, first.isPushing());
            assertEquals(1, ((V2TXLivePusher) pusher.get(screen)).isPushing());
        } finally {
            System.clearProperty("elledex.live_push_host");
        }
    }
}
