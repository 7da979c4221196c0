/*
 * No-argument callback whose mode selects one activity action for a button: switching screens,
 * loading inventory, starting or joining documents, opening the camera in a given scan mode,
 * stopping the camera, or asking to disconnect. The target is cast to the activity in modes 0 to
 * 21 and to a DialogAction in any other mode. Several modes do the same thing: 1, 11 and 14 reload
 * inventory, 2, 5 and 19 show the setup screen, and 8, 12, 18 and 20 scan for products.
 */
package actions;

import android.app.AlertDialog;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MenuActionSupplier
        implements Function0 {

    public final int mode;
    public final Object target;

    public MenuActionSupplier(
            int i,
            Object obj
    ) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        ScanMode scanMode = ScanMode.PRODUCT;
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                // Starts a document of the kind already held by the activity, so it repeats the
                // current kind.
                mainActivity.startDocumentOfKind(mainActivity.documentKind);
                return Unit.INSTANCE;
            }
            case 1: {
                ((MainActivity) this.target).loadInventory();
                return Unit.INSTANCE;
            }
            case 2: {
                ((MainActivity) this.target).showSetupScreen();
                return Unit.INSTANCE;
            }
            case 3: {
                ((MainActivity) this.target).showDueDateDialog(null);
                return Unit.INSTANCE;
            }
            case 4: {
                ScanMode joinMode = ScanMode.DOCUMENT_JOIN;
                ((MainActivity) this.target).requestCameraAndScan(joinMode);
                return Unit.INSTANCE;
            }
            case 5: {
                ((MainActivity) this.target).showSetupScreen();
                return Unit.INSTANCE;
            }
            case 6: {
                ScanMode locationMode = ScanMode.LOCATION_SCAN;
                ((MainActivity) this.target).requestCameraAndScan(locationMode);
                return Unit.INSTANCE;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) this.target;
                // Stop the camera and barcode scanner before leaving the scan screen.
                mainActivity.cameraActive = false;
                ProcessCameraProvider cameraProvider = mainActivity.cameraProvider;
                if (cameraProvider != null) {
                    cameraProvider.unbindAll();
                }
                // Each field is set to null right after its object is released, so a later stop
                // finds null and skips unbindAll and close.
                mainActivity.cameraProvider = null;
                BarcodeScanner barcodeScanner = mainActivity.barcodeScanner;
                if (barcodeScanner != null) {
                    barcodeScanner.close();
                }
                mainActivity.barcodeScanner = null;
                // The scan-in-progress flag is reset along with the camera state before
                // onScannerStopped runs.
                mainActivity.scanInProgress.set(false);
                mainActivity.cameraSession = null;
                mainActivity.onScannerStopped();
                return Unit.INSTANCE;
            }
            case 8: {
                ((MainActivity) this.target).requestCameraAndScan(scanMode);
                return Unit.INSTANCE;
            }
            case 9: {
                ScanMode mode2 = ScanMode.INVENTORY_SCAN;
                ((MainActivity) this.target).requestCameraAndScan(mode2);
                return Unit.INSTANCE;
            }
            case 10: {
                ((MainActivity) this.target).refreshData();
                return Unit.INSTANCE;
            }
            case 11: {
                ((MainActivity) this.target).loadInventory();
                return Unit.INSTANCE;
            }
            case 12: {
                ((MainActivity) this.target).requestCameraAndScan(scanMode);
                return Unit.INSTANCE;
            }
            case 13: {
                ((MainActivity) this.target).startDocumentOfKind("RECEIPT");
                return Unit.INSTANCE;
            }
            case 14: {
                ((MainActivity) this.target).loadInventory();
                return Unit.INSTANCE;
            }
            case 15: {
                ((MainActivity) this.target).startDocumentOfKind("PICKING");
                return Unit.INSTANCE;
            }
            case 16: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getClass();
                // Only the positive button acts, through ConfirmClickListener mode 0; the cancel
                // button has no listener and just closes the dialog.
                new AlertDialog.Builder(mainActivity).setMessage(R.string.disconnect_message).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.disconnect, new ConfirmClickListener(0, mainActivity)).show();
                return Unit.INSTANCE;
            }
            case 17: {
                ScanMode mode3 = ScanMode.PAIRING;
                ((MainActivity) this.target).requestCameraAndScan(mode3);
                return Unit.INSTANCE;
            }
            case 18: {
                ((MainActivity) this.target).requestCameraAndScan(scanMode);
                return Unit.INSTANCE;
            }
            case 19: {
                ((MainActivity) this.target).showSetupScreen();
                return Unit.INSTANCE;
            }
            case 20: {
                ((MainActivity) this.target).requestCameraAndScan(scanMode);
                return Unit.INSTANCE;
            }
            case 21:
                // Requests confirmation for the shipPartial action, passing null and true with the
                // helper's default-flag value of 2.
                MainActivity.confirmActionWithDefaults((MainActivity) this.target, "shipPartial", null, true, 2);
                return Unit.INSTANCE;
            // Any mode above 21 requires target to be a DialogAction, which is then run.
            default: {
                ((DialogAction) this.target).invoke();
                return Unit.INSTANCE;
            }
        }
    }

}
