/*
 * Click callback with no arguments, for reacting without receiving any data.
 */
package com.elledex.saas.inter;

public interface OnViewClick {

    void onClick();
}
