/*
 * Hosts an ML Kit barcode scanner fragment inside a React Native view and reports decoded values
 * back to JavaScript. JS sends "create" with a view id. That adds the fragment into that child
 * container, starts a per-frame manual layout of the container (while it is attached) and hooks
 * the analyser callback that emits results. Props from JS are cached in fields and pushed to the
 * fragment through updateAttr, both when they change and right after creation, so props set before
 * "create" still take effect. "start" and "stop" reach the same fragment, which onDropViewInstance removes and
 * clears.
 */
package com.elledex.saas.rn.widget.scan;

import android.graphics.Bitmap;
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
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.elledex.saas.MyApp;
import com.elledex.saas.ui.fragment.MlkitScanFragment;
import com.elledex.saas.utils.ScreenUtil;
import com.maning.mlkitscanner.scan.callback.OnCameraAnalyserCallback;

import java.util.List;
import java.util.Map;

public class RnMlkitView extends ViewGroupManager<FrameLayout> {

    /**
     * Kept from construction; its current activity supplies the fragment manager used both to add
     * and to remove the fragment.
     */
    ReactApplicationContext reactContext;
    /**
     * Only one fragment reference is held, so a second create replaces it, and later commands,
     * props and removal act on the newest one only; null before create and after the view is
     * dropped.
     */
    MlkitScanFragment mlkitFragment;

    private String hintTitle = "";//提示文案，字符串类型
    private int hintTextSize;//提示文案的字体大小，example：12
    private int scanSquareWidth = 0;//扫描框的边长
    private int scanSquareTop = 0;//扫描框的上边距
    private boolean isShowSquare=false;//是否显示扫描框
    private boolean isFullScreen=true;//是否全屏

    public RnMlkitView(ReactApplicationContext context) {
        reactContext = context;
    }

    /**
     * Numeric ids handed to JS through getCommandsMap; receiveCommand parses the incoming command
     * string back into these ints.
     */
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_CREATE_NAME = "create";

    public static final int COMMAND_START = 1;
    public static final String COMMAND_START_NAME = "start";

    public static final int COMMAND_STOP = 2;
    public static final String COMMAND_STOP_NAME = "stop";

    public static final String REACT_CLASS = "RnMlkitView";

    /**
     * 创建Fragment
     *
     * @param root 子View的父布局
     * @param viewId 子View的ID
     */
    public void createFragment(FrameLayout root, final int viewId) {
        // The container is looked up under root by the id JS passed, and that same id later serves
        // as the fragment's container id, its tag and the suffix of the result event name.
        ViewGroup parentView = root.findViewById(viewId);
        setupLayout(parentView);
        // A new fragment is built on every create; the caller runs updateAttr after this method
        // returns to apply the cached props.
        mlkitFragment = new MlkitScanFragment(reactContext);
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        // commit() is asynchronous, so the fragment is attached on a later main-thread pass, not
        // before this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(viewId, mlkitFragment, String.valueOf(viewId)).commit();
        mlkitFragment.setOnCameraAnalyserCallback(new OnCameraAnalyserCallback() {
            /**
             * 解析成功的回调
             *
             * @param frameBitmap  当前的图片帧
             * @param barcodeList  识别出来的结果
             */
            @Override
            public void onSuccess(Bitmap frameBitmap, List<Barcode> barcodeList) {
                // Each success sends one event: type 1, setStatus 0 and the display value of the
                // first barcode only, even when several were recognised.
                WritableMap event = Arguments.createMap();
                event.putInt("type", 1);
                event.putInt("setStatus", 0);
                event.putString("msg", barcodeList.get(0).getDisplayValue());
                // The event name carries the view id, e.g. id 57 gives "onResult57", so JS must
                // subscribe to that exact name on the device event emitter.
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onResult" + viewId, event);
            }
        });
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        // Removal runs only when a fragment exists, so dropping a view that never received create
        // goes straight to the super call.
        if (mlkitFragment != null){
            FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
            activity.getSupportFragmentManager().beginTransaction().remove(mlkitFragment).commit();
            // onDestroyView is invoked directly after the removal commit, and the field is cleared
            // so later prop and flash calls return early.
            mlkitFragment.onDestroyView();
            mlkitFragment = null;
        }
        super.onDropViewInstance(view);
    }

