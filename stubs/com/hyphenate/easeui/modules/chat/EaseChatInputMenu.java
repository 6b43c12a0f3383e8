// Stand-in for Easemob's EaseChatInputMenu (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat's input bar: a text field and a send button. A tap on send hands the text, if any, to
 * the listener and clears the field.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        EditText editText = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content) && listener != null) {
                editText.setText("");
                listener.onSendMessage(content);
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
