/*
 * A deferred action that holds the activity and one string, and picks its behavior by mode when
 * invoked. Mode 0 starts a document of the kind named by the string. Mode 1 builds and shows a
 * new-product form for a barcode the lookup did not know. Any other mode asks the activity to
 * confirm the string as an action. Every branch returns kotlin.Unit.INSTANCE, as Function0
 * requires.
 */
package actions;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

public final class DialogActionCallable implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MainActivity activity;
    /**
     * Means a document kind in mode 0, the scanned barcode in mode 1 and an action name in any
     * other mode.
     */
    public final String text;

    public DialogActionCallable(MainActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        String text = this.text;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                mainActivity.startDocumentOfKind(text);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                LinearLayout layout = mainActivity.createColumnLayout();
                layout.addView(mainActivity.createTitle(mainActivity.getString(R.string.new_product)));
                String message = mainActivity.getString(R.string.unknown_barcode_message);
                // The warning label uses the activity's danger color, so it stands apart from the
                // plain barcode label below it.
                layout.addView(MainActivity.createLabel(mainActivity, message, 8, false, mainActivity.getDangerColor(), 0.0f, 20));
                String barcodeText = mainActivity.getString(R.string.barcode_value, text);
                layout.addView(MainActivity.createLabel(mainActivity, barcodeText, 4, false, 0, 0.0f, 28));
                final EditText nameField = mainActivity.addLabeledField(layout, R.string.name, "", 24);
                // The barcode field starts with the scanned value but stays editable before the
                // product is created.
                final EditText barcodeField = mainActivity.addLabeledField(layout, R.string.barcode_label, text, 14);
                final EditText unitField = mainActivity.addLabeledField(layout, R.string.unit, mainActivity.getString(R.string.default_unit), 14);
                final EditText initialStockField = mainActivity.addLabeledField(layout, R.string.default_price_placeholder, "0", 14);
                // Decimal input, so the stock can hold fractions.
                initialStockField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                ConnectionStatus settings = mainActivity.appSettings;
                // The line form is added only when settings are loaded and pricingSupported is
                // true. Otherwise null goes on to ItemFormSubmit.
                final ScanSession lineForm = settings != null && settings.pricingSupported ? mainActivity.addLineForm(layout, null, null) : null;
                // ItemFormSubmit gets the EditText objects themselves, not their current text,
                // along with the scanned barcode string.
                layout.addView(mainActivity.createActionButton(mainActivity.getString(R.string.create), 26, new ItemFormSubmit(nameField, barcodeField, unitField, mainActivity, initialStockField, lineForm, text)));
                layout.addView(mainActivity.createButton(mainActivity.getString(R.string.back_to_fields), 16, new MenuActionSupplier(20, mainActivity)));
                // The screen is shown only after every child view has been added to the layout.
                mainActivity.showScreen(layout);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Passes null as the second argument. The fourth argument is true only when the
                // action text is exactly "ship".
                MainActivity.confirmActionWithDefaults(mainActivity, text, null, text.equals("ship"), 2);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
