/*
 * Lists Bluetooth devices for a caller: startScan reports the bonded devices at once, then
 * registers a receiver once and starts a discovery whose found devices go to the same callback.
 * release cancels the discovery, unregisters the receiver and drops the callback. One instance
 * holds the application context.
 */
package com.elledex.saas.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Scans for Bluetooth devices: the bonded ones first, then those a discovery finds.
 */
@SuppressLint("MissingPermission")
public class BluetoothHelper {
    private static BluetoothHelper instance;
    private final Context context;
    private ScanCallback scanCallback;
    /**
     * Tracks registration so the receiver is registered at most once and never unregistered twice,
     * which would throw.
     */
    private boolean registered;

    public interface ScanCallback {
        void onDeviceFound(BluetoothDevice device);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The callback may already be null after release, so finds arriving late are dropped.
            if (device != null && scanCallback != null) {
                scanCallback.onDeviceFound(device);
            }
        }
    };

    private BluetoothHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context);
        }
        return instance;
    }

    public void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    /**
     * Reports the bonded devices, then (re)starts a discovery whose finds are reported as they come.
     */
    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without a Bluetooth adapter get no reports at all.
        if (adapter == null) {
            return;
        }
        if (scanCallback != null) {
            // A bonded device can be reported here and again when discovery finds it; callers
            // should expect duplicates.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                scanCallback.onDeviceFound(device);
            }
        }
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        // Cancelling a running discovery first makes each call start a new scan.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * Stops the discovery and reports nothing more.
     */
    public void release() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        scanCallback = null;
    }
}
