/*
 * Runs the positive button of one of two confirmation dialogs. Mode 0 signs out: it deletes the
 * stored "config" preference, clears the session state held in MainActivity and returns to the
 * home screen. Any other mode forwards the click to a DialogAction.
 */
package actions;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.stockly.scanner.MainActivity;
import store.PrefsHolder;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * A MainActivity in mode 0 and a DialogAction otherwise; onClick casts it to match.
     */
    public final Object target;

    public ConfirmClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                PrefsHolder store = mainActivity.store;
                // store is a late-initialized Kotlin property; if it was never set, this throws
                // before any state is cleared.
                if (store == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
                ((SharedPreferences) store.preferences).edit().remove("config").apply();
                // The session, settings, current item and location are all reset together.
                // Afterwards, any code that reads session, such as ItemFormSubmit, finds null and
                // goes back home.
                mainActivity.session = null;
                mainActivity.appSettings = null;
                mainActivity.currentItem = null;
                mainActivity.selectedLocationId = null;
                mainActivity.showHome();
                return;
            default:
                ((DialogAction) this.target).invoke();
                return;
        }
    }
}
