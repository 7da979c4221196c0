/*
 * Pairs the device from the home screen and checks what the activity keeps: the session, the
 * ConnectionStatus in appSettings, and the "config" preference of its store. The tests cover
 * refresh, a start with no server, sign-out across a restart, unreadable and already used pairing
 * codes, and a server that rejects the device, which drops the pairing. pairAgainWith points the
 * camera setting at a chosen image, then waits for a scan.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import actions.ConnectionStatus;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PairingTest extends ScannerTestBase {
    @Test
    public void pairsFromHomeAndShowsTheConnection() {
        pair();
        assertTrue(texts().containsAll(java.util.List.of("User: Anna Nowak", "Company: Baltic Parts Ltd.", "Warehouse: Main warehouse")));
        // Pairing stores its configuration under "config".
        assertNotNull(activity.store.preferences.getString("config", null));
    }

    @Test
    public void refreshLoadsTheStatusAgain() {
        pair();
        ConnectionStatus before = activity.appSettings;
        click("Refresh");
        // Refresh replaces appSettings with a new object equal to the old one: waiting on identity
        // and then asserting equality shows the status was loaded again with the same content.
        waitFor(() -> activity.appSettings != before && activity.appSettings != null);
        assertEquals(before, activity.appSettings);
        assertTrue(texts().contains("User: Anna Nowak"));
    }

    @Test
    public void aStartThatCannotReachTheServerOffersARetry() throws Exception {
        pair();
        // Restarting while the server is down shows the connection error, and Refresh retries once
        // the server is back.
        server.stop();
        restart();
        waitFor(() -> texts().contains("Could not reach the server."));
        server.restart();
        click("Refresh");
        waitFor(() -> texts().contains("User: Anna Nowak"));
    }

    @Test
    public void signOutForgetsThePairingAcrossARestart() {
        pair();
        click("Sign out");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(texts().contains("Pair device"));
        // After sign-out a restart finds no session, so the forgotten pairing stays forgotten.
        restart();
        assertNull(activity.session);
        assertTrue(texts().contains("Pair device"));
    }

    @Test
    public void anUnreadableCodeSaysSoAndGoesHome() throws Exception {
        scan("Pair device", "not a pairing code");
        assertEquals("This code cannot be used here.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().contains("Pair device"));
    }

    @Test
    public void aUsedTokenShowsThePairingErrorOnHome() {
        pair();
        click("Sign out");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The base pairing image was already used by pair(), so scanning it again ends in the
        // pairing error and no session.
        pairAgainWith(serverFiles.resolve("pairing.png").toFile());
        waitFor(() -> texts().contains("Pairing failed. Scan a new pairing code."));
        assertNull(activity.session);
    }

    @Test
    public void aRejectedTokenOnRefreshDropsThePairing() {
        pair();
        // revokeDevices makes the server reject the device, and the next refresh clears both the
        // session and the stored config.
        server.revokeDevices();
        click("Refresh");
        waitFor(() -> activity.session == null);
        assertNull(activity.store.preferences.getString("config", null));
        assertTrue(texts().containsAll(java.util.List.of("The server no longer accepts this device. Pair it again.", "Pair device")));
    }

    @Test
    public void aRejectedTokenOnALookupDropsThePairing() throws Exception {
        pair();
        server.revokeDevices();
        // A product lookup meets the same rejection and drops the pairing too.
        scan("Scan product", "5901234123457");
        waitFor(() -> activity.session == null);
        assertNull(activity.store.preferences.getString("config", null));
        assertEquals("The server no longer accepts this device. Pair it again.", ShadowToast.getTextOfLatestToast());
        // A new pairing code pairs the device again.
        pairAgainWith(codeImage(server.newPairingLink()));
        // A code from newPairingLink pairs the device again and loads appSettings.
        waitFor(() -> activity.appSettings != null);
    }

    private void pairAgainWith(File image) {
        // The setting is changed before the click because the scan reads the image named by
        // CAMERA_IMAGE_SETTING.
        System.setProperty(MainActivity.CAMERA_IMAGE_SETTING, image.getPath());
        click("Pair device");
        waitFor(() -> activity.hasScanned);
    }
}
