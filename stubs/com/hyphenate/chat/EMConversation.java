// Stand-in for Easemob IM's EMConversation (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user, group or room, oldest first.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversationType.ChatRoom;
            default:
                return EMConversationType.Chat;
        }
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        messages.removeIf(message -> message.getMsgId().equals(msgId));
    }

    /**
     * Adds the message in time order.
     */
    synchronized void insertMessage(EMMessage message) {
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
    }
}
