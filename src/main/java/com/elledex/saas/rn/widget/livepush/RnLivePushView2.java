/*
 * Exposes a live-push camera view to React Native. JS renders a plain FrameLayout, then sends the
 * create command with the id of a child container, and a LivePushFragment is placed into that
 * container. Props for the push URL, preview, camera, beauty, mirroring and pushing are forwarded
 * to one lazily created fragment, so they may arrive before or after create. A Choreographer
 * callback measures and lays out the container on every frame using the width and height props.
 * Pusher callbacks become LivePushEvent objects sent through the UIManager event dispatcher, which
 * JS receives as onPush.
 */
package com.elledex.saas.rn.widget.livepush;

import android.os.Bundle;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusherObserver;

import java.util.Map;

public class RnLivePushView2 extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnLivePushView2";
    /**
     * Kept to reach the current activity, to construct the fragment and to get the UIManager event
     * dispatcher.
     */
    ReactApplicationContext reactContext;
    private static final String EVENT_NAME_ONCLICK = "onClickItem";

    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_CONNECT_NAME = "connect";
    public static final int COMMAND_CONNECT = 1;
    /**
     * Container found by id inside the React view; while it is non-null the frame callback keeps
     * re-posting itself. It is never cleared here, so the loop stops only through
     * removeFrameCallback in onDropViewInstance.
     */
    private View parentView;
    LivePushFragment livePushFragment;
    /**
     * Set from the width and height props and used as measure bounds; both stay 0 until those
     * props arrive, which measures the container to zero size.
     */
    private int width;
    private int height;

    public RnLivePushView2(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    /**
     * viewId must belong to a view inside the given root, because findViewById searches only that
     * subtree; an unknown id leaves parentView null and the frame loop does nothing. The observer
     * is attached before the transaction, so callbacks from the new fragment reach it from the
     * start. The current activity is cast to FragmentActivity, so any other activity type throws
     * here.
     */
    public void createFragment(FrameLayout view, final int viewId) {
        parentView = (ViewGroup) view.findViewById(viewId);
        setupLayout(parentView);
        getLivePushFragment().setPusherObserver(pusherObserver);
        ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction()
                .replace(viewId, getLivePushFragment(), String.valueOf(viewId)).commit();
    }


    /**
     * Lazily creates the single fragment that all props and commands act on; it stays the same
     * instance until onDropViewInstance sets the field to null, after which the next prop or
     * command builds a new one.
     */
    public LivePushFragment getLivePushFragment() {
        if (livePushFragment == null) {
            livePushFragment = new LivePushFragment(reactContext);
        }
        return livePushFragment;
    }


    @Nullable
    @Override
    public Map getCommandsMap() {
        // JS refers to commands by name, and the mapped number reaches receiveCommand as text,
        // e.g. "connect" arrives as "1".
        return MapBuilder.builder().put(COMMAND_CREATE_NAME, COMMAND_CREATE).put(COMMAND_CONNECT_NAME, COMMAND_CONNECT).build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onPush as a direct event, so JS listens through an onPush prop on the
        // component.
        return MapBuilder.builder().put("onPush", MapBuilder.of("registrationName", "onPush")).build();
    }



    @ReactProp(name = "push_url")
    public void setPushUrl(FrameLayout elView, @Nullable String url) {
        getLivePushFragment().setPushUrl(url);
    }

    /**
     * true starts the camera preview and false stops it; stopCapture below drives the same two
     * calls with the opposite meaning, so when both props are set the one applied last wins.
     */
    @ReactProp(name = "preView")
    public void setPreview(FrameLayout elView, @Nullable boolean preView) {
        if (preView) {
            getLivePushFragment().startPreview();
        } else {
            getLivePushFragment().stopPreview();
        }
    }

    @ReactProp(name = "stopCapture")
    public void setStopCapture(FrameLayout elView, @Nullable boolean stopCapture) {
        if (stopCapture) {
            getLivePushFragment().stopPreview();
        } else {
            getLivePushFragment().startPreview();
        }
    }

    @ReactProp(name = "useFrontCamera")
    public void setFrontCamera(FrameLayout elView, @Nullable boolean front) {
        getLivePushFragment().setFrontCamera(front);
    }

    @ReactProp(name = "beautyLevel")
    public void setBeautyLevel(FrameLayout elView, @Nullable float value) {
        getLivePushFragment().setBeautyLevel(value);
    }

    @ReactProp(name = "useMirrored")
    public void setUseMirrored(FrameLayout elView, @Nullable boolean useMirrored) {
        getLivePushFragment().setUseMirrored(useMirrored);
    }

    /**
     * true calls connect on the fragment and false calls disconnect; unlike the connect command,
     * this prop creates the fragment if none exists yet.
     */
    @ReactProp(name = "isPushing")
    public void setPushing(FrameLayout elView, @Nullable boolean isPushing) {
        if (isPushing) {
            getLivePushFragment().connect();
        } else {
            getLivePushFragment().disconnect();
        }
    }
    @ReactProp(name = "width")
    public void setWidth(FrameLayout view, Integer width) {
        this.width = width;
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout view, Integer height) {
        this.height = height;
    }

    /**
     * Turns pusher callbacks into LivePushEvent objects addressed by the container's id, which is
     * the fragment's id and stays readable after a drop clears the fragment field, and sends them
     * through the UIManager event dispatcher, reaching JS as onPush.
     */
    V2TXLivePusherObserver pusherObserver = new V2TXLivePusherObserver() {
        @Override
        public void onError(int code, String msg, Bundle extraInfo) {
            super.onError(code, msg, extraInfo);
            // Failures carry success false plus the pusher's code and message unchanged.
            LivePushEvent event = new LivePushEvent(parentView.getId());
            event.setSuccess(false);
            event.setMessage(msg);
            event.setCode(code);
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
            // Only a successful connection produces an event, with success true and code 0; every
            // other status goes to super alone and is not reported to JS.
            switch (status) {
                case V2TXLivePushStatusConnectSuccess:
                    LivePushEvent event = new LivePushEvent(parentView.getId());
                    event.setSuccess(true);
                    event.setMessage(msg);
                    event.setCode(V2TXLiveCode.V2TXLIVE_OK);
                    reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
                    break;
            }
            super.onPushStatusUpdate(status, msg, extraInfo);
        }
    };

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }


    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(callback);
    }

    /**
     * Measures with AT_MOST bounds from the props, e.g. width 300 and height 500 let the child be
     * at most 300 by 500, then positions it at the top-left corner.
     */
    public void manuallyLayoutChildren(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, height);
    }

    // Measures and lays out the fragment container again on every frame
    private Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Re-posting sits inside the null check, so the loop runs each frame until the
            // callback is removed; dispatchOnGlobalLayout lets layout listeners inside the
            // fragment react to each forced pass.
            if (parentView != null) {
                manuallyLayoutChildren(parentView);
                parentView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        super.onDropViewInstance(view);
        // The frame callback is removed before the fragment, if any prop or create made one, is
        // torn down so the loop stops touching the container; nulling the field makes a later
        // view get a fresh fragment.
        Choreographer.getInstance().removeFrameCallback(callback);
        if (livePushFragment != null) livePushFragment.onDestroyView();
        livePushFragment = null;
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String command, @Nullable ReadableArray args) {
        super.receiveCommand(root, command, args);
        // The command is the number from getCommandsMap as text; a non-numeric string makes
        // parseInt throw NumberFormatException. create expects the container id as its first
        // argument.
        int commandId = Integer.parseInt(command);

        switch(commandId) {
            case COMMAND_CREATE:
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_CONNECT:
                // Ignored until a fragment exists, unlike the isPushing prop, which creates one.
                if (livePushFragment == null) {
                    return;
                }
                livePushFragment.connect();
                break;
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
