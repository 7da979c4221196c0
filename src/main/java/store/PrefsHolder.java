package store;

import android.content.Context;
import android.content.SharedPreferences;

import actions.ScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's saved settings. The paired connection is kept as JSON under "config"; the theme and
 * language choices sit beside it.
 */
public final class PrefsHolder {
    public final SharedPreferences preferences;

    public PrefsHolder(Context context) {
        this.preferences = context.getSharedPreferences("scanner", Context.MODE_PRIVATE);
    }

    public final void save(ScannerConfig config) throws JSONException {
        JSONObject json = new JSONObject().put("serverUrl", config.serverUrl).put("caCertificateBase64", config.caCertificateBase64).put("accessToken", config.accessToken);
        // commit() so the pairing is on disk before the pairing task reports success.
        preferences.edit().putString("config", json.toString()).commit();
    }

    /** The saved connection, or null when the device is not paired. */
    public final ScannerConfig load() throws JSONException {
        String text = preferences.getString("config", null);
        if (text == null) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        return new ScannerConfig(json.getString("serverUrl"), json.getString("caCertificateBase64"), json.getString("accessToken"));
    }
}
