package app.camera.runner;

import android.widget.Toast;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import actions.ConnectionStatus;
import actions.DialogActionCallable;
import actions.ErrorHandler;
import actions.PairResult;
import actions.Product;
import actions.ScannerConfig;

import kotlin.jvm.functions.Function0;

/**
 * Runnable with three untyped operands whose meaning depends on type. 10 shows a product lookup
 * result, 11 finishes pairing, 12 reports a failed product creation and 13 loads the status in the
 * background before it runs the given supplier.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 10: {
                Product product = (Product) this.first;
                MainActivity activity = (MainActivity) this.second;
                String code = (String) this.third;
                if (product != null) {
                    activity.currentItem = product;
                    activity.showItemScreen(product);
                    return;
                }
                ConnectionStatus status = activity.appSettings;
                // An unknown code becomes a new product where the server allows creating them.
                if (status != null && status.canCreateProducts) {
                    new DialogActionCallable(activity, code, 1).invoke();
                    return;
                }
                Toast.makeText(activity, R.string.unknown_barcode_message, Toast.LENGTH_LONG).show();
                activity.showSetupScreen();
                return;
            }
            case 11: {
                MainActivity activity = (MainActivity) this.first;
                PairResult pairResult = (PairResult) this.second;
                activity.session = pairResult.config;
                activity.appSettings = (ConnectionStatus) this.third;
                activity.accountLabel = pairResult.config.serverUrl;
                activity.selectedLocationId = null;
                activity.currentItem = null;
                activity.errorMessageId = 0;
                activity.isLoading = false;
                Toast.makeText(activity, R.string.paired, Toast.LENGTH_SHORT).show();
                activity.showHome();
                return;
            }
            case 12: {
                MainActivity activity = (MainActivity) this.second;
                activity.showError((Exception) this.first);
                // The form comes back for the same scanned code.
                new DialogActionCallable(activity, (String) this.third, 1).invoke();
                return;
            }
            default: {
                ScannerConfig config = (ScannerConfig) this.first;
                MainActivity activity = (MainActivity) this.second;
                Function0 next = (Function0) this.third;
                try {
                    ConnectionStatus status = new ScannerClient(config).getStatus();
                    activity.runOnUiThread(new CameraTaskRunnable(activity, 13, new Object[]{status, next}));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorHandler(activity, e, 2));
                }
                return;
            }
        }
    }
}
