/*
 * Runs on the UI thread after a product call. It stores the product as the activity's currentItem
 * and shows the item screen. Mode 1 also toasts that the item was saved. Mode 2, set by the
 * two-argument constructor, handles a null product by toasting the unknown-barcode message and
 * returning to the setup screen, leaving currentItem unchanged.
 */
package actions;

import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

public final class ResultUpdateRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Product document;

    public ResultUpdateRunnable(MainActivity mainActivity, Product product, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.document = product;
    }

    public ResultUpdateRunnable(Product product, MainActivity activity) {
        this.mode = 2;
        this.document = product;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        Product product = this.document;
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 do not check for null. currentItem is set before showItemScreen
                // runs.
                mainActivity.currentItem = product;
                mainActivity.showItemScreen(product);
                return;
            case 1: {
                mainActivity.currentItem = product;
                Toast.makeText(mainActivity, R.string.item_saved, Toast.LENGTH_LONG).show();
                mainActivity.showItemScreen(product);
                return;
            }
            default:
                // In mode 2, a null product means the lookup found nothing.
                if (product == null) {
                    Toast.makeText(mainActivity, R.string.unknown_barcode_message, Toast.LENGTH_LONG).show();
                    mainActivity.showSetupScreen();
                    return;
                }
                mainActivity.currentItem = product;
                mainActivity.showItemScreen(product);
                return;
        }
    }
}
