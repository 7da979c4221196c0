/*
 * Calls the scanner service through a fresh ScannerClient built from the config, and posts each
 * outcome to the UI thread with runOnUiThread. Mode 0, from the first constructor, updates a
 * product's price from a pair of strings and shows the result. On failure it hands the button to
 * CameraTaskRunnable. Mode 1 looks up a product by scanned value in the activity's warehouse and
 * passes it, with the server settings and body, to UiTask. On failure it reports the exception
 * through ErrorHandler.
 */
package actions;

import android.widget.Button;

import app.stockly.scanner.MainActivity;

import app.camera.runner.CameraTaskRunnable;
import app.camera.runner.UiTask;

import app.scanner.ScannerClient;

import org.json.JSONObject;

public final class DocumentTask implements Runnable {
    public final int mode;
    public final ScannerConfig service;
    /**
     * Holds the Product in mode 0 and the scanned String in mode 1. In the same way, extra holds
     * the Pair or the server settings, and secondary holds the Button or the body.
     */
    public final Object payload;
    public final MainActivity activity;
    public final Object extra;
    public final Object secondary;

    public DocumentTask(ScannerConfig service, Product product, kotlin.Pair pair, MainActivity mainActivity, Button button) {
        this.mode = 0;
        this.service = service;
        this.payload = product;
        this.extra = pair;
        this.activity = mainActivity;
        this.secondary = button;
    }

    public DocumentTask(ScannerConfig service, String scanValue, MainActivity activity, org.json.JSONObject serverSettings, org.json.JSONObject body) {
        this.mode = 1;
        this.service = service;
        this.payload = scanValue;
        this.activity = activity;
        this.extra = serverSettings;
        this.secondary = body;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object secondary = this.secondary;
        Object extra = this.extra;
        Object payload = this.payload;
        ScannerConfig service = this.service;
        switch (this.mode) {
            case 0: {
                Product product = (Product) payload;
                kotlin.Pair pair = (kotlin.Pair) extra;
                MainActivity activity = this.activity;
                try {
                    // The pair's first and second strings are passed in that order after the
                    // product.
                    Product updatedProduct = new ScannerClient(service).updateProductPrice(product, (String) pair.getFirst(), (String) pair.getSecond());
                    // ResultUpdateRunnable mode 0 stores the updated product as the current item
                    // and shows its screen.
                    activity.runOnUiThread(new ResultUpdateRunnable(activity, updatedProduct, 0));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new CameraTaskRunnable((android.widget.Button) secondary, 17, activity));
                    return;
                }
            }
            default: {
                String scanValue = (String) payload;
                MainActivity activity = this.activity;
                JSONObject serverSettings = (JSONObject) extra;
                JSONObject body = (JSONObject) secondary;
                try {
                    // The lookup uses the warehouse id current at run time and passes false as its
                    // last argument.
                    Product product = new ScannerClient(service).lookupProduct(scanValue, activity.getWarehouseId(), false);
                    activity.runOnUiThread(new UiTask(activity, product, serverSettings, body, 9));
                    return;
                } catch (Exception e) {
                    // The caught exception itself goes to ErrorHandler, so the UI step can report
                    // its cause.
                    activity.runOnUiThread(new ErrorHandler(activity, e, 5));
                    return;
                }
            }
        }
    }
}
