/*
 * Wraps a ZBar-based scanner view for React Native. Each created ScanView starts its camera at
 * once, and a delegate of this class made for that view emits every decoded string to
 * JavaScript. Props from JS adjust the scan box, tip text and flashlight of the view they are set
 * on. The "start" and "stop" commands call startSpot and stopCamera. The fields below are
 * overwritten on every createViewInstance and hold the most recently created view.
 */
package com.elledex.saas.rn.widget.scan;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.MyApp;

import java.util.Map;

public class RnScanView extends SimpleViewManager<ScanView> implements QRCodeView.Delegate {

    ReactApplicationContext mCallerContext;
    /**
     * Set in createViewInstance and null before it; prop setters check zView, or scanBoxView for
     * the tip text, and return early until then.
     */
    ScanBoxView scanBoxView;
    ZBarView zView;
    ScanView scanView;

    public static final String REACT_CLASS = "RnScanView";

    public static final int COMMAND_START = 1;
    public static final String COMMAND_START_NAME = "start";
    public static final int COMMAND_STOP = 2;
    public final static String COMMAND_STOP_NAME = "stop";

    public RnScanView(ReactApplicationContext context) {
        this.mCallerContext = context;
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 把常量暴露给JS
     *
     * @return 常量组
     */
    @Nullable
    @Override
    public Map getCommandsMap() {
        return MapBuilder.builder().put(COMMAND_START_NAME, COMMAND_START)
                .put(COMMAND_STOP_NAME, COMMAND_STOP)
                .build();
    }

    @Override
    @NonNull
    protected ScanView createViewInstance(@NonNull ThemedReactContext reactContext) {
        scanView = new ScanView(reactContext);
        zView = scanView.getzView();


        scanBoxView = scanView.zView.getScanBoxView();
        // Only the delegate and camera are set up here; recognition itself is driven by the start
        // command, which calls startSpot. Each scanner has a delegate of its own, so its results
        // go out under its own id.
        RnScanView delegate = new RnScanView(mCallerContext);
        delegate.scanView = scanView;
        zView.setDelegate(delegate);
        zView.startCamera();
        return scanView;
    }

    /**
     * 扫描成功回调，把结果发送给JS
     *
     * @param success 扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String success) {
        // Same payload shape as the ML Kit view: type 1, setStatus 0 and msg holding the decoded
        // text.
        WritableMap event = Arguments.createMap();
        event.putInt("type", 1);
        event.putInt("setStatus", 0);
        event.putString("msg", success);
        // The event name is suffixed with the id of the delegate's ScanView, e.g. "onResult12"
        // for tag 12.
        MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onResult" + scanView.getId(), event);
    }

    /**
     * 打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onDropViewInstance(@NonNull ScanView view) {
        super.onDropViewInstance(view);
        // Destroys the scanner of the view passed in; super runs first.
        view.getzView().onDestroy();
    }

    /**
     * js 调用原生command
     *
     * @param root      视图
     * @param commandId 参数
     * @param args      js 传的参数
     */
    @Override
    public void receiveCommand(@NonNull ScanView root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // commandId is the numeric id as a string, e.g. "2" selects COMMAND_STOP; numbers not in
        // the switch do nothing.
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_START:
                if (zView != null){
                    root.getzView().startSpot();
                }
                break;
            case COMMAND_STOP:
                if (zView != null){
                    root.getzView().stopCamera();
                }
                break;
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onResult as a direct event under the registration name onResult, while scan
        // results themselves go out through the device event emitter with an id suffix.
        return MapBuilder.builder().put(
                "onResult",
                MapBuilder.of("registrationName", "onResult")).build();
    }

    /**
     * 设置扫描框的高
     *
     * @param view      视图
     * @param boxHeight 扫描框的高
     */
    @ReactProp(name = "boxHeight")
    public void setBoxHeight(ScanView view, @Nullable int boxHeight) {
        // Box props check zView but write to the box of the view they are set on.
        if (zView == null) {
            return;
        }
        view.getzView().getScanBoxView().setRectHeight(boxHeight);
    }

    /**
     * 设置扫描框的宽
     *
     * @param view     视图
     * @param boxWidth 扫描框的宽
     */
    @ReactProp(name = "boxWidth")
    public void setBoxWidth(ScanView view, @Nullable int boxWidth) {
        if (zView == null) {
            return;
        }
        view.getzView().getScanBoxView().setRectWidth(boxWidth);
    }

    /**
     * 设置扫描框的自定义topOffset值
     *
     * @param view      视图
     * @param topOffset Int
     */
    @ReactProp(name = "topOffset")
    public void setTopOffset(ScanView view, @Nullable Integer topOffset) {
        if (zView == null) {
            return;
        }
        view.getzView().getScanBoxView().setTopOffset(topOffset == null ? 0 : topOffset);
    }

    /**
     * 设置只识别框内区域
     *
     * @param view      视图
     * @param decodeBox 识别区域：true只识别框内  false：全屏识别
     */
    @ReactProp(name = "decodeBox")
    public void setDecodeBox(ScanView view, @Nullable Boolean decodeBox) {
        if (zView == null) {
            return;
        }
        view.getzView().getScanBoxView().setOnlyDecodeScanBoxArea(decodeBox != null && decodeBox);
    }

    /**
     * 设置是否显示扫码框
     *
     * @param view         视图
     * @param isShowBarBox 布尔类型 是否显示扫码范围
     */
    @ReactProp(name = "showBox")
    public void setShowBox(ScanView view, @Nullable Boolean isShowBarBox) {
        if (zView == null) {
            return;
        }
        // showBox toggles the scan rectangle through the scanner view rather than through the box
        // view.
        if (isShowBarBox != null && isShowBarBox) {
            view.getzView().showScanRect();
        } else {
            view.getzView().hiddenScanRect();
        }
    }

    /**
     * 设置提示文本文字
     *
     * @param view    视图
     * @param title   String
     */
    @ReactProp(name = "tipTitle")
    public void setTipTitle(ScanView view,@Nullable String title) {
        if (scanBoxView == null) {
            return;
        }

        // Null and empty titles both end up as an empty tip text.
        if (!TextUtils.isEmpty(title)) {
            view.getzView().getScanBoxView().setQRCodeTipText(title);
        } else {
            view.getzView().getScanBoxView().setQRCodeTipText("");
        }

    }

    /**
     * 设置闪光灯
     *
     * @param view    视图
     * @param flash   boolean
     */
    @ReactProp(name = "flash")
    public void setFlash(ScanView view, @Nullable Boolean flash) {
        if (zView == null) {
            return;
        }
        //打开闪光灯
        if (flash != null && flash) {
            view.getzView().openFlashlight();
        } else {
            view.getzView().closeFlashlight();
        }
    }
}
