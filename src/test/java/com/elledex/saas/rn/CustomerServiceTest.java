/*
 * Drives the RN customer-service module and its two embedded service views through the app's live
 * ReactInstanceManager under Robolectric. setUp builds MainActivity so views can be placed and
 * fragments committed, then pauses the Choreographer so frame work runs only when nextFrame moves
 * the main-looper clock. Each view test follows the same order: create and place the view, size
 * it, send command "0" with a tag, and call nextFrame so the fragment commit happens before
 * anything is checked. Later commands are then sent: "1" or "3" to send content and "2" to quit or
 * destroy. State shared with the module through SpUtils preferences, such as the unread count and
 * the session flag, is set or read around these steps.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.rn.widget.RnServiceView;
import com.elledex.saas.rn.widget.RnServiceViewManager;
import com.elledex.saas.rn.widget.qiyu.RnQiyuView;
import com.elledex.saas.utils.SpUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/** Customer service as the RN page uses it: the service screen, the embedded views, the unread count. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * The app-wide instance manager; modules are reached by their JS names through invoke, and
     * view managers through getViewManager.
     */
    private ReactInstanceManager rn;
    private MainActivity activity;

    @Before
    public void setUp() {
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        // The home tab's RN page makes the launcher the current activity, as on a device.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work queued while MainActivity was set up, before frames are
        // paused.
        ShadowLooper.idleMainLooper();
        // The service views lay themselves out on every frame: from here frames run only when
        // the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
    }

    /** A view as RN creates it for JS, placed in the page. */
    private FrameLayout createView(String name, int tag) {
        // The manager is looked up by its JS name. ThemedReactContext pairs the current React
        // context with the activity, which becomes the view's Android context.
        FrameLayout root = (FrameLayout) rn.getViewManager(name)
                .createView(tag, new ThemedReactContext(rn.getCurrentReactContext(), activity));
        // Gives the root a fixed 360 by 640 size in the content frame, so the width and height set
        // later have a placed parent to lay out in.
        activity.addContentView(root, new ViewGroup.LayoutParams(360, 640));
        return root;
    }

    /** Runs what waits for the next frame (the page's layout, then the queued fragment commit). */
    private static void nextFrame() {
        // Moving the clock by 16 ms, one 60 Hz frame, lets the paused Choreographer deliver
        // exactly one frame and runs whatever that frame posts.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Wraps a single command argument: an Integer becomes a tag, a String becomes text, and any
     * other value is cast to WritableMap.
     */
    private static WritableArray args(Object arg) {
        WritableArray array = Arguments.createArray();
        if (arg instanceof Integer) array.pushInt((Integer) arg);
        else if (arg instanceof String) array.pushString((String) arg);
        else array.pushMap((WritableMap) arg);
        return array;
    }

    /**
     * Collects depth-first the text of every TextView at or under view, so a test can check what a
     * view shows without knowing its layout.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private int unreadAnswer() {
        // The -1 default is returned if the module does not call back before invoke returns.
        int[] answer = {-1};
        // The cast makes the lambda a Callback. It stores the first callback argument as the
        // unread count.
        rn.invoke("RNCustomerServiceViewManager", "getQYUnreadMessage", (Callback) a -> answer[0] = (Integer) a[0]);
        return answer[0];
    }

    @Test
    public void startServiceOpensTheServiceScreen() {
        // An empty options map starts the service with no extra settings.
        rn.invoke("RNCustomerServiceViewManager", "startService", Arguments.createMap());

        // Robolectric records the intent started from the application context instead of launching
        // it.
        Intent intent = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), intent.getComponent().getClassName());
        // A non-null resolution shows the target activity is declared in the manifest.
        assertNotNull(MyApp.getInstance().getPackageManager().resolveActivity(intent, 0));
        ServiceMessageActivity screen = Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup().get();
        assertEquals("示例客服", screen.getTitle().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ServiceMessageFragment);
    }

    @Test
    public void aMessageSentInTheQiyuViewShowsAndCountsAsUnread() {
        // A user record is stored in preferences before the view is created.
        SpUtils.putString("user_msg", "{\"id\":\"7\",\"nickname\":\"Tom\",\"phone\":\"13800138000\",\"avatar\":\"a.png\"}");
        RnQiyuView qiyu = (RnQiyuView) rn.getViewManager("RnQiyuView");
        FrameLayout root = createView("RnQiyuView", 31);
        qiyu.setWidth(root, 360);
        qiyu.setHeight(root, 640);
        qiyu.setStaffId(root, 12);
        // Command "0" with tag 31 creates the session fragment under tag "31"; nextFrame then lets
        // the queued commit run.
        qiyu.receiveCommand(root, "0", args(31));
        nextFrame();
        // A baseline is read first so the check is relative: a count of 2 here must become 3 after
        // one sent message.
        int unread = Unicorn.getUnreadCount();

        // Command "3" sends the given text, which must then appear as a TextView under the root.
        qiyu.receiveCommand(root, "3", args("我想查订单"));

        assertTrue(texts(root).contains("我想查订单"));
        assertEquals(unread + 1, Unicorn.getUnreadCount());
    }

    @Test
    public void theServiceViewOpensTheSessionSendsAnOrderAndQuits() {
        // The module's unread answer comes from the "service_num" preference, so storing 3 makes
        // it answer 3.
        SpUtils.putInt("service_num", 3);
        assertEquals(3, unreadAnswer());
        RnServiceView service = (RnServiceView) rn.getViewManager("RnServiceView");
        FrameLayout root = createView("RnServiceView", 41);
        service.setStyle(root, 0, 360);
        service.setStyle(root, 1, 640);

        // Opening the session must reset the unread count to 0 and set the "service_statue" flag.
        service.receiveCommand(root, "0", args(41));
        nextFrame();
        assertEquals(0, unreadAnswer());
        assertTrue(SpUtils.getBoolean("service_statue", false));

        WritableMap order = Arguments.createMap();
        // All seven keys are filled: "order_id" gets A1 and the others get x.
        for (String key : new String[]{"order_id", "status", "nick_name", "phone", "category_name", "brand_name", "shape"}) {
            order.putString(key, key.equals("order_id") ? "A1" : "x");
        }
        service.receiveCommand(root, "1", args(order));
        // The order is shown as seven labelled lines joined by newlines, in key order: A1 on the
        // first line and x on the other six.
        assertTrue(texts(root).contains("订单编号：A1\n状态：x\n客户昵称：x\n手机号：x\n类目：x\n品牌：x\n款式：x"));

        // Command "2" takes no arguments and quits. Reading with a default of true proves false
        // was written.
        service.receiveCommand(root, "2", null);
        assertEquals(false, SpUtils.getBoolean("service_statue", true));
    }

    @Test
    public void theQiyuViewDestroyRemovesItsFragmentAndIsIgnoredBeforeCreate() {
        RnQiyuView qiyu = (RnQiyuView) rn.getViewManager("RnQiyuView");
        FrameLayout root = createView("RnQiyuView", 31);
        // Command "2" before any "0" must be ignored without throwing.
        qiyu.receiveCommand(root, "2", null);

        qiyu.receiveCommand(root, "0", args(31));
        nextFrame();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("31"));
        qiyu.receiveCommand(root, "2", null);
        nextFrame();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("31"));
    }

    @Test
    public void theServiceViewQuitRemovesItsFragmentAndItsLayoutStopsOnceUnmounted() {
        RnServiceView service = (RnServiceView) rn.getViewManager("RnServiceView");
        FrameLayout root = createView("RnServiceView", 41);
        // The lambda adapts setStyle, because the two manager types share only ViewGroupManager,
        // which has no setStyle.
        assertQuitRemovesItsFragmentAndItsLayoutStopsOnceUnmounted(service, (index, value) -> service.setStyle(root, index, value), root, 41);
    }

    @Test
    public void theServiceViewManagerQuitRemovesItsFragmentAndItsLayoutStopsOnceUnmounted() {
        // Built directly with the current React context instead of fetched by name, then created
        // and placed the same way createView does it.
        RnServiceViewManager service = new RnServiceViewManager(rn.getCurrentReactContext());
        FrameLayout root = service.createView(42, new ThemedReactContext(rn.getCurrentReactContext(), activity));
        activity.addContentView(root, new ViewGroup.LayoutParams(360, 640));
        assertQuitRemovesItsFragmentAndItsLayoutStopsOnceUnmounted(service, (index, value) -> service.setStyle(root, index, value), root, 42);
    }

    /**
     * Sizes the placed root, creates its service fragment in the child with id tag and quits it:
     * the fragment is gone, and once root is unmounted a new size no longer lays it out.
     */
    private void assertQuitRemovesItsFragmentAndItsLayoutStopsOnceUnmounted(
            ViewGroupManager<FrameLayout> service, BiConsumer<Integer, Integer> setStyle, FrameLayout root, int tag) {
        // Style index 0 sets the width and index 1 the height, as the final width check shows.
        setStyle.accept(0, 360);
        setStyle.accept(1, 640);
        service.receiveCommand(root, "0", args(tag));
        nextFrame();

        service.receiveCommand(root, "2", null);
        nextFrame();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag)));

        ((ViewGroup) root.getParent()).removeView(root);
        nextFrame();
        // After unmounting, a width of 200 must have no effect, so the root keeps the 360 it had.
        setStyle.accept(0, 200);
        nextFrame();
        assertEquals(360, root.getWidth());
    }
}
