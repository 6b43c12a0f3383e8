// Stand-in for Easemob's EaseChatRow (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * One message in the chat. A subclass inflates its layout into the row and finds its views when
 * the row is made, and fills them each time the row is bound to a message. Tapping the row tells
 * the click listener.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean isSender;
    protected EMMessage message;
    protected int position;
    private MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isSender = isSender;
        onInflateView();
        onFindViewById();
        setOnClickListener(v -> {
            if (itemClickListener != null && message != null) {
                itemClickListener.onBubbleClick(message);
            }
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        onSetUpView();
    }
}
