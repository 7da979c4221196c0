// Stand-in for ML Kit's other barcode value holder (kind 26); c is the raw value.
package X0;

public final class v8 {
    public final String c;

    public v8(String c) {
        this.c = c;
    }
}
