/*
 * Looks up product codes from the home screen and works the item screen: opening a known item,
 * creating a product for an unknown code, changing its price, moving stock in and out with lots,
 * and switching warehouse. lookUp pairs, scans a code and waits until "Looking the code up…" is
 * gone. One test replaces appSettings with a copy of the ConnectionStatus that has product
 * creation turned off, to check the unknown-code path.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;

import actions.ConnectionStatus;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends ScannerTestBase {
    private void lookUp(String code) throws Exception {
        pair();
        scan("Scan product", code);
        waitFor(() -> !texts().contains("Looking the code up…"));
    }

    @Test
    public void aScannedCodeOpensItsItem() throws Exception {
        lookUp("5901234123457");
        // The price is shown with two decimals and its currency, as 0.50 PLN.
        assertTrue(texts().containsAll(List.of("Bolt M8", "SKU: BOLT-M8", "Stock: 120 pcs", "Price: 0.50 PLN")));
    }

    @Test
    public void anUnknownCodeBecomesANewProduct() throws Exception {
        lookUp("4006381333931");
        assertTrue(texts().containsAll(List.of("New product", "Barcode: 4006381333931")));
        field("Name").setText("Stapler");
        field("Unit").setText("pcs");
        field("Initial stock").setText("7");
        // "Set a price" enables the price and currency choice; 19.9 later shows as 19.90 EUR.
        choose("Set a price");
        field("Price").setText("19.9");
        choose("EUR");
        click("Create");
        waitFor(() -> texts().contains("Stapler"));
        assertEquals("Product created", ShadowToast.getTextOfLatestToast());
        // The new product's SKU shows the scanned barcode, and its stock shows the initial 7.
        assertTrue(texts().containsAll(List.of("SKU: 4006381333931", "Stock: 7 pcs", "Price: 19.90 EUR")));
    }

    @Test
    public void theNewProductFormChecksItsFieldsAndComesBackAfterAFailure() throws Exception {
        lookUp("4006381333931");
        click("Create");
        // Create checks locally in order: first an empty name, then a negative initial stock.
        assertEquals("Required", field("Name").getError().toString());
        field("Name").setText("Stapler");
        field("Initial stock").setText("-1");
        click("Create");
        assertEquals("Enter a valid quantity.", field("Initial stock").getError().toString());
        // A barcode that another product has is refused by the server; the form comes back.
        field("Initial stock").setText("1");
        // BOLT-M8 is already a product's SKU, so the server refuses with errors.duplicate_product
        // and the form comes back.
        field("Barcode / SKU").setText("BOLT-M8");
        click("Create");
        waitFor(() -> texts().contains("New product"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("errors.duplicate_product"));
    }

    @Test
    public void anUnknownCodeWithoutProductCreationSaysUnknown() throws Exception {
        pair();
        ConnectionStatus status = activity.appSettings;
        // The copy differs only in its eighth argument, canCreateProducts, set to false, so an
        // unknown code ends in a toast and the home screen.
        activity.appSettings = new ConnectionStatus(status.deviceName, status.userName, status.companyName, status.warehouseId, status.warehouseName,
                status.warehouses, status.canSelectWarehouse, false, status.scanSound, status.defaultCurrency, status.currencies, status.pricingSupported);
        scan("Scan product", "4006381333931");
        waitFor(() -> "Unknown code.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts().contains("Inventory counts"));
    }

    private void openPriceForm() throws Exception {
        lookUp("5901234123464");
        click("Change price");
        waitFor(() -> texts().contains("Save"));
        choose("Set a price");
    }

    @Test
    public void thePriceChanges() throws Exception {
        openPriceForm();
        // Text that is no number is refused, while "0,35" with a comma is taken as 0.35.
        field("Price").setText("abc");
        click("Save");
        assertEquals("Enter a valid price.", field("Price").getError().toString());
        field("Price").setText("0,35");
        click("Save");
        waitFor(() -> texts().contains("Price: 0.35 PLN"));
    }

    @Test
    public void aFailedPriceChangeTurnsTheSaveButtonBackOn() throws Exception {
        openPriceForm();
        field("Price").setText("2");
        // Revoking the devices makes the save fail, and Save must be enabled again afterwards so
        // the user can retry.
        server.revokeDevices();
        click("Save");
        waitFor(() -> "Could not reach the server.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find("Save").isEnabled());
    }

    @Test
    public void stockMovesInAndOut() throws Exception {
        lookUp("5901234123457");
        field("Quantity").setText("5");
        // 5 in on a stock of 120 gives 125; 2.5 out then gives 122.5, shown with its fraction.
        click("Stock in");
        waitFor(() -> "Stock now: 125".equals(ShadowToast.getTextOfLatestToast()));
        // The home screen's "name · stock unit" entry reopens the item after a movement.
        click("Bolt M8 · 125 pcs");
        field("Quantity").setText("2.5");
        click("Stock out");
        waitFor(() -> "Stock now: 122.5".equals(ShadowToast.getTextOfLatestToast()));
        // Enter repeats the last movement type.
        click("Bolt M8 · 122.5 pcs");
        // Another 0.5 out gives 122.
        field("Quantity").setText("0.5");
        field("Quantity").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Stock now: 122".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh lookup shows the stock now stored.
        scan("Scan product", "5901234123457");
        waitFor(() -> texts().contains("Stock: 122 pcs"));
    }

    @Test
    public void stockMovesCheckTheirQuantityLotAndStock() throws Exception {
        lookUp("5909990000011");
        // A quantity of zero is refused.
        field("Quantity").setText("0");
        click("Stock in");
        assertEquals("Enter a valid quantity.", field("Quantity").getError().toString());
        field("Quantity").setText("2");
        // Stock in for this product asks for a lot, and an empty expiry date is refused.
        click("Stock in");
        field("Lot number").setText("L-200");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Required", field("Expires on").getError().toString());
        field("Expires on").setText("2027-09-30");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // 30 + 2 = 32.
        waitFor(() -> "Stock now: 32".equals(ShadowToast.getTextOfLatestToast()));
        // More out than in stock: the server refuses and home shows why.
        click("Machine oil 1 l · 32 l");
        // The 500 requested is far above the 32 in stock.
        field("Quantity").setText("500");
        click("Stock out");
        field("Lot number").setText("L-200");
        field("Expires on").setText("2027-09-30");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts().contains("The server reported an error."));
    }

    @Test
    public void theWarehouseSwitchesOnTheItemScreen() throws Exception {
        lookUp("5901234123457");
        // Choosing the warehouse already shown loads nothing.
        choose("Main warehouse");
        assertFalse(texts().contains("Loading the warehouse…"));
        // City store is warehouse w2, holding 40 bolts.
        choose("City store");
        waitFor(() -> texts().contains("Stock: 40 pcs"));
        assertEquals("w2", activity.currentItem.warehouseId);
    }
}
