// Stand-in for Easemob IM's EMChatManager (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the logged-in user. Each user's conversations are stored in
 * memory (the SDK's local database); loadAllConversations() brings them into the loaded set that
 * getAllConversations() and the unread count read, as the SDK does after a login.
 *
 * <p>Messages from other users come from the cloud: here a caller hands them to
 * {@link #deliverMessage(EMMessage)}.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stored = new HashMap<>();
    private final Map<String, EMConversation> loaded = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> userStore() {
        String user = client.getCurrentUser();
        return stored.computeIfAbsent(user == null ? "" : user, key -> new LinkedHashMap<>());
    }

    void unloadAllConversations() {
        loaded.clear();
    }

    public void loadAllConversations() {
        loaded.putAll(userStore());
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(loaded);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = userStore().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            userStore().put(id, conversation);
        }
        if (conversation != null) {
            loaded.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Total of the unread messages of the loaded conversations.
     */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : loaded.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Sends a message from the logged-in user: it is stored in its conversation and marked sent.
     */
    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
    }

    /**
     * Stores a message in its conversation without sending it.
     */
    public void saveMessage(EMMessage message) {
        conversationOf(message).insertMessage(message);
    }

    /**
     * Stand-in for the cloud pushing a message to this client: it is stored, unread, in its
     * conversation and the message listeners are told.
     */
    public void deliverMessage(EMMessage message) {
        saveMessage(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    private EMConversation conversationOf(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE
                ? message.getFrom() : message.getTo();
        return getConversation(id, EMConversation.typeOf(message.getChatType()), true);
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Nothing to remove: the stand-in keeps no conversation listeners (none can be added through
     * the members the app uses).
     */
    public void removeConversationListener(EMConversationListener listener) {
    }
}
