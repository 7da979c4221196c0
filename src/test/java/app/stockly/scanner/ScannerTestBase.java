package app.stockly.scanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ScannerServer;

/**
 * Runs MainActivity under Robolectric against a fresh server stand-in on the private address of
 * the test JVM's own network namespace, and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostTrafficStats.class)
// The JVM's own TLS for both the app and the in-process server stand-in.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ScannerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected ScannerServer server;
    protected Path serverFiles;
    protected ActivityController<MainActivity> controller;
    /** The controller's current activity: the app's own recreate (theme, language) replaces it. */
    protected MainActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        // The host's PATCH-capable URL handler (the JVM's own refuses PATCH, a device's does not),
        // set here in the sandbox so that it sees the host's Android classes.
        try {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
            // Set by an earlier test in this JVM.
        }
        serverFiles = folder.newFolder("server").toPath();
        server = ScannerServer.start(System.getenv().getOrDefault("SCANNER_SERVER_ADDRESS", "10.77.0.1"), 0, Paths.get("stubs/server/seed.json"), serverFiles);
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, serverFiles.resolve("pairing.png").toString());
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        restart();
    }

    /** Starts the app anew, as a user's restart does. */
    protected void restart() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Pairs through the home screen's pair button and the server's QR image. */
    protected void pair() {
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, serverFiles.resolve("pairing.png").toString());
        click("Pair device");
        waitFor(() -> activity.appSettings != null);
    }

    /** Points the camera at a QR image of text and presses the button that starts the scan. */
    protected void scan(String button, String text) throws Exception {
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, codeImage(text).getPath());
        click(button);
        waitFor(() -> activity.hasScanned);
        settle();
    }

    /** A QR image of text, four pixels a module. */
    protected File codeImage(String text) throws Exception {
        File image = folder.newFile();
        int size = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0).getWidth() * 4;
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size), "PNG", image.toPath());
        return image;
    }

    /** Lets the background work, the camera and the UI thread finish what they started. */
    protected void settle() {
        try {
            for (int i = 0; i < 4; i++) {
                if (!activity.backgroundExecutor.isShutdown()) {
                    activity.backgroundExecutor.submit(() -> { }).get();
                }
                shadowOf(Looper.getMainLooper()).idle();
                activity = controller.get();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out; the screen shows " + texts() + ", the last toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the screen, or of the dialog on top of it. */
    protected List<String> texts() {
        List<TextView> views = new ArrayList<>();
        collect(root(), views, TextView.class);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    protected void click(String label) {
        View button = find(label);
        assertNotNull("No button " + label + " in " + texts(), button);
        button.performClick();
        settle();
    }

    /** The field that follows the label, on the screen or in the dialog. */
    protected EditText field(String label) {
        List<TextView> views = new ArrayList<>();
        collect(root(), views, TextView.class);
        for (int i = 0; i + 1 < views.size(); i++) {
            if (label.equals(views.get(i).getText().toString()) && views.get(i + 1) instanceof EditText) {
                return (EditText) views.get(i + 1);
            }
        }
        throw new AssertionError("No field " + label + " in " + texts());
    }

    /** Picks the item whose text is text in the list dialog on top, else in a spinner that holds it. */
    protected void choose(String text) {
        AlertDialog dialog = dialog();
        if (dialog != null && dialog.getListView() != null) {
            Adapter items = dialog.getListView().getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                if (text.equals(String.valueOf(items.getItem(i)))) {
                    clickItem(i);
                    return;
                }
            }
        }
        List<Spinner> spinners = new ArrayList<>();
        collect(root(), spinners, Spinner.class);
        for (Spinner spinner : spinners) {
            for (int i = 0; spinner.isEnabled() && i < spinner.getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    // As a user's choice does: the selection, then the spinner's listener.
                    spinner.setSelection(i);
                    if (spinner.getOnItemSelectedListener() != null) {
                        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                    }
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("No item " + text + " to choose in " + texts());
    }

    protected List<EditText> editTexts() {
        List<EditText> fields = new ArrayList<>();
        collect(root(), fields, EditText.class);
        return fields;
    }

    /** The dialog on top, if one is showing. */
    protected AlertDialog dialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Picks an item of the list dialog on top. */
    protected void clickItem(int position) {
        dialog().getListView().performItemClick(null, position, position);
        settle();
    }

    protected void clickDialog(int which) {
        dialog().getButton(which).performClick();
        settle();
    }

    protected View find(String label) {
        List<Button> buttons = new ArrayList<>();
        collect(root(), buttons, Button.class);
        AlertDialog dialog = dialog();
        if (dialog != null) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                if (dialog.getButton(which) != null) {
                    buttons.add(dialog.getButton(which));
                }
            }
        }
        for (Button button : buttons) {
            if (label.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    private View root() {
        AlertDialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, List<? super T> into, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            into.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into, type);
            }
        }
    }
}
