// Stand-in for ML Kit's barcode scanner: it hands decoding on to ZXing.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.barcode.common.internal.BarcodeValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class BarcodeScanner {
    private static final EnumSet<BarcodeFormat> TWO_D = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);
    /**
     * A frame that is nothing but a clean code, as an image file is, is read as such first; 2D
     * codes go before 1D ones, whose readers can mistake part of a 2D code for a barcode.
     */
    private static final List<Map<DecodeHintType, Object>> ATTEMPTS = List.of(
            Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE, DecodeHintType.POSSIBLE_FORMATS, TWO_D),
            Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE, DecodeHintType.POSSIBLE_FORMATS, TWO_D),
            Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    private final MultiFormatReader reader = new MultiFormatReader();

    /** The barcodes found in one frame; none gives an empty list. */
    public List<Barcode> process(BufferedImage frame) {
        List<Barcode> barcodes = new ArrayList<>();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(frame)));
        for (Map<DecodeHintType, Object> hints : ATTEMPTS) {
            try {
                Result result = reader.decode(bitmap, hints);
                barcodes.add(new Barcode(new BarcodeSource(result.getBarcodeFormat().ordinal(), new BarcodeValue(result.getText()))));
                break;
            } catch (NotFoundException e) {
                // No code found this way.
            }
        }
        return barcodes;
    }

    public void close() {
        reader.reset();
    }
}
