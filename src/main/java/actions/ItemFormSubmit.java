/*
 * Backs the create-product form. It reads the trimmed name, code and unit, the initial stock and
 * an optional price form. Validation marks the first bad field with an error and stops. When every
 * field is valid, it shows a status message and hands an ItemSaveTask to the activity's background
 * executor, which creates the product on the server. Without a session config it returns to the
 * home screen instead of saving.
 */
package actions;

import android.widget.EditText;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

/**
 * Validates the new-item form and, only if it is valid and a config exists, starts saving in the
 * background. It always returns kotlin.Unit.INSTANCE. Problems are shown as field errors, not returned.
 */
public final class ItemFormSubmit implements kotlin.jvm.functions.Function0 {
    public final EditText nameField;
    public final EditText codeField;
    public final EditText unitField;
    public final MainActivity activity;
    public final EditText initialStockField;
    /**
     * Optional; when null, the product is created with no price or currency.
     */
    public final ScanSession priceForm;
    /**
     * The scanned code that the form is for; it is passed through to the save task and is not
     * edited here.
     */
    public final String barcode;

    public ItemFormSubmit(
            EditText editText, EditText editText2, EditText editText3, MainActivity mainActivity, EditText editText4, ScanSession scanSession, String str) {
        this.nameField = editText;
        this.codeField = editText2;
        this.unitField = editText3;
        this.activity = mainActivity;
        this.initialStockField = editText4;
        this.priceForm = scanSession;
        this.barcode = str;
    }

    @Override
    public final Object invoke() {
        EditText editText = this.nameField;
        String name = kotlin.text.StringsKt.trim(editText.getText().toString()).toString();
        EditText editText2 = this.codeField;
        String sku = kotlin.text.StringsKt.trim(editText2.getText().toString()).toString();
        EditText editText3 = this.unitField;
        String unit = kotlin.text.StringsKt.trim(editText3.getText().toString()).toString();
        // parseQuantity returns null for input it cannot read; such input is reported as an
        // invalid quantity below.
        Double initialStock = MainActivity.parseQuantity(this.initialStockField.getText().toString());
        MainActivity mainActivity = this.activity;
        // Checks run in order, and only the first failing field gets an error, so a blank name
        // hides any problem with the code or unit.
        if (kotlin.text.StringsKt.isBlank(name)) {
            editText.setError(mainActivity.getString(R.string.required));
        } else if (kotlin.text.StringsKt.isBlank(sku)) {
            editText2.setError(mainActivity.getString(R.string.required));
        } else if (kotlin.text.StringsKt.isBlank(unit)) {
            editText3.setError(mainActivity.getString(R.string.required));
        } else if (initialStock == null || initialStock < 0.0d) {
            String string = mainActivity.getString(R.string.invalid_quantity);
            this.initialStockField.setError(string);
        } else {
            double stock = initialStock;
            ScanSession priceForm = this.priceForm;
            // If the price form holds an invalid price, the submit ends here without saving.
            // Without a price form, a kotlin.Pair built from two nulls supplies no price and no
            // currency.
            kotlin.Pair priceAndCurrency = priceForm != null ? priceForm.readInput() : null;
            if (priceAndCurrency == null) {
                if (priceForm != null) {
                    return kotlin.Unit.INSTANCE;
                }
                priceAndCurrency = new kotlin.Pair(null, null);
            }
            String price = (String) priceAndCurrency.getFirst();
            String currency = (String) priceAndCurrency.getSecond();
            // The session is read at submit time; it becomes null after sign-out, which sends the
            // user home instead of saving.
            ScannerConfig config = mainActivity.session;

            if (config == null) {
                mainActivity.showHome();
            } else {
                String string2 = mainActivity.getString(R.string.creating_product);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                // The status is shown before the task is queued, so the screen changes before the
                // network call starts.
                mainActivity.showStatus(string2);
                // The parsed stock goes in as a primitive double; price and currency may both be
                // null when there is no price form.
                mainActivity.backgroundExecutor.execute(new ItemSaveTask(
                        config, name, sku, this.barcode, unit, stock, mainActivity, price, currency));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
