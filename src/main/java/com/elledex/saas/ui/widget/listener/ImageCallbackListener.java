package com.elledex.saas.ui.widget.listener;

import android.widget.ImageView;

/**
 * Told when a photo has been saved: its file path and the camera view's still image view.
 */
public interface ImageCallbackListener {
    void onLoadImage(String url, ImageView imageView);
}
