/*
 * Sends a queued change to the server and keeps the local draft cache in step with the result.
 */
package actions;

import app.scanner.ScannerClient;
import app.stockly.scanner.MainActivity;
import app.camera.runner.UiTask;

import org.json.JSONObject;

/**
 * Mode 0 saves a document and other modes update an inventory. Success clears the matching cached
 * draft.
 */
public final class SyncTask implements Runnable {
    public final int mode;
    public final ScannerConfig client;
    /**
     * Identifies the document or inventory on the server; in the inventory branch, the error
     * handler also receives it.
     */
    public final String documentId;
    public final String warehouseId;
    public final JSONObject body;
    public final MainActivity activity;
    /**
     * The pending change as it was cached. It goes to the error handler so the UI can react to the
     * change that failed.
     */
    public final JSONObject draft;

    public SyncTask(
            ScannerConfig scannerConfig, String str, String str2, JSONObject jSONObject, MainActivity mainActivity, JSONObject jSONObject2, int i) {
        this.mode = i;
        this.client = scannerConfig;
        this.documentId = str;
        this.warehouseId = str2;
        this.body = jSONObject;
        this.activity = mainActivity;
        this.draft = jSONObject2;
    }

    @Override
    public final void run() {
        boolean z;
        ScannerConfig scannerConfig = this.client;
        String documentId = this.documentId;
        String warehouseId = this.warehouseId;
        JSONObject body = this.body;
        MainActivity mainActivity = this.activity;
        JSONObject draft = this.draft;
        switch (this.mode) {
            case 0:
                try {
                    JSONObject saved = new ScannerClient(scannerConfig).saveDocument(documentId, warehouseId, body);
                    // commit() writes synchronously, which is acceptable on this worker thread.
                    // The draft is gone before the UI shows success, so a restart cannot resend
                    // it.
                    mainActivity.getDocumentPrefs().edit().remove(mainActivity.buildCacheKey()).commit();
                    mainActivity.runOnUiThread(new UiTask(
                            mainActivity, warehouseId, saved, body, 6));
                } catch (Exception e) {
                    if (e instanceof ServerException) {
                        int status = ((ServerException) e).code;
                        // A 4xx code means the server refused the request itself, and the draft is
                        // discarded. For example, 409 drops it, while 503 or a network IOException
                        // (z false) keeps it for retry.
                        z = 400 <= status && status < 500;
                        if (z) {
                            mainActivity.getDocumentPrefs().edit().remove(mainActivity.buildCacheKey()).commit();
                        }
                    } else {
                        z = false;
                    }
                    // The flag tells the handler whether the draft was discarded.
                    mainActivity.runOnUiThread(new ResultHandler(
                            mainActivity, e, z, draft));
                }
                break;
            default:
                try {
                    JSONObject updateInventory = new ScannerClient(scannerConfig).updateInventory(documentId, warehouseId, body);
                    // Inventory drafts live under the same cache key with the prefix "inventory:",
                    // so the two kinds of draft never overwrite each other.
                    mainActivity.getDocumentPrefs().edit().remove("inventory:".concat(mainActivity.buildCacheKey())).commit();
                    mainActivity.runOnUiThread(new DocumentListBuilder(
                            mainActivity, warehouseId, updateInventory));
                    break;
                } catch (Exception e2) {
                    // The same 4xx rule as the document branch applies, but computed up front; any
                    // non-server exception counts as retryable.
                    boolean isClientError = false;
                    if (e2 instanceof ServerException) {
                        int status = ((ServerException) e2).code;
                        isClientError = 400 <= status && status < 500;
                    }
                    if (isClientError) {
                        mainActivity.getDocumentPrefs().edit().remove("inventory:".concat(mainActivity.buildCacheKey())).commit();
                    }
                    mainActivity.runOnUiThread(new ErrorOrResultHandler(
                            mainActivity, e2, isClientError, documentId, draft));
                    break;
                }
        }
    }
}
