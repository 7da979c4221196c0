// Stand-in for ML Kit's barcode value holder.
package com.google.mlkit.vision.barcode.common.internal;

public final class BarcodeValue {
    public final String rawValue;

    public BarcodeValue(String rawValue) {
        this.rawValue = rawValue;
    }
}
