// Stand-in for HPRT's CPCL printer SDK (cpcl.PrinterHelper, not served; it drives a label printer over Bluetooth).
package cpcl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A printer port: it opens only for a device the Bluetooth adapter knows (bonded, or seen by a
 * discovery, which gave it its name), and keeps the CPCL commands sent while it is open.
 */
@SuppressLint("MissingPermission")
public class PrinterHelper {
    public static final String BARCODE = "BARCODE";
    public static final String code128 = "128";
    /** Encoding of the text the printer is sent. */
    public static String LanguageEncode = "gb2312";

    /** The commands the printer received since its port was opened, in order. */
    public static final List<String> commands = new ArrayList<>();
    private static String openAddress;

    /** 0 when the port is open, -1 when the address is no device the adapter knows. */
    public static int portOpenBT(Context context, String address) {
        if (!isKnownDevice(address)) {
            return -1;
        }
        openAddress = address;
        commands.clear();
        return 0;
    }

    /**
     * Whether the adapter knows the address: bonded, or seen by a discovery (which gave it its
     * name). The TSPL stand-in opens its port on the same condition.
     */
    public static boolean isKnownDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        boolean known = adapter.getRemoteDevice(address).getName() != null;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            known |= device.getAddress().equals(address);
        }
        return known;
    }

    public static boolean portClose() {
        boolean wasOpen = openAddress != null;
        openAddress = null;
        return wasOpen;
    }

    public static boolean IsOpened() {
        return openAddress != null;
    }

    /** 0 (ready) while the port is open, else -1. */
    public static int getPrinterStatus() {
        return IsOpened() ? 0 : -1;
    }

    private static void send(String command) {
        if (IsOpened()) {
            commands.add(command);
        }
    }

    public static void printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        send("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
    }

    public static void PageWidth(String width) {
        send("PAGE-WIDTH " + width);
    }

    public static void Country(String country) {
        send("COUNTRY " + country);
    }

    /**
     * Text wrapped into lines of width dots, size dots a character (24 if 0), one TEXT a line.
     * Bold and reverse print plain here.
     */
    public static void AutLine(String x, String y, int width, int size, boolean bold, boolean reverse, String text) {
        int font = size > 0 ? size : 24;
        int perLine = width > 0 ? Math.max(1, width / font) : text.length();
        int top = Integer.parseInt(y);
        for (int start = 0; start < text.length(); start += perLine, top += font) {
            send("TEXT " + font + " 0 " + x + " " + top + " " + text.substring(start, Math.min(text.length(), start + perLine)));
        }
    }

    public static void PrintQR(String command, String x, String y, String model, String unitWidth, String text) {
        send(command + " QR " + x + " " + y + " M " + model + " U " + unitWidth);
        send("MA," + text);
        send("ENDQR");
    }

    public static void Barcode(String command, String type, String width, String ratio, String height, String x,
                               String y, boolean underText, String number, String size, String offset, String text) {
        if (underText) {
            send("BARCODE-TEXT " + number + " " + size + " " + offset);
        }
        send(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + text);
        if (underText) {
            send("BARCODE-TEXT OFF");
        }
    }

    public static void Form() {
        send("FORM");
    }

    /** 0 when the page was sent, -1 with no open port. */
    public static int Print() {
        if (!IsOpened()) {
            return -1;
        }
        send("PRINT");
        return 0;
    }
}
