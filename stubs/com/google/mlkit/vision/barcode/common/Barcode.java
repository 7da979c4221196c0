// Stand-in for ML Kit's Barcode: it holds the decoded value.
package com.google.mlkit.vision.barcode.common;

import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

public final class Barcode {
    public final BarcodeSource source;

    public Barcode(BarcodeSource source) {
        this.source = source;
    }
}
