/*
 * Bridges a React Native JS layer to Bluetooth label printing through the cpcl PrinterHelper
 * statics and the BluetoothHelper singleton. init must run before queryBLEDevice, stopScan or
 * destroy, because it creates the helper, the adapter and the permission requester those calls
 * use. During a scan, each newly seen device is added to a shared list and the whole list is
 * pushed to JS as an event. connectPrinter opens the port and caches the bound printer under
 * "bind_print", which getBindDevice reads back and disconnectPrinter clears. printArray sets up
 * one page, draws each text, QR or barcode item in order, then forms and prints it.
 */
package com.elledex.saas.rn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.PrinterEntity;
import com.elledex.saas.utils.BluetoothHelper;
import com.elledex.saas.utils.LocationUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ToastUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import cpcl.PrinterHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The MissingPermission lint is suppressed for the whole module; the runtime permission request
 * happens in queryBLEDevice before scanning starts.
 */
@SuppressLint("MissingPermission")
public class RnPrintHelper2 extends ReactContextBaseJavaModule {

    private BluetoothHelper bluetooth;
    public BluetoothAdapter mBtAdapter;
    RxPermissions rxPermissions;

    /**
     * Comma-joined addresses already reported in the current scan, tested with contains() to skip
     * repeats; queryBLEDevice, disconnectPrinter and destroy reset it to empty so devices can be
     * reported again.
     */
    private String strAddressList = "";

    /**
     * Devices found since the last queryBLEDevice; the whole list is re-serialised on every new
     * find, so each event carries the complete set rather than only the new device.
     */
    List<PrinterEntity> devices = new ArrayList<>();
    private List<BluetoothDevice> list = new ArrayList<>();

    public RnPrintHelper2(@Nullable ReactApplicationContext context) {
        super(context);
    }

    /**
     * The value is unboxed as a Double and truncated toward zero, so 12.7 becomes 12; a missing
     * key or an explicit null yields 0, which callers treat as "use the default".
     */
    private int getDoubleParams(HashMap<String, Object> obj, String key) {
        return obj.get(key) == null ? 0 : (int) (double) obj.get(key);
    }

    /**
     * Registers the scan callback on bluetooth, so it must run after init has assigned that field.
     */
    private void initBT() {

        Log.d("TAG", "initBT:");
        list.clear();
        bluetooth.setScanCallback(new BluetoothHelper.ScanCallback() {

            @Override
            public void onDeviceFound(BluetoothDevice device) {

                for (BluetoothDevice d1 : list) {
                    if (device.getAddress().equals(d1.getAddress())) {
                        return;
                    }
                }
                // A substring test on the joined string, so an address seen earlier in this scan
                // is never added to devices twice.
                if (!strAddressList.contains(device.getAddress())) {
                    strAddressList = strAddressList + device.getAddress() + ",";
                    WritableMap map = Arguments.createMap();
                    PrinterEntity printer = new PrinterEntity();
                    printer.setName(device.getName());
                    printer.setAddress(device.getAddress());
                    // The address doubles as the uuid.
                    printer.setUuid(device.getAddress());
                    devices.add(printer);
                    map.putString("list", GsonUtils.objToJson(devices));
                    // scan_status 1 tags the event as a scan result carrying the current list.
                    map.putInt("scan_status", 1);
                    RnEventHelper.sendEvent(map);
                }
            }

        });
    }

