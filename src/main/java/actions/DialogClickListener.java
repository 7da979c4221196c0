/*
 * Handles a click in one of several input dialogs, with the mode choosing the behavior. Mode 0
 * adds a lot number and expiry to a line body and submits it as an operation. Mode 1 submits a
 * counted quantity with a note. Mode 2, set by the second constructor, either creates a receipt or
 * reschedules an existing document, with an optional due time and a calendar sync flag. Each mode
 * checks its required input first and dismisses the dialog only once the input passes, so a failed
 * check leaves the dialog open.
 */
package actions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.UUID;

import org.json.JSONObject;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * The first constructor takes the mode as given, and the second always sets 2. Any value other
     * than 0 or 1 runs the mode-2 branch.
     */
    public final int mode;
    public final EditText field;
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * Holds a second text field in modes 0 and 1 (the lot number or the note) and the calendar
     * CheckBox in mode 2.
     */
    public final TextView view;
    /**
     * Holds the line JSONObject in mode 0, the item id String in mode 1, and the document
     * JSONObject in mode 2, where null means a new receipt.
     */
    public final Object item;
    /**
     * Holds the JSONObject body to extend in mode 0, a Double in mode 1, and the due-time
     * Ref.ObjectRef in mode 2.
     */
    public final Object extra;

    public DialogClickListener(int mode, AlertDialog alertDialog, EditText editText, EditText otherEditText, MainActivity mainActivity, Object item, Object extra) {
        this.mode = mode;
        this.field = editText;
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.item = item;
        this.extra = extra;
        this.view = otherEditText;
    }

    /**
     * A null document makes the click create a new receipt instead of scheduling an existing
     * document.
     */
    public DialogClickListener(kotlin.jvm.internal.Ref.ObjectRef dueTimeRef, AlertDialog alertDialog, CheckBox checkBox, EditText editText, MainActivity mainActivity, JSONObject document) {
        this.mode = 2;
        this.field = editText;
        this.activity = mainActivity;
        this.view = checkBox;
        this.extra = dueTimeRef;
        this.item = document;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            MainActivity mainActivity = this.activity;
            Dialog dialog = this.dialog;
            Object item = this.item;
            Object extra = this.extra;
            TextView textView = this.view;
            EditText editText = this.field;
            switch (this.mode) {
                case 0: {
                    Editable text = editText.getText();
                    // isBlank also rejects text made only of whitespace, such as "  ".
                    if (kotlin.text.StringsKt.isBlank(text)) {
                        editText.setError(mainActivity.getString(R.string.required));
                    } else {
                        dialog.dismiss();
                        // getString throws JSONException when "id" is absent. The catch below
                        // rethrows it unchecked.
                        String id = ((JSONObject) item).getString("id");
                        String lotNumber = kotlin.text.StringsKt.trim(((EditText) textView).getText().toString()).toString();
                        // JSONObject.put returns the same object, so the body passed in is changed
                        // in place and then submitted. The lot number is trimmed but the expiry
                        // text is sent as typed.
                        JSONObject body = ((JSONObject) extra).put("lotNumber", lotNumber).put("expiresOn", editText.getText().toString());
                        MainActivity.submitOperation(mainActivity, id, body);
                    }
                    return;
                }
                case 1: {
                    Editable text = editText.getText();
                    if (kotlin.text.StringsKt.isBlank(text)) {
                        editText.setError(mainActivity.getString(R.string.required));
                    } else {
                        dialog.dismiss();
                        // Unboxing means extra must be a non-null Double in this mode.
                        double doubleValue = ((Double) extra).doubleValue();
                        String note = kotlin.text.StringsKt.trim(((EditText) textView).getText().toString()).toString();
                        String value = editText.getText().toString();
                        // The arguments go in this order: item id, the stored Double, the trimmed
                        // note and the raw quantity text.
                        mainActivity.submitCount((String) item, doubleValue, note, value);
                    }
                    return;
                }
                default: {
                    // The lot check runs only when a field was supplied.
                    if (editText != null) {
                        if (kotlin.text.StringsKt.trim(editText.getText().toString()).toString().length() == 0) {
                            editText.setError(mainActivity.getString(R.string.lot_required));
                            return;
                        }
                    }
                    CheckBox calendarCheckbox = (CheckBox) textView;
                    kotlin.jvm.internal.Ref.ObjectRef dueTimeRef = (kotlin.jvm.internal.Ref.ObjectRef) extra;
                    // Calendar sync needs a due time. If the box is ticked with none chosen, only
                    // a toast appears and the dialog stays open.
                    if (mainActivity.calendarEnabled && calendarCheckbox.isChecked() && dueTimeRef.element == null) {
                        Toast.makeText(mainActivity, R.string.due_time_required, Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject document = (JSONObject) item;
                        JSONObject body;
                        // A new receipt gets a random UUID id and the trimmed field text as its
                        // title. An existing document gets a "schedule" action that carries its
                        // updatedAt as expectedUpdatedAt.
                        if (document == null) {
                            JSONObject created = new JSONObject().put("id", UUID.randomUUID().toString()).put("kind", "RECEIPT");
                            body = created.put("title", kotlin.text.StringsKt.trim(editText.getText().toString()).toString());
                        } else {
                            body = new JSONObject().put("action", "schedule").put("expectedUpdatedAt", document.getString("updatedAt"));
                        }
                        ZonedDateTime zonedDateTime = (ZonedDateTime) dueTimeRef.element;
                        // dueAt starts as JSON null, so the key is always written.
                        // Instant.toString gives ISO-8601 in UTC, so 14:30 in a UTC+2 zone is sent
                        // with T12:30:00Z.
                        Object dueAt = JSONObject.NULL;
                        if (zonedDateTime != null) {
                            Instant instant = zonedDateTime.toInstant();
                            if (instant != null && instant.toString() != null) {
                                dueAt = instant.toString();
                            }
                        }
                        // The sync flag is true only when the activity has calendar support
                        // enabled and the box is ticked.
                        body.put("dueAt", dueAt).put("calendarSyncEnabled", mainActivity.calendarEnabled && calendarCheckbox.isChecked());
                        dialog.dismiss();
                        // The id is null for a new receipt. The warehouse id is read from the
                        // activity at click time.
                        mainActivity.queueOperation(document != null ? document.getString("id") : null, mainActivity.getWarehouseId(), body);
                    }
                    return;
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
