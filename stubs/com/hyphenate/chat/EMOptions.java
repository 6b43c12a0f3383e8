// Stand-in for Easemob IM's EMOptions (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

/**
 * Settings given to the SDK when it starts; the stand-in needs none (no app key, no servers).
 */
public class EMOptions {
}
