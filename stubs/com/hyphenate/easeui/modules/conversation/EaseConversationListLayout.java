// Stand-in for Easemob's EaseConversationListLayout (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded conversations, latest message first, one line each: the conversation id, its unread
 * count in brackets when there is one, and its last message.
 */
public class EaseConversationListLayout extends LinearLayout {
    private final List<EaseConversationInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public EaseConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public EaseConversationInfo getItem(int position) {
        return items.get(position);
    }

    public void loadDefaultData() {
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        conversations.sort((a, b) -> Long.compare(timeOf(b), timeOf(a)));
        items.clear();
        removeAllViews();
        for (EMConversation conversation : conversations) {
            int position = items.size();
            items.add(new EaseConversationInfo(conversation));
            // Each row is plain text with no avatar or time, unlike the kit's list, which shows
            // both.
            TextView row = new TextView(getContext());
            int unread = conversation.getUnreadMsgCount();
            EMMessage last = conversation.getLastMessage();
            row.setText(conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : "")
                    + (last != null ? "  " + EaseCommonUtils.getMessageDigest(last) : ""));
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            addView(row);
        }
    }

    private static long timeOf(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }
}
