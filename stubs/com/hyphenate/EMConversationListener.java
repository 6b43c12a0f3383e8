// Stand-in for Easemob IM's EMConversationListener (the IM SDK needs native code and its cloud).
package com.hyphenate;

/**
 * Told about changes of the conversation list.
 */
public interface EMConversationListener {
    void onCoversationUpdate();

    default void onConversationRead(String from, String to) {
    }
}
