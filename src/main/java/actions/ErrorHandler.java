/*
 * Runnable that reacts to a failed operation on the activity; the mode picks how the error is
 * shown and which screen comes next. Modes 2 and 4 treat a ServerException with code 401 as an
 * expired session: they remove the saved config from preferences, drop the in-memory session and
 * show a toast before going home. Modes 0, 6 and the default show the error and the setup screen.
 * Mode 1 reloads inventory, mode 3 stores a home error message, and mode 5 clears isBusy and
 * returns to the document detail.
 */
package actions;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import kotlin.jvm.internal.Intrinsics;

import store.PrefsHolder;

public final class ErrorHandler implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final Exception error;

    public ErrorHandler(MainActivity activity, Exception exc, int i) {
        this.mode = i;
        this.activity = activity;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.showError(error);
                activity.showSetupScreen();
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.showOperationError(error);
                activity.loadInventory();
                return;
            }
            case 2: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.isLoading = false;
                // isLoading is cleared before going home, and the message resource chosen from the
                // error is kept on the activity.
                activity.errorMessageId = MainActivity.errorMessageRes(error, false);
                // On a 401 the stored config and the session are both removed, so neither the
                // saved preferences nor the activity keep the rejected session; any other error
                // only goes home.
                if ((error instanceof ServerException) && ((ServerException) error).code == 401) {
                    PrefsHolder prefsHolder = activity.store;
                    // store is a late-initialised property, so reading it before it is set raises
                    // the uninitialised-property exception instead of a NullPointerException.
                    if (prefsHolder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    ((SharedPreferences) prefsHolder.preferences).edit().remove("config").apply();
                    activity.session = null;
                    Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show();
                    activity.showHome();
                    return;
                }
                activity.showHome();
                return;
            }
            case 3: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.getClass();
                // Only this mode passes true as the second argument to errorMessageRes; modes 2
                // and 4 pass false.
                activity.errorMessageId = MainActivity.errorMessageRes(error, true);
                activity.showHome();
                return;
            }
            case 4: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.getClass();
                activity.errorMessageId = MainActivity.errorMessageRes(error, false);
                // Same 401 handling as mode 2, but any other error gets a connection-error toast,
                // and isLoading is left unchanged.
                if ((error instanceof ServerException) && ((ServerException) error).code == 401) {
                    PrefsHolder prefsHolder2 = activity.store;
                    if (prefsHolder2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    ((SharedPreferences) prefsHolder2.preferences).edit().remove("config").apply();
                    activity.session = null;
                    Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
                }
                activity.showHome();
                return;
            }
            case 5: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                // Clears isBusy before returning to the document detail, as DocumentListBuilder
                // mode 1 does on success.
                activity.isBusy = false;
                activity.showError(error);
                activity.showDocumentDetail();
                return;
            }
            case 6: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.showOperationError(error);
                activity.showSetupScreen();
                return;
            }
            default: {
                MainActivity activity = this.activity;
                Exception error = this.error;
                activity.showError(error);
                activity.showSetupScreen();
                return;
            }
        }
    }
}
