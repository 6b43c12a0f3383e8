package com.elledex.saas.event;

/**
 * One image of the list JS hands the image viewer.
 */
public class ImageItem {
    private String url;

    public String getUrl() {
        return url;
    }
}
