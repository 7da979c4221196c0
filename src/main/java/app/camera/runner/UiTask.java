/*
 * A Runnable with four payload slots, where type decides how each slot is cast and what runs. The
 * branches configure a preview and settle a Completer, release a TextureView surface, forward
 * camera2 capture callbacks, and update MainActivity after a save. Others pair the device, look up
 * a product, or either ask for lot and expiry or queue an operation. The network branches (7 and
 * 8) call ScannerClient on the current thread and post their results or errors back through
 * runOnUiThread. Any throwable from a branch leaves run() unchanged through sneakyThrow.
 */
package app.camera.runner;

import pairing.Logger;

import android.app.AlertDialog;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.text.InputType;
import android.view.Surface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import java.util.Map;

import app.scanner.CaptureCallbackHolder;
import app.scanner.ScannerClient;

import concurrent.CancelableFuture;
import concurrent.Completer;

import core.SessionConfig;
import core.SurfaceRequest;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import preview.TextureViewImpl;

import store.PrefsHolder;

import stream.SessionStream;

import actions.ConnectionStatus;
import actions.DialogShowListener;
import actions.ErrorHandler;
import actions.PairResult;
import actions.PairingPayload;
import actions.Product;
import actions.ResultUpdateRunnable;
import actions.ScannerConfig;
import actions.WarehouseOption;

public final class UiTask implements Runnable {
    public final int type;
    public final Object context;
    public final Object data;
    public final Object callback;
    public final Object extra;

