/*
 * Runs a DialogAction once per editor action from the keyboard, and always consumes the event.
 */
package actions;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final DialogAction callback;

    public EditorDoneListener(DialogAction dialogAction) {
        this.callback = dialogAction;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A null event comes from an IME action button. For a hardware Enter key, only key-up
        // fires the callback, so one press does not run it twice.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.callback.invoke();
        }
        return true;
    }
}
