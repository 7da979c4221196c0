/*
 * Tells the scan handler what a decoded barcode is meant for.
 */
package actions;

public enum ScanMode {
    PAIRING,
    PRODUCT,
    DOCUMENT_JOIN,
    DOCUMENT_SCAN,
    LOCATION_SCAN,
    INVENTORY_SCAN
}
