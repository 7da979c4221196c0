/*
 * Runnable with two modes that apply a server response to the activity. Mode 0 draws the list of
 * open documents of one kind from the response, with buttons to create a receipt, join a document,
 * open each listed one, refresh and go home. Mode 1 stores a newly opened document and its
 * location id, clears isBusy and shows the document screen. The String field holds a document kind
 * in mode 0 and an id in mode 1. JSON errors, such as a missing "documents" array, are rethrown
 * unchanged.
 */
package actions;

import android.widget.LinearLayout;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentListBuilder implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final JSONObject json;
    public final String kind;

    public DocumentListBuilder(MainActivity activity, JSONObject jSONObject, String str) {
        this.mode = 0;
        this.activity = activity;
        this.json = jSONObject;
        this.kind = str;
    }

    public DocumentListBuilder(
            MainActivity activity,
            String str,
            JSONObject jSONObject
    ) {
        this.mode = 1;
        this.activity = activity;
        this.kind = str;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0: {
                    MainActivity activity = this.activity;
                    JSONObject json = this.json;
                    String kind = this.kind;
                    // The response's canManage flag, false when absent, is stored on the activity
                    // before the screen is built.
                    activity.calendarEnabled = json.optBoolean("canManage", false);
                    LinearLayout createColumnLayout = activity.createColumnLayout();
                    activity.addTopBar(createColumnLayout);
                    // Any kind other than "RECEIPT" gets the picking texts, here and for the hint
                    // and empty message below.
                    String string = activity.getString(Intrinsics.areEqual(kind, "RECEIPT") ? R.string.receipts : R.string.pickings);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    createColumnLayout.addView(activity.createTitle(string));
                    String string2 = activity.getString(Intrinsics.areEqual(kind, "RECEIPT") ? R.string.receipts_hint : R.string.pickings_hint);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    createColumnLayout.addView(MainActivity.createLabel(activity, string2, 12, false, 0, 0.0f, 28));
                    // Only receipts get a create button, which opens the due-date dialog through
                    // MenuActionSupplier mode 3. Both kinds get the join button, which starts a
                    // camera scan in document-join mode.
                    if (Intrinsics.areEqual(kind, "RECEIPT")) {
                        String string3 = activity.getString(R.string.new_receipt);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        createColumnLayout.addView(activity.createActionButton(string3, 16, new MenuActionSupplier(3, activity)));
                    }
                    String string4 = activity.getString(R.string.join_document);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    createColumnLayout.addView(activity.createActionButton(string4, 12, new MenuActionSupplier(4, activity)));
                    String string5 = activity.getString(R.string.documents_open);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    createColumnLayout.addView(MainActivity.createLabel(activity, string5, 8, false, 0, 0.0f, 28));
                    JSONArray jSONArray = json.getJSONArray("documents");
                    int length = jSONArray.length();
                    int count = 0;
                    // A document is listed only if its kind matches and its status is neither
                    // COMPLETED nor CANCELLED. For example, a RECEIPT with status COMPLETED is
                    // skipped and not counted. Each listed button reads "title · status label" and
                    // opens its document through ItemActionCallable mode 2.
                    for (int i4 = 0; i4 < length; i4++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i4);
                        if (Intrinsics.areEqual(jSONObject.getString("kind"), kind)) {
                            if (!kotlin.collections.CollectionsKt.listOf(new String[]{"COMPLETED", "CANCELLED"}).contains(jSONObject.getString("status"))) {
                                count++;
                                StringBuilder sb = new StringBuilder();
                                sb.append(jSONObject.getString("title"));
                                sb.append(" · ");
                                String string7 = jSONObject.getString("status");
                                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                                sb.append(activity.statusLabel(string7));
                                createColumnLayout.addView(activity.createActionButton(sb.toString(), 12, new ItemActionCallable(activity, jSONObject, 2)));
                            }
                        }
                    }
                    // count tracks only the listed documents, so the empty message appears
                    // whenever nothing passes the filter, even if the array itself had entries.
                    if (count == 0) {
                        String string8 = activity.getString(Intrinsics.areEqual(kind, "RECEIPT") ? R.string.no_receipts : R.string.no_pickings);
                        Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                        createColumnLayout.addView(MainActivity.createLabel(activity, string8, 24, false, 0, 0.0f, 28));
                    }
                    String string9 = activity.getString(R.string.refresh);
                    Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                    // The refresh callback is given the current kind, tying it to this list's
                    // document kind.
                    createColumnLayout.addView(activity.createActionButton(string9, 16, new DialogActionCallable(activity, kind, 0)));
                    String string10 = activity.getString(R.string.home);
                    Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                    createColumnLayout.addView(activity.createButton(string10, 20, new MenuActionSupplier(5, activity)));
                    activity.showScreen(createColumnLayout);
                    return;
                }
                default: {
                    MainActivity activity = this.activity;
                    JSONObject json = this.json;
                    String id = this.kind;
                    // On success isBusy is cleared here, matching ErrorHandler mode 5, which
                    // clears it on failure.
                    activity.isBusy = false;
                    // In this mode the String field carries an id, stored as the selected location
                    // id before the document screen is shown.
                    activity.selectedLocationId = id;
                    activity.openDocument = json;
                    activity.showDocumentScreen();
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
