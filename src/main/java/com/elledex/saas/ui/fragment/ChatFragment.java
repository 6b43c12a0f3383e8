package com.elledex.saas.ui.fragment;

import android.view.View;

import com.elledex.saas.im.ChatCardAdapterDelegate;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.utils.SoftKeyBoardListener;

import java.util.HashMap;

/**
 * The chat shown inside the RN page: shows goods cards, can hide its input bar and reports the
 * soft keyboard.
 */
public class ChatFragment extends EaseChatFragment {
    private boolean inputVisible = true;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyBoardChangeListener;

    @Override
    public void initView() {
        super.initView();
        chatLayout.addDelegate(new ChatCardAdapterDelegate());
        setInputVisible(inputVisible);
        if (keyBoardChangeListener != null) {
            new SoftKeyBoardListener(chatLayout).setOnSoftKeyBoardChangeListener(keyBoardChangeListener);
        }
    }

    /**
     * May be called before the view exists; it then applies when the view is made.
     */
    public void setInputVisible(boolean visible) {
        inputVisible = visible;
        if (chatLayout != null) {
            chatLayout.getChatInputMenu().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setKeyBoardChangeListener(SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        keyBoardChangeListener = listener;
    }

    /**
     * Sends a "goods_card" custom message carrying the goods params to {@code conversationId}.
     */
    public void sendGoodsMessage(String conversationId, HashMap<String, String> params) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("goods_card");
        body.setParams(params);
        message.addBody(body);
        message.setTo(conversationId);
        chatLayout.sendMessage(message);
    }
}
