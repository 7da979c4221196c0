/*
 * Turns pasted or scanned pairing text into a PairingPayload, accepting either raw JSON or an
 * http(s) link that carries it. Checks run in a fixed order: API version, an https server URL on a
 * site-local host, a CA certificate that is currently valid and matches its fingerprint, then
 * token length. Any failed check or missing JSON key throws instead of returning.
 */
package pairing

import android.net.Uri
import android.util.Base64
import org.json.JSONObject
import actions.PairingPayload
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.URL
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.regex.Pattern

object PairingParser {
    @JvmStatic
    fun parse(text: String): PairingPayload {
        val rawPayload = text.trim()
        // A pairing link carries the JSON payload base64url-encoded in its fragment
        val payloadText = if (rawPayload.startsWith("http://") || rawPayload.startsWith("https://")) {
            val uri = Uri.parse(rawPayload)
            val encoded = uri.fragment ?: error("Missing pairing payload")
            String(Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        } else rawPayload
        val json = JSONObject(payloadText)
        require(json.getInt("apiVersion") == 1)
        val serverUrl = json.getString("serverUrl").trimEnd('/')
        val url = URL(serverUrl)
        require(url.protocol == "https")
        // Only servers on a private (site-local) network are accepted
        val address = InetAddress.getByName(url.host)
        require(address.isSiteLocalAddress && !address.isLoopbackAddress)
        val fingerprint = json.getString("caCertificateSha256").lowercase(Locale.ROOT)
        require(Pattern.compile("[0-9a-f]{64}").matcher(fingerprint).matches())
        val caBase64 = json.getString("caCertificateBase64")
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(Base64.decode(caBase64, Base64.DEFAULT))) as X509Certificate
        certificate.checkValidity()
        // basicConstraints returns -1 for a certificate that is not a CA, so only CA certificates
        // pass.
        require(certificate.basicConstraints >= 0)
        // The 64 hex characters are split into 32 pairs, where "0a" becomes byte 10, and compared
        // in constant time with the SHA-256 of the certificate's DER encoding.
        require(MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(certificate.encoded), fingerprint.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
        val token = json.getString("pairingToken")
        require(token.length in 32..200)
        return PairingPayload(serverUrl, caBase64, token)
    }
}
