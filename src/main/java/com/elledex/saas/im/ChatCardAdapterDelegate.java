/*
 * Decides which chat messages are shown as goods cards and builds their rows. isForViewType
 * accepts only a custom message whose body event equals "goods_card", and returns false for every
 * other message type or a null body. Accepted messages get a ChatRowCard view, wrapped in a
 * ChatCardViewHolder that also receives the list's click listener.
 */
package com.elledex.saas.im;

import android.view.View;
import android.view.ViewGroup;

import com.elledex.saas.im.goodsCard.ChatRowCard;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatCardAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        if (item.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody body = (EMCustomMessageBody) item.getBody();
            return body != null && body.event().equals("goods_card");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        // isSender is passed on unchanged so ChatRowCard can pick the sent or received layout when
        // it inflates.
        return new ChatRowCard(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatCardViewHolder(view,itemClickListener);
    }
}
