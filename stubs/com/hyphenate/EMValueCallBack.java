// Stand-in for Easemob IM's EMValueCallBack (the IM SDK needs native code and its cloud).
package com.hyphenate;

/**
 * Result of an SDK operation that returns a value. The stand-in answers on the caller's thread.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
