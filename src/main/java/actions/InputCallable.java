/*
 * A deferred action on one text field, chosen by mode. Mode 0 accepts a quantity and starts
 * document scanning. Mode 1 submits the field as an "IN" quantity. Mode 2, set by the two-argument
 * constructor, looks up the trimmed text as a SKU. Each branch returns kotlin.Unit.INSTANCE.
 */
package actions;

import android.text.Editable;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;

public final class InputCallable implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MainActivity activity;
    public final EditText input;

    public InputCallable(EditText editText, MainActivity mainActivity) {
        this.mode = 2;
        this.input = editText;
        this.activity = mainActivity;
    }

    public InputCallable(MainActivity mainActivity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public final Object invoke() {
        EditText input = this.input;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                Double parseQuantity = MainActivity.parseQuantity(input.getText().toString());
                if (parseQuantity != null) {
                    double doubleValue = parseQuantity.doubleValue();
                    // Only values in (0, 1000000] are accepted. "2.5" sets the activity's quantity
                    // to 2.5 and starts scanning. "0", a negative, an over-limit or an unparsable
                    // entry does nothing, with no message.
                    if (doubleValue > 0.0d && doubleValue <= 1000000.0d) {
                        activity.quantity = doubleValue;
                        activity.requestCameraAndScan(ScanMode.DOCUMENT_SCAN);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                activity.submitQuantity("IN", input);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Editable text = input.getText();
                // Whitespace-only input is skipped, and the SKU is sent trimmed.
                if (!kotlin.text.StringsKt.isBlank(text)) {
                    activity.lookupBySku(kotlin.text.StringsKt.trim(input.getText().toString()).toString());
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
