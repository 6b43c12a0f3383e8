// Stand-in for Easemob IM's EMMessageBody (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

/**
 * What a message carries.
 */
public abstract class EMMessageBody {
}
