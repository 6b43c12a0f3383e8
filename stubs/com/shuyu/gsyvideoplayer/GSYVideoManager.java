// Stand-in for GSYVideoPlayer's GSYVideoManager (GSYVideoPlayer is not served): one shared MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

/**
 * Owns the one MediaPlayer that the players on screen share, as GSY's manager does.
 */
public class GSYVideoManager {
    private static GSYVideoManager instance;
    private MediaPlayer mediaPlayer;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Releases the current player and hands out a new one. */
    public MediaPlayer newPlayer() {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        applyMute();
        return mediaPlayer;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyMute();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Pauses the shared player if it is playing. */
    public static void onPause() {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops and releases the shared player. */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }
}
