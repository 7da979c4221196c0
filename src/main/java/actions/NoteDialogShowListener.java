/*
 * Attaches the note dialog's positive-button handler after the dialog is shown, because
 * AlertDialog only creates its buttons on show. The replacement ClickHandler receives the dialog,
 * the note field and the line. The dialog's default dismiss-on-click no longer applies.
 */
package actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

public final class NoteDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final EditText noteField;
    /**
     * The line the note belongs to, passed through unchanged to ClickHandler.
     */
    public final JSONObject line;

    public NoteDialogShowListener(
            AlertDialog alertDialog, EditText editText, MainActivity mainActivity, JSONObject jSONObject) {
        this.dialog = alertDialog;
        this.activity = mainActivity;
        this.noteField = editText;
        this.line = jSONObject;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        // Must run after show(); before that, getButton returns null and this call would throw.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(
                alertDialog, this.noteField, this.activity, this.line));
    }
}
