/*
 * Performs one scanner-API call, chosen by mode, and hands the outcome to the UI thread through
 * runOnUiThread. Mode 0 looks up a scanned code at the selected location. Mode 1 lists the
 * warehouse's documents, mode 2 loads an inventory and any other mode loads a single document.
 * Each branch builds its own ScannerClient from the stored config. Each catches every Exception
 * and posts an ErrorHandler, whose numeric tag tells which call failed.
 */
package actions;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.camera.runner.MultiTaskRunnable;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class ApiCallTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    /**
     * The connection settings handed to a fresh ScannerClient in every branch.
     */
    public final ScannerConfig client;
    /**
     * The argument's meaning depends on the mode: the scanned code in mode 0, an extra value for
     * the document list in mode 1, and an inventory or document id in the other modes.
     */
    public final String argument;

    public ApiCallTask(
            ScannerConfig scannerConfig, String str, MainActivity mainActivity, int i) {
        this.mode = i;
        this.client = scannerConfig;
        this.argument = str;
        this.activity = mainActivity;
    }

    /**
     * Shortcut constructor that always selects mode 1, the document list.
     */
    public ApiCallTask(
            ScannerConfig scannerConfig, MainActivity mainActivity, String str) {
        this.mode = 1;
        this.client = scannerConfig;
        this.activity = mainActivity;
        this.argument = str;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String str = this.argument;
        ScannerConfig c = this.client;
        switch (this.mode) {
            case 0:
                try {
                    // selectedLocationId is read here, on the task's thread, at the moment it
                    // runs. The code goes with the result so the UI step can show it next to the
                    // product.
                    mainActivity.runOnUiThread(new MultiTaskRunnable(
                            new ScannerClient(c).lookupProduct(str, mainActivity.selectedLocationId, true),
                            mainActivity, str, 10));
                    break;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorHandler(
                            mainActivity, e, 2));
                    break;
                }
            case 1:
                try {
                    JSONObject request = new ScannerClient(c).request(
                            "/api/scanner/v1/documents?warehouseId=" + URLEncoder.encode(
                                    mainActivity.getWarehouseId(), "UTF-8"));
                    // The argument from the constructor goes along unchanged with the server
                    // response.
                    mainActivity.runOnUiThread(new DocumentListBuilder(
                            mainActivity, request, str));
                    break;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorHandler(
                            mainActivity, e, 0));
                    break;
                }
            case 2:
                try {
                    JSONObject inventory = new ScannerClient(c).getInventory(str, mainActivity.getWarehouseId());
                    // DocumentsRefresher tag 0 handles an inventory response; the default branch
                    // passes tag 2 for a single document.
                    mainActivity.runOnUiThread(new DocumentsRefresher(
                            mainActivity, inventory, 0));
                    break;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorHandler(
                            mainActivity, e, 1));
                    break;
                }
            default:
                try {
                    JSONObject request2 = new ScannerClient(c).getDocument(str, mainActivity.getWarehouseId());
                    mainActivity.runOnUiThread(new DocumentsRefresher(
                            mainActivity, request2, 2));
                    break;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorHandler(
                            mainActivity, e, 7));
                    break;
                }
        }
    }
}
