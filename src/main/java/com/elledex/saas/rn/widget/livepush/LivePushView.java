/*
 * Runs a camera preview and RTMP live push inside a native view, keeping the wanted settings (URL,
 * mirror, facing, beauty levels) in fields so they can be applied once the pusher can use them.
 * Construction builds the pusher and sets 1080p portrait at 30 fps. It then starts a preview that
 * waits on a permission request. When permission is granted, the start-up sequence turns on the
 * microphone and camera, reapplies the stored settings and starts the push if one was asked for.
 * The pushing flag records that request, so a URL or permission that arrives later still begins
 * the push.
 */
package com.elledex.saas.rn.widget.livepush;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.R;
import com.elledex.saas.helper.PlayerManager;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ToastUtil;
import com.elledex.saas.utils.permission.PermissionUtils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LivePushView extends RelativeLayout implements OnData2Click<Integer, Boolean> {
    // 推流地址
    String pushUrl;


    // 镜像
    boolean encoderMirror;
    // 前置摄像头
    boolean frontCamera = false;
    ThemedReactContext reactContext;
    TextureView textureView;
    // 推流器
    V2TXLivePusher pusher;
    // 观察器
    V2TXLivePusherObserver observer;

    //美颜级别
    float beautyLevel;
    //美白级别
    float whitenessLevel;
    //腮红级别
    float ruddyLevel;

    /**
     * Holds the time of the last permission request in epoch milliseconds; because it starts at 0,
     * the first startPreview call always goes ahead.
     */
    private long lastPermissionRequest = 0L;

    private boolean pushing = false;
    private boolean cameraStarted = false;
    /**
     * Stays false until the one-second timer in initView fires; until then applyCameraFacing does
     * nothing and a chosen facing is only stored in frontCamera.
     */
    private boolean viewReady = false;


    public LivePushView(Context context) {
        super(context);
        reactContext = (ThemedReactContext) context;
        initView();
    }

    public LivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_push_view, this);

        textureView = findViewById(R.id.live_push_view);
        pusher = new V2TXLivePusherImpl(getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        PlayerManager.getInstance().register(pusher);
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(
                V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080);
        param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        param.videoFps = 30;
        pusher.setVideoQuality(param);
        pusher.setRenderView(textureView);
        // From a constructor encoderMirror is still false, so the preview starts unmirrored until
        // setEncoderMirror runs.
        if (encoderMirror) {
            pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable);
        } else {
            pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
        }
        pusher.getDeviceManager().enableCameraAutoFocus(true);

        startPreview();

        // 延迟1秒后再同步前后摄像头
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // After the delay the view counts as ready, and the camera is switched
                        // only when the stored choice differs from what the device manager
                        // reports.
                        viewReady = true;
                        if (frontCamera != pusher.getDeviceManager().isFrontCamera()) {
                            applyCameraFacing();
                        }
                    }
                });
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
        applyCameraFacing();
    }

    /**
     * Sends the stored frontCamera value to the device manager; it is skipped after release or
     * before the view is ready, and in that case the timer or onGranted applies it later.
     */
    public void applyCameraFacing() {
        if (pusher == null) return;
        if (!viewReady) return;
        if (frontCamera) {
            pusher.getDeviceManager().switchCamera(true);
        } else {
            pusher.getDeviceManager().switchCamera(false);
        }
    }

    /**
     * Mirrors both the encoded stream and the local render so viewers and the preview match; the
     * value is stored first so onGranted can reapply it.
     */
    public void setEncoderMirror(boolean enable) {
        encoderMirror = enable;
        if (pusher == null) return;
        pusher.setEncoderMirror(enable);
        if (enable) {
            pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable);
        } else {
            pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
        }
    }

    /**
     * Changing the URL while pushing restarts the push on the new address; otherwise the URL is
     * only kept for startPushing or onGranted.
     */
    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
        if (pushing) {
            resumePushing();
        }
    }

    // 美颜
    public void setBeautyLevel(float level) {
        // The level is stored before the null check, so onGranted can reapply all three beauty
        // values when capture starts.
        beautyLevel = level;
        if (pusher == null) return;
        pusher.getBeautyManager().setBeautyLevel(level);
    }
    // 美白
    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
        if (pusher == null) return;
        pusher.getBeautyManager().setWhitenessLevel(level);
    }
    // 腮红
    public void setRuddyLevel(float level) {
        ruddyLevel = level;
        if (pusher == null) return;
        pusher.getBeautyManager().setRuddyLevel(level);
    }

    // 预览
    public void startPreview() {
        // 3秒内不重复申请权限
        if (System.currentTimeMillis() - lastPermissionRequest < 3000) return;
        // Example: a call at 10,000 ms records that time, a call at 12,000 ms returns (2,000 <
        // 3,000), and a call at 13,500 ms requests again.
        lastPermissionRequest = System.currentTimeMillis();
        PermissionUtils.request(
                        Manifest.permission_group.CAMERA,
                        Manifest.permission_group.MICROPHONE)
                .callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastUtil.shortToast("摄像头，录音权限异常，请在设置中打开！");
                    }

                    @Override
                    public void onGranted() {
                        cameraStarted = true;

                        // Reapplies the stored beauty and mirror values so settings made before
                        // permission was granted take effect.
                        pusher.startMicrophone();
                        pusher.getBeautyManager().setBeautyLevel(beautyLevel);
                        pusher.getBeautyManager().setWhitenessLevel(whitenessLevel);
                        pusher.getBeautyManager().setRuddyLevel(ruddyLevel);
                        pusher.setEncoderMirror(encoderMirror);

                        pusher.startCamera(true);

                        // Covers a push that startPushing or resumePushing asked for before
                        // permission was granted.
                        if (pushing && !TextUtils.isEmpty(pushUrl)) {
                            pusher.startPush(pushUrl);
                        }

                        // If the view is not ready yet this does nothing, and the initView timer
                        // does the sync instead.
                        applyCameraFacing();
                    }
                })
                .start();
    }

    /**
     * Stops only the camera; the microphone and any push keep running.
     */
    public void stopPreview() {
        cameraStarted = false;
        if (pusher == null) return;
        pusher.stopCamera();
    }

    // 推流
    public void startPushing() {
        // The flag is set before the URL check so that a URL arriving later through setPushUrl
        // still starts the push.
        pushing = true;
        if (TextUtils.isEmpty(pushUrl)) return;
        // Unlike resumePushing, this also requests preview, subject to the three-second throttle,
        // before pushing.
        startPreview();
        pusher.startPush(pushUrl);
    }

    public void resumePushing() {
        pushing = true;
        if (TextUtils.isEmpty(pushUrl)) return;
        pusher.startPush(pushUrl);
    }

    public void stopPushing() {
        pushing = false;
        cameraStarted = false;
        if (pusher == null) return;
        pusher.stopPush();
    }


    public void release() {
        if (pusher != null) {
            pusher.stopCamera();
            pusher.stopMicrophone();
            pusher.stopPush();
            pusher = null;
            PlayerManager.getInstance().unregister();
        }
    }



    /**
     * The observer is attached straight to the pusher, so the pusher must already exist; the view
     * manager calls this right after construction.
     */
    public void setPusherObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
        pusher.setObserver(observer);
    }


    @Override
    public void itemClick(Integer position, Boolean result) {
        // Position 1 repeats the onGranted start-up sequence and position 3 only restarts the
        // microphone; the Boolean result is not read.
        switch (position) {
            case 1:
                cameraStarted = true;

                pusher.startMicrophone();
                pusher.getBeautyManager().setBeautyLevel(beautyLevel);
                pusher.getBeautyManager().setWhitenessLevel(whitenessLevel);
                pusher.getBeautyManager().setRuddyLevel(ruddyLevel);
                pusher.setEncoderMirror(encoderMirror);

                pusher.startCamera(true);

                if (pushing && !TextUtils.isEmpty(pushUrl)) {
                    pusher.startPush(pushUrl);
                }

                applyCameraFacing();
                break;
            case 3:
                if (pusher == null) return;
                pusher.startMicrophone();
                break;
        }
    }
}
