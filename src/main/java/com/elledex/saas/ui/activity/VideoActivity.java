/*
 * Builds a player screen from the layout binding, gives the intent's "url" extra to the player
 * view and starts playback at once. The lifecycle callbacks then pause and resume that same player
 * through the binding made in onCreate. Destruction releases every video the GSY manager holds.
 */
package com.elledex.saas.ui.activity;

import android.os.Bundle;

import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityVideoBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Plays the video at extra "url" full screen; the back arrow closes it.
 */
public class VideoActivity extends BaseActivity {
    ActivityVideoBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.goBack.setOnClickListener(view -> finish());
        // The true flag is GSY's cache-while-playing option, and the title is left empty.
        mBinding.video.setUp(getIntent().getStringExtra("url"), true, "");
        mBinding.video.startPlayLogic();
    }

    @Override
    protected boolean setBlackStatus() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.video.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.video.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases through the global manager rather than this view alone, so every player the
        // library still tracks stops when the screen goes.
        GSYVideoManager.releaseAllVideos();
    }
}
