/*
 * Registers LivePlayView as a React Native view and forwards its props and commands to it. The
 * url, play and destroy props map directly to setPlayUrl, startPlay or stopPlay, and release, and
 * dropping the view also releases it. The manager keeps the last created view in a field, and the
 * connect and destroy commands act on the view they are sent to. The onPlay direct event is
 * exported so JavaScript can receive the LivePlayEvents the view dispatches.
 */
package com.elledex.saas.rn.widget.liveplay;

import android.view.Choreographer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RnLivePlayView extends SimpleViewManager<LivePlayView> {
    public static final String REACT_CLASS="RnLivePlayView";
    ReactApplicationContext mCallerContext;
    private int width;
    private int height;
    public static final String COMMAND_CONNECT_NAME = "connect";
    public static final int COMMAND_CONNECT = 1;
    public static final String COMMAND_DESTROY_NAME = "destroy";
    public static final int COMMAND_DESTROY = 2;

    public RnLivePlayView(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    LivePlayView livePlayView;

    @Nullable
    @Override
    public Map getCommandsMap() {
        // connect maps to 1 and destroy to 2, which receiveCommand receives back as the strings
        // "1" and "2".
        return MapBuilder.builder()
                .put(COMMAND_CONNECT_NAME, COMMAND_CONNECT)//关键，这儿映射 name COMMAND_CONNECT_NAME 到 id COMMAND_CONNECT
                .put(COMMAND_DESTROY_NAME, COMMAND_DESTROY)
                .build();
    }

    @androidx.annotation.Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onPlay as a direct event whose registration name, onPlay, is the prop
        // JavaScript uses to listen.
        return MapBuilder.builder()
                .put(
                        "onPlay",
                        MapBuilder.of(
                                "registrationName", "onPlay"
                        )
                )
                .build();
    }


    @ReactProp(name = "destroy")
    public void setDestroy(LivePlayView view, @Nullable boolean destroy) {
        // Only true releases the view. Setting the prop back to false does not recreate the
        // player, so the view cannot play again.
        if (destroy) {
            view.release();
        }
    }

    @ReactProp(name = "play")
    public void setPlay(LivePlayView view, @Nullable boolean play) {
        // true may only record the request until a url is set. false stops only if the player
        // reports that it is playing.
        if (play) {
            view.startPlay();
        } else {
            view.stopPlay();
        }
    }

    @ReactProp(name = "url")
    public void setUrl(LivePlayView view, @Nullable String url) {
        view.setPlayUrl(url);
    }

    @NonNull
    @Override
    protected LivePlayView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Overwrites the previous reference, so with more than one view the field holds only the
        // newest one.
        livePlayView = new LivePlayView(reactContext);
        return livePlayView;
    }

    @Override
    public void onDropViewInstance(@NonNull LivePlayView view) {
        super.onDropViewInstance(view);
        // release checks for a null player, so a view already released by the destroy prop is not
        // stopped a second time.
        view.release();
    }


    @Override
    public void receiveCommand(@NonNull LivePlayView view, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        // commandId is the numeric id as a string, for example "1" for connect.
        int commandIdInt = Integer.parseInt(commandId);
        switch (commandIdInt) {
            case COMMAND_CONNECT:
                if (view != null) {
                    view.startPlay();
                }
                break;
            case COMMAND_DESTROY:
                if(view != null){
                    // destroy only stops playback here; the player itself is released when the
                    // view is dropped.
                    view.stopPlay();
                }
            default:
                break;
        }
    }


    /**
     * Re-posts itself each frame and fires global layout listeners while livePlayView is set,
     * ending on the first frame where it is null.
     */
    private Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (livePlayView != null) {
                livePlayView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
