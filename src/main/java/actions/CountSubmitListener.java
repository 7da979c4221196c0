/*
 * Handles the confirm button of a lot-count dialog: it reads one quantity per lot field, marks
 * unparseable fields and keeps the dialog open, or else dismisses it and submits a count action
 * for the document line. The i-th field, the i-th parsed quantity and the i-th entry of lots are
 * paired by position, so quantityFields and lots must be in the same order, and lots must have at
 * least as many entries as there are fields.
 */
package actions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountSubmitListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final ArrayList<EditText> quantityFields;
    public final JSONObject line;
    public final JSONArray lots;
    public CountSubmitListener(AlertDialog dialog, MainActivity activity, ArrayList<EditText> quantityFields, JSONArray lots, JSONObject line) {
        this.dialog = dialog;
        this.activity = activity;
        this.quantityFields = quantityFields;
        this.line = line;
        this.lots = lots;
    }
    public void onClick(View v) {
        try {
            ArrayList<Double> quantities = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(quantityFields, 10));
            for (EditText field : quantityFields) {
                // parseQuantity yields null for text it cannot read; nulls are kept in place so
                // their positions still line up with the fields.
                quantities.add(MainActivity.parseQuantity(field.getText().toString()));
            }
            boolean valid = true;
            if (!quantities.isEmpty()) {
                Iterator<Double> iterator = quantities.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    if (iterator.next() == null) {
                        valid = false;
                        break;
                    }
                }
            }
            // On any invalid entry every field whose quantity is null gets an error and the method
            // returns without dismissing, so the user can correct the values and press again.
            if (!valid) {
                int index = 0;
                for (Iterator it = quantityFields.iterator(); it.hasNext(); index++) {
                    EditText field = (EditText) it.next();
                    if (quantities.get(index) == null) {
                        field.setError(activity.getString(R.string.lot_invalid_quantity));
                    }
                }
                return;
            }
            JSONArray lotCounts = new JSONArray();
            int index = 0;
            for (Object obj : quantities) {
                // Guards the position counter against wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                Double quantity = (Double) obj;
                lotCounts.put(new JSONObject()
                        .put("id", lots.getJSONObject(index).getString("id"))
                        .put("quantity", quantity));
                index++;
            }
            // The dialog closes only after every lot entry was built, so a JSONException from a
            // lot without an id leaves it open.
            dialog.dismiss();
            JSONObject body = new JSONObject()
                    .put("action", "count")
                    .put("lineId", line.getString("id"))
                    .put("revision", line.getInt("revision"));
            // Summing through BigDecimal.valueOf avoids binary rounding: lots of 1.1 and 2.2 give
            // 3.3, whereas adding the doubles directly gives 3.3000000000000003. With no fields at
            // all the total is 0 and lotCounts is empty.
            BigDecimal sum = BigDecimal.valueOf(0L);
            Intrinsics.checkNotNullExpressionValue(sum, "valueOf(...)");
            for (Double q : quantities) {
                Intrinsics.checkNotNull(q);
                BigDecimal decimalQ = BigDecimal.valueOf(q.doubleValue());
                Intrinsics.checkNotNullExpressionValue(decimalQ, "valueOf(...)");
                sum = sum.add(decimalQ);
                Intrinsics.checkNotNullExpressionValue(sum, "add(...)");
            }
            JSONObject body2 = body
                    .put("quantity", sum.doubleValue())
                    .put("lotCounts", lotCounts);
            Intrinsics.checkNotNullExpressionValue(body2, "put(...)");
            MainActivity.submitOpenDocument(activity, body2);
        } catch (JSONException e) {
            // JSONException is checked but onClick cannot declare it, so it is rethrown unchanged.
            throw rethrow(e);
        }
    }

    /** Rethrows a checked exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
