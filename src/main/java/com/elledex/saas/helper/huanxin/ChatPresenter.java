/*
 * Singleton presenter on top of the EaseUI chat presenter that reacts to chat SDK events and shows
 * toasts. For each incoming message it plays a tone and vibrates, and it posts a notification only
 * when the app is not in the foreground. For each recalled message it clears the group @-me mark
 * and saves a read placeholder text message in its place. Toasts go through a Handler on the main
 * looper; strings given while no handler exists wait in a queue. clear() detaches the listener,
 * drops pending toasts and resets the singleton, so the next getInstance() builds a new presenter.
 */
package com.elledex.saas.helper.huanxin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.manager.EaseAtMessageHelper;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.exceptions.HyphenateException;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.update.utils.UpdateUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChatPresenter extends EaseChatPresenter {
    /**
     * Holds toast texts given while the handler is null, in FIFO order; the concurrent queue lets
     * any thread add without locking.
     */
    Queue<String> msgQueue = new ConcurrentLinkedQueue<>();
    private Context appContext;
    /**
     * The msg.what value that handleMessage treats as "show toast".
     */
    private static final int HANDLER_SHOW_TOAST = 0;
    protected Handler handler;
    private static final String TAG = ChatPresenter.class.getSimpleName();
    private ChatConversationListener conversationListener;

    private static ChatPresenter instance = null;

    /**
     * Takes the application-wide context from MyApp and builds the handler on its main looper, so
     * toasts are shown on the UI thread whichever thread calls showToast.
     */
    private ChatPresenter(){
        appContext = MyApp.getInstance();
        initHandler(appContext.getMainLooper());
        conversationListener = new ChatConversationListener();
    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from building two presenters. After clear()
     * sets instance to null, the next call builds a fresh one.
     */
    public static ChatPresenter getInstance(){
        if(instance == null){
            synchronized (ChatPresenter.class){
                if(instance == null){
                    instance = new ChatPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Both callbacks are empty, so conversation update and read events change nothing here;
     * clear() unregisters this object from the chat manager.
     */
    private class ChatConversationListener implements EMConversationListener {

        @Override
        public void onCoversationUpdate() {
        }

        @Override
        public void onConversationRead(String from, String to) {

        }
    }

    /**
     * Does nothing; all setup happens in the private constructor.
     */
    public void init() {
    }

    /**
     * Order: unregister the listener, remove every pending message on the handler (null matches
     * all tokens, so queued toasts are dropped), then forget the singleton. Callers still holding
     * the old instance keep a working object.
     */
    public void clear(){
        if(conversationListener != null){
            EMClient.getInstance().chatManager().removeConversationListener(conversationListener);
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                String str;
                Object obj = msg.obj;

                // Any other what value, or an obj that is not a String, is ignored without a
                // toast.
                switch (msg.what) {
                    case HANDLER_SHOW_TOAST:
                        if(obj instanceof String){
                            str = (String)obj;
                            Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        };

        // Flushes toasts queued before a handler existed. This must run after the handler is
        // assigned: with a null handler, showToast would put each string back in the queue and the
        // loop would never end.
        while(!msgQueue.isEmpty()){
            showToast(msgQueue.remove());
        }
    }

    /**
     * Turns the string resource id into text and hands it to the String overload.
     */
    void showToast(int mesId){
        showToast(context.getString(mesId));
    }

    /**
     * Message.obtain takes a pooled Message aimed at the handler, with what set to
     * HANDLER_SHOW_TOAST and obj set to the text. With no handler, the text is queued until
     * initHandler runs.
     */
    void showToast(final String message) {
        Log.d(TAG, "receive invitation to join the group："+message);

        if(handler != null){
            Message msg = Message.obtain(handler, HANDLER_SHOW_TOAST, message);
            handler.sendMessage(msg);
        }else{
            msgQueue.add(message);
        }
    }

    /**
     * The superclass handles the messages first. Then, per message, a notification is posted only
     * when the app is in the background, while tone and vibration always run. Example: three
     * messages arriving while the app is in the background give three notify calls and three
     * vibrateAndPlayTone calls; in the foreground they give only the three tone calls.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        for (EMMessage message : messages) {
            //app没打开才发送通知
            if (!UpdateUtils.isAppOnForeground(MyApp.getInstance())) {
                getNotifier().notify(message);
            }
            getNotifier().vibrateAndPlayTone(message);
        }
    }

    /**
     * Reports whether MainActivity is the top activity; synchronized, so concurrent callers check
     * one at a time.
     */
    private synchronized boolean isAppLaunchMain() {
        return  ActivityManagers.getInstance().isTopActivity(MainActivity.class);
    }

    /**
     * Passes command messages straight to the superclass with no extra handling.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * Read receipts are handled by the superclass alone.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        super.onMessageRead(messages);
    }

    /**
     * Handles each recalled message in turn. The superclass is not called here.
     */
    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        for(EMMessage msg : messages){
            // A recalled group message that mentioned the current user removes that group from the
            // @-me record, so the group is no longer flagged.
            if(msg.getChatType() == EMMessage.ChatType.GroupChat && EaseAtMessageHelper.get().isAtMeMsg(msg)){
                EaseAtMessageHelper.get().removeAtMeGroup(msg.getTo());
            }
            // Builds a local placeholder that takes the recalled message's place. It copies
            // direction, sender, recipient, chat type and time, and is saved as a received text
            // message.
            EMMessage msgNotification = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody txtBody = new EMTextMessageBody(null);
            msgNotification.addBody(txtBody);
            msgNotification.setDirection(msg.direct());
            msgNotification.setFrom(msg.getFrom());
            msgNotification.setTo(msg.getTo());
            // Marked read so the placeholder does not add to the unread count.
            msgNotification.setUnread(false);
            msgNotification.setMsgTime(msg.getMsgTime());
            // Local time is set to the server message time, so the placeholder sorts at the
            // recalled message's position rather than at the time of recall.
            msgNotification.setLocalTime(msg.getMsgTime());
            msgNotification.setChatType(msg.getChatType());
            msgNotification.setStatus(EMMessage.Status.SUCCESS);
            EMClient.getInstance().chatManager().saveMessage(msgNotification);
        }
    }

    /**
     * Scans every message in the system-message conversation and removes each one whose string
     * attribute under key uid equals messageAttribute. If reading the attribute throws, the value
     * stays null, so that message matches only when messageAttribute is also null.
     */
    private void removeTargetSystemMessage(String messageAttribute, String uid) {
        EMConversation conversation = EaseSystemMsgManager.getInstance().getConversation();
        List<EMMessage> allMessages = conversation.getAllMessages();
        if (allMessages != null && !allMessages.isEmpty()) {
            for (EMMessage message : allMessages) {
                String invitePerson = null;
                try {
                    invitePerson = message.getStringAttribute(uid);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(invitePerson, messageAttribute)) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    /**
     * Removes a message only when both attributes match their expected values. If reading uid1
     * throws, uid2 is not read and both stay null; if only uid2 throws, invitePerson1 keeps its
     * value.
     */
    private void removeTargetSystemMessage(String messageAttribute1, String uid1, String messageAttribute2, String uid2) {
        EMConversation conversation = EaseSystemMsgManager.getInstance().getConversation();
        List<EMMessage> allMessages = conversation.getAllMessages();
        if (allMessages != null && !allMessages.isEmpty()) {
            for (EMMessage message : allMessages) {
                String invitePerson1 = null;
                String invitePerson2 = null;
                try {
                    invitePerson1 = message.getStringAttribute(uid1);
                    invitePerson2 = message.getStringAttribute(uid2);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(invitePerson1, messageAttribute1) && TextUtils.equals(invitePerson2, messageAttribute2)) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    /**
     * 收到新的邀请申请
     * @param msg
     */
    private void notifyNewInviteMessage(EMMessage msg){
        // Plays the tone and vibration with no message attached; nothing else about the invite is
        // handled here.
        getNotifier().vibrateAndPlayTone(null);
    }
}
