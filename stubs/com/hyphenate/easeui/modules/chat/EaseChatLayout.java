// Stand-in for Easemob's EaseChatLayout (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: the conversation's messages in a scrolling list above the input bar. A message claimed
 * by an added delegate shows as that delegate's row; any other as a line of text
 * ("sender: text").
 */
public class EaseChatLayout extends LinearLayout implements MessageListItemClickListener {
    private final ScrollView scrollView;
    private final LinearLayout messageList;
    private final EaseChatInputMenu inputMenu;
    private final List<EaseMessageAdapterDelegate<EMMessage, ?>> delegates = new ArrayList<>();
    private String conversationId;
    private EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
    private EMConversation conversation;
    private OnChatLayoutListener listener;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scrollView.addView(messageList);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context);
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the conversation {@code conversationId} (made if new); chatType 1 is one-to-one, 2 a
     * group, 3 a chat room.
     */
    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
        if (chatType == 2) {
            this.chatType = EMMessage.ChatType.GroupChat;
            type = EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 3) {
            this.chatType = EMMessage.ChatType.ChatRoom;
            type = EMConversation.EMConversationType.ChatRoom;
        }
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, type, true);
    }

    public void addDelegate(EaseMessageAdapterDelegate<EMMessage, ?> delegate) {
        delegates.add(delegate);
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTextSendMessage(content, conversationId));
    }

    public void sendMessage(EMMessage message) {
        message.setChatType(chatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        loadDefaultData();
    }

    /**
     * Shows the conversation's messages; being shown, they are all read.
     */
    public void loadDefaultData() {
        conversation.markAllMessagesAsRead();
        // All rows are removed and built again on every load in this stub, unlike the kit, which
        // shows the messages in a RecyclerView list.
        messageList.removeAllViews();
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = 0; i < messages.size(); i++) {
            messageList.addView(rowOf(messages.get(i), i));
        }
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    private View rowOf(EMMessage message, int position) {
        boolean isSender = message.direct() == EMMessage.Direct.SEND;
        for (EaseMessageAdapterDelegate<EMMessage, ?> delegate : delegates) {
            if (delegate.isForViewType(message, position)) {
                EaseChatRowViewHolder holder = delegate.onCreateViewHolder(messageList, isSender, this);
                holder.setData(message, position);
                return holder.itemView;
            }
        }
        TextView row = new TextView(getContext());
        row.setText(message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message));
        row.setGravity(isSender ? Gravity.END : Gravity.START);
        row.setOnClickListener(v -> onBubbleClick(message));
        return row;
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        return listener != null && listener.onBubbleClick(message);
    }
}
