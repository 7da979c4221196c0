package actions;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

/**
 * Sends an "edit" operation for one line of a document from the edit dialog's fields. Quantity and
 * damaged amount are parsed and checked first, and invalid input closes nothing and sends nothing.
 * Lot number and expiry are optional fields: when either EditText is missing, the line's current
 * value is sent instead. The finished body goes to MainActivity.queueOperation along with the
 * document id and the current warehouse id.
 */
public final class EditLineClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText quantityField;
    public final EditText damagedField;
    public final JSONObject item;
    public final JSONObject line;
    public final EditText noteField;
    /**
     * May be null when the dialog has no lot field; onClick then uses the line's stored lotNumber.
     */
    public final EditText lotField;
    public final EditText expiryField;

    public EditLineClickListener(
            MainActivity mainActivity, EditText editText, EditText editText2, JSONObject jSONObject, JSONObject jSONObject2, EditText editText3, EditText editText4, EditText editText5) {
        this.activity = mainActivity;
        this.quantityField = editText;
        this.damagedField = editText2;
        this.item = jSONObject;
        this.line = jSONObject2;
        this.noteField = editText3;
        this.lotField = editText4;
        this.expiryField = editText5;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        try {
            MainActivity mainActivity = this.activity;
            Double parsedQuantity = MainActivity.parseQuantity(this.quantityField.getText().toString());
            // An unreadable entry becomes -1, which the range check below always rejects.
            double quantity = parsedQuantity != null ? parsedQuantity.doubleValue() : -1.0d;
            Double parsedDamaged = MainActivity.parseQuantity(this.damagedField.getText().toString());
            double damaged = parsedDamaged != null ? parsedDamaged.doubleValue() : -1.0d;
            // Requires quantity > 0 and 0 <= damaged <= quantity. For example, quantity 5 with
            // damaged 2 passes, while damaged 6, or quantity 0, returns silently.
            if (!(quantity > 0.0d && damaged >= 0.0d && damaged <= quantity)) {
                return;
            }
            // The document id comes from item; the line being edited is identified by the line's
            // own "id".
            String documentId = this.item.getString("id");
            JSONObject body = new JSONObject().put("action", "edit");
            JSONObject editLine = this.line;
            // The note text is sent exactly as typed, without trimming.
            JSONObject put = body.put("lineId", editLine.getString("id")).put("quantity", quantity).put("damaged", damaged).put("note", this.noteField.getText().toString());
            String lotNumber;
            Editable lotText;
            EditText editText = this.lotField;
            // The null checks on getText() and toString() only guard the fallback; when the field
            // exists, its text is used, even when empty.
            if (editText == null || (lotText = editText.getText()) == null || (lotNumber = lotText.toString()) == null) {
                lotNumber = editLine.optString("lotNumber");
            }
            JSONObject put2 = put.put("lotNumber", lotNumber);
            EditText editText2 = this.expiryField;
            String expiresOn;
            Editable expiryText;
            if (editText2 == null || (expiryText = editText2.getText()) == null || (expiresOn = expiryText.toString()) == null) {
                // Same fallback as for the lot number, using the line's "expiresOn" value.
                expiresOn = editLine.optString("expiresOn");
            }
            JSONObject put3 = put2.put("expiresOn", expiresOn);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(put3, "put(...)");
            // The body is handed to queueOperation rather than sent directly from here.
            mainActivity.queueOperation(documentId, mainActivity.getWarehouseId(), put3);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
