// Stand-in for ML Kit's Barcode (ML Kit runs on Google Play services only): one decoded code.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;

    private final String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
