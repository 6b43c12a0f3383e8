// Stand-in for ML Kit's BarcodeScanning (ML Kit runs on Google Play services only).
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner();
    }
}
