/*
 * Exposes a React Native view manager whose native view is a bare FrameLayout that hosts a
 * conversation list fragment. JavaScript first renders the view and then sends the create command
 * with the React tag of a child container. receiveCommand parses the command id and calls
 * createFragment, which starts a per-frame layout loop on that container and attaches the fragment
 * to it. Width and height props are kept in fields shared by every view of this manager, and the
 * loop uses them to size the container each frame. Item taps in the fragment are emitted as global
 * device events whose name carries the container id.
 */
package com.elledex.saas.rn.widget.conversation;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.MyApp;
import com.elledex.saas.ui.fragment.ConversationListFragment;

import java.util.Map;

public class RNIMListView extends SimpleViewManager<FrameLayout> {
    public static final String REACT_CLASS = "RNIMListView";
    /**
     * Set by the width prop. Like height, it is one value for the whole manager, so the last view
     * to receive the prop decides the size used by every layout loop.
     */
    private int width;
    ReactApplicationContext reactContext;
    private static final String HANDLE_METHOD_NAME = "handleTask";
    private static final int HANDLE_METHOD_ID = 1;

    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_CREATE = 0;
    private static final String EVENT_NAME_ONCLICK = "onClickItem";

    private int height;

    public RNIMListView(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    /**
     * Expects reactNativeViewId to be the id of a view inside root. Each call starts another frame
     * loop and creates and attaches another fragment.
     */
    public void createFragment(FrameLayout root, final int reactNativeViewId) {
        ViewGroup parentView = root.findViewById(reactNativeViewId);
        setupLayout(parentView);
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();

        conversationListFragment.setOnDataClick(new OnData2Click<String,String>() {
            @Override
            public void itemClick(String type,String id) {
                WritableMap event = Arguments.createMap();
                event.putString("convID", id);
                event.putString("type", type);
                // The event name is onClickItem followed by the container id, for example
                // onClickItem42 for id 42, so JavaScript listeners must subscribe per container.
                // The payload holds convID and type.
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME_ONCLICK + reactNativeViewId, event);
            }
        });
        // The fragment is handed to the current activity's fragment manager together with the
        // container id and that id as a decimal string. The current activity must be a
        // FragmentActivity, or the cast above fails.
        activity.getSupportFragmentManager().beginTransaction().replace(reactNativeViewId, conversationListFragment,String.valueOf(reactNativeViewId)).commit();
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        // JavaScript sends commands by name, and the id mapped here comes back to receiveCommand
        // as the commandId string.
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)//关键，这儿映射 name COMMAND_CREATE_NAME 到 id COMMAND_CREATE
                .put(HANDLE_METHOD_NAME,HANDLE_METHOD_ID)
                .build();
    }

    /**
     * Measures within AT_MOST limits and then forces the view to exactly width by height
     * at the origin. With width 300 and height 200, the view is laid out from 0,0 to 300,200
     * whatever it measured.
     */
    public void manuallyLayoutChildren(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, height);
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout root, Integer height) {
        // A removed height prop (null) counts as 0.
        this.height = height == null ? 0 : height;
    }


    @ReactProp(name = "width")
    public void setWidth(FrameLayout root, Integer width) {
        this.width = width == null ? 0 : width;
    }

    /**
     * The callback re-posts itself while the view is attached to a window, so it runs on every
     * frame after the first until the view leaves the screen. Each run re-lays
     * out the view and fires its global layout listeners, so the fragment's views see the
     * prop-driven size.
     */
    public void setupLayout(View view) {
        final Choreographer.FrameCallback fc = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        };
        Choreographer.getInstance().postFrameCallback(fc);
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable @javax.annotation.Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // commandId is the numeric id from getCommandsMap as a string, so "0" selects create. args
        // must be non-null, and args[0] must be the React tag of the container view.
        int command = Integer.parseInt(commandId);
        switch (command){
            case COMMAND_CREATE:
                createFragment(root, args.getInt(0));
                break;
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
