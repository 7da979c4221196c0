/*
 * Drives receipt and picking documents through MainActivity's screens as a user would, using the
 * base class's pair, click, scan and waitFor helpers against the server started before each test.
 * Each test pairs, opens a document list and then a document, and acts through buttons, fields and
 * dialogs. It checks the shown line texts, the activity's document JSON, and the draft kept in the
 * document preferences under buildCacheKey. The helpers open, scanInto and line hold the repeated
 * steps: opening a document by its "title · Open" entry, setting a quantity before a scan, and
 * finding a line by its leading text.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

public class DocumentTest extends ScannerTestBase {
    /**
     * Title of the open receipt the tests expect in the Receipts list; its list entry reads
     * "Delivery from Acme · Open".
     */
    private static final String RECEIPT = "Delivery from Acme";

    /**
     * Pairs, opens the named list, waits for the document's "title · Open" entry and clicks it.
     */
    private void open(String list, String title) {
        pair();
        click(list);
        waitFor(() -> texts().contains(title + " · Open"));
        click(title + " · Open");
        // The wait needs both the loaded document JSON and its title on screen, so later steps can
        // use either.
        waitFor(() -> activity.document != null && texts().contains(title));
    }

    /**
     * The quantity is set before the scan because the scan uses whatever the Quantity field holds;
     * waiting until isBusy is false lets the save that the scan starts finish before the next
     * assertion.
     */
    private void scanInto(String quantity, String code) throws Exception {
        field("Quantity").setText(quantity);
        scan("Scan", code);
        waitFor(() -> !activity.isBusy);
    }

    /**
     * Returns the first shown text that begins with start, so "Bolt M8" finds "Bolt M8
     * (5901234123457) · 3 / 50"; on a miss the error lists every text on screen.
     */
    private String line(String start) {
        for (String text : texts()) {
            if (text.startsWith(start)) {
                return text;
            }
        }
        throw new AssertionError("No line " + start + " in " + texts());
    }

    @Test
    public void listsOpenDocumentsOfAKind() {
        pair();
        click("Receipts");
        waitFor(() -> texts().contains("Receipts"));
        // The list shows the open documents of its kind next to the actions for that kind.
        assertTrue(texts().containsAll(List.of(RECEIPT + " · Open", "New receipt", "Join by document code")));
        // A completed document is left out of the open list.
        assertFalse(texts().contains("Returned pallet · Completed"));
        click("Main menu");
        click("Pickings");
        waitFor(() -> texts().contains("Order 1001 · Open"));
        // "New receipt" belongs to receipts, so the pickings list does not show it.
        assertFalse(texts().contains("New receipt"));
        click("Refresh");
        waitFor(() -> texts().contains("Order 1001 · Open"));
    }

    @Test
    public void aNewReceiptNeedsATitleAndADueTimeForTheCalendar() {
        pair();
        click("Receipts");
        waitFor(() -> texts().contains("New receipt"));
        click("New receipt");
        // Saving with an empty title keeps the dialog open and puts an error on the Title field.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a title.", field("Title").getError().toString());
        field("Title").setText("Pallet from Nordic");
        CheckBox calendar = (CheckBox) find("Add to the calendar");
        calendar.setChecked(true);
        // With the calendar box ticked and no due date set, saving is refused with a toast
        // instead.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Choose a due time for the calendar.", ShadowToast.getTextOfLatestToast());
        // The due date goes through a date picker and then a time picker; month 0 is January, so
        // 2027, 0, 15 ends up as 2027-01-15 in dueAt.
        click("No due date");
        ((DatePickerDialog) dialog()).updateDate(2027, 0, 15);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        ((TimePickerDialog) dialog()).updateTime(14, 30);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Due: ")));
        // This positive click saves the new-receipt dialog itself, which by now shows the chosen
        // due time.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("Pallet from Nordic"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Both the calendar choice and the due date are stored in the saved document's JSON.
        assertTrue(activity.document.optBoolean("calendarSyncEnabled"));
        assertTrue(activity.document.optString("dueAt").startsWith("2027-01-15"));
    }

    @Test
    public void aDocumentCodeJoinsItsDocument() throws Exception {
        pair();
        click("Receipts");
        waitFor(() -> texts().contains("Join by document code"));
        // A code with the document prefix whose id is not a document id gets the generic "cannot
        // be used here" toast.
        scan("Join by document code", "counttrace-document:w1:not-a-document");
        assertEquals("This code cannot be used here.", ShadowToast.getTextOfLatestToast());
        // After each refusal the receipts list comes back with its join button.
        waitFor(() -> texts().contains("Join by document code"));
        // The same document id under warehouse w9 is refused with a toast naming another
        // warehouse.
        scan("Join by document code", "counttrace-document:w9:0a1b2c3d-0000-4000-8000-000000000004");
        assertEquals("This document belongs to another warehouse.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts().contains("Join by document code"));
        // Under w2 the id opens the document and also switches the activity's warehouse to w2.
        scan("Join by document code", "counttrace-document:w2:0a1b2c3d-0000-4000-8000-000000000004");
        waitFor(() -> texts().contains("Store restock"));
        assertEquals("w2", activity.getWarehouseId());
    }

    @Test
    public void scansAddToTheDocumentWithTheirToneAndLot() throws Exception {
        open("Receipts", RECEIPT);
        // Resetting the tone generator shadow makes the count below cover only this scan's tone.
        ShadowToneGenerator.reset();
        scanInto("3", "5901234123457");
        // A scan of 3 on a line expecting 50 reads "3 / 50".
        assertEquals("Bolt M8 (5901234123457) · 3 / 50", line("Bolt M8"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A product whose expiry is required asks for its lot first.
        scanInto("2", "5909990000011");
        // The lot dialog takes a lot number and an expiry date, and both then appear after the
        // quantity on the line.
        field("Lot number").setText("L-9");
        field("Expires on").setText("2027-05-01");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> line("Machine oil").startsWith("Machine oil 1 l (5909990000011) · 2 / 6 · L-9 2027-05-01"));
        // Cancelling the lot leaves the document as it was, on its screen.
        scanInto("1", "5909990000011");
        // The negative button cancels the lot dialog for the scan of 1.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // The oil line stays at 2 of 6 after the cancelled scan.
        assertTrue(line("Machine oil").startsWith("Machine oil 1 l (5909990000011) · 2 / 6"));
        // A code typed in does the same as a scanned one.
        field("Quantity").setText("1");
        field("Code").setText("BOLT-M8");
        // IME_ACTION_DONE on the Code field submits the typed SKU BOLT-M8; its 1 adds to the
        // earlier 3, giving "4 / 50".
        field("Code").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> line("Bolt M8").endsWith("4 / 50"));
    }

    @Test
    public void aScanWhoseScreenIsClosedMeanwhileStaysADraft() throws Exception {
        open("Receipts", RECEIPT);
        field("Code").setText("BOLT-M8");
        field("Code").onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pausing, stopping and destroying closes the screen while the lookup started by the typed
        // code may still be running.
        controller.pause().stop().destroy();
        // awaitTermination returns true only once the executor has been shut down and its tasks
        // have ended, so this also checks that closing the screen shut it down.
        assertTrue(activity.backgroundExecutor.awaitTermination(10, TimeUnit.SECONDS));
        // The lookup's result reaches the closed screen, which keeps the scan as its unsent draft.
        shadowOf(Looper.getMainLooper()).idle();
        // The draft sits in the document preferences under buildCacheKey and contains the typed
        // code.
        assertTrue(activity.getDocumentPrefs().getString(activity.buildCacheKey(), "").contains("BOLT-M8"));
    }

    @Test
    public void aScannedLocationGoesWithTheScansAndTheConfirmation() throws Exception {
        open("Receipts", RECEIPT);
        // The scanned location is shown on the document screen before any product is scanned.
        scan("Scan location", "A-01-02");
        assertTrue(texts().contains("Location: A-01-02"));
        // Scanning 50 matches the bolt line's expected 50 before Confirm.
        scanInto("50", "5901234123457");
        click("Confirm");
        waitFor(() -> texts().contains("Completed"));
        // The location is stored on the document and also on its first line.
        assertEquals("A-01-02", activity.document.optString("locationCode"));
        assertEquals("A-01-02", activity.document.getJSONArray("lines").getJSONObject(0).optString("locationCode"));
        click("Back");
        // Going back shows no open receipts, because the only one is now completed.
        waitFor(() -> texts().contains("No open receipts."));
    }

    @Test
    public void linesAreEditedAndReported() throws Exception {
        open("Receipts", RECEIPT);
        click("Edit line");
        field("Quantity").setText("4");
        field("Damaged").setText("5");
        // A damaged count of 5 above a quantity of 4 leaves the line at 0 / 50, so the edit is not
        // applied.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bolt M8 (5901234123457) · 0 / 50", line("Bolt M8"));
        click("Edit line");
        field("Quantity").setText("4");
        field("Damaged").setText("1");
        field("Note").setText("dented");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A valid edit shows the quantity, the damaged count and the note on the line.
        waitFor(() -> line("Bolt M8").equals("Bolt M8 (5901234123457) · 4 / 50 · Damaged 1 · dented"));
        click("Report an issue");
        // The report dialog's text field is taken by position, as the first EditText in the
        // dialog.
        editTexts().get(0).setText("box torn");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> line("Bolt M8").endsWith("box torn"));
    }

    @Test
    public void pickingTakesLotsTakesBackAndShipsTheRemainder() throws Exception {
        open("Pickings", "Order 1001");
        scanInto("3", "5901234123457");
        click("Take one back");
        // Picking 3 and taking one back leaves 2 of the 10 ordered.
        waitFor(() -> line("Bolt M8").endsWith("2 / 10"));
        // A lot is picked with the scan quantity.
        click("Choose a lot");
        // Picks the second entry of the lot list; with 3 still in the Quantity field, the oil line
        // shows 3 / 4 with lot L-101.
        clickItem(1);
        waitFor(() -> line("Machine oil").startsWith("Machine oil 1 l (5909990000011) · 3 / 4 · L-101"));
        // Shipping all of it is refused while a line is short; the draft is dropped.
        click("Ship");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !activity.isBusy);
        // The refusal's toast carries the server error key errors.not_fully_picked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("errors.not_fully_picked"));
        assertNull(activity.getDocumentPrefs().getString(activity.buildCacheKey(), null));
        // Shipping only what is picked is accepted and offers to open a remainder document.
        click("Ship what is picked");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("Open the remainder"));
        click("Open the remainder");
        // The remainder is titled with "(2)", and its bolt line expects the 8 not shipped, that is
        // 10 less the 2 picked.
        waitFor(() -> texts().contains("Order 1001 (2)"));
        assertEquals("Bolt M8 (5901234123457) · 0 / 8", line("Bolt M8"));
    }

    @Test
    public void aDocumentIsVoidedAndScheduled() {
        open("Receipts", RECEIPT);
        click("Schedule");
        // Month 2 is March, so dueAt becomes 2027-03-01; the three positive clicks that follow
        // confirm the pickers and then the schedule.
        click("No due date");
        ((DatePickerDialog) dialog()).updateDate(2027, 2, 1);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> activity.document.optString("dueAt").startsWith("2027-03-01"));
        click("Void");
        // Void first shows a confirmation dialog, whose text is read from the framework's message
        // view.
        assertEquals("Void: are you sure?", ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A voided document's status becomes CANCELLED.
        waitFor(() -> texts().contains("Void") && "CANCELLED".equals(activity.document.optString("status")));
    }

    @Test
    public void aChangeThatCannotBeSentWaitsForARetry() throws Exception {
        open("Receipts", RECEIPT);
        // With the server stopped the edit cannot be sent, so the screen shows "Not sent" and the
        // change is kept as a draft.
        server.stop();
        click("Edit line");
        field("Quantity").setText("7");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("Not sent"));
        assertNotNull(activity.getDocumentPrefs().getString(activity.buildCacheKey(), null));
        server.restart();
        // Send again resends the draft, and once it succeeds the draft is removed from the
        // preferences.
        click("Send again");
        waitFor(() -> texts().contains(RECEIPT));
        assertTrue(line("Bolt M8").endsWith("7 / 50"));
        assertNull(activity.getDocumentPrefs().getString(activity.buildCacheKey(), null));
    }
}
