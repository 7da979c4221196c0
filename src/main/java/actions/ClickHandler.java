/*
 * Click listener with two modes fixed by the constructor used. Mode 0 reads a product form and,
 * when the input is accepted, disables the save button and starts a background DocumentTask. Mode
 * 1 checks a quantity typed into a dialog and submits a count for one document row. The fields are
 * typed loosely as Object and KeyEvent.Callback so both modes can share them, and onClick casts
 * them back by mode. Any throwable, including checked JSON errors, is rethrown unchanged.
 */
package actions;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import org.json.JSONObject;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {

	public final int mode;
	public final MainActivity activity;
	public final Object payload;
	public final KeyEvent.Callback control;
	public final Object extra;

	public ClickHandler(
			ScanSession scanSession,
			MainActivity activity,
			Button button,
			Product product
	) {
		this.mode = 0;
		this.payload = scanSession;
		this.activity = activity;
		this.control = button;
		this.extra = product;
	}

	public ClickHandler(
			AlertDialog alertDialog,
			EditText editText,
			MainActivity activity,
			JSONObject jSONObject
	) {
		this.mode = 1;
		this.activity = activity;
		this.payload = editText;
		this.control = alertDialog;
		this.extra = jSONObject;
	}

	@Override
	public final void onClick(View view) {
		try {
			Object extra = this.extra;
			KeyEvent.Callback callback = this.control;
			Object payload = this.payload;
			switch (this.mode) {
				case 0: {
					ScanSession scanSession = (ScanSession) payload;
					MainActivity activity = this.activity;
					// A null pair means the form input was not accepted, so nothing is sent and
					// the button stays enabled.
					Pair values = scanSession.readInput();
					if (values != null) {
						ScannerConfig scannerConfig = activity.session;
						if (scannerConfig != null) {
							Button button = (Button) callback;
							// Disabled before the background task starts so further taps do
							// nothing while it runs; the task receives the button. With no session
							// nothing is sent and the button stays enabled.
							button.setEnabled(false);
							activity.backgroundExecutor.execute(new DocumentTask(scannerConfig, (Product) extra, values, activity, button));
						}
						break;
					}
					break;
				}
				default: {
					EditText editText = (EditText) payload;
					MainActivity activity = this.activity;
					String text = editText.getText().toString();
					activity.getClass();
					Double quantity = MainActivity.parseQuantity(text);
					// The accepted range is 0 to 1.0E7 inclusive. For example "-1" or "20000000"
					// keeps the dialog open and sets the invalid-quantity error on the field, as
					// does a null parse result.
					if (quantity != null && !(quantity.doubleValue() < 0.0d) && !(quantity.doubleValue() > 1.0E7d)) {
						((AlertDialog) callback).dismiss();
						JSONObject row = (JSONObject) extra;
						// The row's id and revision are sent with the quantity. getString and
						// getInt throw if the row lacks them, and that exception leaves onClick
						// through the catch below.
						JSONObject json = new JSONObject().put("action", "count").put("lineId", row.getString("id")).put("revision", row.getInt("revision")).put("quantity", quantity.doubleValue());
						Intrinsics.checkNotNullExpressionValue(json, "put(...)");
						MainActivity.submitOpenDocument(activity, json);
						break;
					} else {
						String string = activity.getString(R.string.invalid_quantity);
						editText.setError(string);
						break;
					}
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions such as JSONException without wrapping them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
