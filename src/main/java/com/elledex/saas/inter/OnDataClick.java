/*
 * Click callback that delivers one value of generic type T.
 */
package com.elledex.saas.inter;

public interface OnDataClick<T> {
    void itemClick(T t);
}
