/*
 * Background task that posts one stock movement for a product to the server and passes the result
 * to the UI thread. The quantity the server returns goes to ScanResultRunnable; any exception goes
 * to ErrorHandler mode 2, which clears isLoading, handles an expired session and returns home.
 */
package actions;

import app.stockly.scanner.MainActivity;

import app.scanner.ScannerClient;

public final class QuantityUpdater implements Runnable {

	public final ScannerConfig connection;
	public final Product item;
	public final String type;
	public final double quantity;
	public final String lotNumber;
	public final String expiresOn;
	public final MainActivity activity;

	public QuantityUpdater(
			ScannerConfig scannerConfig,
			Product item,
			String type,
			double quantity,
			String lotNumber,
			String expiresOn,
			MainActivity activity
	) {
		this.connection = scannerConfig;
		this.item = item;
		this.type = type;
		this.quantity = quantity;
		this.lotNumber = lotNumber;
		this.expiresOn = expiresOn;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ScannerConfig scannerConfig = this.connection;
		// Fields are copied to locals before the call; the product's id and warehouse id are sent
		// with the movement along with type, quantity, lot and expiry.
		Product product = this.item;
		String type = this.type;
		double quantity = this.quantity;
		String lotNumber = this.lotNumber;
		String expiresOn = this.expiresOn;
		MainActivity activity = this.activity;
		try {
			// The quantity returned by the server goes to ScanResultRunnable together with the
			// movement type and product.
			double doubleValue = new ScannerClient(scannerConfig).moveStock(product.id, type, quantity, product.warehouseId, lotNumber, expiresOn);
			activity.runOnUiThread(new ScanResultRunnable(activity, doubleValue, type, product));
		} catch (Exception e) {
			activity.getClass();
			activity.runOnUiThread(new ErrorHandler(activity, e, 2));
		}
	}
}
