package com.elledex.intensifyimage;

/**
 * What an intensify image view offers: how the picture is sized in it.
 */
public interface IntensifyImage {

    enum ScaleType {
        /**
         * The whole picture fits the view, centred.
         */
        FIT_AUTO
    }
}
