// Stand-in for ML Kit's BarcodeScannerOptions (ML Kit runs on Google Play services only).
package com.google.mlkit.vision.barcode;

/** The formats to read; zxing reads every format it knows (all callers ask for all formats). */
public class BarcodeScannerOptions {
    private final int barcodeFormats;

    private BarcodeScannerOptions(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    public static class Builder {
        private int barcodeFormats;

        public Builder setBarcodeFormats(int format) {
            barcodeFormats = format;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(barcodeFormats);
        }
    }
}
