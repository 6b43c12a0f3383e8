// Stand-in for HPRT's TSPL printer SDK (tspl.HPRTPrinterHelper, not served; it drives a label printer over Bluetooth).
package tspl;

import android.content.Context;

import cpcl.PrinterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A printer port ("Bluetooth,<address>"): it opens only for a device the Bluetooth adapter knows
 * (bonded, or seen by a discovery, which gave it its name), and keeps the TSPL commands sent while
 * it is open.
 */
public class HPRTPrinterHelper {
    /** The commands the printer received since its port was opened, in order. */
    public static final List<String> commands = new ArrayList<>();
    private static String openAddress;

    /** 0 when the port is open, -1 for another port type or an address the adapter does not know. */
    public static int PortOpen(Context context, String portSetting) {
        String address = portSetting.substring(portSetting.indexOf(',') + 1);
        if (!portSetting.startsWith("Bluetooth,") || !PrinterHelper.isKnownDevice(address)) {
            return -1;
        }
        openAddress = address;
        commands.clear();
        return 0;
    }

    public static boolean PortClose() {
        boolean wasOpen = openAddress != null;
        openAddress = null;
        return wasOpen;
    }

    /** 0 (ready) while the port is open, else -1 (disconnected). */
    public static int getPrinterStatus() {
        return openAddress != null ? 0 : -1;
    }

    private static void send(String command) {
        if (openAddress != null) {
            commands.add(command);
        }
    }

    public static void CLS() {
        send("CLS");
    }

    public static void printText(String x, String y, String font, String rotation, int size, String text) {
        send("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + size + "," + size + ",\"" + text + "\"");
    }

    public static void printQRcode(String x, String y, String level, String cellWidth, String mode, String rotation, String text) {
        send("QRCODE " + x + "," + y + "," + level + "," + cellWidth + "," + mode + "," + rotation + ",\"" + text + "\"");
    }

    public static void printBarcode(String x, String y, String type, String height, String readable, String rotation,
                                    String narrow, String wide, String text) {
        send("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + ","
                + narrow + "," + wide + ",\"" + text + "\"");
    }

    /** 0 when the label was sent (sets, copies), -1 with no open port. */
    public static int Print(String sets, String copies) {
        if (openAddress == null) {
            return -1;
        }
        send("PRINT " + sets + "," + copies);
        return 0;
    }
}
