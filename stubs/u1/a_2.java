// Stand-in for ML Kit's Barcode: it holds the decoded value.
package u1;

import app.scanner.Q_2;

public final class a_2 {
    public final Q_2 a;

    public a_2(Q_2 a) {
        this.a = a;
    }
}
