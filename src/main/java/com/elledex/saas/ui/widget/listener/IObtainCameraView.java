package com.elledex.saas.ui.widget.listener;

import android.view.ViewGroup;

/**
 * A screen that hosts a camera view.
 */
public interface IObtainCameraView {
    ViewGroup getCustomCameraView();
}
