// Stand-in for ML Kit's Barcode (ML Kit runs on Google Play services only): one decoded code.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    private final String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
