/*
 * Swaps the GSY standard player's layout for video_my_player and, during the library's init, adds
 * a wrap-content ImageView at the bottom-start corner. The player hands that image out through
 * getIvMuted and sets no image or click on it itself.
 */
package com.elledex.saas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.elledex.saas.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The GSY player on layout video_my_player, with a mute button the screen wires up.
 */
public class CustomVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView ivMuted;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_my_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ivMuted = new ImageView(context);
        // It is added after super.init, so it is the last child of the player's FrameLayout and is
        // drawn above the inflated layout.
        addView(ivMuted, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public ImageView getIvMuted() {
        return ivMuted;
    }
}
