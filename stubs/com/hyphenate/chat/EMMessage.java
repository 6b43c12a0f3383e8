// Stand-in for Easemob IM's EMMessage (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One message: its body, who sent it to whom, when, and whether it was read.
 */
public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final Type type;
    private final String msgId = String.valueOf(NEXT_ID.incrementAndGet());
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private EMMessageBody body;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    private boolean unread;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /**
     * A message to send, from the logged-in user; it is not unread.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTextSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * A received message; it is unread until marked read.
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Who recalled the message; the stand-in recalls nothing, so there is none.
     */
    public String getRecaller() {
        return null;
    }

    /**
     * Extension attributes cannot be set through the members the app uses, so none is found.
     */
    public String getStringAttribute(String attribute) throws HyphenateException {
        throw new HyphenateException("attribute " + attribute + " not found");
    }
}
