// Stand-in for ML Kit's barcode source: kind is the kind of value and value the value.
package com.google.mlkit.vision.barcode.common.internal;

public final class BarcodeSource {
    public final int kind;
    public final Object value;

    public BarcodeSource(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
