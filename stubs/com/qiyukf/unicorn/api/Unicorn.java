// Stand-in for QiYu's Unicorn (customer service over QiYu's cloud, which cannot be reached here):
// one service session kept in memory. Messages sent through MessageService join it and count as
// unread until a service screen (ServiceMessageFragment) comes to the front; the unread-count
// listeners hear each change. There is no staff side, so nothing is ever pushed.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.OnPushMessageListener;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static boolean notificationOn = true;
    private static final List<IMMessage> messages = new ArrayList<>();
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();
    private static final List<OnPushMessageListener> pushListeners = new CopyOnWriteArrayList<>();
    private static final List<Runnable> sessionObservers = new CopyOnWriteArrayList<>();

    /** Keeps who the user is; there is no server to refuse it. */
    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        callback.onSuccess(null);
    }

    /** Whether new service messages may raise a notification (none arrive here). */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    /** Opens the service screen with {@code title}, showing the session. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A fragment showing the session, to be placed by the caller. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBar) {
        return new ServiceMessageFragment();
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /** Adds ({@code add} true) or removes the listener. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static void addPushMessageListener(OnPushMessageListener listener) {
        pushListeners.add(listener);
    }

    public static void removePushMessageListener(OnPushMessageListener listener) {
        pushListeners.remove(listener);
    }

    // The session, for MessageService and ServiceMessageFragment.

    public static void addMessage(IMMessage message) {
        messages.add(message);
        setUnreadCount(unreadCount + 1);
        for (Runnable observer : sessionObservers) observer.run();
    }

    public static List<IMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /** A service screen came to the front: everything in the session is read. */
    public static void markRead() {
        setUnreadCount(0);
    }

    public static void observeSession(Runnable observer) {
        sessionObservers.add(observer);
    }

    public static void stopObservingSession(Runnable observer) {
        sessionObservers.remove(observer);
    }

    private static void setUnreadCount(int count) {
        if (count == unreadCount) return;
        unreadCount = count;
        for (UnreadCountChangeListener listener : unreadListeners) listener.onUnreadCountChange(count);
    }
}
