/*
 * Drives the app's IM layer the way JS and the chat screens do. Native modules are called by name
 * through rn.invoke, and view managers get views from rnView and are driven with receiveCommand.
 * Results are read from emitted JS events, the Robolectric notification and activity shadows, and
 * the IM chat manager. setUp runs the consent-time init, starts MainActivity and pauses the
 * Choreographer, so layout happens only when nextFrames moves the clock. Activities opened through
 * start are recorded and torn down after each test, and the first one recorded is always setUp's
 * MainActivity.
 */
package com.elledex.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.helper.ThirdInitHelper;
import com.elledex.saas.rn.widget.RnChatView;
import com.elledex.saas.rn.widget.RnChatViewManager;
import com.elledex.saas.rn.widget.conversation.RNIMListView;
import com.elledex.saas.ui.activity.ChatActivity;
import com.elledex.saas.ui.activity.test.ConversationActivity;
import com.elledex.saas.utils.EventBusUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IM as the RN page and the chat screens use it, on the in-memory IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    /**
     * Kept in start order, so index 0 is the MainActivity from setUp.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity main;
    private ReactInstanceManager rn;
    private ReactApplicationContext js;
    /**
     * Read once in setUp and shared by the helpers and the tests.
     */
    private EMChatManager chatManager;

    @Before
    public void setUp() {
        // The user agreed to the privacy terms: IM is started.
        ThirdInitHelper.getInstance().initWithSubmit();
        main = start(Robolectric.buildActivity(MainActivity.class));
        // The RN views lay out their container on every frame: from now on frames run only when
        // the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        rn = ((ReactApplication) MyApp.getInstance()).getReactNativeHost().getReactInstanceManager();
        js = rn.getCurrentReactContext();
        chatManager = EMClient.getInstance().chatManager();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Takes each activity through pause, stop and destroy, in the order it was started.
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    private void login(String user) {
        // The result callback is ignored. The "token-" prefix gives a non-empty token, which logs
        // in, whereas an empty token fails, as jsLearnsWhetherItsImLoginWorked shows.
        rn.invoke("RNIMManager", "loginWithNameToken", user, "token-" + user, (Callback) args -> { });
    }

    private static EMMessage text(String from, String to, String words) {
        // A received message whose sender names the conversation it lands in; for example, a
        // message from bob shows up under the key "bob".
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(words));
        message.setFrom(from);
        message.setTo(to);
        return message;
    }

    /** What JS renders: the manager's root view with a container child, on the main screen. */
    private FrameLayout rnView(String name, int tag, int containerTag) {
        // containerTag becomes the container's id. The same number is later passed to command "0",
        // and the fragment found under that number as a tag ends up in this container.
        FrameLayout root = (FrameLayout) rn.getViewManager(name).createView(tag, new ThemedReactContext(js, main));
        FrameLayout container = new FrameLayout(main);
        container.setId(containerTag);
        root.addView(container);
        // Attaching to MainActivity's content puts the views on a window, which the layout test
        // depends on.
        main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The same for RnChatView, which no package registers. */
    private FrameLayout rnView(RnChatView manager, int tag, int containerTag) {
        FrameLayout root = manager.createView(tag, new ThemedReactContext(js, main));
        FrameLayout container = new FrameLayout(main);
        container.setId(containerTag);
        root.addView(container);
        main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** Lets the clock run on past the next frames. */
    private static void nextFrames() {
        // Idling 100 ms lets the paused Choreographer run the frames due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the fragment transaction a create command committed. */
    private void commitPending() {
        // Commands commit their fragment transactions later, so this makes the fragment views
        // exist before the assertions look for them.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * An Integer becomes an int, such as a container id; anything else must be a WritableMap or
     * the cast throws.
     */
    private static WritableArray args(Object arg) {
        WritableArray array = Arguments.createArray();
        if (arg instanceof Integer) {
            array.pushInt((Integer) arg);
        } else {
            array.pushMap((WritableMap) arg);
        }
        return array;
    }

    /**
     * Scans every event the context has emitted and keeps the latest payload with that name; it
     * returns null if there is none.
     */
    private Object lastEmitted(String name) {
        Object payload = null;
        for (ReactContext.EmittedEvent event : js.getEmittedEvents()) {
            if (event.name.equals(name)) {
                payload = event.payload;
            }
        }
        return payload;
    }

    /**
     * Depth-first in child order, returning the first TextView whose text starts with the prefix,
     * so "cat (1)" matches a row such as "cat (1) …".
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void jsLogsIntoImAndOutAndTheStoredConversationsLoadAfterLogin() {
        login("ann");
        assertEquals("ann", EMClient.getInstance().getCurrentUser());
        chatManager.deliverMessage(text("bob", "ann", "hi"));

        rn.invoke("RNIMManager", "loginOut");
        assertNull(EMClient.getInstance().getCurrentUser());

        login("ann");
        // After logging in again, the stored conversations are not loaded yet; loginSuc loads
        // them.
        assertTrue(chatManager.getAllConversations().isEmpty());
        rn.invoke("RnLoginHelper", "loginSuc", Arguments.createMap());
        assertEquals(Collections.singleton("bob"), chatManager.getAllConversations().keySet());
        assertEquals(1, chatManager.getUnreadMessageCount());
    }

    @Test
    public void jsLearnsWhetherItsImLoginWorked() {
        List<Object> answers = new ArrayList<>();
        rn.invoke("RNIMManager", "loginWithNameToken", "hal", "token-hal", (Callback) args -> answers.add(args[0]));
        rn.invoke("RNIMManager", "loginWithNameToken", "hal", "", (Callback) args -> answers.add(args[0]));
        // Answers arrive in call order: the non-empty token succeeds and the empty one fails.
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void aMessageReceivedInTheBackgroundIsNotifiedAndTheListAndJsGetItsUnreadCount() {
        login("ben");
        RNIMListView listView = (RNIMListView) rn.getViewManager("RNIMListView");
        FrameLayout root = rnView("RNIMListView", 11, 12);
        listView.setWidth(root, 1080);
        listView.setHeight(root, 1500);
        // Command "0" with id 12 opens the conversation list into container 12.
        listView.receiveCommand(root, "0", args(12));
        commitPending();

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, null);
        // A cached importance makes the app count as in the background, so the incoming message
        // raises a notification whose text is the message body.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        chatManager.deliverMessage(text("cat", "ben", "hello"));
        List<Notification> notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("hello", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        rn.invoke("RNIMManager", "refreshConversation");
        // refreshUnRead carries the total unread count, one here.
        assertEquals(1, lastEmitted("refreshUnRead"));
        TextView row = findText(root.findViewById(12), "cat (1)");
        row.performClick();
        // The click event's name ends with the container id, 12, and carries the conversation id
        // and type.
        ReadableMap item = (ReadableMap) lastEmitted("onClickItem12");
        assertEquals("cat", item.getString("convID"));
        assertEquals("Chat", item.getString("type"));
    }

    @Test
    public void aGoodsCardSentThroughTheRnChatViewShowsInTheChatAndTapsReachJs() {
        login("dan");
        RnChatViewManager chat = (RnChatViewManager) rn.getViewManager("RnChatView");
        FrameLayout root = rnView("RnChatView", 21, 22);
        chat.setConvId(root, "eve");
        chat.setChatType(root, "GroupChat");
        chat.setWidth(root, 1080);
        chat.setHeight(root, 1500);
        // cantChat true hides the bar that holds the 发送 button, as asserted further down.
        chat.setCantChat(root, true);
        chat.receiveCommand(root, "0", args(22));
        commitPending();
        assertTrue(js.getEmittedEvents().stream().anyMatch(e -> e.name.equals("onTitleUpdate")));

        WritableMap goods = Arguments.createMap();
        // Blank values for the card fields the test does not check; command "1" sends the goods
        // card.
        for (String key : new String[]{"fontPic", "peerPrice", "name", "img", "cmd"}) {
            goods.putString(key, "");
        }
        goods.putString("title", "Classic bag");
        goods.putString("stockCode", "S-100");
        goods.putString("degree", "95 new");
        goods.putString("price", "1200");
        chat.receiveCommand(root, "1", args(goods));

        View shown = root.findViewById(22);
        TextView title = findText(shown, "Classic bag");
        // The price text "1200" is shown as "1200.00" in tv_price, next to the title.
        assertEquals("1200.00", ((TextView) ((View) title.getParent()).findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, ((View) findText(shown, "发送").getParent()).getVisibility());
        EMConversation conversation = chatManager.getConversation("eve", EMConversation.EMConversationType.GroupChat, false);
        // The chatType prop makes the sent card a group message in conversation eve.
        assertEquals(EMMessage.ChatType.GroupChat, conversation.getLastMessage().getChatType());

        ((View) title.getParent().getParent()).performClick();
        // Tapping the card emits onClickSMSTip with the card's stockCode.
        assertEquals("S-100", ((ReadableMap) lastEmitted("onClickSMSTip")).getString("stockCode"));
    }

    @Test
    public void theListAndChatContainersAreLaidOutOnlyWhileTheirViewIsShown() {
        login("jim");
        RNIMListView listView = (RNIMListView) rn.getViewManager("RNIMListView");
        RnChatViewManager chat = (RnChatViewManager) rn.getViewManager("RnChatView");
        RnChatView oldChat = new RnChatView(js);
        FrameLayout list = rnView("RNIMListView", 51, 52);
        FrameLayout chatRoot = rnView("RnChatView", 53, 54);
        FrameLayout oldRoot = rnView(oldChat, 55, 56);
        chat.setConvId(chatRoot, "kay");
        oldChat.setConvId(oldRoot, "kay");
        listView.setWidth(list, 1080);
        chat.setWidth(chatRoot, 1080);
        // The third argument of setStyle sets the width, as the later call with 500 and the width
        // check show.
        oldChat.setStyle(oldRoot, 0, 1080);
        listView.receiveCommand(list, "0", args(52));
        chat.receiveCommand(chatRoot, "0", args(54));
        oldChat.receiveCommand(oldRoot, "0", args(56));
        // First frames, while all three roots are on screen, lay out their containers.
        nextFrames();
        FrameLayout[] roots = {list, chatRoot, oldRoot};
        for (FrameLayout root : roots) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // These frames pass after the roots have been detached, before the new widths are set.
        nextFrames();

        // dropped from the screen: a new width no longer reaches their containers
        listView.setWidth(list, 500);
        chat.setWidth(chatRoot, 500);
        oldChat.setStyle(oldRoot, 0, 500);
        nextFrames();
        for (FrameLayout root : roots) {
            // A detached root must not pass its new width to the container.
            assertNotEquals(500, root.getChildAt(0).getWidth());
        }
    }

    @Test
    public void theChatOpensUnderTheUserIdWhenItsProfileCannotBeFetched() {
        // Logged out, the peer's profile cannot be fetched, yet the chat still opens and its title
        // falls back to the conversation id.
        rn.invoke("RNIMManager", "loginOut");
        RnChatViewManager chat = (RnChatViewManager) rn.getViewManager("RnChatView");
        FrameLayout root = rnView("RnChatView", 61, 62);
        chat.setConvId(root, "kim");
        chat.receiveCommand(root, "0", args(62));
        commitPending();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("62"));
        assertEquals("kim", ((ReadableMap) lastEmitted("onTitleUpdate")).getString("title"));

        RnChatView oldChat = new RnChatView(js);
        FrameLayout oldRoot = rnView(oldChat, 63, 64);
        oldChat.setConvId(oldRoot, "lou");
        oldChat.receiveCommand(oldRoot, "0", args(64));
        commitPending();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("64"));
        assertEquals("lou", ((ReadableMap) lastEmitted("onTitleUpdate")).getString("title"));
    }

    @Test
    public void removedPropsFallBackToTheirDefaults() {
        login("max");
        RnChatViewManager chat = (RnChatViewManager) rn.getViewManager("RnChatView");
        FrameLayout root = rnView("RnChatView", 71, 72);
        chat.setConvId(root, "ned");
        chat.setCantChat(root, true);
        chat.receiveCommand(root, "0", args(72));
        commitPending();
        // Clearing the prop restores the default, and the send bar shows again.
        chat.setCantChat(root, null);
        assertEquals(View.VISIBLE, ((View) findText(root.findViewById(72), "发送").getParent()).getVisibility());

        // Each null prop must be accepted without throwing; completing the calls is the check.
        chat.setWidth(root, null);
        chat.setHeight(root, null);
        RNIMListView listView = (RNIMListView) rn.getViewManager("RNIMListView");
        listView.setWidth(root, null);
        listView.setHeight(root, null);
        new RnChatView(js).setStyle(root, 0, null);
    }

    @Test
    public void theConversationScreenOpensAChatThatShowsReadsAndSendsText() {
        login("fay");
        chatManager.deliverMessage(text("gus", "fay", "are you there"));
        ConversationActivity list = start(Robolectric.buildActivity(ConversationActivity.class));
        // The row shows the sender and one unread message; tapping it starts ChatActivity.
        findText(list.getWindow().getDecorView(), "gus (1)").performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = start(Robolectric.buildActivity(ChatActivity.class, next));
        View screen = chat.getWindow().getDecorView();
        assertNotNull(findText(screen, "gus: are you there"));
        // Opening the chat marks its messages read.
        assertEquals(0, chatManager.getUnreadMessageCount());

        // Sending puts "fay: yes" on screen and stores it as the last message of the gus
        // conversation, addressed to gus.
        findInput(screen).setText("yes");
        findText(screen, "发送").performClick();
        assertNotNull(findText(screen, "fay: yes"));
        EMMessage sent = chatManager.getConversation("gus", EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals("gus", sent.getTo());
        assertEquals("yes", ((EMTextMessageBody) sent.getBody()).getMessage());
    }

    /** The codes of the EventMsgs posted while registered. */
    public static class Posted {
        /**
         * Codes in the order the events were posted.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMsg msg) {
            codes.add(msg.getCode());
        }
    }

    @Test
    public void aClosedMainScreenNoLongerHearsChatMessages() {
        login("hal");
        Posted posted = new Posted();
        EventBusUtils.register(posted);
        try {
            // Each open main screen (other tests may leave some) posts 109 for a message.
            chatManager.deliverMessage(text("ivy", "hal", "one"));
            int open = posted.codes.size();
            assertTrue(open > 0);

            // Destroys setUp's MainActivity and takes it out of controllers, so tearDown does not
            // destroy it a second time.
            controllers.remove(0).pause().stop().destroy();
            posted.codes.clear();
            chatManager.deliverMessage(text("ivy", "hal", "two"));
            // With that screen closed, the next message is posted once less.
            assertEquals(open - 1, posted.codes.size());
        } finally {
            // Unregistering in finally keeps this subscriber from hearing later tests' events.
            EventBusUtils.unregister(posted);
        }
    }
}
