/*
 * Exercises the two label-printer native modules, RNPrinter and RNPrinter2, as JS calls them
 * through the React instance manager. Bluetooth devices are faked with Robolectric shadows, a scan
 * is started and its last emitted event is read, and connectPrinter is awaited through a
 * JsPromise. printArray output is then compared with the command lists recorded in
 * PrinterHelper.commands and HPRTPrinterHelper.commands. setUp builds MainActivity and grants the
 * Bluetooth and location permissions before any module call. RNPrinter's printArray takes a size
 * map, two ints and the promise, while RNPrinter2's takes only the items and the promise.
 */
package com.elledex.saas.rn;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcel;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cpcl.PrinterHelper;
import tspl.HPRTPrinterHelper;

/**
 * The label printers called as JS calls them: a scan lists the printer, it is connected and a
 * page of a text, a QR code and a barcode reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterModulesTest {
    private ReactInstanceManager rn;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The permissions are granted on the application shadow, so the modules' permission checks
        // pass in every test.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        // This is the adapter whose shadow the tests fill with bonded devices.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Builds a remote device for the address and names it through its shadow. The device is not
     * bonded unless a test puts it in the adapter's bonded set.
     */
    private BluetoothDevice printer(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** The list of printers in the last scan event. */
    private String lastScanList() {
        // Only the last emitted event is read, so the scan event must be the most recent one. Its
        // list is a single string, which callers search with contains.
        List<ReactContext.EmittedEvent> events = rn.getCurrentReactContext().getEmittedEvents();
        ReadableMap last = (ReadableMap) events.get(events.size() - 1).payload;
        assertEquals(1, last.getInt("scan_status"));
        return last.getString("list");
    }

    /** Connecting opens the port on an io thread and answers on the main thread. */
    private Object connect(String module, String address) throws Exception {
        // connectPrinter is called with an empty first argument and the address. The promise's
        // value is set only on resolve.
        JsPromise promise = new JsPromise();
        rn.invoke(module, "connectPrinter", "", address, promise);
        waitFor(() -> promise.value != null);
        return promise.value;
    }

    /**
     * Builds three items typed "0", "1" and "2", all at x 10 with y 20, 80 and 300. For example,
     * the text item appears in the CPCL output as "TEXT 24 0 10 20 …".
     */
    private static WritableArray page(String text, String qr, String barcode) {
        WritableArray items = Arguments.createArray();
        String[][] fields = {{"0", text, "20"}, {"1", qr, "80"}, {"2", barcode, "300"}};
        for (String[] field : fields) {
            WritableMap item = Arguments.createMap();
            item.putString("type", field[0]);
            item.putString("text", field[1]);
            item.putInt("x", 10);
            item.putInt("y", Integer.parseInt(field[2]));
            items.pushMap(item);
        }
        return items;
    }

    @Test
    public void cpclPrinterBondedIsScannedConnectedAndPrintsAPage() throws Exception {
        // Only this device is bonded, so queryBLEDevice can list it without any discovery
        // broadcast.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer("DC:0D:30:12:34:56", "HM-A300")));
        rn.invoke("RNPrinter", "init");
        rn.invoke("RNPrinter", "queryBLEDevice");
        assertTrue(lastScanList().contains("DC:0D:30:12:34:56"));

        // An address that is not among the bonded devices answers -1, while the bonded one answers
        // 1.
        assertEquals(-1, connect("RNPrinter", "DC:0D:30:00:00:99"));
        assertEquals(1, connect("RNPrinter", "DC:0D:30:12:34:56"));
        WritableMap size = Arguments.createMap();
        size.putInt("width", 576);
        size.putInt("height", 400);
        JsPromise printed = new JsPromise();
        // printed.value is read straight after invoke with no wait, so the test relies on
        // printArray settling the promise before invoke returns.
        rn.invoke("RNPrinter", "printArray", page("标签 42", "https://elledex.com/p/42", "690123456789"), size, 0, 1, printed);

        assertEquals(0, printed.value);
        // The width 576 and height 400 from the size map show up in the first two expected lines,
        // and each page item becomes its own command group.
        assertEquals(Arrays.asList("! 0 200 200 400 1", "PAGE-WIDTH 576", "COUNTRY CHINA", "TEXT 24 0 10 20 标签 42",
                "BARCODE QR 10 80 M 1 U 6", "MA,https://elledex.com/p/42", "ENDQR",
                "BARCODE 128 2 1 80 10 300 690123456789", "FORM", "PRINT"), PrinterHelper.commands);
    }

    @Test
    public void tsplPrinterFoundByDiscoveryIsListedConnectedAndPrintsALabel() throws Exception {
        // Nothing is bonded in this test, so the printer can reach the scan list only through the
        // ACTION_FOUND broadcast sent after queryBLEDevice.
        rn.invoke("RNPrinter2", "init");
        rn.invoke("RNPrinter2", "queryBLEDevice");
        BluetoothDevice device = printer("DC:0D:30:65:43:21", "HM-T260");
        // The BluetoothClass is built from a parcel that holds the major class int.
        // setDataPosition(0) rewinds the parcel so that createFromParcel reads that int back.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.Major.IMAGING);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        // The RSSI extra is put as a short.
        MyApp.getInstance().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        // Runs the broadcast receiver on the main looper before the scan list is read.
        ShadowLooper.idleMainLooper();
        assertTrue(lastScanList().contains("DC:0D:30:65:43:21"));

        // RNPrinter2 answers 0 on a successful connect, where RNPrinter answers 1.
        assertEquals(0, connect("RNPrinter2", "DC:0D:30:65:43:21"));
        JsPromise printed = new JsPromise();
        rn.invoke("RNPrinter2", "printArray", page("标签 43", "https://elledex.com/p/43", "690123456790"), printed);

        assertEquals(0, printed.value);
        assertEquals(Arrays.asList("CLS", "TEXT 10,20,\"1\",0,0,0,\"标签 43\"", "QRCODE 10,80,H,0,A,0,\"https://elledex.com/p/43\"",
                "BARCODE 10,300,\"128\",80,0,0,2,2,\"690123456790\"", "PRINT 1,1"), HPRTPrinterHelper.commands);
    }

    @Test
    public void connectingWithoutAnAddressRejectsAndDestroyBeforeInitDoesNotThrow() {
        // For both modules, an empty address must reject at once, since the message is checked
        // without waiting. destroy is then called without any init and must not throw.
        for (String module : new String[]{"RNPrinter", "RNPrinter2"}) {
            JsPromise promise = new JsPromise();
            rn.invoke(module, "connectPrinter", "", "", promise);
            assertNotNull(module, promise.message);
            rn.invoke(module, "destroy");
        }
    }

    @Test
    public void aLabelWithAnItemLackingItsTextIsRejectedAndNotPrinted() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer("DC:0D:30:12:34:56", "HM-A300")));
        // The three valid page items are followed by a fourth text item that has no "text" key.
        WritableArray items = page("标签 44", "https://elledex.com/p/44", "690123456791");
        WritableMap untitled = Arguments.createMap();
        untitled.putString("type", "0");
        items.pushMap(untitled);

        assertEquals(0, connect("RNPrinter2", "DC:0D:30:12:34:56"));
        JsPromise tspl = new JsPromise();
        rn.invoke("RNPrinter2", "printArray", items, tspl);
        // The promise is rejected with the expected message rather than resolved. The next check
        // shows that no print command was recorded, even though the first three items were valid.
        assertNull(tspl.value);
        assertEquals("text不能为空", tspl.message);
        assertFalse(HPRTPrinterHelper.commands.contains("PRINT 1,1"));

        // The same bonded device also connects through RNPrinter, which answers 1.
        assertEquals(1, connect("RNPrinter", "DC:0D:30:12:34:56"));
        WritableMap size = Arguments.createMap();
        size.putInt("width", 576);
        size.putInt("height", 400);
        JsPromise cpcl = new JsPromise();
        rn.invoke("RNPrinter", "printArray", items, size, 0, 1, cpcl);
        assertNull(cpcl.value);
        assertEquals("text不能为空", cpcl.message);
        // List.contains matches whole elements, so this looks for the exact command "PRINT", not a
        // substring.
        assertFalse(PrinterHelper.commands.contains("PRINT"));
    }

    @Test
    public void aCpclBarcodeHasTheHeightJsGives() throws Exception {
        // The barcode item carries a height but no x or y.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer("DC:0D:30:12:34:56", "HM-A300")));
        assertEquals(1, connect("RNPrinter", "DC:0D:30:12:34:56"));
        WritableArray items = Arguments.createArray();
        WritableMap barcode = Arguments.createMap();
        barcode.putString("type", "2");
        barcode.putString("text", "690123456792");
        barcode.putInt("height", 100);
        items.pushMap(barcode);
        WritableMap size = Arguments.createMap();
        size.putInt("width", 576);
        size.putInt("height", 400);
        JsPromise printed = new JsPromise();
        rn.invoke("RNPrinter", "printArray", items, size, 0, 1, printed);

        assertEquals(0, printed.value);
        // The expected command carries the JS height 100, followed by "0 0" where items with
        // coordinates put x and y. The full command list is given as the failure message.
        assertTrue(PrinterHelper.commands.toString(), PrinterHelper.commands.contains("BARCODE 128 2 1 100 0 0 690123456792"));
    }
}
