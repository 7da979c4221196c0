package actions;

import app.stockly.scanner.MainActivity;

import app.scanner.ScannerClient;

/**
 * Adjusts a product's quantity off the UI thread. Both outcomes are posted back with
 * runOnUiThread, since Android views may only be touched there.
 */
public final class QuantityUpdater implements Runnable {

	public final ScannerConfig connection;
	public final Product item;
	public final String code;
	public final double quantity;
	public final String warehouse;
	public final String note;
	public final MainActivity activity;

	public QuantityUpdater(
			ScannerConfig scannerConfig,
			Product item,
			String code,
			double quantity,
			String warehouse,
			String note,
			MainActivity activity
	) {
		this.connection = scannerConfig;
		this.item = item;
		this.code = code;
		this.quantity = quantity;
		this.warehouse = warehouse;
		this.note = note;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ScannerConfig scannerConfig = this.connection;
		Product product = this.item;
		String locationCode = this.code;
		double quantity = this.quantity;
		String warehouse = this.warehouse;
		String note = this.note;
		MainActivity activity = this.activity;
		int flags = MainActivity.NO_FLAGS;
		try {
			// The quantity returned by the server goes to ScanResultRunnable together with the
			// location code and product.
			double doubleValue = new ScannerClient(scannerConfig).moveStock(product.id, locationCode, quantity, product.warehouseId, warehouse, note);
			activity.runOnUiThread(new ScanResultRunnable(activity, doubleValue, locationCode, product));
		} catch (Exception e) {
			activity.getClass();
			activity.runOnUiThread(new ErrorHandler(activity, e, 2));
		}
	}
}
