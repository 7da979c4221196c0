/*
 * Runs one of two scanner-API reads and posts the outcome to the UI thread. Mode 0 fetches the
 * server status for a CameraTaskRunnable. Any other mode fetches the warehouse's inventory list
 * for DocumentsRefresher. Each failure posts an ErrorHandler with its own tag, 4 or 6.
 */
package actions;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.camera.runner.CameraTaskRunnable;

import java.net.URLEncoder;

public final class InventoryLoader implements Runnable {
    public final int mode;
    public final ScannerConfig client;
    public final MainActivity activity;

    public InventoryLoader(ScannerConfig scannerConfig, MainActivity mainActivity, int i) {
        this.mode = i;
        this.client = scannerConfig;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        ScannerConfig c = this.client;
        switch (this.mode) {
            case 0:
                try {
                    // The call completes before the runnable is built, so the UI thread only
                    // receives a finished status result.
                    mainActivity.runOnUiThread(new CameraTaskRunnable(mainActivity, 18, new ScannerClient(c).getStatus()));
                    break;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorHandler(mainActivity, e, 4));
                    break;
                }
            default:
                try {
                    ScannerClient cl = new ScannerClient(c);
                    StringBuilder sb = new StringBuilder();
                    String warehouseId = mainActivity.getWarehouseId();
                    // A null warehouse id throws a runtime exception here, which the catch below
                    // reports through ErrorHandler tag 6 like any failed request.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(warehouseId, "warehouseId");
                    // The id is URL-encoded as UTF-8 so that reserved characters stay inside the
                    // query value.
                    sb.append("/api/scanner/v1/inventory?warehouseId=" + URLEncoder.encode(warehouseId, "UTF-8"));
                    mainActivity.runOnUiThread(new DocumentsRefresher(mainActivity, cl.request(sb.toString()), 1));
                } catch (Exception e2) {
                    mainActivity.runOnUiThread(new ErrorHandler(mainActivity, e2, 6));
                }
                break;
        }
    }
}
