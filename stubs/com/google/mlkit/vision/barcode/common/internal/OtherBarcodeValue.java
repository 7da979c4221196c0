// Stand-in for ML Kit's other barcode value holder (kind 26).
package com.google.mlkit.vision.barcode.common.internal;

public final class OtherBarcodeValue {
    public final String rawValue;

    public OtherBarcodeValue(String rawValue) {
        this.rawValue = rawValue;
    }
}
