package app.stockly.scanner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PairingTest extends ScannerTestBase {
    @Test
    public void pairsFromHomeAndShowsTheConnection() {
        pair();
        assertEquals("Main warehouse", activity.appSettings.warehouseName);
    }
}
