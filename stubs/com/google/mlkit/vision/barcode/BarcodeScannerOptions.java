// Stand-in for ML Kit's BarcodeScannerOptions (ML Kit runs on Google Play services only).
package com.google.mlkit.vision.barcode;

/** zxing reads every format it knows, which is what the callers ask for (all formats). */
public class BarcodeScannerOptions {
    public static class Builder {
        public Builder setBarcodeFormats(int format) {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions();
        }
    }
}
