/*
 * Sends an "issue" operation for one document line, using the note typed into the dialog's
 * EditText. The body holds the line id and the raw note text, and MainActivity.submitOperation
 * sends it against the document's id.
 */
package actions;

import android.content.DialogInterface;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;

import org.json.JSONObject;

public final class IssueClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * The document whose "id" addresses the operation; line supplies the "lineId".
     */
    public final JSONObject document;
    public final JSONObject line;
    public final EditText noteField;

    public IssueClickListener(MainActivity mainActivity, JSONObject jSONObject, JSONObject jSONObject2, EditText editText) {
        this.activity = mainActivity;
        this.document = jSONObject;
        this.line = jSONObject2;
        this.noteField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        try {
            String documentId = this.document.getString("id");
            // The note is taken untrimmed; an empty note is still sent.
            JSONObject body = new JSONObject().put("action", "issue").put("lineId", this.line.getString("id")).put("note", this.noteField.getText().toString());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(body, "put(...)");
            MainActivity.submitOperation(this.activity, documentId, body);
        } catch (Throwable error) {
            // getString throws JSONException when "id" is missing; it is passed on unwrapped.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
