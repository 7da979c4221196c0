/*
 * Confirms one of two requests on the open document through MainActivity.submitOpenDocument. Mode
 * 0 asks for a recount of one line, and the other mode approves the whole document. Each body
 * carries the revision read from the payload.
 */
package actions;

import android.content.DialogInterface;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

public final class RecountApproveListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    /**
     * A line JSONObject in mode 0 and the document JSONObject otherwise; both must hold an int
     * "revision".
     */
    public final JSONObject payload;

    public RecountApproveListener(MainActivity mainActivity, JSONObject jSONObject, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.payload = jSONObject;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            switch (this.mode) {
                case 0:
                    // Sends for example {"action":"recount","lineId":"L7","revision":4}, with the
                    // revision taken from the line shown in the dialog.
                    MainActivity.submitOpenDocument(this.activity, new JSONObject().put("action", "recount").put("lineId", this.payload.getString("id")).put("revision", this.payload.getInt("revision")));
                    return;
                default:
                    // getInt throws JSONException when "revision" is missing or not a number, so
                    // nothing is sent in that case.
                    MainActivity.submitOpenDocument(this.activity, new JSONObject().put("action", "approve").put("revision", this.payload.getInt("revision")));
                    return;
            }
        } catch (Throwable error) {
            // Passes the checked JSONException on without wrapping it.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
