// Stand-in for Easemob's EaseChatRowViewHolder (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Holds an EaseChatRow and binds it to a message.
 */
public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener itemClickListener;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    public void setData(EMMessage item, int position) {
        ((EaseChatRow) itemView).setUpView(item, position, itemClickListener);
    }
}
