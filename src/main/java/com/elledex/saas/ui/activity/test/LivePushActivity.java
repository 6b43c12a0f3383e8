/*
 * Pushes camera and microphone to a live channel over RTMP. The start button ends any push still
 * running, builds a new pusher on each press, binds the preview, opens the camera and starts the
 * push. The stop button and onDestroy share the same teardown: they stop the camera, end the push
 * only when one is active, and drop the pusher.
 */
package com.elledex.saas.ui.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;
import com.elledex.saas.live.LiveUrlBuilder;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.ToastUtil;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePushActivity extends AppCompatActivity {

    TXCloudVideoView previewView;

    Button startButton;

    Button stopButton;

    EditText channelInput;

    /**
     * Null until the first start press, and null again after stop or destroy; each start press
     * replaces it with a new instance.
     */
    V2TXLivePusher pusher;

    String pushUrl;

    private void initListener() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String channel = channelInput.getText().toString();
                if(TextUtils.isEmpty(channel)) {
                    ToastUtil.shortToast("请输入频道号");
                    return;
                }
                // A pusher still running from an earlier press is torn down first, as stop does.
                stopButton.callOnClick();
                pusher = new V2TXLivePusherImpl(LivePushActivity.this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
                // The uid is passed as an empty string here, unlike the random uid on the play
                // screen.
                pushUrl = LiveUrlBuilder.getPushUrl(channel, "", 1);
                // The preview is bound before startCamera, so camera frames show in previewView as
                // soon as capture begins.
                pusher.setRenderView(previewView);
                // true selects the front camera.
                pusher.startCamera(true);
                LogUtil.d("pushUrl=" + pushUrl);
                pusher.startPush(pushUrl);
                pusher.startMicrophone();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pusher != null) {
                    pusher.stopCamera();
                    // isPushing returns an int, and this code treats only 1 as an active push;
                    // stopPush is skipped for any other value.
                    if(pusher.isPushing() == 1) {
                        pusher.stopPush();
                    }
                    // Clearing the field makes onDestroy skip teardown after a manual stop.
                    pusher = null;
                }
            }
        });
    }

    private void initView() {
        previewView = findViewById(R.id.txcv_preview);
        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        channelInput = findViewById(R.id.et_channel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pusher != null) {
            pusher.stopCamera();
            if(pusher.isPushing() == 1) {
                pusher.stopPush();
            }
            pusher = null;
        }
    }

}
