package com.elledex.saas.ui.widget.listener;

/**
 * A click on a control of the camera view.
 */
public interface ClickListener {
    void onClick();
}
