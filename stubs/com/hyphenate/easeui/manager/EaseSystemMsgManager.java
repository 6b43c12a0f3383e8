// Stand-in for Easemob's EaseSystemMsgManager (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * The conversation that holds system notices (invitations and the like).
 */
public class EaseSystemMsgManager {
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();
    private static final String SYSTEM_CONVERSATION = "em_system";

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public EMConversation getConversation() {
        return EMClient.getInstance().chatManager().getConversation(SYSTEM_CONVERSATION,
                EMConversation.EMConversationType.Chat, true);
    }
}
