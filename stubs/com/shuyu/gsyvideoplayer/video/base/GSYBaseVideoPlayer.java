// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (GSYVideoPlayer is not served): plays over Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;

/**
 * A video view: setUp names the source, startPlayLogic prepares it on the shared MediaPlayer and
 * plays it once prepared. A subclass may give its own layout through getLayoutId(); the picture
 * goes into that layout's surface_container, or into the player itself.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected boolean mIfCurrentIsFullscreen = false;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected long mSeekOnStart = -1;
    /**
     * Only stored here, since this stub has no touch gestures; in GSYVideoPlayer this flag decides
     * whether sliding over the picture changes the progress, volume or brightness.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedOrientationUtils = true;
    /**
     * Kept but never called, because this stub's VideoAllCallBack has no methods; GSYVideoPlayer
     * reports preparing, completion, errors and other events through this callback.
     */
    protected VideoAllCallBack mVideoAllCallBack;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout shown inside the player; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        ViewGroup surfaceContainer = this;
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            int id = getResources().getIdentifier("surface_container", "id", context.getPackageName());
            if (id != 0 && findViewById(id) instanceof ViewGroup) {
                surfaceContainer = findViewById(id);
            }
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setVisibility(GONE);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setVisibility(GONE);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(titleTextView, titleParams);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Names the source and the title; cacheWithPlay is accepted and not used (no cache here). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        titleTextView.setText(title);
        return true;
    }

    /** Prepares the source on a new shared MediaPlayer; it plays once prepared. */
    public void startPlayLogic() {
        mediaPlayer = GSYVideoManager.instance().newPlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        final MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            if (mSeekOnStart > 0) {
                mp.seekTo((int) mSeekOnStart);
                mSeekOnStart = 0;
            }
            mp.start();
            mCurrentState = CURRENT_STATE_PLAYING;
        });
        player.setOnCompletionListener(mp -> mCurrentState = CURRENT_STATE_AUTO_COMPLETE);
        player.setOnErrorListener((mp, what, extra) -> {
            mCurrentState = CURRENT_STATE_ERROR;
            return true;
        });
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
            mCurrentState = CURRENT_STATE_PREPAREING;
        } catch (IOException | RuntimeException e) {
            mCurrentState = CURRENT_STATE_ERROR;
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentPlayer()) {
            mediaPlayer.pause();
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentPlayer()) {
            mediaPlayer.start();
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /** Stops and releases the shared player when it is this view's. */
    public void release() {
        if (isCurrentPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
        mediaPlayer = null;
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /** The position in milliseconds while playing or paused, else 0. */
    public long getCurrentPositionWhenPlaying() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentPlayer()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private boolean isCurrentPlayer() {
        return mediaPlayer != null && mediaPlayer == GSYVideoManager.instance().getPlayer();
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (isCurrentPlayer()) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (isCurrentPlayer()) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
