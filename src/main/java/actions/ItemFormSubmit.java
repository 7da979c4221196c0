package actions;

import android.widget.EditText;

import app.stockly.scanner.MainActivity;
import session.ScanSession;

/**
 * Validates the new-item form and, only if it is valid and a config exists, starts saving in the
 * background. It always returns B1.e_2.c. Problems are shown as field errors, not returned.
 */
public final class ItemFormSubmit implements I1.a_2 {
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
    public final Object a() {
        int menuTagKey0 = MainActivity.NO_FLAGS;
        EditText editText = this.nameField;
        String obj = O1.l_2.g(editText.getText().toString()).toString();
        EditText editText2 = this.codeField;
        String obj2 = O1.l_2.g(editText2.getText().toString()).toString();
        EditText editText3 = this.unitField;
        String obj3 = O1.l_2.g(editText3.getText().toString()).toString();
        Double qty = MainActivity.parseQuantity(this.priceField.getText().toString());
        MainActivity mainActivity = this.activity;
        // Fields are checked in form order and only the first failing one gets an error. The user
        // therefore sees one message at a time.
        if (O1.l_2.c(obj)) {
            editText.setError(mainActivity.getString(2131492991));
        } else if (O1.l_2.c(obj2)) {
            editText2.setError(mainActivity.getString(2131492991));
        } else if (O1.l_2.c(obj3)) {
            editText3.setError(mainActivity.getString(2131492991));
        } else if (qty == null || qty < 0.0d) {
            String string = mainActivity.getString(2131492945);
            this.priceField.setError(string);
        } else {
            double dQty = qty;
            ScanSession releaseFormResponse = this.selection;
            // If a session exists but yields no auth data, the submit ends here without saving.
            // With no session at all, a B1.b_2 built from two nulls supplies the lot number and
            // expiry.
            B1.b_2 dissect = releaseFormResponse != null ? releaseFormResponse.getAuth() : null;
            if (dissect == null) {
                if (releaseFormResponse != null) {
                    return B1.e_2.c;
                }
                dissect = new B1.b_2(null, null);
            }
            String lotNumber = (String) dissect.G;
            String expiresOn = (String) dissect.H;
            ScannerConfig releasesClient = mainActivity.session;

            // Without a stored scanner config the user is sent home and nothing is saved.
            if (releasesClient == null) {
                mainActivity.showHome();
            } else {
                String string2 = mainActivity.getString(2131492936);
                J1.c_2.d(string2, "getString(...)");
                mainActivity.showStatus(string2);
                // Arguments are positional. Name-field text becomes ItemSaveTask.code and
                // code-field text its name. extra becomes its unit and unit-field text its
                // location.
                mainActivity.backgroundExecutor.execute(new ItemSaveTask(
                        releasesClient, obj, obj2, this.extra, obj3, dQty, mainActivity, lotNumber, expiresOn));
            }
        }
        return B1.e_2.c;
    }
}
