/*
 * Hosts a PhotoXFragment inside a React Native FrameLayout for RnPhotoView. JS supplies width,
 * height, marginTop and token as props, then sends the create command with the container's React
 * tag. createFragment starts a per-frame forced layout of that container at exactly the prop size,
 * which lasts while the container is attached, and attaches a PhotoXFragment built from the token. The token is read only once, when the
 * fragment is built, so props must be set before create.
 */
package com.elledex.saas.rn.widget;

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
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.elledex.saas.ui.fragment.PhotoXFragment;

import java.util.Map;

public class RnPhotoViewManager extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnPhotoView";
    /**
     * The only command; JS sends "create", getCommandsMap maps it to 1, and receiveCommand
     * receives it as the string "1".
     */
    public final int COMMAND_CREATE = 1;
    private int propWidth;
    private int propHeight;
    private int marginTop;
    private String token;

    ReactApplicationContext reactContext;

    public RnPhotoViewManager(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext context) {
        return new FrameLayout(context);
    }

    // 在JS被渲染的时候被执行，可以通过ReactProp(或者ReactPropGroup)注解设置更新属性值
    @ReactPropGroup(names = {"width", "height", "marginTop"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        // The index follows the names order in the annotation: 0 is width, 1 is height, 2 is
        // marginTop. marginTop is stored but not used by the layout below.
        if (index == 0) {
            propWidth = value == null ? 0 : value;
        }
        if (index == 1) {
            propHeight = value == null ? 0 : value;
        }
        if (index == 2) {
            marginTop = value == null ? 0 : value;
        }
    }

    @ReactProp(name = "token")
    public void setToken(FrameLayout view, @Nullable String token) {
        this.token = token;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("create", COMMAND_CREATE);
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // args[0] is read before the command is checked, so every command must carry the
        // container's React tag as its first argument.
        int reactNativeViewId = args.getInt(0);
        int commandIdInt = Integer.parseInt(commandId);
        switch (commandIdInt) {
            case COMMAND_CREATE: {
                // 创建PhotoXFragment并放入对应的view中
                createFragment(root, reactNativeViewId);
                break;
            }
        }
    }

    public void createFragment(FrameLayout root, int reactNativeId) {
        // Layout starts before the fragment is attached; the container tag is also the fragment's
        // container id and, as a string, its tag in the chained fragment-manager calls.
        setupLayout((ViewGroup) root.findViewById(reactNativeId));
        PhotoXFragment fragment = PhotoXFragment.newInstance(token);
        ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager()
                .beginTransaction()
                .replace(reactNativeId, fragment, String.valueOf(reactNativeId))
                .commit();
    }

    /**
     * React's layout pass does not size natively added children, so this self-reposting frame
     * callback re-measures and lays out the container every frame while it is attached and then
     * notifies global-layout listeners.
     */
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /* 强制对view进行重测量和布局 */
    public void manuallyLayoutChildren(View view) {
        // propWidth and propHeight coming from react-native props
        int width = propWidth;
        int height = propHeight;
        // EXACTLY forces the container to the prop size, e.g. width 300 and height 400 give a
        // 300x400 box at the origin, whereas the chat view uses AT_MOST.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
