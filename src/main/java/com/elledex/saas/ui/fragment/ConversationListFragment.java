/*
 * Extends the EaseUI conversation list to report taps and to refresh on events. A tap on a
 * conversation sends its type as text and its id to the registered OnData2Click. EventBus
 * registration spans onCreateView to onDestroyView, and an EventMsg with code 109 reloads the list
 * and pushes unread counts through EventEmitter. The list also reloads on every resume.
 */
package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends EaseConversationListFragment {
    private OnData2Click<String, String> onDataClick;

    public void setOnDataClick(OnData2Click<String, String> onDataClick) {
        this.onDataClick = onDataClick;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // An item's info may be something other than a conversation; only EMConversation taps are
        // reported.
        Object selected = conversationListLayout.getItem(position).getInfo();
        if (selected instanceof EMConversation) {
            EMConversation conversation = (EMConversation) selected;
            if (onDataClick != null) {
                // The type is turned into text by string concatenation, so the receiver gets the
                // type's toString value.
                onDataClick.itemClick(conversation.getType() + "", conversation.conversationId());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBusUtils.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume so changes made while the fragment was hidden appear on
        // return.
        this.onRefresh();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the list refresh needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsg event) {
        switch (event.getCode()) {
            case 109:
                this.onRefresh();
                // The total unread count is the SDK's unread message count plus the stored service
                // count, which defaults to 0 when absent; for example, 3 unread messages and
                // service_num 2 send 5, and the service count 2 is also sent on its own.
                int serviceNum = SpUtils.getInt("service_num", 0);
                EventEmitter.refreshUnRead(EMClient.getInstance().chatManager().getUnreadMessageCount() + serviceNum);
                EventEmitter.refreshServiceUnRead(serviceNum);
                break;
        }
    }
}
