/*
 * Click callback that delivers two values of independent generic types together.
 */
package com.elledex.saas.inter;

public interface OnData2Click<T,M> {
    void itemClick(T t,M m);
}
