/*
 * Handles a click in one of two dialogs, chosen by the constructor. The first constructor sends an
 * "add" action for a scanned code to the open document through MainActivity. The second saves the
 * language picked from a list and recreates the activity so it takes effect.
 */
package actions;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

public final class AddCodeOrLanguageListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors: 0 for the add-code dialog, 1 for the language list.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * Holds the code String in mode 0 and the SharedPreferences in mode 1; onClick casts it to
     * match the mode.
     */
    public final Object payload;

    public AddCodeOrLanguageListener(MainActivity mainActivity, String str) {
        this.mode = 0;
        this.activity = mainActivity;
        this.payload = str;
    }

    public AddCodeOrLanguageListener(SharedPreferences sharedPreferences, MainActivity mainActivity) {
        this.mode = 1;
        this.payload = sharedPreferences;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            MainActivity mainActivity = this.activity;
            Object obj = this.payload;
            switch (this.mode) {
                case 0:
                    // Builds a body such as {"action":"add","code":"5901234123457"} for the code
                    // captured when the dialog was built.
                    JSONObject put = new JSONObject().put("action", "add").put("code", (String) obj);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                    MainActivity.submitOpenDocument(mainActivity, put);
                    break;
                default:
                    ((SharedPreferences) obj).edit().putString("language", new String[]{"pl", "en", "ru"}[i]).apply();
                    // Recreating the activity rebuilds its screens, and that is when the saved
                    // language takes effect.
                    mainActivity.recreate();
                    break;
            }
        } catch (Throwable error) {
            // JSONObject.put declares the checked JSONException, so it is passed on unwrapped
            // instead of being wrapped or swallowed.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
