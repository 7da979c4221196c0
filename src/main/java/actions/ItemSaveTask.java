/*
 * Runs one product-creation request off the UI thread and hands either the result or the error
 * back through runOnUiThread.
 */
package actions;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.camera.runner.MultiTaskRunnable;

/**
 * Creates a product on the server and posts the result to the UI thread. On any exception it posts
 * that exception together with the scanned barcode instead.
 */
public final class ItemSaveTask implements Runnable {
    public final ScannerConfig client;
    public final String name;
    public final String sku;
    public final String barcode;
    public final String unit;
    /**
     * Already validated by ItemFormSubmit as non-negative.
     */
    public final double initialStock;
    public final MainActivity activity;
    /**
     * Both price and currency may be null, which means the product has no price.
     */
    public final String price;
    public final String currency;

    public ItemSaveTask(
            ScannerConfig scannerConfig, String name, String sku, String barcode, String unit, double initialStock, MainActivity mainActivity, String price, String currency) {
        this.client = scannerConfig;
        this.name = name;
        this.sku = sku;
        this.barcode = barcode;
        this.unit = unit;
        this.initialStock = initialStock;
        this.activity = mainActivity;
        this.price = price;
        this.currency = currency;
    }

    @Override
    public final void run() {
        ScannerConfig scannerConfig = this.client;
        String name = this.name;
        String sku = this.sku;
        String barcode = this.barcode;
        String unit = this.unit;
        double initialStock = this.initialStock;
        MainActivity mainActivity = this.activity;
        String price = this.price;
        String currency = this.currency;
        try {
            // selectedLocationId is read from the activity when the task runs, not when it was
            // created, so a location changed in between is the one used.
            Product product = new ScannerClient(scannerConfig).createProduct(name, sku, barcode, unit, initialStock, mainActivity.selectedLocationId, price, currency);
            // ResultUpdateRunnable tag 1 shows the newly created product.
            mainActivity.runOnUiThread(new ResultUpdateRunnable(
                    mainActivity, product, 1));
        } catch (Exception e) {
            // MultiTaskRunnable tag 12 receives the error along with the barcode, so the UI can
            // refer back to the code that failed.
            mainActivity.runOnUiThread(new MultiTaskRunnable(
                    e, mainActivity, barcode, 12));
        }
    }
}
