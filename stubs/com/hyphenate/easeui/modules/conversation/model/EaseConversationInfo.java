// Stand-in for Easemob's EaseConversationInfo (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.conversation.model;

/**
 * One item of the conversation list; its info is the EMConversation.
 */
public class EaseConversationInfo {
    private final Object info;

    public EaseConversationInfo(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }
}
