/*
 * Checks that an unpaired start leaves the activity with no session and shows home texts that
 * include the scanner title and a pairing offer.
 */
package app.stockly.scanner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ScannerTestBase {
    @Test
    public void unpairedStartShowsHomeThatOffersPairing() {
        assertNull(activity.session);
        assertTrue(texts().toString(), texts().contains("Warehouse scanner"));
        assertTrue(texts().contains("Pair device"));
    }
}
