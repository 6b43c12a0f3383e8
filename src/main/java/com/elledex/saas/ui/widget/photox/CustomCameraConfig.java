package com.elledex.saas.ui.widget.photox;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Settings shared by the camera views of a screen, kept until the screen leaves.
 */
public class CustomCameraConfig {
    /**
     * Loads a taken photo into the camera view's still; GlideEngine when none is set.
     */
    public static ImageEngine imageEngine;

    public static void destroy() {
        imageEngine = null;
    }
}
