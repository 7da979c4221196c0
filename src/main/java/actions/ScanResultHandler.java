/*
 * Receives decoded barcodes from the camera analyzer and routes the first usable value by the
 * activity's scanMode, and also pads a view for the system bars. invoke is the barcode callback:
 * it picks a raw value, drops it if a result was already handled, tears down the camera state held
 * on MainActivity, then parses a pairing code, looks up a product, joins, scans into or locates a
 * document, or looks up inventory. The camera fields and flags it clears are shared with
 * MainActivity and stay cleared after this handler runs.
 */
package actions;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.barcode.common.internal.BarcodeValue;
import com.google.mlkit.vision.barcode.common.internal.OtherBarcodeValue;

import kotlin.jvm.internal.Intrinsics;

import pairing.PairingParser;
import app.camera.runner.UiTask;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ScanResultHandler implements View.OnApplyWindowInsetsListener, kotlin.jvm.functions.Function1 {
    public final MainActivity activity;
    public ScanResultHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object invoke(Object obj) {
        List barcodes = (List) obj;
        Iterator iterator = barcodes.iterator();
        String code;
        // take the raw value of the first barcode that has one
        do {
            if (!iterator.hasNext()) {
                code = null;
                break;
            }
            BarcodeSource source = ((Barcode) iterator.next()).source;
            // source.kind decides which value type holds the raw text: kind 26 is read as
            // OtherBarcodeValue, every other kind as BarcodeValue.
            switch (source.kind) {
                case 26:
                    code = ((OtherBarcodeValue) source.value).rawValue;
                    break;
                default:
                    code = ((BarcodeValue) source.value).rawValue;
                    break;
            }
        } while (code == null);
        // An empty list, or barcodes without raw values, changes nothing and leaves the camera
        // running.
        if (code == null) {
            return kotlin.Unit.INSTANCE;
        }
        // Only the first result to reach this point acts; once hasScanned is set, later callbacks
        // from frames already in flight return here.
        if (activity.hasScanned || activity.hasScanned) {
            return kotlin.Unit.INSTANCE;
        }
        // The flags are set before teardown so a result arriving during teardown is ignored; then
        // the camera is unbound, the scanner closed and both references dropped.
        activity.hasScanned = true;
        activity.isScanning = false;
        ProcessCameraProvider cameraProvider = activity.cameraProvider;
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        activity.cameraProvider = null;
        BarcodeScanner barcodeScanner = activity.barcodeScanner;
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        activity.barcodeScanner = null;
        activity.isAnalyzing.set(false);
        activity.previewView = null;
        switch (activity.scanMode) {
            case PAIRING:
                PairingPayload payload;
                try {
                    payload = PairingParser.parse(code);
                } catch (Exception e) {
                    // An unreadable pairing code is refused with a long toast and goes back
                    // home.
                    Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show();
                    activity.showHome();
                    return kotlin.Unit.INSTANCE;
                }
                activity.showStatus(activity.getString(R.string.pairing));
                activity.accountLabel = payload.serverUrl;
                // The access token starts empty; the pairing task on the background executor
                // receives this config, the payload and the device label.
                ScannerConfig config = new ScannerConfig(payload.serverUrl, payload.caCertificateBase64, "");
                // Device label built from manufacturer and model, trimmed so an empty part leaves
                // no stray space at either end.
                String username = kotlin.text.StringsKt.trim(Build.MANUFACTURER + " " + Build.MODEL).toString();
                activity.backgroundExecutor.execute(new UiTask(config, payload, username, activity, 7));
                return kotlin.Unit.INSTANCE;
            case PRODUCT:
                ScannerConfig config2 = activity.session;
                if (config2 == null) {
                    activity.showHome();
                    return kotlin.Unit.INSTANCE;
                }
                activity.showStatus(activity.getString(R.string.lookup_code));
                activity.backgroundExecutor.execute(new ApiCallTask(config2, code, activity, 0));
                return kotlin.Unit.INSTANCE;
            case DOCUMENT_JOIN:
                // A join code must split on colons into exactly three parts: the fixed document
                // prefix, a warehouse id and a 36-character id of hex digits and hyphens. Anything
                // else shows invalid_code and restarts the document flow of the current kind.
                List parts = kotlin.text.StringsKt.split(code, new char[]{':'}, false, 0);
                if (parts.size() != 3 || !Intrinsics.areEqual(parts.get(0), "counttrace-document")
                        || !Pattern.compile("[a-fA-F0-9-]{36}").matcher((CharSequence) parts.get(2)).matches()) {
                    Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show();
                    activity.startDocumentOfKind(activity.documentKind);
                    return kotlin.Unit.INSTANCE;
                }
                ConnectionStatus app_settings = activity.appSettings;
                // The warehouse part must equal the id of one of the session's warehouses; with no
                // settings or an empty list the code is refused as wrong_location. On a match that
                // warehouse becomes the selected location before the document is loaded.
                if (app_settings != null && !app_settings.warehouses.isEmpty()) {
                    Iterator iterator1 = app_settings.warehouses.iterator();
                    while (true) {
                        if (!iterator1.hasNext()) {
                            break;
                        } else if (((WarehouseOption) iterator1.next()).id.equals(parts.get(1))) {
                            activity.selectedLocationId = (String) parts.get(1);
                            activity.loadDocument((String) parts.get(2));
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                }
                Toast.makeText(activity, R.string.wrong_location, Toast.LENGTH_LONG).show();
                activity.startDocumentOfKind(activity.documentKind);
                return kotlin.Unit.INSTANCE;
            case DOCUMENT_SCAN:
                activity.submitScan(code);
                return kotlin.Unit.INSTANCE;
            case LOCATION_SCAN:
                // Stored trimmed, so whitespace around the scanned location code is dropped.
                activity.locationCode = kotlin.text.StringsKt.trim(code).toString();
                activity.showDocumentDetail();
                return kotlin.Unit.INSTANCE;
            case INVENTORY_SCAN:
                activity.lookupBySku(code);
                return kotlin.Unit.INSTANCE;
            default:
                // Unreachable while every ScanMode constant has a case above.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
    @Override
    public android.view.WindowInsets onApplyWindowInsets(View view, android.view.WindowInsets insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        android.graphics.Insets systemBars = insets.getInsets(android.view.WindowInsets.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");
        // Adds 56 dp beyond the system bar insets at the top and bottom only; left and right get
        // the bare insets, and the insets are returned unconsumed.
        int extra = activity.dp(56);
        view.setPadding(systemBars.left, systemBars.top + extra, systemBars.right, systemBars.bottom + extra);
        return insets;
    }
}