    /**
     * 把名字暴露给JS调用
     *
     * @return 名字
     */
    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    /**
     * 把常量暴露给JS
     *
     * @return 常量
     */
    @Nullable
    @Override
    public Map getCommandsMap() {
        // JS reads these names to get the numeric ids it dispatches: create 0, start 1, stop 2.
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)
                .put(COMMAND_START_NAME, COMMAND_START)
                .put(COMMAND_STOP_NAME, COMMAND_STOP)
                .build();
    }

    /**
     * js 调用原生command
     *
     * @param root      视图
     * @param commandId 参数
     * @param args      js 传的参数
     */
    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // The command arrives as the numeric id in string form, e.g. "1" parses to COMMAND_START;
        // a non-numeric string throws NumberFormatException, and unknown numbers fall through the
        // switch with no effect.
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_CREATE:
                // args[0] must be the React view id of the container; only create reads args,
                // while start and stop ignore them.
                createFragment(root, args.getInt(0));
                // Applies every prop that was cached while no fragment existed yet.
                updateAttr();// 初始化属性
                break;
            case COMMAND_START:
                // start and stop call the fragment directly, so they require an earlier create on
                // this manager.
                mlkitFragment.startScan();
                break;
            case COMMAND_STOP:
                mlkitFragment.stopScan();
                break;
        }
    }

    /**
     * 修改显示的标题
     *
     * @param view    视图
     * @param title String
     */
    @ReactProp(name = "tipTitle")
    public void setTipTitle(FrameLayout view, @Nullable String title) {
        // Each prop setter only stores its value and then calls updateAttr, which forwards all
        // cached values at once, or does nothing while no fragment exists.
        this.hintTitle = title;
        updateAttr();
    }

    /**
     * 设置提示文本文字大小
     *
     * @param view    视图
     * @param size Int
     */
    @ReactProp(name = "hintTextSize")
    public void setHintTextSize(FrameLayout view, @Nullable int size) {
        this.hintTextSize = size;
        updateAttr();
    }

    /**
     * * 设置扫描识别区域的自定义宽度值
     *
     * @param view    视图
     * @param width Int
     */
    @ReactProp(name = "boxWidth")
    public void setBoxWidth(FrameLayout view, @Nullable int width) {
        this.scanSquareWidth = width;
        updateAttr();
    }

    /**
     * * 设置扫描识别区域的自定义topOffset值
     *
     * @param view    视图
     * @param topOffset Int
     */
    @ReactProp(name = "topOffset")
    public void setTopOffset(FrameLayout view, @Nullable Integer topOffset) {
        this.scanSquareTop = topOffset == null ? 0 : topOffset;
        updateAttr();
    }

    /**
     * 设置是否显示扫描框
     *
     * @param view    视图
     * @param showSquare 是否显示扫描框：true显示，false隐藏
     */
    @ReactProp(name = "showBox")
    public void setShowBox(FrameLayout view, @Nullable Boolean showSquare) {
        this.isShowSquare = showSquare != null && showSquare;
        updateAttr();
    }

    /**
     * 设置是否全屏
     *
     * @param view    视图
     * @param isFullScreen 是否全屏：true全屏，false部分区域
     */
    @ReactProp(name = "isFullScreen")
    public void setFullScreen(FrameLayout view, @Nullable Boolean isFullScreen) {
        this.isFullScreen = isFullScreen == null || isFullScreen;
        updateAttr();
    }

    /**
     * 设置闪光灯
     *
     * @param view    视图
     * @param flash boolean
     */
    @ReactProp(name = "flash")
    public void setFlash(FrameLayout view, @Nullable Boolean flash) {
        // Unlike the other props, flash is not cached: a value sent before create is dropped and
        // is not replayed by updateAttr.
        if (mlkitFragment == null) {
            return;
        }
        //打开闪光灯
        if (flash != null && flash) {
            mlkitFragment.turnOnFlash();
        } else {
            mlkitFragment.turnOffFlash();
        }
    }

    /**
     * 更新属性值
     */
    public void updateAttr() {
        // Pushes all six cached values every time, regardless of which one changed.
        if (mlkitFragment == null) {
            return;
        }
        mlkitFragment.setScanSquareWidth(scanSquareWidth);
        mlkitFragment.setFullScreen(isFullScreen);
        mlkitFragment.setScanSquareTop(scanSquareTop);
        mlkitFragment.setShowSquare(isShowSquare);
        mlkitFragment.setHintTitle(hintTitle);
        mlkitFragment.setHintTextSize(hintTextSize);
    }

    /**
     * 每帧手动测量并布局 fragment 所在的父布局
     *
     * @param parentView 父布局
     */
    public void setupLayout(final View parentView) {
        // The callback re-posts itself at its end while the container is attached. From create
        // until then, the container is measured, laid out and its global-layout listeners notified
        // on every frame.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(parentView);
                // Notifies global-layout listeners on the container's view tree as a normal layout
                // pass would.
                parentView.getViewTreeObserver().dispatchOnGlobalLayout();
                if (parentView.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * 按屏幕尺寸（减去导航栏高度）测量并布局视图
     *
     * @param view 内容视图
     */
    public void manuallyLayoutChildren(View view) {
        // Size comes from whole-screen metrics, not from the size React Native assigned to the
        // view.
        int screenHeight = ScreenUtil.getScreenHeight();
        //判断底部底部是否有导航栏
        int navigationBarHeight = 0;
        boolean hasNavigationBar = ScreenUtil.checkDeviceHasNavigationBar();
        //如果有导航栏就获取导航栏高度
        if (hasNavigationBar){
            navigationBarHeight = ScreenUtil.getNavigationBarHeight();
        }

        // Measured at screen width by screen height minus any navigation bar, but laid out to the
        // full screen height; e.g. a 1080×2340 screen with a 126 px bar measures 1080×2214 and
        // lays out at 0,0,1080,2340.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight - navigationBarHeight,
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight());
    }
}
