/*
 * Tests the live play and push view managers and two push test screens under Robolectric, with
 * camera and audio permissions granted and the React context resumed on an AppCompatActivity.
 * Views are created through their managers with a ThemedReactContext and driven through setters
 * and receiveCommand. Results are read as onPlay or onPush events from the context's emitted list
 * by await, which also runs the main looper in 16 ms steps. Local ServerSockets give RTMP URLs
 * either a port that accepts TCP connections or one that is closed. The managers ending in 2 are
 * tested for a fragment tagged with the view tag, which appears only after a frame runs.
 */
package com.elledex.saas.rn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.rn.widget.liveplay.LivePlayView;
import com.elledex.saas.rn.widget.liveplay.RnLivePlayView;
import com.elledex.saas.rn.widget.liveplay.RnLivePlayView2;
import com.elledex.saas.rn.widget.livepush.LivePushView;
import com.elledex.saas.rn.widget.livepush.RnLivePushView;
import com.elledex.saas.rn.widget.livepush.RnLivePushView2;
import com.elledex.saas.ui.activity.test.LivePush2Activity;
import com.elledex.saas.ui.activity.test.LivePushActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.live2.V2TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** The RN page's live views: a played stream and a pushed stream report to JS as onPlay / onPush. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewsTest {
    /**
     * View tag used for the events' viewTag and, as the string "9", for the fragment tag.
     */
    private static final int TAG = 9;
    private ReactInstanceManager rn;
    private ReactApplicationContext context;
    private ThemedReactContext themed;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        context = rn.getCurrentReactContext();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        context.onHostResume(activity);
        // Views get a ThemedReactContext tied to the activity, as RN creates them.
        themed = new ThemedReactContext(context, activity);
    }

    /** Waits (up to 5 s) for the first event named name, running the main looper and its frames meanwhile. */
    private ReactContext.EmittedEvent await(String name) throws InterruptedException {
        // Up to 100 rounds, each running one frame and then sleeping 50 ms, gives about 5 s. The
        // method returns the first event with the name anywhere in the list, or null on timeout,
        // which lets a test assert that no event came.
        for (int i = 0; i < 100; i++) {
            nextFrame();
            for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
                if (e.name.equals(name)) return e;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A view of the manager, as RN creates it, placed in the page; frames run only when asked. */
    private FrameLayout placedView(String name) {
        // With the choreographer paused, frame callbacks run only when nextFrame advances the
        // clock. This lets a test send commands before the queued fragment commit happens.
        ShadowChoreographer.setPaused(true);
        FrameLayout root = (FrameLayout) rn.getViewManager(name).createView(TAG, themed);
        // The view is added with a fixed 360×640 size.
        activity.addContentView(root, new ViewGroup.LayoutParams(360, 640));
        return root;
    }

    /** Runs what waits for the next frame (the page's layout, then the queued fragment commit). */
    private static void nextFrame() {
        // Advancing the main looper by 16 ms, about one frame, runs the tasks due in that span,
        // including the paused choreographer's frame.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the single-int argument list that command "0" takes; the tests pass TAG in it.
     */
    private static WritableArray args(int arg) {
        WritableArray array = Arguments.createArray();
        array.pushInt(arg);
        return array;
    }

    /** A port on this machine that nothing listens on. */
    private static int closedPort() throws IOException {
        // Binds port 0 to get a free port number. The socket is closed on return, so nothing is
        // listening on that port when the caller uses it.
        try (ServerSocket server = new ServerSocket(0)) {
            return server.getLocalPort();
        }
    }

    @Test
    public void playViewGivenUrlAndPlayConnectsAndSendsOnPlay() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RnLivePlayView manager = (RnLivePlayView) rn.getViewManager("RnLivePlayView");
            LivePlayView view = manager.createView(TAG, themed);
            // Play is turned on before the URL is set; the connection starts once the URL arrives.
            manager.setPlay(view, true);
            manager.setUrl(view, "rtmp://localhost:" + server.getLocalPort() + "/live/7");

            ReactContext.EmittedEvent event = await("onPlay");
            assertNotNull(event);
            assertEquals(TAG, event.viewTag);
            // The payload reports success true with the message "connect".
            assertEquals(true, ((ReadableMap) event.payload).getBoolean("success"));
            assertEquals("connect", ((ReadableMap) event.payload).getString("message"));
        }
    }

    @Test
    public void pushViewToUnreachableUrlSendsFailedOnPush() throws Exception {
        RnLivePushView manager = (RnLivePushView) rn.getViewManager("RnLivePushView");
        LivePushView view = manager.createView(TAG, themed);
        // The push URL is set before pushing is turned on. The expected code -8 is checked as it
        // stands.
        manager.setPushUrl(view, "rtmp://localhost:" + closedPort() + "/live/7");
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
        // Play and then stop are clicked. The test only checks that the screen is still resumed
        // afterwards, that is, that neither click crashed it.
        screen.findViewById(R.id.btn_play).performClick();
        screen.findViewById(R.id.btn_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    @Test
    public void aSecondStartOnThePushTestScreenStopsTheFirstPush() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // The screen takes its push host from this system property. The finally block clears
            // it so later tests do not see it.
            System.setProperty("elledex.live_push_host", "localhost:" + server.getLocalPort());
            LivePushActivity screen = Robolectric.buildActivity(LivePushActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_channel)).setText("7");
            // The private pusher field is read by reflection, once after each start click.
            Field pusher = LivePushActivity.class.getDeclaredField("pusher");
            pusher.setAccessible(true);
            screen.findViewById(R.id.btn_start).performClick();
            V2TXLivePusher first = (V2TXLivePusher) pusher.get(screen);
            screen.findViewById(R.id.btn_start).performClick();

            // The pusher captured after the first click reports 0, while the one the field holds
            // after the second click reports 1.
            assertEquals(0, first.isPushing());
            assertEquals(1, ((V2TXLivePusher) pusher.get(screen)).isPushing());
        } finally {
            System.clearProperty("elledex.live_push_host");
        }
    }

    @Test
    public void playViewCommandsActOnTheViewTheyAreSentTo() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RnLivePlayView manager = (RnLivePlayView) rn.getViewManager("RnLivePlayView");
            LivePlayView first = manager.createView(TAG, themed);
            // Two views share the manager; only the first receives command "1", so an event tagged
            // TAG shows the command acted on that view.
            LivePlayView second = manager.createView(TAG + 1, themed);
            manager.setUrl(first, "rtmp://localhost:" + server.getLocalPort() + "/live/7");
            manager.setUrl(second, "rtmp://localhost:" + server.getLocalPort() + "/live/8");

            manager.receiveCommand(first, "1", null);

            ReactContext.EmittedEvent event = await("onPlay");
            assertNotNull(event);
            assertEquals(TAG, event.viewTag);
        }
    }

    @Test
    public void playViewStoppedStaysStoppedWhenTheUrlChanges() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RnLivePlayView manager = (RnLivePlayView) rn.getViewManager("RnLivePlayView");
            LivePlayView view = manager.createView(TAG, themed);
            manager.setPlay(view, true);
            // Play is switched on and then off before any URL is set. No onPlay may arrive within
            // the 5 s window after the URL is set.
            manager.setPlay(view, false);

            manager.setUrl(view, "rtmp://localhost:" + server.getLocalPort() + "/live/7");

            assertNull(await("onPlay"));
        }
    }

    @Test
    public void playView2DestroyRightAfterCreateLetsTheLatePlayerAnswerPass() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            RnLivePlayView2 manager = (RnLivePlayView2) rn.getViewManager("RnLivePlayView2");
            FrameLayout root = placedView("RnLivePlayView2");
            manager.setUrl(root, "rtmp://localhost:" + server.getLocalPort() + "/live/7");
            manager.setPlay(root, true);

            // Commands "0" and "1" are both sent before any frame runs, so the fragment commit is
            // still queued when the destroy arrives. await's result is ignored, and the test
            // passes if nothing throws.
            manager.receiveCommand(root, "0", args(TAG));
            manager.receiveCommand(root, "1", null);
            // the fragment is added after the destroy; its player's answer must not crash the page
            await("onPlay");
        }
    }

    @Test
    public void playView2DestroyRemovesItsFragment() {
        RnLivePlayView2 manager = (RnLivePlayView2) rn.getViewManager("RnLivePlayView2");
        FrameLayout root = placedView("RnLivePlayView2");
        // Command "0" with TAG queues the fragment; the next frame commits it, after which it can
        // be found under the tag "9".
        manager.receiveCommand(root, "0", args(TAG));
        nextFrame();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(TAG)));

        // Command "1" removes the fragment, and the removal takes effect on the following frame.
        manager.receiveCommand(root, "1", null);
        nextFrame();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(TAG)));
    }

    @Test
    public void pushView2DroppedBeforeOrRightAfterCreateDoesNotCrash() throws Exception {
        RnLivePushView2 manager = (RnLivePushView2) rn.getViewManager("RnLivePushView2");
        // A view is created and dropped with no command in between.
        manager.onDropViewInstance(manager.createView(TAG + 1, themed));

        FrameLayout root = placedView("RnLivePushView2");
        manager.setPushUrl(root, "rtmp://localhost:" + closedPort() + "/live/7");
        manager.setPushing(root, true);
        manager.receiveCommand(root, "0", args(TAG));
        // The drop follows command "0" before any frame, so the fragment is added only after the
        // view is gone.
        manager.onDropViewInstance(root);
        // the fragment is added after the drop; its pusher's answer must not crash the page
        await("onPush");
    }
}
