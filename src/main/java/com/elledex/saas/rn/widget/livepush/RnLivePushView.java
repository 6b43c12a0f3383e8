/*
 * Exposes LivePushView to React Native as the RnLivePushView component. Props map onto the view's
 * setters, two commands start pushing or release the view, and a shared observer turns pusher
 * errors and connect success into onPush events. createViewInstance builds the view, which starts
 * its own preview, and then attaches the observer; onDropViewInstance releases it. The manager
 * keeps the most recently created view in a field, and both the observer and the commands act on
 * that field.
 */
package com.elledex.saas.rn.widget.livepush;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusherObserver;

import java.util.Map;

public class RnLivePushView extends SimpleViewManager<LivePushView> {
    public static final String REACT_CLASS = "RnLivePushView";
    ReactApplicationContext mCallerContext;
    LivePushView livePushView;
    public static final int COMMAND_CONNECT = 0x01;
    public static final String COMMAND_CONNECT_NAME = "connect";
    public static final int COMMAND_DESTROY = 0x02;
    public static final String COMMAND_DESTROY_NAME = "destroy";


    public RnLivePushView(ReactApplicationContext callerContext) {
        mCallerContext = callerContext;
    }


    @Nullable
    @Override
    public Map getCommandsMap() {
        // JS sends commands by these numeric ids, and receiveCommand parses them back from
        // strings.
        return MapBuilder.builder().put(COMMAND_CONNECT_NAME, COMMAND_CONNECT).put(COMMAND_DESTROY_NAME, COMMAND_DESTROY).build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Declares onPush as a direct event so JS can receive it through an onPush prop.
        return MapBuilder.builder().put("onPush", MapBuilder.of("registrationName", "onPush")).build();
    }

    @ReactProp(name = "push_url")
    public void setPushUrl(LivePushView livePushView, @Nullable String pushUrl) {
        livePushView.setPushUrl(pushUrl);
    }

    @ReactProp(name = "useFrontCamera")
    public void setFrontCamera(LivePushView livePushView, @Nullable boolean frontCamera) {
        livePushView.setFrontCamera(frontCamera);
    }

    /**
     * A true value calls resumePushing, which requests no preview, unlike the connect command's
     * startPushing; false stops the push and leaves the camera on.
     */
    @ReactProp(name = "isPushing")
    public void setPushing(LivePushView livePushView, @Nullable boolean pushing) {
        if (pushing) {
            livePushView.resumePushing();
        } else {
            livePushView.stopPushing();
        }
    }

    @ReactProp(name = "useMirrored")
    public void setUseMirrored(LivePushView livePushView, @Nullable boolean useMirrored) {
        livePushView.setEncoderMirror(useMirrored);
    }

    /**
     * stopCapture and preView drive the same two methods with opposite meanings: stopCapture true,
     * or preView false, stops the camera.
     */
    @ReactProp(name = "stopCapture")
    public void setStopCapture(LivePushView livePushView, @Nullable boolean stopCapture) {
        if (stopCapture) {
            livePushView.stopPreview();
        } else {
            livePushView.startPreview();
        }
    }

    @ReactProp(name = "preView")
    public void setPreview(LivePushView livePushView, @Nullable boolean preView) {
        if (preView) {
            livePushView.startPreview();
        } else {
            livePushView.stopPreview();
        }
    }

    @ReactProp(name = "beautyLevel")
    public void setBeautyLevel(LivePushView livePushView, @Nullable float beautyLevel) {
        livePushView.setBeautyLevel(beautyLevel);
    }

    @ReactProp(name = "ruddyLevel")
    public void setRuddyLevel(LivePushView livePushView, @Nullable float ruddyLevel) {
        livePushView.setRuddyLevel(ruddyLevel);
    }

    @ReactProp(name = "whitenessLevel")
    public void setWhitenessLevel(LivePushView livePushView, @Nullable float whitenessLevel) {
        livePushView.setWhitenessLevel(whitenessLevel);
    }

    /**
     * Created once per manager; its callbacks read livePushView when they run and tag each event
     * with that view's id.
     */
    V2TXLivePusherObserver pusherObserver = new V2TXLivePusherObserver() {
        @Override
        public void onError(int code, String msg, Bundle extraInfo) {
            super.onError(code, msg, extraInfo);
            // Every error produces a failure event carrying the pusher's own code and message.
            LivePushEvent livePushEvent = new LivePushEvent(livePushView.getId());
            livePushEvent.setSuccess(false);
            livePushEvent.setMessage(msg);
            livePushEvent.setCode(code);
            mCallerContext.getNativeModule(UIManagerModule.class)
                    .getEventDispatcher().dispatchEvent(livePushEvent);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
            // Only ConnectSuccess produces an event, with code 0; all other statuses go only to
            // the base implementation.
            switch (status) {
                case V2TXLivePushStatusConnectSuccess:
                    LivePushEvent livePushEvent = new LivePushEvent(livePushView.getId());
                    livePushEvent.setSuccess(true);
                    livePushEvent.setMessage(msg);
                    livePushEvent.setCode(V2TXLiveCode.V2TXLIVE_OK);
                    mCallerContext.getNativeModule(UIManagerModule.class)
                            .getEventDispatcher().dispatchEvent(livePushEvent);
                    break;
            }
            super.onPushStatusUpdate(status, msg, extraInfo);
        }
    };

    @NonNull
    @Override
    protected LivePushView createViewInstance(@NonNull ThemedReactContext reactContext) {
        livePushView = new LivePushView(reactContext);
        // This must follow construction, because setPusherObserver needs the pusher that initView
        // builds.
        livePushView.setPusherObserver(pusherObserver);
        return livePushView;
    }

    @Override
    public void onDropViewInstance(@NonNull LivePushView view) {
        super.onDropViewInstance(view);
        // release stops the camera, microphone and push and unregisters from PlayerManager, after
        // which the view's setters only store values.
        view.release();
    }

    @Override
    public void receiveCommand(@NonNull LivePushView view, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and unknown numbers
        // fall through the switch and do nothing.
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_CONNECT:
                // Returns when no view has been created yet.
                if (livePushView == null) return;
                livePushView.startPushing();
                break;
            case COMMAND_DESTROY:
                if (livePushView == null) return;
                livePushView.release();
                break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
