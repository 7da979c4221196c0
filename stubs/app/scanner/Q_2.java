// Stand-in for ML Kit's barcode source: G is the kind of value and H the value.
package app.scanner;

public final class Q_2 {
    public final int G;
    public final Object H;

    public Q_2(int G, Object H) {
        this.G = G;
        this.H = H;
    }
}
