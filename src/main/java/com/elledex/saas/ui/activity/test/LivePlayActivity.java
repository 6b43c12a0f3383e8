/*
 * Plays a live stream for a channel id the user types in. initView builds one player and binds it
 * to the video view. initListener wires the play button to build a pull URL and start playback,
 * and onDestroy stops the player if a start succeeded. isPlaying is the only state shared between
 * the click handler and teardown.
 */
package com.elledex.saas.ui.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elledex.saas.R;
import com.elledex.saas.live.LiveUrlBuilder;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.ToastUtil;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Random;

public class LivePlayActivity extends BaseActivity {

    TXCloudVideoView playerView;
    Button playButton;
    EditText channelInput;

    /**
     * Created once in initView and reused by every click, then set to null in onDestroy.
     */
    V2TXLivePlayer player;
    private boolean isPlaying = false;


    private void initListener() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String channel = channelInput.getText().toString();
                // An empty channel shows a toast and never reaches the player.
                if(TextUtils.isEmpty(channel)) {
                    ToastUtil.shortToast("请输入频道id");
                    return;
                }
                // Each click picks a new uid in 0..9999, so pressing play twice builds URLs with
                // different uids.
                Random random = new Random();
                String uid = String.valueOf(random.nextInt(10000));
                String playUrl = LiveUrlBuilder.getPlayUrl(channel, uid, 0);
                LogUtil.d("playUrl=" + playUrl);
                int ret = player.startLivePlay(playUrl);
                // Only a zero return marks playback as started, and only then does onDestroy call
                // stopPlay.
                if(ret == 0) {
                    isPlaying = true;
                }
            }
        });
    }

    private void initView() {
        playerView = findViewById(R.id.player_view);
        playButton = findViewById(R.id.btn_play);
        channelInput = findViewById(R.id.et_channel);
        player = new V2TXLivePlayerImpl(this);
        player.setRenderView(playerView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        initView();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            if(isPlaying) {
                player.stopPlay();
            }
            player = null;
        }
    }

}