    /**
     * Returns replaceValue when value is empty, the literal "null" or "0", otherwise value. For
     * example, a missing barWidth or height becomes "0" and is replaced by "2" or "80".
     */
    private String isEffect(String value, String replaceValue) {

        String temp = "";
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            temp = replaceValue;
        } else {
            if ("0".equals(value)) {
                temp = replaceValue;
            } else {
                temp = value;
            }
        }
        return temp;
    }

    @ReactMethod
    public void checkLocationSwitch(Promise promise) {

        try {

            // A disabled location service resolves false rather than rejecting; rejection happens
            // only if the check itself throws.
            if (LocationUtils.isLocationEnabled(getReactApplicationContext())) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }

        } catch (Exception e) {
            promise.reject(new Throwable(e));
        }
    }

    /**
     * The ip argument is passed to portOpenBT as the Bluetooth address. A return of 0 from
     * portOpenBT is mapped to 1 after the printer is cached; any other return code is resolved
     * unchanged.
     */
    @ReactMethod
    public void connectPrinter(String name, String ip, Promise promise) {

        if (TextUtils.isEmpty(ip)) {
            ToastUtil.shortToast("打印机ip不能为空！");
            promise.reject(new Throwable("打印机ip不能为空！"));
            return;
        }

        try {
            // The port open happens inside flatMap, upstream of compose, so it runs on whatever
            // scheduler RxSchedulerUtils.Obs_io_main assigns (io).
            Observable.just(ip)
                    .flatMap(new Function<String, ObservableSource<Integer>>() {
                        @Override
                        public ObservableSource<Integer> apply(String s) throws Throwable {
                            int portOpenBT = PrinterHelper.portOpenBT(getReactApplicationContext(), ip);
                            if (portOpenBT == 0) {
                                //绑定打印机
                                SpUtils.putString("bind_print", GsonUtils.objToJson(new PrinterEntity(TextUtils.isEmpty(name) ? "当前打印机" : name, ip)));
                                return Observable.just(1);
                            } else {
                                return Observable.just(portOpenBT);
                            }
                        }
                    })
                    .compose(RxSchedulerUtils.Obs_io_main())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Throwable {
                            promise.resolve(integer);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            promise.reject(throwable);
                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }

    /**
     * 释放 类似onDestory
     */
    @ReactMethod
    public void destroy() {
        if (bluetooth != null) {
            bluetooth.release();
        }

        // Clearing the address string lets the same devices be reported again on the next scan.
        strAddressList = "";
    }

    @ReactMethod
    public void disconnectPrinter(String address, Promise promise) {

        strAddressList = "";
        try {

            // The binding is cleared before the port is closed, so it is dropped even when
            // portClose returns false; getBindDevice then skips it through its isEmpty check.
            SpUtils.putString("bind_print", "");
            if (PrinterHelper.portClose()) {
                promise.resolve(true);
            } else {
                promise.reject(new Throwable("断开失败"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }

    @ReactMethod
    public void getBindDevice(Promise promise) {

        try {
            if (!PrinterHelper.IsOpened()) {
                //未连接打印机
                promise.reject(new Throwable("请连接打印机"));
                return;
            }

            // Read before the cache so the status bits can decide whether the cached printer is
            // reported.
            int status = PrinterHelper.getPrinterStatus();

            WritableMap map = Arguments.createMap();
            String json = SpUtils.getString("bind_print");
            if (!TextUtils.isEmpty(json)) {
                PrinterEntity printer = GsonUtils.jsonToObj(json, PrinterEntity.class);

                // The cached printer is returned only for status 0 or with bit 0x02 or 0x04 set.
                // For example, status 6 passes, while status 1 fails both bit tests and the call
                // resolves an empty map.
                if (status == 0 || (status & 2) == 2 || (status & 4) == 4) {
                    map.putInt("status", 0);
                    map.putString("name", printer.getName());
                    map.putString("address", printer.getAddress());
                    promise.resolve(map);
                    return;
                }
            }

            promise.resolve(map);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception was caught above.
        promise.reject(new Throwable("-1"));
    }

    @ReactMethod
    public void getPrinterStatus(Promise promise) {

        WritableMap map = Arguments.createMap();

        if (!PrinterHelper.IsOpened()) {
            //未连接
            promise.reject(new Throwable("请连接打印机"));
            return;
        }

        try {
            int status = PrinterHelper.getPrinterStatus();
            // The branches are tested in order and only the first match sets msg. For example,
            // status 6 gets only the 0x02 message, and status 1 matches none, so the map carries
            // only code.
            if (status == 0x00) {
                map.putString("msg", "打印机正常");
            } else if (status == -1) {
                map.putString("msg", "打印机连接失败");
            } else if ((status & 0x02) == 2) {
                map.putString("msg", "缺纸");
            } else if ((status & 0x04) == 4) {
                map.putString("msg", "开盖");
            }

            map.putInt("code", status);

            // The map is built first, but -1 still rejects, so JS never receives the -1 code as a
            // resolved value.
            if (status == -1) {
                //未连接
                promise.reject(new Throwable("请连接打印机"));
                return;
            }

            promise.resolve(map);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }

    @ReactMethod
    public void init() {

        bluetooth = BluetoothHelper.getInstance(getReactApplicationContext());
        initBT();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The permission requester is built from the current activity in ActivityManagers, not
        // from the React context.
        rxPermissions = new RxPermissions(ActivityManagers.getInstance().currentActivity());

    }

    @ReactMethod
    public void openLocationSetting() {

        try {

            Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is required because the activity is started from the application object
            // rather than from an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(it);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @ReactMethod
    public void printArray(ReadableArray readableArray, ReadableMap readableMap, int mediatype, int height, Promise promise) {

        try {

            // This cast assumes the bridge hands over its native map implementation; width and
            // height are read with getInt and are required.
            ReadableNativeMap readableNativeMap = (ReadableNativeMap) readableMap;

            // 纸张宽度
            int width = readableNativeMap.getInt("width");
            // 纸张高度
            int defaultHeight = readableNativeMap.getInt("height");

            int wDpi = readableNativeMap.hasKey("wDpi") ? readableNativeMap.getInt("wDpi") : 0;
            int hDpi = readableNativeMap.hasKey("hDpi") ? readableNativeMap.getInt("hDpi") : 0;

            ArrayList<Object> list = readableArray.toArrayList();

            // A missing or 0 dpi falls back to "200" for both axes.
            String tempWdpi = wDpi == 0 ? "200" : "" + wDpi;
            String tempHdpi = hDpi == 0 ? "200" : "" + hDpi;
            // The page area and width must be set before any item is drawn. The mediatype, the
            // map's height and the height argument are passed in that order, all as strings.
            PrinterHelper.printAreaSize("" + mediatype, tempWdpi, tempHdpi, "" + defaultHeight, "" + height);
            PrinterHelper.PageWidth("" + width);


            // Each element produced by toArrayList is treated as a HashMap of item fields; the raw
            // cast only compiles through the intermediate ArrayList.
            for (HashMap<String, Object> obj : (ArrayList<HashMap>) (ArrayList) list) {

                String type = (String) obj.get("type");
                String text = (String) obj.get("text");

                if (TextUtils.isEmpty(type)) {
                    promise.reject(new Throwable("type不能为空"));
                    return;
                }

                if (TextUtils.isEmpty(text)) {
                    promise.reject(new Throwable("text不能为空"));
                    return;
                }

                // x and y are passed as the item's position to every drawing call below.
                int x = getDoubleParams(obj, "x");
                int y = getDoubleParams(obj, "y");
                int lineSpace = getDoubleParams(obj, "lineSpacing");

                if ("0".equals(type)) {
                    // 字号
                    int size = getDoubleParams(obj, "fontSize");
                    int maxWidth = getDoubleParams(obj, "maxWidth");

                    // The gb2312 encoding and the CHINA setting are applied before every text
                    // item, not once per page.
                    PrinterHelper.LanguageEncode = "gb2312";
                    PrinterHelper.Country("CHINA");

                    // AutLine receives maxWidth and size as ints and the position as strings.
                    PrinterHelper.AutLine("" + x, "" + y, maxWidth, size, false, false, text);

                } else if ("1".equals(type)) {

                    // 码制
                    int model = getDoubleParams(obj, "model");
                    // 单元宽度
                    int unitWidth = getDoubleParams(obj, "unitWidth");

                    // A model of 0 becomes "1" and a unitWidth of 0 becomes "6", so omitted fields
                    // still give a valid QR command.
                    String md = (model == 0) ? "1" : "" + model;
                    String uw = (unitWidth == 0) ? "6" : "" + unitWidth;

                    PrinterHelper.PrintQR(PrinterHelper.BARCODE, "" + x, "" + y, md, uw, text);

                } else if ("2".equals(type)) {
                    String codeType = (String) obj.get("code_type");
                    // 条码高度
                    String h = "" + getDoubleParams(obj, "height");
                    int barWidth = getDoubleParams(obj, "barWidth");
                    int ratio = getDoubleParams(obj, "ratio");

                    // Each barcode field goes through isEffect, so 0, empty or null values take
                    // the defaults code128, "2", "1" and "80"; the remaining literal arguments are
                    // fixed for every barcode.
                    PrinterHelper.Barcode(PrinterHelper.BARCODE, isEffect(codeType, PrinterHelper.code128), isEffect("" + barWidth, "2"), isEffect("" + ratio, "1"), isEffect(h, "80"), "" + x, "" + y, false, "7", "0", "5", text);
                }
            }

            // Form closes the page after all items are queued, and Print's integer result is
            // resolved to JS as is.
            PrinterHelper.Form();

            int print = PrinterHelper.Print();
            promise.resolve(print);

        } catch (Exception e) {
            promise.reject(new Throwable(e));
            e.printStackTrace();
        }
    }

    /**
     * Resets the scan state, then requests permissions on the UI queue thread. startScan runs only
     * when the request emits true, which RxPermissions does only if all three permissions are
     * granted.
     */
    @ReactMethod
    public void queryBLEDevice() {

        strAddressList = "";
        devices.clear();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {

                rxPermissions
                        .request(Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Throwable {
                                if (aBoolean) {
                                    bluetooth.startScan();
                                } else {
                                    ToastUtil.shortToast("蓝牙权限请求失败！");
                                }
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void stopScan(Promise promise) {

        try {
            // Resolves true only when a discovery was in progress and cancelDiscovery was called;
            // otherwise it resolves false.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }

    }

    @NonNull
    @Override
    public String getName() {
        // JS reaches this module as NativeModules.RNPrinter.
        return "RNPrinter";
    }
}
