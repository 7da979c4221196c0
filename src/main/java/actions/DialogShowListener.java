/*
 * Sets the positive-button click handler once an AlertDialog is shown. Putting a
 * DialogClickListener on the button replaces the dialog's default action, so the dialog no longer
 * closes by itself when tapped and closing is left to the new handler. Modes 0 and 1 come from the
 * first constructor and differ in what data and extra hold: two JSON rows, or a barcode string and
 * a Double. Mode 2 carries a checkbox, its state holder and one JSON row.
 */
package actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class DialogShowListener
        implements DialogInterface.OnShowListener {

    public final int mode;
    public final AlertDialog dialog;
    public final EditText input;
    public final MainActivity activity;
    public final Object data;
    public final Object extra;
    public final TextView view;

    /**
     * The caller passes the mode. The second EditText is stored in the shared TextView field and
     * cast back to EditText in onShow.
     */
    public DialogShowListener(
            int i,
            AlertDialog alertDialog,
            EditText editText,
            EditText editText2,
            MainActivity activity,
            Object data,
            Object extra
    ) {
        this.mode = i;
        this.dialog = alertDialog;
        this.input = editText;
        this.activity = activity;
        this.data = data;
        this.extra = extra;
        this.view = editText2;
    }

	/**
	 * Fixes the mode at 2. The CheckBox goes in the TextView field and the ObjectRef holding the
	 * check state goes in extra, so onShow's default branch casts them back in that order.
	 */
	public DialogShowListener(
			ObjectRef checkState,
			AlertDialog alertDialog,
			CheckBox checkBox,
			EditText editText,
			MainActivity activity,
			JSONObject jSONObject
	) {
		this.mode = 2;
		this.dialog = alertDialog;
		this.input = editText;
		this.activity = activity;
		this.view = checkBox;
		this.extra = checkState;
		this.data = jSONObject;
	}

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Object data = this.data;
        Object extra = this.extra;
        TextView textView = this.view;
        switch (this.mode) {
            case 0: {
                AlertDialog alertDialog = this.dialog;
                // getButton returns the positive button only after the dialog is showing, which is
                // why this work is done in onShow and not when the dialog is built.
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                EditText editText = this.input;
                EditText editText2 = (EditText) textView;
                MainActivity activity = this.activity;
                JSONObject row = (JSONObject) data;
                JSONObject row2 = (JSONObject) extra;
                button.setOnClickListener(new DialogClickListener(0, alertDialog, editText, editText2, activity, row, row2));
                break;
            }
            case 1: {
                AlertDialog alertDialog2 = this.dialog;
                Button button2 = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                EditText editText3 = this.input;
                Double d = (Double) extra;
                EditText editText4 = (EditText) textView;
                MainActivity activity = this.activity;
                String barcode = (String) data;
                button2.setOnClickListener(new DialogClickListener(1, alertDialog2, editText3, editText4, activity, barcode, d));
                break;
            }
            default: {
                AlertDialog alertDialog3 = this.dialog;
                Button button3 = alertDialog3.getButton(DialogInterface.BUTTON_POSITIVE);
                CheckBox checkBox = (CheckBox) textView;
                ObjectRef checkState = (ObjectRef) extra;
                JSONObject row3 = (JSONObject) data;
                EditText editText5 = this.input;
                MainActivity activity = this.activity;
                button3.setOnClickListener(new DialogClickListener(checkState, alertDialog3, checkBox, editText5, activity, row3));
            }
        }
    }
}
