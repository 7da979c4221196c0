/*
 * A selectable warehouse as an id and display name. Equality and hashing use both fields, but
 * scanned document codes and the warehouse spinner match on the id alone.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

public final class WarehouseOption {
    public final String id;
    public final String name;
    public WarehouseOption(String id, String name) {
        this.id = id;
        this.name = name;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WarehouseOption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((WarehouseOption) obj).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((WarehouseOption) obj).name)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }
    public String toString() {
        return "WarehouseOption(id=" + this.id + ", name=" + this.name + ")";
    }
}
