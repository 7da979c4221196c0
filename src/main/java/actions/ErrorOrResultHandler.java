/*
 * Runnable that finishes an inventory count operation. It clears isBusy and passes the error to
 * showOperationError. If the operation failed, it reloads the count named by the message;
 * otherwise it shows the count summary from the JSON.
 */
package actions;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorOrResultHandler implements Runnable {

	public final MainActivity activity;
	public final Exception error;
	public final boolean failed;
	public final String message;
	public final JSONObject json;

	public ErrorOrResultHandler(
			MainActivity mainActivity,
			Exception exc,
			boolean z,
			String str,
			JSONObject jSONObject
	) {
		this.activity = mainActivity;
		this.error = exc;
		this.failed = z;
		this.message = str;
		this.json = jSONObject;
	}

	@Override
	public final void run() {
		MainActivity mainActivity = this.activity;
		Exception exc = this.error;
		boolean failed = this.failed;
		String message = this.message;
		JSONObject json = this.json;
		mainActivity.isBusy = false;
		mainActivity.showOperationError(exc);
		if (failed) {
			mainActivity.loadInventoryCount(message);
		} else {
			// On success the JSON must be present; checkNotNull throws if it is null.
			Intrinsics.checkNotNull(json);
			mainActivity.showCountSummary(json);
		}
	}
}
