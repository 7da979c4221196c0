/*
 * Binds one JSONObject item and an action code to activity operations. These are: opening a count
 * or document by id, editing a line in a dialog, confirming or voiding, picking a lot, approving
 * variances, setting a due date, and re-queueing a stored operation from its saved body and
 * warehouse. Required keys are read with getString, getDouble or getJSONObject, which throw when a
 * key is missing. The catch then rethrows the exception unchecked.
 */
package actions;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import org.json.JSONObject;

/**
 * Dispatches on the action code. Every branch returns kotlin.Unit.INSTANCE.
 */
public final class ItemActionCallable implements kotlin.jvm.functions.Function0 {
    /**
     * Cases 0 and 8 both load an inventory count, and cases 1 and 2 both load a document. Any code
     * outside 0 to 11 opens the remainder document.
     */
    public final int action;
    public final MainActivity activity;
    public final JSONObject item;

    public ItemActionCallable(MainActivity activity, JSONObject item, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        try {
            MainActivity mainActivity = this.activity;
            JSONObject item = this.item;
            switch (this.action) {
                case 0: {
                    String id = item.getString("id");
                    mainActivity.loadInventoryCount(id);
                    return kotlin.Unit.INSTANCE;
                }
                case 1: {
                    String id = item.getString("id");
                    mainActivity.loadDocument(id);
                    return kotlin.Unit.INSTANCE;
                }
                case 2: {
                    String id = item.getString("id");
                    mainActivity.loadDocument(id);
                    return kotlin.Unit.INSTANCE;
                }
                case 3: {
                    // Editing a line needs the activity's current document. Without one, this
                    // action does nothing.
                    final JSONObject document = mainActivity.document;
                    if (document != null) {
                        LinearLayout layout = new LinearLayout(mainActivity);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        // The bottom padding is zero, while the sides and top get scaled padding.
                        layout.setPadding(mainActivity.dp(20), mainActivity.dp(10), mainActivity.dp(20), 0);
                        String quantityLabel = mainActivity.getString(R.string.quantity);
                        // Decimal input, so fractional quantities can be typed. getDouble throws if
                        // "quantity" is missing.
                        final EditText quantityField = mainActivity.addInputField(layout, quantityLabel, String.valueOf(item.getDouble("quantity")), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        String damagedLabel = mainActivity.getString(R.string.damaged);
                        // Uses the same decimal input as quantity. A missing "damaged" key throws.
                        final EditText damagedField = mainActivity.addInputField(layout, damagedLabel, String.valueOf(item.getDouble("damaged")), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        String noteLabel = mainActivity.getString(R.string.note);
                        String note = item.optString("note");
                        // A plain-text field. optString yields an empty string when no
                        // note is stored.
                        final EditText noteField = mainActivity.addInputField(layout, noteLabel, note, InputType.TYPE_CLASS_TEXT);
                        EditText expiresOnField = null;
                        // The lot field appears only when the document has expiryEnabled set and
                        // its kind is exactly "RECEIPT". optBoolean treats a missing flag as
                        // false.
                        EditText lotNumberField = (!document.optBoolean("expiryEnabled") || !kotlin.jvm.internal.Intrinsics.areEqual(document.optString("kind"), "RECEIPT")) ? null : mainActivity.addInputField(layout, mainActivity.getString(R.string.lot_number), item.optString("lotNumber"), InputType.TYPE_CLASS_TEXT);
                        if (lotNumberField != null) {
                            // The expiry field exists only together with the lot field, so the two
                            // are either both null or both set.
                            expiresOnField = mainActivity.addDateField(layout, item.optString("expiresOn"));
                        }
                        // The null lot and expiry fields are passed on when lot tracking is off.
                        // Cancel has no listener, so it just closes the dialog.
                        new AlertDialog.Builder(mainActivity).setTitle(R.string.edit_line).setView(layout).setPositiveButton(R.string.save, new EditLineClickListener(mainActivity, quantityField, damagedField, document, item, noteField, lotNumberField, expiresOnField)).setNegativeButton(R.string.cancel, null).show();
                    }
                    return kotlin.Unit.INSTANCE;
                }
                case 4: {
                    // Sends "confirm" with the item's id and true as the third argument.
                    mainActivity.sendDocumentAction("confirm", item.getString("id"), true);
                    return kotlin.Unit.INSTANCE;
                }
                case 5: {
                    MainActivity.confirmActionWithDefaults(mainActivity, "void", item.getString("id"), false, 4);
                    return kotlin.Unit.INSTANCE;
                }
                case 6: {
                    mainActivity.showLotPicker(item);
                    return kotlin.Unit.INSTANCE;
                }
                case 7: {
                    // The dialog runs RecountApproveListener in mode 1 only on the positive
                    // button. Cancel closes it without action.
                    new AlertDialog.Builder(mainActivity).setMessage(R.string.variances_approval_message).setPositiveButton(R.string.recognize, new RecountApproveListener(mainActivity, item, 1)).setNegativeButton(R.string.cancel, null).show();
                    return kotlin.Unit.INSTANCE;
                }
                case 8: {
                    String id = item.getString("id");
                    mainActivity.loadInventoryCount(id);
                    return kotlin.Unit.INSTANCE;
                }
                case 9: {
                    mainActivity.showDueDateDialog(item);
                    return kotlin.Unit.INSTANCE;
                }
                case 10: {
                    // optString returns an empty string when the key is missing, so a missing id
                    // is also turned into null.
                    String id = item.optString("id");
                    // A blank id means the operation has not been created yet
                    if (kotlin.text.StringsKt.isBlank(id)) {
                        id = null;
                    }
                    // The stored body and warehouseId must both be present, or getJSONObject or
                    // getString throws.
                    JSONObject body = item.getJSONObject("body");
                    String warehouseId = item.getString("warehouseId");
                    mainActivity.queueOperation(id, warehouseId, body);
                    return kotlin.Unit.INSTANCE;
                }
                // Unlike case 10, the id here is required, and the call goes through
                // queueInventoryOperation.
                case 11: {
                    JSONObject body = item.getJSONObject("body");
                    String id = item.getString("id");
                    String warehouseId = item.getString("warehouseId");
                    mainActivity.queueInventoryOperation(id, warehouseId, body);
                    return kotlin.Unit.INSTANCE;
                }
                default: {
                    // A missing remainderDocumentId throws instead of opening nothing.
                    String remainderDocumentId = item.getString("remainderDocumentId");
                    mainActivity.loadDocument(remainderDocumentId);
                    return kotlin.Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
