// Stand-in for ML Kit's barcode scanner: it hands decoding on to ZXing.
package com.google.mlkit.vision.barcode.internal;

import X0.d7;

import app.scanner.Q_2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import u1.a_2;

public final class zzh {
    private final MultiFormatReader reader = new MultiFormatReader();

    /** The barcodes found in one frame; none gives an empty list. */
    public List<a_2> process(BufferedImage frame) {
        List<a_2> barcodes = new ArrayList<>();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(frame))));
            barcodes.add(new a_2(new Q_2(result.getBarcodeFormat().ordinal(), new d7(result.getText()))));
        } catch (NotFoundException e) {
            // No code in this frame.
        }
        return barcodes;
    }

    public void close() {
        reader.reset();
    }
}
