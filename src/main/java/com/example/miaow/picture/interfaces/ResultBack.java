package com.example.miaow.picture.interfaces;

/**
 * Receives the edited image's path (empty when nothing was edited).
 */
public interface ResultBack {
    void onResult(String path);
}
