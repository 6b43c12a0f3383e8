// Stand-in for Easemob IM's EMCallBack (the IM SDK needs native code and its cloud).
package com.hyphenate;

/**
 * Result of an SDK operation. The stand-in answers on the caller's thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
