/*
 * Immutable snapshot of what a paired server reports about the device session: who and where the
 * scanner is signed in, which warehouses it may switch between, whether it may create products,
 * the scan sound, and currency and pricing settings. It behaves as a value type: equals compares
 * all twelve fields, hashCode folds the same fields and toString prints them, so two snapshots
 * with identical contents compare as equal. ScanResultHandler reads its warehouses list to accept
 * or refuse the warehouse named in a scanned document code.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ConnectionStatus {
    public final boolean canCreateProducts;
    public final String scanSound;
    public final String defaultCurrency;
    public final List<String> currencies;
    public final boolean pricingSupported;
    public final String deviceName;
    public final String userName;
    public final String companyName;
    public final String warehouseId;
    public final String warehouseName;
    /**
     * Warehouses the session may use; a scanned document code is accepted only if its warehouse
     * part equals the id of one of these entries.
     */
    public final List<WarehouseOption> warehouses;
    public final boolean canSelectWarehouse;
    public ConnectionStatus(String deviceName, String userName, String companyName, String warehouseId, String warehouseName, List<WarehouseOption> warehouses, boolean canSelectWarehouse, boolean canCreateProducts, String scanSound, String defaultCurrency, List<String> currencies, boolean pricingSupported) {
        // Only scanSound, defaultCurrency and currencies are checked for null here; the other
        // reference fields are stored as given.
        Intrinsics.checkNotNullParameter(scanSound, "scanSound");
        Intrinsics.checkNotNullParameter(defaultCurrency, "defaultCurrency");
        Intrinsics.checkNotNullParameter(currencies, "currencies");
        this.deviceName = deviceName;
        this.userName = userName;
        this.companyName = companyName;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.warehouses = warehouses;
        this.canSelectWarehouse = canSelectWarehouse;
        this.canCreateProducts = canCreateProducts;
        this.scanSound = scanSound;
        this.defaultCurrency = defaultCurrency;
        this.currencies = currencies;
        this.pricingSupported = pricingSupported;
    }
    /**
     * Fields are compared in constructor-parameter order, returning false at the first mismatch;
     * strings and lists go through Intrinsics.areEqual, booleans by direct comparison.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceName, ((ConnectionStatus) obj).deviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userName, ((ConnectionStatus) obj).userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.companyName, ((ConnectionStatus) obj).companyName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warehouseId, ((ConnectionStatus) obj).warehouseId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warehouseName, ((ConnectionStatus) obj).warehouseName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warehouses, ((ConnectionStatus) obj).warehouses)) {
            return false;
        }
        if (this.canSelectWarehouse != ((ConnectionStatus) obj).canSelectWarehouse) {
            return false;
        }
        if (this.canCreateProducts != ((ConnectionStatus) obj).canCreateProducts) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scanSound, ((ConnectionStatus) obj).scanSound)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultCurrency, ((ConnectionStatus) obj).defaultCurrency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currencies, ((ConnectionStatus) obj).currencies)) {
            return false;
        }
        if (this.pricingSupported != ((ConnectionStatus) obj).pricingSupported) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        // Each step adds the next field's hash to the running total and multiplies by 31, in the
        // same order equals uses; booleans contribute 1231 for true and 1237 for false via
        // Boolean.hashCode, so flipping only pricingSupported changes the result by exactly 6.
        int result = this.deviceName.hashCode() * 31;
        result = (this.userName.hashCode() + result) * 31;
        result = (this.companyName.hashCode() + result) * 31;
        result = (this.warehouseId.hashCode() + result) * 31;
        result = (this.warehouseName.hashCode() + result) * 31;
        result = (this.warehouses.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.canSelectWarehouse) + result) * 31;
        result = (Boolean.hashCode(this.canCreateProducts) + result) * 31;
        result = (this.scanSound.hashCode() + result) * 31;
        result = (this.defaultCurrency.hashCode() + result) * 31;
        result = (this.currencies.hashCode() + result) * 31;
        return Boolean.hashCode(this.pricingSupported) + result;
    }
    public String toString() {
        // Prints every field, so the two list fields appear through their own toString.
        return "ConnectionStatus(deviceName=" + this.deviceName + ", userName=" + this.userName + ", companyName=" + this.companyName + ", warehouseId=" + this.warehouseId + ", warehouseName=" + this.warehouseName + ", warehouses=" + this.warehouses + ", canSelectWarehouse=" + this.canSelectWarehouse + ", canCreateProducts=" + this.canCreateProducts + ", scanSound=" + this.scanSound + ", defaultCurrency=" + this.defaultCurrency + ", currencies=" + this.currencies + ", pricingSupported=" + this.pricingSupported + ")";
    }
}
