/*
 * Hosts a LivePlayFragment inside a React Native FrameLayout and connects its playback to props
 * and commands. The url and play props are stored in fields and also applied to the fragment when
 * one exists. Values set before the create command are therefore applied once createFragment
 * attaches the fragment. The create command starts a shared per-frame callback that sizes the
 * container from the width and height props and fires its global layout listeners. The destroy
 * command stops that callback and tears down the fragment, and the player's connect and error
 * callbacks become LivePlayEvents sent through the UI manager.
 */
package com.elledex.saas.rn.widget.liveplay;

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
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

import java.util.Map;

public class RnLivePlayView2 extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnLivePlayView2";
    private int width;
    ReactApplicationContext reactContext;
    /**
     * The container found by create. The frame callback reads this field, so the callback stops on
     * its first frame while the field is null.
     */
    private View parentView;
    private FrameLayout root;
    LivePlayFragment livePlayFragment;

    private static final String EVENT_NAME_ONCLICK = "onClickTest";

    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_DESTROY_NAME = "destroy";
    public static final int COMMAND_DESTROY = 1;
    private int height;
    private String url;
    /**
     * Remembers the last play prop so that a fragment created later starts or stops to match it.
     */
    private boolean play;

    public RnLivePlayView2(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    private int reactNativeViewId;

    /**
     * Synchronized, so two creates on this manager cannot interleave their field updates. A repeat
     * call returns early only for id 0 while a fragment exists; for any other id a new fragment
     * replaces the reference and another one is attached.
     */
    public synchronized void createFragment(FrameLayout root, final int reactNativeViewId) {
        if (reactNativeViewId == 0 && livePlayFragment != null) {
            return;
        }
        // The cast fails if the id names a plain view. An unknown id gives null, and the frame
        // callback then ends on its first frame.
        parentView = (ViewGroup) root.findViewById(reactNativeViewId);
        setupLayout(parentView);
        livePlayFragment = new LivePlayFragment();

        livePlayFragment.setPlayerObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                // Addressed by the container id, which is this fragment's id; the field may be
                // cleared by destroy before a late callback runs.
                LivePlayEvent event = new LivePlayEvent(reactNativeViewId);
                event.setSuccess(true);
                event.setMessage("success");
                RnLivePlayView2.this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
            }

            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                LivePlayEvent event = new LivePlayEvent(reactNativeViewId);
                event.setSuccess(false);
                // Unlike the connect event, the error event carries the player's message text
                // rather than a fixed string.
                event.setMessage(msg);
                RnLivePlayView2.this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
            }
        });

        // The current activity must be a FragmentActivity, or the cast fails.
        FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();
        // The fragment is passed with the container id and that id as a decimal string.
        activity.getSupportFragmentManager().beginTransaction().replace(reactNativeViewId, livePlayFragment, String.valueOf(reactNativeViewId)).commit();
        // Applies props that arrived before create. url is null if no url prop was set, and play
        // defaults to false, which calls stopPlay.
        livePlayFragment.setPlayUrl(url);
        if (play) {
            livePlayFragment.startPlay();
        } else {
            livePlayFragment.stopPlay();
        }
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        // create maps to 0 and destroy to 1, which receiveCommand receives as "0" and "1".
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)//关键，这儿映射 name COMMAND_CREATE_NAME 到 id COMMAND_CREATE
                .put(COMMAND_DESTROY_NAME, COMMAND_DESTROY)
                .build();
    }

    @androidx.annotation.Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put(
                        "onPlay",
                        MapBuilder.of(
                                "registrationName", "onPlay"
                        )
                )
                .build();
    }

    /**
     * Measures within AT_MOST limits but always lays out at exactly width by height from the
     * origin. Until the width and height props arrive, both are 0 and the view gets no size.
     */
    public void manuallyLayoutChildren(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, height);
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout root, Integer height) {
        this.height = height;
    }


    @ReactProp(name = "url")
    public void setUrl(FrameLayout root, @androidx.annotation.Nullable String url) {
        // Always stored. It is applied at once only when a fragment exists; otherwise
        // createFragment applies it.
        this.url = url;
        if (livePlayFragment == null) return;
        livePlayFragment.setPlayUrl(url);
    }

    @ReactProp(name = "play")
    public void setPlay(FrameLayout root, @androidx.annotation.Nullable boolean play) {
        this.play = play;
        if (livePlayFragment == null) return;
        if (play) {
            livePlayFragment.startPlay();
        } else {
            livePlayFragment.stopPlay();
        }
    }


    @ReactProp(name = "width")
    public void setWidth(FrameLayout root, Integer width) {
        this.width = width;
    }

    /**
     * The view argument is not used; the shared callback works on the parentView field that
     * createFragment sets.
     */
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(callback);
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable @javax.annotation.Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        this.root = root;
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_CREATE:
                // Saves args[0], the container's React tag, in the field and passes it to
                // createFragment.
                createFragment(root, this.reactNativeViewId = args.getInt(0));
                break;
            case COMMAND_DESTROY:
                // Removing the shared callback ends the per-frame layout. The fragment's view
                // teardown method is then called directly, the fragment is taken out of the
                // fragment manager, and the reference is dropped so setUrl and setPlay only store
                // values again.
                Choreographer.getInstance().removeFrameCallback(callback);
                if (livePlayFragment != null) {
                    livePlayFragment.onDestroyView();
                    ((FragmentActivity) this.reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction().remove(livePlayFragment).commit();
                    livePlayFragment = null;
                }
                break;
        }
    }

    /**
     * A single shared instance that re-posts itself every frame while parentView is set, so
     * removing it in destroy stops the loop.
     */
    private Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (parentView != null) {
                manuallyLayoutChildren(parentView);
                parentView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };


    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
