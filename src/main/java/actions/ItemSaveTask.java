package actions;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.camera.runner.MultiTaskRunnable;

/**
 * Creates a product on the server and posts the result to the UI thread. On any exception it posts
 * that exception together with the unit value instead.
 */
public final class ItemSaveTask implements Runnable {
    public final ScannerConfig client;
    public final String code;
    public final String name;
    public final String unit;
    public final String location;
    public final double quantity;
    public final MainActivity activity;
    public final String lotNumber;
    public final String expiresOn;

    public ItemSaveTask(
            ScannerConfig scannerConfig, String str7, String str4, String str3, String str5, double d, MainActivity mainActivity, String str, String str2) {
        this.client = scannerConfig;
        this.code = str7;
        this.name = str4;
        this.unit = str3;
        this.location = str5;
        this.quantity = d;
        this.activity = mainActivity;
        this.lotNumber = str;
        this.expiresOn = str2;
    }

    @Override
    public final void run() {
        ScannerConfig scannerConfig = this.client;
        String code = this.code;
        String name = this.name;
        String unit = this.unit;
        String location = this.location;
        double quantity = this.quantity;
        MainActivity mainActivity = this.activity;
        String str = this.lotNumber;
        String str2 = this.expiresOn;
        int menuTagKey0 = MainActivity.NO_FLAGS;
        try {
            // selectedLocationId is read when the task runs. A location change made after submit
            // but before this point applies to the save.
            Product product = new ScannerClient(scannerConfig).createProduct(code, name, unit, location, quantity, mainActivity.selectedLocationId, str, str2);
            mainActivity.runOnUiThread(new ResultUpdateRunnable(
                    mainActivity, product, 1));
        } catch (Exception e) {
            mainActivity.runOnUiThread(new MultiTaskRunnable(
                    e, mainActivity, unit, 12));
        }
    }
}
