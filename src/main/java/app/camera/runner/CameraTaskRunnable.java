package app.camera.runner;

import android.widget.Button;
import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import actions.ConnectionStatus;

import kotlin.jvm.functions.Function0;

/**
 * UI-thread follow-up of a background job. 17 turns the price form's save button back on after a
 * failed update; 18 takes a freshly loaded status; 13 takes the status that MultiTaskRunnable 13
 * loaded and then runs its supplier.
 */
public final class CameraTaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public CameraTaskRunnable(Object obj, int i, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 17: {
                Button button = (Button) this.first;
                MainActivity activity = (MainActivity) this.second;
                button.setEnabled(true);
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
                return;
            }
            case 18: {
                MainActivity activity = (MainActivity) this.first;
                activity.appSettings = (ConnectionStatus) this.second;
                activity.isLoading = false;
                activity.errorMessageId = 0;
                activity.showHome();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.first;
                Object[] loaded = (Object[]) this.second;
                activity.appSettings = (ConnectionStatus) loaded[0];
                ((Function0) loaded[1]).invoke();
                return;
            }
        }
    }
}
