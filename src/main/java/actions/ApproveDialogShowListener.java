/*
 * Fits a custom click handler to an approval dialog once it is on screen. The positive button only
 * exists after the dialog is shown, so the listener is attached in onShow. The button then runs
 * CountSubmitListener with the selected entries, the line and the lines array, in place of the
 * default handler that would close the dialog.
 */
package actions;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.stockly.scanner.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApproveDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    /**
     * The list is passed by reference, so the submit handler sees whatever selection the dialog
     * has made by the time the button is pressed.
     */
    public final ArrayList selected;
    public final MainActivity activity;
    public final JSONObject line;
    public final JSONArray lines;

    public ApproveDialogShowListener(
            AlertDialog alertDialog, MainActivity mainActivity, ArrayList arrayList, JSONArray jSONArray, JSONObject jSONObject) {
        this.dialog = alertDialog;
        this.selected = arrayList;
        this.activity = mainActivity;
        this.line = jSONObject;
        this.lines = jSONArray;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        // Setting the listener on the Button directly replaces AlertDialog's own handling. A press
        // then leaves the dialog open unless CountSubmitListener closes it, which is useful for
        // keeping it open on invalid input.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CountSubmitListener(
                alertDialog, this.activity, this.selected, this.lines, this.line));
    }
}
