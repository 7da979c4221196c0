/*
 * Checks the camera scanner's lifecycle and the app's settings on MainActivity: the camera
 * permission request, that one scan's first result is used, a camera image that fails, the theme
 * and language kept across restarts, the scan tone following appSettings, and the padding kept
 * clear of the system bars. Scans read the image named by CAMERA_IMAGE_SETTING, and restart()
 * builds a new activity.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import actions.ConnectionStatus;
import actions.ScanResultHandler;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.barcode.common.internal.BarcodeValue;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

public class ScannerAndSettingsTest extends ScannerTestBase {
    @Test
    public void theScannerAsksForTheCameraAndStopsWhereItStarted() {
        pair();
        // With the permission denied, Scan product requests it instead of starting the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click("Scan product");
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result ends in a toast, with no scanning.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Scanning needs the camera.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isScanning);
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, "stubs/server/seed.json");
        // A granted result starts scanning at once and creates a camera provider.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isScanning && activity.cameraProvider != null);
        // Stopping releases the camera provider and the barcode scanner and returns to the home
        // screen.
        click("Stop scanning");
        assertNull(activity.cameraProvider);
        assertNull(activity.barcodeScanner);
        assertTrue(texts().contains("Inventory counts"));
    }

    @Test
    public void onlyTheFirstCodeOfAScanIsUsed() throws Exception {
        pair();
        scan("Scan product", "5901234123457");
        waitFor(() -> texts().contains("Bolt M8"));
        // A second result passed straight to ScanResultHandler after the first scan leaves the
        // Bolt M8 screen as it was.
        new ScanResultHandler(activity).invoke(List.of(new Barcode(new BarcodeSource(0, new BarcodeValue("5901234123464")))));
        settle();
        assertTrue(texts().contains("Bolt M8"));
    }

    @Test
    public void aCameraThatFailsStopsTheAnalysis() {
        pair();
        // A missing image file stops the analysis, while the scanner screen stays open with its
        // stop button.
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, "no/such/image.png");
        click("Scan product");
        waitFor(() -> !activity.isAnalyzing.get());
        assertTrue(texts().contains("Stop scanning"));
    }

    @Test
    public void theDarkThemeIsToggledAndKept() {
        click("Dark theme on/off");
        // 0xFF121212 is the root's dark background, checked before and after a restart.
        assertEquals(0xFF121212, ((ColorDrawable) root().getBackground()).getColor());
        restart();
        assertEquals(0xFF121212, ((ColorDrawable) root().getBackground()).getColor());
    }

    @Test
    public void theLanguageIsChosenAndKept() {
        click("Language");
        choose("Polski");
        // The pair button's Polish label shows the language took effect; after the restart, the
        // Polish label of the Language button is used to switch to Russian.
        assertTrue(texts().contains("Sparuj urządzenie"));
        restart();
        assertTrue(texts().contains("Sparuj urządzenie"));
        click("Język");
        choose("Русский");
        assertTrue(texts().contains("Связать устройство"));
    }

    @Test
    public void theScanToneFollowsTheStatus() {
        pair();
        ShadowToneGenerator.reset();
        // With the paired status one tone plays; a status whose scan sound is "none" plays
        // nothing, so the count stays at 1.
        activity.playFeedbackTone();
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        ConnectionStatus status = activity.appSettings;
        activity.appSettings = new ConnectionStatus(status.deviceName, status.userName, status.companyName, status.warehouseId, status.warehouseName,
                status.warehouses, status.canSelectWarehouse, status.canCreateProducts, "none", status.defaultCurrency, status.currencies, status.pricingSupported);
        activity.playFeedbackTone();
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void screensKeepClearOfTheSystemBars() {
        View root = root();
        // Insets of 24 at the top and 48 at the bottom are added to a base padding of dp(56) on
        // each of those sides.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24 + activity.dp(56), root.getPaddingTop());
        assertEquals(48 + activity.dp(56), root.getPaddingBottom());
    }

    private View root() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
