/*
 * Finishes a queued bulk submission on the UI thread. It shows the queued quantity and clears
 * isSubmitting. It then stores the barcode in the activity's countryCode and swaps the current
 * item for a copy carrying the submitted quantity. Finally it returns to the setup screen.
 */
package actions;

import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

public final class ScanResultRunnable implements Runnable {
    public final MainActivity activity;
    public final double quantity;
    public final String barcode;
    public final Product document;

    public ScanResultRunnable(MainActivity mainActivity, double quantity, String barcode, Product product) {
        this.activity = mainActivity;
        this.quantity = quantity;
        this.barcode = barcode;
        this.document = product;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        // formatDecimal renders the submitted quantity for the bulk_queued message.
        Toast.makeText(activity, activity.getString(R.string.bulk_queued, MainActivity.formatDecimal(this.quantity)), Toast.LENGTH_LONG).show();
        activity.isSubmitting = false;
        activity.countryCode = this.barcode;
        Product product = this.document;
        // Builds a new Product from every field of the old one, with this.quantity in the ninth
        // position, and leaves the old product untouched. The stored product must not be null.
        activity.currentItem = new Product(product.expiryRequired, product.price, product.currency, product.id, product.name, product.sku, product.barcode, product.unit, this.quantity, product.scanQuantity, product.locationCode, product.warehouseId);
        activity.showSetupScreen();
    }
}
