/*
 * Immutable product record as shown after a lookup: identity and labels, unit, two quantities, a
 * price, currency, barcode and location that may each be null, and the warehouse it belongs to.
 * Equality and hashing cover every field, so two lookups returning the same data compare equal.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

public final class Product {
    public final boolean expiryRequired;
    public final String price;
    public final String currency;
    public final String id;
    public final String name;
    public final String sku;
    public final String barcode;
    public final String unit;
    public final double quantity;
    public final double scanQuantity;
    public final String locationCode;
    /**
     * WarehouseSelectListener compares this with a chosen option's id to skip switching to the
     * warehouse already in use.
     */
    public final String warehouseId;
    public Product(boolean expiryRequired, String price, String currency, String id, String name, String sku, String barcode, String unit, double quantity, double scanQuantity, String locationCode, String warehouseId) {
        this.expiryRequired = expiryRequired;
        this.price = price;
        this.currency = currency;
        this.id = id;
        this.name = name;
        this.sku = sku;
        this.barcode = barcode;
        this.unit = unit;
        this.quantity = quantity;
        this.scanQuantity = scanQuantity;
        this.locationCode = locationCode;
        this.warehouseId = warehouseId;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Product)) {
            return false;
        }
        if (this.expiryRequired != ((Product) obj).expiryRequired) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, ((Product) obj).price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, ((Product) obj).currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((Product) obj).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((Product) obj).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sku, ((Product) obj).sku)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.barcode, ((Product) obj).barcode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unit, ((Product) obj).unit)) {
            return false;
        }
        // Double.compare is used instead of ==, so two NaN quantities count as equal while 0.0 and
        // -0.0 do not, which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.quantity, ((Product) obj).quantity) != 0) {
            return false;
        }
        if (Double.compare(this.scanQuantity, ((Product) obj).scanQuantity) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.locationCode, ((Product) obj).locationCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warehouseId, ((Product) obj).warehouseId)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        // Starts from the expiryRequired hash, 1231 for true or 1237 for false, and multiplies by
        // 31 after every added field except the last.
        int result = Boolean.hashCode(this.expiryRequired) * 31;
        // price, currency, barcode and locationCode may be null and then contribute 0; the other
        // reference fields are hashed directly.
        result = (result + (this.price == null ? 0 : this.price.hashCode())) * 31;
        result = (result + (this.currency == null ? 0 : this.currency.hashCode())) * 31;
        result = (this.id.hashCode() + result) * 31;
        result = (this.name.hashCode() + result) * 31;
        result = (this.sku.hashCode() + result) * 31;
        result = (result + (this.barcode == null ? 0 : this.barcode.hashCode())) * 31;
        result = (this.unit.hashCode() + result) * 31;
        result = (Double.hashCode(this.quantity) + result) * 31;
        result = (Double.hashCode(this.scanQuantity) + result) * 31;
        result = (result + (this.locationCode != null ? this.locationCode.hashCode() : 0)) * 31;
        return this.warehouseId.hashCode() + result;
    }
    public String toString() {
        return "Product(expiryRequired=" + this.expiryRequired + ", price=" + this.price + ", currency=" + this.currency + ", id=" + this.id + ", name=" + this.name + ", sku=" + this.sku + ", barcode=" + this.barcode + ", unit=" + this.unit + ", quantity=" + this.quantity + ", scanQuantity=" + this.scanQuantity + ", locationCode=" + this.locationCode + ", warehouseId=" + this.warehouseId + ")";
    }
}