    public UiTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.type = i;
        this.context = obj;
        this.data = obj2;
        this.callback = obj3;
        this.extra = obj4;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    StreamController controller = (StreamController) this.context;
                    controller.getClass();
                    try {
                        PreviewState previewState = controller.preview;
                        // A RuntimeException from configure fails the completer instead of
                        // escaping run(). Other throwables still propagate.
                        previewState.configure((SessionConfig) this.data, (Map) this.callback);
                        ((Completer) this.extra).complete(null);
                        return;
                    } catch (RuntimeException e) {
                        ((Completer) this.extra).fail(e);
                        return;
                    }
                case 1:
                    SessionStream stream = (SessionStream) this.context;
                    stream.getClass();
                    try {
                        stream.preview.configure((SessionConfig) this.data, (Map) this.callback);
                        ((Completer) this.extra).complete(null);
                        return;
                    } catch (RuntimeException e2) {
                        ((Completer) this.extra).fail(e2);
                        return;
                    }
                case 2:
                    TextureViewImpl textureViewImpl = (TextureViewImpl) this.context;
                    textureViewImpl.getClass();
                    Logger.debug("TextureViewImpl", "Safe to release surface.");
                    // The binding is released and cleared before the surface itself is released.
                    Releaser releaser = textureViewImpl.binding;
                    if (releaser != null) {
                        releaser.release();
                        textureViewImpl.binding = null;
                    }
                    ((Surface) this.data).release();
                    // The owner and request are cleared only if they still refer to the ones this
                    // task was built with. A newer future or request set in the meantime is kept.
                    if (textureViewImpl.owner == ((CancelableFuture) this.callback)) {
                        textureViewImpl.owner = null;
                    }
                    if (textureViewImpl.request == ((SurfaceRequest) this.extra)) {
                        textureViewImpl.request = null;
                        return;
                    }
                    return;
                case 3:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.context).callback).onCaptureCompleted((CameraCaptureSession) this.data, (CaptureRequest) this.callback, (TotalCaptureResult) this.extra);
                    return;
                case 4:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.context).callback).onCaptureProgressed((CameraCaptureSession) this.data, (CaptureRequest) this.callback, (CaptureResult) this.extra);
                    return;
                case 5:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.context).callback).onCaptureFailed((CameraCaptureSession) this.data, (CaptureRequest) this.callback, (CaptureFailure) this.extra);
                    return;
                case 6:
                    MainActivity mainActivity = (MainActivity) this.context;
                    mainActivity.isBusy = false;
                    mainActivity.selectedLocationId = (String) this.data;
                    mainActivity.document = (JSONObject) this.callback;
                    // getString throws JSONException if "kind" is missing. That checked exception
                    // reaches the outer catch and is rethrown as it is.
                    mainActivity.documentKind = mainActivity.document.getString("kind");
                    JSONObject jSONObject = (JSONObject) this.extra;
                    // The feedback tone plays only for the "scan" and "pick" actions. optString
                    // returns an empty string for a missing key, so no tone plays then.
                    if (Intrinsics.areEqual(jSONObject.optString("action"), "scan") || Intrinsics.areEqual(jSONObject.optString("action"), "pick")) {
                        mainActivity.playFeedbackTone();
                    }
                    Toast.makeText(mainActivity, R.string.saved, Toast.LENGTH_SHORT).show();
                    mainActivity.showDocumentDetail();
                    return;
                case 7:
                    ScannerConfig serverConfig = (ScannerConfig) this.context;
                    PairingPayload pairingPayload = (PairingPayload) this.data;
                    String str = (String) this.callback;
                    MainActivity mainActivity2 = (MainActivity) this.extra;
                    PairResult pairDevice;
                    try {
                        // If pairing fails, the error is posted to the UI with code 3 and nothing
                        // is saved.
                        pairDevice = new ScannerClient(serverConfig).pairDevice(pairingPayload.pairingToken, str);
                    } catch (Exception e4) {
                        mainActivity2.runOnUiThread(new ErrorHandler(mainActivity2, e4, 3));
                        return;
                    }
                    ScannerConfig config = pairDevice.config;
                    try {
                        PrefsHolder prefsHolder = mainActivity2.store;
                        if (prefsHolder == null) {
                            // An unset store throws here, and the throw goes to the error path
                            // with code 3.
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        // The new config is saved before the status request, so the pairing is
                        // stored even if the status request fails.
                        prefsHolder.save(config);
                        ConnectionStatus status;
                        try {
                            status = new ScannerClient(config).getStatus();
                        } catch (Exception unused) {
                            // If the status request fails, the status that came back with the
                            // pairing result is used.
                            status = pairDevice.status;
                        }
                        // Success is shown on the UI thread with the pairing result and the chosen
                        // status.
                        mainActivity2.runOnUiThread(new MultiTaskRunnable(mainActivity2, pairDevice, status, 11));
                        return;
                    } catch (Exception e3) {
                        mainActivity2.runOnUiThread(new ErrorHandler(mainActivity2, e3, 3));
                        return;
                    }
                case 8:
                    Product product = (Product) this.context;
                    ScannerConfig serverConfig2 = (ScannerConfig) this.data;
                    WarehouseOption warehouseOption = (WarehouseOption) this.callback;
                    MainActivity mainActivity3 = (MainActivity) this.extra;
                    try {
                        String str2 = product.sku;
                        // The lookup key is the SKU, or the barcode when the SKU is null.
                        if (str2 == null) {
                            str2 = product.barcode;
                        }
                        Product lookupProduct = new ScannerClient(serverConfig2).lookupProduct(str2, warehouseOption.id, false);
                        mainActivity3.runOnUiThread(new ResultUpdateRunnable(lookupProduct, mainActivity3));
                        return;
                    } catch (Exception e5) {
                        mainActivity3.getClass();
                        // Lookup failures are posted to the UI with error code 2, as opposed to
                        // code 3 for pairing.
                        mainActivity3.runOnUiThread(new ErrorHandler(mainActivity3, e5, 2));
                        return;
                    }
                default:
                    MainActivity activity = (MainActivity) this.context;
                    activity.isBusy = false;
                    Product product2 = (Product) this.data;
                    JSONObject requestJson = (JSONObject) this.callback;
                    JSONObject operation = (JSONObject) this.extra;
                    // A dialog is shown only when the product is known and requires expiry. A null
                    // product goes straight to queuing.
                    if (product2 != null && product2.expiryRequired) {
                        LinearLayout linearLayout = new LinearLayout(activity);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(activity.dp(20), activity.dp(10), activity.dp(20), 0);
                        String string = activity.getString(R.string.lot_number);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        EditText addInputField = activity.addInputField(linearLayout, string, "", InputType.TYPE_CLASS_TEXT);
                        EditText expiryInput = activity.addDateField(linearLayout, "");
                        AlertDialog create = new AlertDialog.Builder(activity).setTitle(product2.name).setView(linearLayout).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
                        // The show listener gets the dialog, both input fields and the request and
                        // operation JSON. The buttons are created without click listeners.
                        create.setOnShowListener(new DialogShowListener(0, create, expiryInput, addInputField, activity, requestJson, operation));
                        // The document goes back under the dialog, so that Cancel leaves the user on it.
                        activity.showDocumentDetail();
                        create.show();
                        return;
                    }
                    // The operation is queued under the request's "id" and the activity's
                    // warehouse id. checkNotNull throws if operation is null.
                    String string2 = requestJson.getString("id");
                    Intrinsics.checkNotNull(operation);
                    activity.queueOperation(string2, activity.getWarehouseId(), operation);
                    return;
            }
        } catch (Throwable thrown) {
            // The generic cast lets checked exceptions, such as JSONException from case 6, leave
            // run() unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
