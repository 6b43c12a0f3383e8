// Stand-in for Easemob's OnChatLayoutListener (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.chat.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * Told about what happens in a chat. The stand-in's chat reports bubble taps (onBubbleClick).
 */
public interface OnChatLayoutListener {
    boolean onBubbleClick(EMMessage message);

    boolean onBubbleLongClick(View v, EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);

    void onChatExtendMenuItemClick(View view, int itemId);

    void onChatError(int code, String errorMsg);

    void onTextChanged(CharSequence s, int start, int before, int count);
}
