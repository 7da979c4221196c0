/*
 * Connection settings for talking to a server: its address, a base64 CA certificate text and an
 * access token. Pairing creates one with an empty token from a scanned code, while product lookup
 * and warehouse switching use the session instance stored on MainActivity. It is a value type
 * whose equality and hash cover all three fields.
 */
package actions;

import kotlin.jvm.internal.Intrinsics;

public final class ScannerConfig {
    public final String serverUrl;
    public final String caCertificateBase64;
    public final String accessToken;
    public ScannerConfig(String serverUrl, String caCertificateBase64, String accessToken) {
        // Only serverUrl is null-checked on construction.
        Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
        this.serverUrl = serverUrl;
        this.caCertificateBase64 = caCertificateBase64;
        this.accessToken = accessToken;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScannerConfig)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverUrl, ((ScannerConfig) obj).serverUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caCertificateBase64, ((ScannerConfig) obj).caCertificateBase64)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accessToken, ((ScannerConfig) obj).accessToken)) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        return this.accessToken.hashCode() + ((this.caCertificateBase64.hashCode() + (this.serverUrl.hashCode() * 31)) * 31);
    }
    public String toString() {
        return "ScannerConfig(serverUrl=" + this.serverUrl + ", caCertificateBase64=" + this.caCertificateBase64 + ", accessToken=" + this.accessToken + ")";
    }
}
