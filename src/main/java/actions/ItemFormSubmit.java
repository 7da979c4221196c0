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
    public final EditText priceField;
    public final ScanSession selection;
    public final String extra;

    public ItemFormSubmit(
            EditText editText, EditText editText2, EditText editText3, MainActivity mainActivity, EditText editText4, ScanSession scanSession, String str) {
        this.nameField = editText;
        this.codeField = editText2;
        this.unitField = editText3;
        this.activity = mainActivity;
        this.priceField = editText4;
        this.selection = scanSession;
        this.extra = str;
    }

    @Override
    public final Object invoke() {
        int menuTagKey0 = MainActivity.NO_FLAGS;
        EditText editText = this.nameField;
        String obj = kotlin.text.StringsKt.trim(editText.getText().toString()).toString();
        EditText editText2 = this.codeField;
        String obj2 = kotlin.text.StringsKt.trim(editText2.getText().toString()).toString();
        EditText editText3 = this.unitField;
        String obj3 = kotlin.text.StringsKt.trim(editText3.getText().toString()).toString();
        Double qty = MainActivity.parseQuantity(this.priceField.getText().toString());
        MainActivity mainActivity = this.activity;
        // Fields are checked in form order and only the first failing one gets an error. The user
        // therefore sees one message at a time.
        if (kotlin.text.StringsKt.isBlank(obj)) {
            editText.setError(mainActivity.getString(R.string.required));
        } else if (kotlin.text.StringsKt.isBlank(obj2)) {
            editText2.setError(mainActivity.getString(R.string.required));
        } else if (kotlin.text.StringsKt.isBlank(obj3)) {
            editText3.setError(mainActivity.getString(R.string.required));
        } else if (qty == null || qty < 0.0d) {
            String string = mainActivity.getString(R.string.invalid_quantity);
            this.priceField.setError(string);
        } else {
            double dQty = qty;
            ScanSession releaseFormResponse = this.selection;
            // If a session exists but yields no auth data, the submit ends here without saving.
            // With no session at all, a kotlin.Pair built from two nulls supplies the lot number and
            // expiry.
            kotlin.Pair dissect = releaseFormResponse != null ? releaseFormResponse.readInput() : null;
            if (dissect == null) {
                if (releaseFormResponse != null) {
                    return kotlin.Unit.INSTANCE;
                }
                dissect = new kotlin.Pair(null, null);
            }
            String lotNumber = (String) dissect.getFirst();
            String expiresOn = (String) dissect.getSecond();
            ScannerConfig releasesClient = mainActivity.session;

            // Without a stored scanner config the user is sent home and nothing is saved.
            if (releasesClient == null) {
                mainActivity.showHome();
            } else {
                String string2 = mainActivity.getString(R.string.creating_product);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                mainActivity.showStatus(string2);
                // Arguments are positional. Name-field text becomes ItemSaveTask.code and
                // code-field text its name. extra becomes its unit and unit-field text its
                // location.
                mainActivity.backgroundExecutor.execute(new ItemSaveTask(
                        releasesClient, obj, obj2, this.extra, obj3, dQty, mainActivity, lotNumber, expiresOn));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
