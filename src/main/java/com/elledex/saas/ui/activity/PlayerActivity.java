/*
 * Video player screen started with url, title, uid, seek, muted and isPlay extras that can hand
 * playback state back to its caller. init sets up the GSY player, the mute toggle and the back and
 * fullscreen buttons, then starts playback at the requested position. When uid is non-zero, finish
 * puts uid, the current position, the mute flag and the playing state into a RESULT_OK intent, so
 * the caller can resume from there. The lifecycle callbacks pause, resume and release the player.
 */
package com.elledex.saas.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.ui.widget.CustomVideoPlayer;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.elledex.saas.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PlayerActivity extends AppCompatActivity {

    CustomVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    /**
     * Start position passed to setSeekOnStart. Both init and finish add 1000 to the raw position.
     */
    double seekTime = 0.0;
    /**
     * Zero means no result is returned, and the fullscreen button only toggles orientation.
     */
    double uid = 0.0;
    boolean muted = true;
    boolean isPlay = true;
    String title = "";

    private void init() {
        videoPlayer = findViewById(R.id.video_player);
        String url = getIntent().getStringExtra("url");
        uid = getIntent().getDoubleExtra("uid", 0.0);
        title = getIntent().getStringExtra("title");
        // A seek extra of 5000 makes playback start at 6000.
        seekTime = getIntent().getDoubleExtra("seek", 0.0) + 1000.0;
        // The field's default of true is overwritten here, so a missing extra means unmuted.
        muted = getIntent().getBooleanExtra("muted", false);
        isPlay = getIntent().getBooleanExtra("isPlay", true);

        if (!muted) {
            videoPlayer.getIvMuted().setImageResource(R.drawable.icon_unmuted);
        } else {
            videoPlayer.getIvMuted().setImageResource(R.drawable.icon_muted);
        }

        videoPlayer.getIvMuted().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muted = !muted;
                GSYVideoManager.instance().setNeedMute(muted);
                if (!muted) {
                    videoPlayer.getIvMuted().setImageResource(R.drawable.icon_unmuted);
                } else {
                    videoPlayer.getIvMuted().setImageResource(R.drawable.icon_muted);
                }
            }
        });


        videoPlayer.setUp(url, true, title);

        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //显示返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(false);
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a uid the button only toggles orientation. With a uid it first leaves
                // landscape if needed, then detaches callbacks and finishes, and finish hands the
                // state back.
                if (uid == 0) {
                    orientationUtils.resolveByClick();
                    return;
                }
                if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.setVideoAllCallBack(null);
                finish();
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //是否需要重力全屏
        videoPlayer.setNeedOrientationUtils(false);
        // The cast drops any fractional part of seekTime.
        videoPlayer.setSeekOnStart((long) seekTime);
        videoPlayer.startPlayLogic();
        // When isPlay is false, playback starts muted. A one-second timer then pauses it and
        // restores the muted flag, so nothing is heard before the pause.
        if (!isPlay) {
            GSYVideoManager.instance().setNeedMute(true);
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulerUtils.Obs_io_main())
                    .to(RxLifecycleUtils
                            .bindLifecycle(this))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            videoPlayer.onVideoPause();
                            GSYVideoManager.instance().setNeedMute(muted);
                        }
                    });

        } else {
            GSYVideoManager.instance().setNeedMute(muted);
        }

    }

    @Override
    public void finish() {
        if (uid != 0) {
            Intent intent = new Intent();
            // The live position is read as an int and written back with 1000 added: a position of
            // 12000 returns a seek of 13000. isPlay is true only in the playing state.
            seekTime = (int) videoPlayer.getCurrentPositionWhenPlaying();
            isPlay = videoPlayer.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
            intent.putExtra("uid", uid);
            intent.putExtra("seek", seekTime + 1000);
            intent.putExtra("muted", muted);
            intent.putExtra("isPlay", isPlay);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In landscape, the fullscreen button's click runs and then finish returns the state.
        // Otherwise callbacks are detached before the normal back handling.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            finish();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        init();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all GSY videos and the orientation listener. orientationUtils is null if init
        // stopped before creating it.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

}
