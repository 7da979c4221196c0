/*
 * Runnable that applies a server JSON response to the activity in one of three modes. Mode 0
 * stores it as the open document and shows that screen. Mode 1 builds the inventory count list
 * with one button per document. Any other mode makes it the current document, resetting the
 * location code when the document changes, and shows its detail. JSON errors are rethrown
 * unchanged.
 */
package actions;

import android.widget.LinearLayout;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentsRefresher
        implements Runnable {

	public final int mode;
	public final MainActivity activity;
	public final JSONObject json;

	public DocumentsRefresher(MainActivity activity, JSONObject jSONObject, int i) {
		this.mode = i;
		this.activity = activity;
		this.json = jSONObject;
	}

	@Override
	public final void run() {
		try {
			MainActivity mainActivity = this.activity;
			JSONObject jSONObject = this.json;
			switch (this.mode) {
				case 0:
					JSONObject document = jSONObject;
					mainActivity.openDocument = document;
					mainActivity.showDocumentScreen();
					break;
				case 1: {
					// canManage, false when absent, is stored as canAddLine before the list is
					// built.
					mainActivity.canAddLine = jSONObject.optBoolean("canManage", false);
					LinearLayout screen = mainActivity.createColumnLayout();
					String string = mainActivity.getString(R.string.inventory_counts);
					Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
					screen.addView(mainActivity.createTitle(string));
					String string2 = mainActivity.getString(R.string.inventory_hint);
					Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
					screen.addView(MainActivity.createLabel(mainActivity, string2, 12, false, 0, 0.0f, 28));
					JSONArray jSONArray = jSONObject.getJSONArray("documents");
					int iLength = jSONArray.length();
					// Unlike the receipt and picking list, every document in the array is listed
					// whatever its status, and no message is added when the array is empty.
					for (int count2 = 0; count2 < iLength; count2++) {
						JSONObject document2 = jSONArray.getJSONObject(count2);
						StringBuilder title = new StringBuilder();
						title.append(document2.getString("title"));
						title.append(" · ");
						String string3 = document2.getString("status");
						Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
						title.append(mainActivity.statusLabel(string3));
						screen.addView(mainActivity.createActionButton(title.toString(), 12, new ItemActionCallable(mainActivity, document2, 0)));
					}
					String string4 = mainActivity.getString(R.string.refresh);
					Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
					// Refresh and back use MenuActionSupplier modes 1 and 2, which reload
					// inventory and return to the setup screen.
					screen.addView(mainActivity.createActionButton(string4, 16, new MenuActionSupplier(1, mainActivity)));
					String string5 = mainActivity.getString(R.string.back);
					Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
					screen.addView(mainActivity.createButton(string5, 16, new MenuActionSupplier(2, mainActivity)));
					mainActivity.showScreen(screen);
					break;
				}
				default:
					JSONObject jSONObjectOptJSONObject = mainActivity.document;
					String str = null;
					if (jSONObjectOptJSONObject != null) {
						str = jSONObjectOptJSONObject.optString("id");
					}
					// locationCode is reset to an empty string when no document is current or the
					// incoming id differs from the current one. Reloading the same document keeps
					// it; for example, a current id "A" and an incoming id "A" leave it unchanged.
					if (!Intrinsics.areEqual(str, jSONObject.getString("id"))) {
						mainActivity.locationCode = "";
					}
					mainActivity.document = jSONObject;
					mainActivity.documentKind = jSONObject.getString("kind");
					mainActivity.showDocumentDetail();
					break;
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
