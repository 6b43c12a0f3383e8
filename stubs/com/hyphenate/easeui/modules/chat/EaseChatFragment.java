// Stand-in for Easemob's EaseChatFragment (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;

import java.util.List;

/**
 * A chat screen: an EaseChatLayout on the conversation named by the arguments "conversationId"
 * and "chatType" (1 one-to-one, 2 group, 3 room). Messages that arrive while it shows are shown
 * at once.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType = 1;
    private OnChatLayoutListener listener;

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
        if (chatLayout != null) {
            chatLayout.setOnChatLayoutListener(listener);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        chatLayout = new EaseChatLayout(requireContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        chatLayout.setOnChatLayoutListener(listener);
    }

    public void initData() {
        chatLayout.init(conversationId, chatType);
        chatLayout.loadDefaultData();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        chatLayout.loadDefaultData();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }
}
