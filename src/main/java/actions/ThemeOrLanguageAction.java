/*
 * Backs two settings menu actions, chosen by constructor. The first flips the stored "dark" flag
 * and recreates the activity so the theme changes. The second opens a language list whose choice
 * is handled by AddCodeOrLanguageListener, which saves the language and recreates the activity.
 */
package actions;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

public final class ThemeOrLanguageAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MainActivity activity;
    public final SharedPreferences preferences;

    /**
     * The parameter order of the two constructors picks the mode: (preferences, activity) means
     * toggle the theme.
     */
    public ThemeOrLanguageAction(SharedPreferences sharedPreferences, MainActivity mainActivity) {
        this.mode = 0;
        this.preferences = sharedPreferences;
        this.activity = mainActivity;
    }

    public ThemeOrLanguageAction(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        this.mode = 1;
        this.activity = mainActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final Object invoke() {
        SharedPreferences sharedPreferences = this.preferences;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The new value is the opposite of what the activity reports now, so each run
                // flips it. apply() saves it in the background before recreate rebuilds the
                // screen.
                sharedPreferences.edit().putBoolean("dark", !mainActivity.isDarkTheme()).apply();
                mainActivity.recreate();
                break;
            default:
                // The list order must match the language codes in AddCodeOrLanguageListener ("pl",
                // "en", "ru"), because the choice is passed on by index alone.
                new AlertDialog.Builder(mainActivity).setTitle(R.string.language).setItems(new String[]{"Polski", "English", "Русский"}, new AddCodeOrLanguageListener(
                        sharedPreferences, mainActivity)).show();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
