/*
 * Submits the field's quantity under the activity's countryCode when the keyboard's editor action
 * fires, once per key press.
 */
package actions;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.stockly.scanner.MainActivity;

public final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final EditText field;

    public SubmitOnEnterListener(EditText editText, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.field = editText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Key-down events are consumed without acting. A null event, from an IME action button,
        // submits at once.
        if (keyEvent != null) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
        }
        MainActivity mainActivity = this.activity;
        // countryCode is read when the action fires, not at construction, so the latest value set
        // by ScanResultRunnable is used.
        mainActivity.submitQuantity(mainActivity.countryCode, this.field);
        return true;
    }
}
