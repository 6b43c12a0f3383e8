/*
 * Exposes a React Native module that scans for, connects to and prints on a Bluetooth label
 * printer through the HPRT TSPL helper library. `init` must run first: it fetches the Bluetooth
 * adapter, requests permissions and registers `mReceiver`, which the scan methods rely on.
 * `queryBLEDevice` starts discovery, and the receiver reports found devices, bond changes and scan
 * completion as events tagged by `scan_status`. `connectPrinter` opens the port and caches the
 * printer under "bind_print", which `getBindDevice` reads back and `disconnectPrinter` clears.
 * `printArray` turns a JS array of text, QR and barcode items into one print job.
 */
package com.elledex.saas.rn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.facebook.react.bridge.WritableMap;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.PrinterEntity;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ToastUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tspl.HPRTPrinterHelper;

/**
 * Bluetooth calls are made without runtime permission checks at each call site; permissions are
 * requested once in `init`.
 */
@SuppressLint("MissingPermission")
public class RnPrintHelper extends ReactContextBaseJavaModule {

    public RnPrintHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name through `NativeModules`.
        return "RNPrinter2";
    }

    /**
     * React Native hands JS numbers over as Double, so the value is cast and truncated toward
     * zero, e.g. 12.7 becomes 12. A missing or null key gives 0. A non-numeric value throws
     * ClassCastException, which is caught by the caller's catch block.
     */
    private int getDoubleParams(HashMap<String, Object> objectHashMap, String key) {
        if (objectHashMap.get(key) == null) {
            return 0;
        }
        return (int) ((Double) objectHashMap.get(key)).doubleValue();
    }

    /**
     * Returns the fallback when the first value is empty, null, the literal "null" or "0". Because
     * `getDoubleParams` maps missing numbers to 0, a missing "narrow" turns into "0" and then into
     * "2" here. A missing QR "level" (null) becomes "H".
     */
    private String isEffect(String first, String second) {
        if (TextUtils.isEmpty(first) || "null".equals(first)) {
            return second;
        } else if ("0".equals(first)) {
            return second;
        }
        return first;
    }

    /**
     * Prefixes the address with "Bluetooth," so the HPRT port opener picks its Bluetooth
     * transport. A result of 0 means success; only then is the name and address cached as JSON
     * under "bind_print", and an empty name is stored as a fixed default label. The promise
     * resolves with the raw port result and rejects with any error from the stream.
     */
    @ReactMethod
    public void connectPrinter(String name, String address, final Promise promise) {
        if (TextUtils.isEmpty(address)) {
            ToastUtil.shortToast("打印机ip不能为空！");
            promise.reject(new Throwable("打印机ip不能为空！"));
            return;
        }
        try {
            // The port is opened inside `flatMap`, so it runs only once the chain is subscribed,
            // after the scheduler transformer is applied.
            Observable.just(address).flatMap(new Function<String, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(String s) throws Throwable {
                    int result = HPRTPrinterHelper.PortOpen(getReactApplicationContext(), "Bluetooth," + address);
                    if (result == 0) {
                        SpUtils.putString("bind_print", GsonUtils.objToJson(new PrinterEntity(TextUtils.isEmpty(name) ? "当前打印机" : name, address)));
                    }
                    return Observable.just(result);
                }
            }).compose(RxSchedulerUtils.<Integer>Obs_io_main()).subscribe(new Consumer<Integer>() {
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
        } catch (Exception exception) {
            exception.printStackTrace();
            promise.reject(new Throwable(exception));
        }
    }


    /**
     * Null until `init` runs; `stopScan` and `queryBLEDevice` dereference it directly.
     */
    public BluetoothAdapter mBtAdapter;

    /**
     * Whether `mReceiver` is registered: set by `init`, cleared by `destroy`.
     */
    private boolean receiverRegistered;

    /**
     * Cancels discovery, clears the per-scan address list and unregisters the broadcast receiver
     * if `init` registered it.
     */
    @ReactMethod
    public void destroy() {
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }
        strAddressList = "";
        if (receiverRegistered) {
            MyApp.getInstance().unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Clears the cached binding before closing the port, so `getBindDevice` rejects afterwards
     * whether or not the close succeeds. The `address` argument is not read.
     */
    @ReactMethod
    public void disconnectPrinter(String address, Promise promise) {
        strAddressList = "";
        try {
            SpUtils.putString("bind_print", "");
            boolean ret = HPRTPrinterHelper.PortClose();
            if (ret) {
                promise.resolve(true);
            } else {
                promise.reject(new Throwable("断开失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }

    /**
     * Resolves only when a printer is cached and the library status is anything but -1
     * (disconnected). The reported "status" is then always 0. Otherwise it rejects with the
     * message "-1".
     */
    @ReactMethod
    public void getBindDevice(Promise promise) {
        int result = HPRTPrinterHelper.getPrinterStatus();
        WritableMap writableMap=Arguments.createMap();
        String device = SpUtils.getString("bind_print");
        if (!TextUtils.isEmpty(device)) {
            PrinterEntity printerEntity = GsonUtils.jsonToObj(device, PrinterEntity.class);
            if (-1!=result) {
                writableMap.putInt("status", 0);
                writableMap.putString("name", printerEntity.getName());
                writableMap.putString("address", printerEntity.getAddress());
                promise.resolve(writableMap);
                return;
            }
        }
        promise.reject(new Throwable("-1"));
    }

    /**
     * Returns the library's status code with a fixed message for codes 0 to 4, -1 and -2. Any
     * other code yields a map holding only "code".
     */
    @ReactMethod
    public void getPrinterStatus(Promise promise) {
        int result = HPRTPrinterHelper.getPrinterStatus();
        WritableMap writableMap=Arguments.createMap();
        writableMap.putInt("code",result);
        switch (result) {
            case 0:
                writableMap.putString("msg","打印机正常");
                break;
            case 1:
                writableMap.putString("msg","开盖");
                break;
            case 2:
                writableMap.putString("msg","缺纸");
                break;
            case 3:
                writableMap.putString("msg","过热");
                break;
            case -2:
                writableMap.putString("msg","下发数据超时");
                break;
            case -1:
                writableMap.putString("msg","断开连接");
                break;
            case 4:
                writableMap.putString("msg","打印中");
                break;
        }
        promise.resolve(writableMap);
    }

    /**
     * Resolves true if a running discovery was cancelled and false if none was running.
     */
    @ReactMethod
    public void stopScan(final Promise promise) {
        try {
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception e) {
            promise.reject(new Throwable(e));
            e.printStackTrace();
        }
    }

    /**
     * Accumulates every printer found since the last `queryBLEDevice`; each found event sends the
     * whole list, not just the new device.
     */
    List<PrinterEntity> devices = new ArrayList<>();

    /**
     * Created in `init` from the current activity in `ActivityManagers`.
     */
    RxPermissions rxPermissions;

    /**
     * The permission request is posted to the UI thread, where RxPermissions issues it. The
     * receiver is registered whatever the user answers, because `accept` ignores the granted flag.
     * Only three of the six filtered actions are handled in `mReceiver`; the rest are received and
     * ignored.
     */
    @ReactMethod
    public void init() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        rxPermissions = new RxPermissions(ActivityManagers.getInstance().currentActivity());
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
                                IntentFilter filter = new IntentFilter();
                                filter.addAction(BluetoothDevice.ACTION_FOUND);
                                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                                filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
                                filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
                                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                                MyApp.getInstance().registerReceiver(mReceiver, filter);
                                receiverRegistered = true;
                            }
                        });
            }
        });
    }

    /**
     * Comma-separated addresses of the devices already reported during the current scan
     */
    private String strAddressList = "";

    /**
     * The buffer is cleared with CLS first, then each item is drawn by its "type": "0" is text,
     * "1" is a QR code and "2" is a barcode. Other types are skipped. All coordinates and sizes
     * are truncated to integers and passed as strings. After the loop, `Print("1","1")` sends the
     * job, and its return value resolves the promise.
     */
    @ReactMethod
    public void printArray(ReadableArray readableArray, Promise promise) {
        try {
            HPRTPrinterHelper.CLS();
            ArrayList<HashMap<String, Object>> mapArrayList = (ArrayList) readableArray.toArrayList();
            for (HashMap<String, Object> objectHashMap : mapArrayList) {
                String type = (String) objectHashMap.get("type");
                String content = (String) objectHashMap.get("text");
                if (TextUtils.isEmpty(type)) {
                    promise.reject(new Throwable("type不能为空"));
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    promise.reject(new Throwable("text不能为空"));
                    return;
                }

                // x and y are printer dot coordinates; missing ones default to 0.
                String hprt_x = "" + getDoubleParams(objectHashMap, "x");
                String hprt_y = "" + getDoubleParams(objectHashMap, "y");
                String sizeStr = "" + getDoubleParams(objectHashMap, "size");
                String rotationStr = "" + getDoubleParams(objectHashMap, "rotation");
                if ("0".equals(type)) {
                    String alignment = "" + getDoubleParams(objectHashMap, "alignment");
                    //文字
                    HPRTPrinterHelper.printText(hprt_x, hprt_y, "1", rotationStr, Integer.valueOf(sizeStr), content);
                } else if ("1".equals(type)) {
                    //二维码
                    String level = (String) objectHashMap.get("level");
                    String model = (String) objectHashMap.get("model");
                    // Defaults are error-correction level "H" and model "A" when those fields are
                    // absent or "0".
                    HPRTPrinterHelper.printQRcode(hprt_x, hprt_y, isEffect(level, "H"), sizeStr, isEffect(model, "A"), rotationStr, content);
                } else if ("2".equals(type)) {
                    //条码
                    String code_type = (String) objectHashMap.get("code_type");
                    String height = "" + objectHashMap.get("height");
                    String narrow = "" + getDoubleParams(objectHashMap, "narrow");
                    String wide = "" + getDoubleParams(objectHashMap, "wide");
                    // Defaults are symbology "128", height 80 taken from "size", and narrow and
                    // wide bar widths of 2. The readable-text flag is fixed at "0".
                    HPRTPrinterHelper.printBarcode(hprt_x, hprt_y, isEffect(code_type, "128"), isEffect(sizeStr, "80"), "0", rotationStr, isEffect(narrow, "2"), isEffect(wide, "2"), content);
                }
            }
            int result = HPRTPrinterHelper.Print("1", "1");
            promise.resolve(result);
        } catch (Exception exception) {
            promise.reject(new Throwable(exception));
            exception.printStackTrace();
        }
    }

    /**
     * Resets the dedupe string and device list so each scan starts empty, and cancels any running
     * discovery so it can restart.
     */
    @ReactMethod
    public void queryBLEDevice() {
        strAddressList = "";
        devices.clear();
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        int re_count = 0;
        // The left side is evaluated first, so `startDiscovery` is tried up to six times with five
        // one-second sleeps in between. When re_count reaches 5, one last attempt runs before the
        // count check ends the loop. The calling thread is blocked while this runs.
        while (!mBtAdapter.startDiscovery() && re_count < 5) {
            Log.e("BlueTooth", "扫描尝试失败");
            re_count++;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns Bluetooth broadcasts into events for JS through `RnEventHelper.sendEvent`, using
     * `scan_status` 1 for found, 2 for bond change and 3 for discovery finished.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unpaired devices whose major class is IMAGING, the class printers report,
                // are listed.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    int deviceClass = bluetoothClass.getMajorDeviceClass();
                    if (deviceClass == BluetoothClass.Device.Major.IMAGING) {
                        // Deduplicates within a scan by substring match against the comma-joined
                        // address list.
                        if (!strAddressList.contains(device.getAddress())) {
                            int rssi = Math.abs(Integer.valueOf(String.valueOf(intent.getExtras().get(BluetoothDevice.EXTRA_RSSI))));
                            float boxDistance = (float) (rssi - 59) / (10 * 2);
                            int distance = (int) Math.pow(10, boxDistance);
                            strAddressList += device.getAddress() + ",";
                            WritableMap writableMap=Arguments.createMap();
                            PrinterEntity printerEntity = new PrinterEntity();
                            printerEntity.setAddress(device.getAddress());
                            printerEntity.setName(device.getName());
                            devices.add(printerEntity);
                            writableMap.putString("list",GsonUtils.objToJson(devices));
                            writableMap.putInt("scan_status",1);
                            RnEventHelper.sendEvent(writableMap);
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                WritableMap writableMap=Arguments.createMap();
                writableMap.putInt("scan_status",2);

                // Bond states map to 1 for bonding, 2 for bonded and 3 for none. A BOND_NONE case
                // falls through into `default`, which only breaks.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("BlueToothTestActivity", "正在配对......");
                        writableMap.putString("msg","正在配对");
                        writableMap.putInt("'bond_status'",1);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        writableMap.putString("msg","完成配对");
                        writableMap.putInt("'bond_status'",2);
                        Log.d("BlueToothTestActivity", "完成配对");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        writableMap.putString("msg","取消配对");
                        writableMap.putInt("'bond_status'",3);
                        Log.d("BlueToothTestActivity", "取消配对");
                    default:
                        break;
                }
                RnEventHelper.sendEvent(writableMap);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                WritableMap writableMap=Arguments.createMap();
                writableMap.putInt("scan_status",3);
                writableMap.putString("msg","扫描完成");
                RnEventHelper.sendEvent(writableMap);
            }
        }
    };

}
