/*
 * Works inventory counts on MainActivity: opening a count, entering quantities for scanned or
 * typed codes, counting lot by lot, recounting, approving variances, and handling a change that is
 * refused or cannot be sent. Tests reach a line through openCount and findCode, and countBolts
 * enters a whole count for the bolt line and waits until the activity is not busy. Line texts read
 * "name (code) · counted / expected · state", with "—" for a line not yet counted. Unsent counts
 * are kept in the document preferences under "inventory:" followed by the cache key.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.scanner.ScannerClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InventoryTest extends ScannerTestBase {
    /**
     * Leading part of the bolt line's text; tests append the counted / expected part and the
     * state.
     */
    private static final String BOLTS = "Bolt M8 (5901234123457) · ";

    private void openCount() {
        pair();
        click("Inventory counts");
        waitFor(() -> texts().contains("Year-end count · Open"));
        click("Year-end count · Open");
        waitFor(() -> texts().contains("Year-end count"));
    }

    private void findCode(String code) {
        field("Code").setText(code);
        click("Find");
    }

    private void countBolts(String quantity) {
        findCode("5901234123457");
        // The count dialog's quantity is its first EditText, taken by position.
        editTexts().get(0).setText(quantity);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !activity.isBusy);
    }

    @Test
    public void countsAreListedAndOpened() {
        openCount();
        assertTrue(texts().containsAll(List.of(BOLTS + "— / 120 · To count", "Machine oil 1 l (5909990000011) · — / 30 · To count")));
    }

    @Test
    public void aScannedLineGetsItsQuantityChecked() throws Exception {
        openCount();
        scan("Scan product", "5901234123457");
        // A negative quantity is refused in the dialog, which stays open with an error on its
        // field.
        editTexts().get(0).setText("-1");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a valid quantity.", editTexts().get(0).getError().toString());
        editTexts().get(0).setText("118");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains(BOLTS + "118 / 120 · Counted"));
    }

    @Test
    public void aLineWithLotsIsCountedLotByLot() throws Exception {
        openCount();
        findCode("5909990000011");
        // Each lot has its own field, labelled "lot · expiry"; one invalid entry blocks the whole
        // dialog.
        field("L-100 · 2027-03-31").setText("x");
        field("L-101 · 2027-06-30").setText("19.5");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a valid quantity for this lot.", field("L-100 · 2027-03-31").getError().toString());
        field("L-100 · 2027-03-31").setText("10");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The line's count is the sum of its lots: 10 + 19.5 = 29.5 of 30.
        waitFor(() -> texts().contains("Machine oil 1 l (5909990000011) · 29.5 / 30 · Counted"));
        // openDocument keeps each lot's own counted value; here the second lot of the second line.
        assertEquals(19.5, activity.openDocument.getJSONArray("lines").getJSONObject(1).getJSONArray("lots").getJSONObject(1).getDouble("counted"), 0.0);
    }

    @Test
    public void aCodeNotInTheCountIsAdded() {
        openCount();
        // A code not in the count opens a dialog, and accepting it adds the line uncounted with
        // its expected quantity.
        findCode("5901234123464");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("Nut M8 (5901234123464) · — / 200 · To count"));
    }

    @Test
    public void aLineIsRecountedAndTheVariancesApproved() throws Exception {
        openCount();
        countBolts("118");
        // Recount resets the line to "To recount" with no count, and the second count of 119
        // replaces the first.
        click("Recount");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains(BOLTS + "— / 120 · To recount"));
        countBolts("119");
        click("Approve variances");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("Approved"));
        click("Back");
        waitFor(() -> texts().contains("Year-end count · Approved"));
        click("Back");
        // After approval the product's stock is the counted 119, as a scan from home shows.
        scan("Scan product", "5901234123457");
        waitFor(() -> texts().contains("Stock: 119 pcs"));
    }

    @Test
    public void aStaleCountIsDroppedAndTheCountReloaded() throws Exception {
        openCount();
        // Another device counts the line first.
        new ScannerClient(activity.session).updateInventory("i1", "w1", new JSONObject().put("action", "count").put("lineId", "c1").put("revision", 1).put("quantity", 5));
        // The other client counted line c1 at revision 1 first, so the app's count of 118 is sent
        // against an older revision.
        countBolts("118");
        // The refused count is dropped, and the reload shows the other count of 5.
        waitFor(() -> texts().contains(BOLTS + "5 / 120 · Counted"));
        assertEquals("The server refused the change (errors.stale_revision).", ShadowToast.getTextOfLatestToast());
        // No unsent draft is left after the stale revision is refused.
        assertNull(activity.getDocumentPrefs().getString("inventory:" + activity.buildCacheKey(), null));
    }

    @Test
    public void aCountThatCannotBeSentWaitsForARetry() throws Exception {
        openCount();
        // With the server stopped the count shows "Not sent" and stays in the preferences until
        // Send again succeeds.
        server.stop();
        countBolts("118");
        waitFor(() -> texts().contains("Not sent"));
        assertNotNull(activity.getDocumentPrefs().getString("inventory:" + activity.buildCacheKey(), null));
        server.restart();
        click("Send again");
        waitFor(() -> texts().contains(BOLTS + "118 / 120 · Counted"));
        assertNull(activity.getDocumentPrefs().getString("inventory:" + activity.buildCacheKey(), null));
    }
}
