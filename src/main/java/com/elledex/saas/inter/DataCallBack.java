/*
 * Single-method callback that hands one result of type T to its receiver.
 */
package com.elledex.saas.inter;

public interface DataCallBack<T> {
    void onResult(T data);
}
