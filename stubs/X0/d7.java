// Stand-in for ML Kit's barcode value holder; b is the raw value.
package X0;

public final class d7 {
    public final String b;

    public d7(String b) {
        this.b = b;
    }
}
