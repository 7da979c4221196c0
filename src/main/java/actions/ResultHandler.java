/*
 * Runnable that finishes loading a document. It clears isBusy, shows the error, and on success
 * shows the returned document. On failure it returns to the current document's detail if one is
 * held, or otherwise starts a new document of the stored kind.
 */
package actions;

import app.stockly.scanner.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ResultHandler implements Runnable {

    public final MainActivity activity;
    public final boolean failed;
    public final JSONObject json;
    public final Exception error;

    public ResultHandler(MainActivity activity, Exception exc, boolean z, JSONObject jSONObject) {
        this.activity = activity;
        this.error = exc;
        this.failed = z;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        JSONObject optJSONObject = this.json;
        Exception exc = this.error;
        boolean failed = this.failed;
        activity.isBusy = false;
        activity.showError(exc);
        if (!failed) {
            // Success requires non-null JSON; checkNotNull throws otherwise.
            Intrinsics.checkNotNull(optJSONObject);
            activity.showCachedDocument(optJSONObject);
        } else if (activity.document != null) {
            activity.showDocumentDetail();
        } else {
            activity.startDocumentOfKind(activity.documentKind);
        }
    }
}
