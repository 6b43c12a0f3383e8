/*
 * Adds no behaviour of its own; both constructor arguments go straight to the base row holder.
 */
package com.elledex.saas.im;

import android.view.View;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

/**
 * Holds a goods card row.
 */
public class ChatCardViewHolder extends EaseChatRowViewHolder {

    public ChatCardViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
