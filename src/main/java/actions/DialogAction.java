/*
 * One Kotlin function object covering four dialog or scan actions, chosen by mode, and run with
 * MainActivity as context. Mode 0 opens a note editor for an issue, mode 1 sends a single "unpick"
 * operation and mode 2 sends an operation body that was built earlier. Any other mode reads a
 * manual code and quantity and submits them as a scan. The meaning of item and field changes with
 * the mode.
 */
package actions;

import android.app.AlertDialog;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import org.json.JSONObject;

public final class DialogAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MainActivity activity;
    /**
     * The line JSONObject in mode 0, the document JSONObject in modes 1 and 2, and the quantity
     * EditText in the last mode.
     */
    public final Object item;
    /**
     * The document in mode 0, the line in mode 1, the prepared operation body in mode 2 and the
     * code EditText in the last mode.
     */
    public final Object field;

    public DialogAction(MainActivity mainActivity, Object obj, Object obj2, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.item = obj;
        this.field = obj2;
    }

    @Override
    public final Object invoke() {
        try {
            Object obj = this.field;
            MainActivity mainActivity = this.activity;
            Object obj2 = this.item;
            switch (this.mode) {
                case 0:
                    EditText editText = new EditText(mainActivity);
                    JSONObject jSONObject = (JSONObject) obj2;
                    // optString fills the editor with the existing note, or with its default when
                    // the line has none.
                    editText.setText(jSONObject.optString("note"));
                    new AlertDialog.Builder(mainActivity).setTitle(R.string.issue_note).setView(editText).setPositiveButton(R.string.save, new IssueClickListener(
                            mainActivity, (JSONObject) obj, jSONObject, editText)).setNegativeButton(R.string.cancel, null).show();
                    break;
                case 1:
                    String string = ((JSONObject) obj2).getString("id");
                    JSONObject put = new JSONObject().put("action", "unpick");
                    JSONObject jSONObject2 = (JSONObject) obj;
                    // Unpicks at most one unit: with picked 3.5 it sends 1.0, and with picked 0.4
                    // it sends 0.4.
                    JSONObject put2 = put.put("code", jSONObject2.getString("code")).put("quantity", Math.min(1.0d, jSONObject2.getDouble("picked")));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(put2, "put(...)");
                    MainActivity.submitOperation(mainActivity, string, put2);
                    break;
                case 2:
                    String string2 = ((JSONObject) obj2).getString("id");
                    // Mode 2 needs a non-null prepared body; a null one fails here with a
                    // NullPointerException.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(obj);
                    MainActivity.submitOperation(mainActivity, string2, (JSONObject) obj);
                    break;
                default:
                    EditText editText2 = (EditText) obj2;
                    Double quantity = MainActivity.parseQuantity(editText2.getText().toString());
                    MainActivity mainActivity2 = this.activity;
                    String obj3 = kotlin.text.StringsKt.trim(((EditText) obj).getText().toString()).toString();
                    // The quantity must lie in (0, 1,000,000] and the trimmed code must not be
                    // blank. For example, "0" or a blank code makes the action do nothing, with no
                    // error shown.
                    if (quantity != null && quantity.doubleValue() > 0.0d && quantity.doubleValue() <= 1.0E6d && !kotlin.text.StringsKt.isBlank(obj3)) {
                        // The quantity is stored on the activity before submitScan, which can read
                        // it as the scan's amount.
                        mainActivity2.quantity = quantity;
                        mainActivity2.submitScan(obj3);
                        break;
                    }
                    break;
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable error) {
            // Checked JSONException from getString, getDouble or put goes out unchanged to whoever
            // invoked the function.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
