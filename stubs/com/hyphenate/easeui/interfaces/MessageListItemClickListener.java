// Stand-in for Easemob's MessageListItemClickListener (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

/**
 * Told when a message row of the chat is tapped.
 */
public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);
}
