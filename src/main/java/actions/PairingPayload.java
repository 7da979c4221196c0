/*
 * Holds the fields read from a pairing code: the server address, a base64 CA certificate text and
 * the pairing token. ScanResultHandler obtains it from PairingParser, copies the address and
 * certificate into a ScannerConfig with an empty access token, and passes the payload on to the
 * pairing task along with a device label.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

public final class PairingPayload {
    public final String serverUrl;
    public final String caCertificateBase64;
    public final String pairingToken;
    public PairingPayload(String serverUrl, String caCertificateBase64, String pairingToken) {
        // Only serverUrl is checked for null; certificate and token are stored as given.
        Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
        this.serverUrl = serverUrl;
        this.caCertificateBase64 = caCertificateBase64;
        this.pairingToken = pairingToken;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairingPayload)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverUrl, ((PairingPayload) obj).serverUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caCertificateBase64, ((PairingPayload) obj).caCertificateBase64)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pairingToken, ((PairingPayload) obj).pairingToken)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        return this.pairingToken.hashCode() + ((this.caCertificateBase64.hashCode() + (this.serverUrl.hashCode() * 31)) * 31);
    }
    public String toString() {
        return "PairingPayload(serverUrl=" + this.serverUrl + ", caCertificateBase64=" + this.caCertificateBase64 + ", pairingToken=" + this.pairingToken + ")";
    }
}
