/*
 * Builds an HTTPS client for a scanner API and maps its JSON replies into the data classes
 * declared here. Every public call goes through request, which opens a connection that trusts only
 * the CA certificate carried in ScannerConfig. It sends an optional JSON body and returns the
 * parsed reply object, or throws ServerException on a non-2xx status. Callers first use pairDevice
 * without a token to obtain a ScannerConfig with an access token, and then build a client from
 * that config for the authenticated calls. Product and ConnectionStatus are built positionally, so
 * their parameter order must match the argument order in toProduct, getStatus and pairDevice.
 */
package app.scanner

import android.util.Base64
import androidx.annotation.Keep
import actions.ConnectionStatus
import actions.PairResult
import actions.Product
import actions.ScannerConfig
import actions.ServerException
import actions.WarehouseOption
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.net.URL
import java.net.URLEncoder
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import org.json.JSONObject

/**
 * Fields are filled positionally by toProduct, so swapping two same-typed fields such as price and
 * currency would silently swap their values.
 */
@Keep
data class Product(
    val expiryRequired: Boolean = false,
    val price: String? = null,
    val currency: String? = null,
    val id: String,
    val name: String,
    val sku: String,
    val barcode: String?,
    val unit: String,
    val quantity: Double,
    val scanQuantity: Double = 1.0,
    val locationCode: String? = null,
    val warehouseId: String,
)

@Keep
data class WarehouseOption(
    val id: String,
    val name: String,
)

/**
 * Both getStatus and pairDevice fill every field positionally, including the defaulted ones.
 */
@Keep
data class ConnectionStatus(
    val deviceName: String,
    val userName: String,
    val companyName: String,
    val activeWarehouseId: String,
    val activeWarehouseName: String,
    val warehouses: List<WarehouseOption>,
    val canSelectWarehouse: Boolean,
    val canCreateProducts: Boolean = false,
    val scanSound: String = "beep",
    val defaultCurrency: String = "PLN",
    val availableCurrencies: List<String> = listOf("PLN"),
    val hasCurrencyRestriction: Boolean = false,
)

@Keep
data class ScannerConfig(
    val serverUrl: String,
    val caCertificateBase64: String,
    val accessToken: String?,
)

@Keep
data class PairResult(
    val config: ScannerConfig,
    val status: ConnectionStatus,
)

/**
 * When errorCode is null the message falls back to the status, for example "HTTP 503"; request
 * always passes a non-null code.
 */
internal class ServerException(
    val statusCode: Int,
    val errorCode: String?,
) : Exception(errorCode ?: "HTTP $statusCode")

class ScannerClient(private val config: ScannerConfig) {
    fun getStatus(): ConnectionStatus {
        val body = request("/api/scanner/v1/status")
        val device = body.getJSONObject("device")
        val user = body.getJSONObject("user")
        val company = body.getJSONObject("company")
        val warehouse = body.getJSONObject("warehouse")
        // The server flag alone is not enough: canSelectWarehouse below is true only when there is
        // also more than one warehouse to choose from.
        val canSelectWarehouse = body.optBoolean("canSelectWarehouse", false)
        // If the array is missing or empty, the list falls back to the single active warehouse, so
        // it is never empty.
        val warehouses = body
            .optJSONArray("warehouses")
            ?.let { array ->
                List(array.length(), init = { i -> array.getJSONObject(i) }).map {
                    WarehouseOption(
                        it.getString("id"),
                        it.getString("name"),
                    )
                }
            }
            .orEmpty()
            .ifEmpty { listOf(WarehouseOption(warehouse.getString("id"), warehouse.getString("name"))) }
        // hasCurrencyRestriction depends only on the key being present: a present but empty
        // "currencies" array gives true with the fallback list ["PLN"].
        return ConnectionStatus(
            device.getString("name"),
            user.getString("name"),
            company.getString("name"),
            warehouse.getString("id"),
            warehouse.getString("name"),
            warehouses,
            canSelectWarehouse && warehouses.size > 1,
            body.optBoolean("canCreateProducts", false),
            body.optString("scanSound", "beep"),
            body.optString("defaultCurrency", "PLN"),
            body
                .optJSONArray("currencies")
                ?.let { array -> List(array.length(), array::getString) }
                ?.ifEmpty { listOf("PLN") }
                ?: listOf("PLN"),
            body.has("currencies"),
        )
    }

    fun lookupProduct(
        code: String,
        warehouseId: String? = null,
        expectBeep: Boolean = false,
    ): Product? {
        // With URLEncoder form encoding, a space becomes "+" and "/" becomes "%2F".
        val encodedCode = code.urlEncodeUtf8()
        val warehouseQuery = warehouseId?.let { "&warehouseId=${it.urlEncodeUtf8()}" }.orEmpty()
        // A fresh random UUID makes each beep-requesting lookup carry a distinct scanEvent value.
        val beepQuery = if (expectBeep) "&scanEvent=${UUID.randomUUID()}" else ""
        val body = request("/api/scanner/v1/products/lookup?code=$encodedCode$warehouseQuery$beepQuery")
        // Returns null when "product" is missing or is not an object, and in that case the
        // warehouse id is never checked.
        val product = body.optJSONObject("product") ?: return null
        // Warehouse id precedence is the non-blank id in the reply, then the caller's argument,
        // and otherwise error() throws IllegalStateException.
        return product.toProduct(
            warehouseId = body.optJSONObject("warehouse")?.optString("id")?.takeIf(String::isNotBlank)
                ?: warehouseId
                ?: error("Missing warehouse id"),
        )
    }

    fun getDocument(
        id: String,
        warehouseId: String,
    ): JSONObject = request("/api/scanner/v1/documents/${id.urlEncodeUtf8()}?warehouseId=${warehouseId.urlEncodeUtf8()}")

    fun saveDocument(
        id: String?,
        warehouseId: String,
        body: JSONObject,
    ): JSONObject {
        // A null id leaves the id segment out, so the POST goes to the documents collection path
        // instead.
        val pathId = id?.let { "/${it.urlEncodeUtf8()}" }.orEmpty()
        return request(
            path = "/api/scanner/v1/documents${pathId}?warehouseId=${warehouseId.urlEncodeUtf8()}",
            method = "POST",
            body = body,
        )
    }

    fun getInventory(id: String, warehouseId: String): JSONObject =
        request("/api/scanner/v1/inventory/${id.urlEncodeUtf8()}?warehouseId=${warehouseId.urlEncodeUtf8()}")

    /**
     * A null body still sends a POST, just with no payload and no Content-Type header.
     */
    fun updateInventory(
        id: String,
        warehouseId: String,
        body: JSONObject?,
    ): JSONObject = request(
        path = "/api/scanner/v1/inventory/${id.urlEncodeUtf8()}?warehouseId=${warehouseId.urlEncodeUtf8()}",
        method = "POST",
        body = body,
    )

    fun createProduct(
        name: String,
        sku: String,
        barcode: String?,
        unit: String,
        initialStock: Double,
        warehouseId: String?,
        price: String?,
        currency: String?,
    ): Product {
        // price and currency are sent as explicit JSON null, whereas a null barcode is dropped
        // from the body because org.json put with a null value removes the key.
        val body = JSONObject()
            .put("name", name)
            .put("sku", sku)
            .put("barcode", barcode)
            .put("unit", unit)
            .put("initialStock", initialStock)
            .put("price", price ?: JSONObject.NULL)
            .put("currency", currency ?: JSONObject.NULL)
            .apply { warehouseId?.let { put("warehouseId", it) } }
        val response = request("/api/scanner/v1/products", method = "POST", body = body)
        val product = response.getJSONObject("product")
        // Uses the same warehouse-id precedence as lookupProduct.
        return product.toProduct(
            warehouseId = response.optJSONObject("warehouse")?.optString("id")?.takeIf(String::isNotBlank)
                ?: warehouseId
                ?: error("Missing warehouse id"),
        )
    }

    fun updateProductPrice(product: Product, price: String?, currency: String?): Product {
        val body = JSONObject()
            .put("price", price ?: JSONObject.NULL)
            .put("currency", currency ?: JSONObject.NULL)
        val response = request(
            path = "/api/scanner/v1/products/${product.id.urlEncodeUtf8()}?warehouseId=${product.warehouseId.urlEncodeUtf8()}",
            method = "PATCH",
            body = body,
        ).getJSONObject("product")
        // The returned product keeps the caller's warehouse id; any warehouse in the reply is
        // ignored.
        return response.toProduct(warehouseId = product.warehouseId)
    }

    fun moveStock(
        productId: String?,
        type: String,
        quantity: Double,
        warehouseId: String?,
        lotNumber: String,
        expiresOn: String,
    ): Double {
        // A null productId or warehouseId leaves that key out of the body.
        val body = request(
            path = "/api/scanner/v1/stock/move",
            method = "POST",
            body = JSONObject()
                .put("productId", productId)
                .put("lotNumber", lotNumber)
                .put("expiresOn", expiresOn)
                .put("type", type)
                .put("quantity", quantity)
                .put("warehouseId", warehouseId),
        )
        // getDouble throws JSONException if the reply has no numeric "stockAfter".
        return body.getDouble("stockAfter")
    }

    fun pairDevice(
        pairingToken: String?,
        deviceName: String,
    ): PairResult {
        // Auth is skipped because the client may not have a token yet.
        val response = request(
            path = "/api/scanner/v1/pair",
            method = "POST",
            body = JSONObject().put("pairingToken", pairingToken).put("deviceName", deviceName),
            includeAuth = false,
        )
        val accessToken = response.getString("accessToken")
        val device = response.getJSONObject("device")
        // The new config keeps the server URL and CA of this client and only replaces the token;
        // this client's own config is unchanged.
        val pairedConfig = ScannerConfig(config.serverUrl, config.caCertificateBase64, accessToken)
        val warehouse = device.getJSONObject("warehouse")
        // Apart from canCreateProducts, everything not in the device object is filled with fixed
        // defaults: one warehouse, no selection, beep sound and PLN only.
        return PairResult(
            pairedConfig,
            ConnectionStatus(
                device.getString("name"),
                device.getJSONObject("user").getString("name"),
                device.getJSONObject("company").getString("name"),
                warehouse.getString("id"),
                warehouse.getString("name"),
                listOf(WarehouseOption(warehouse.getString("id"), warehouse.getString("name"))),
                false,
                response.optBoolean("canCreateProducts", false),
                "beep",
                "PLN",
                listOf("PLN"),
                false,
            ),
        )
    }

    @JvmOverloads
    fun request(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        includeAuth: Boolean = true,
    ): JSONObject {
        // The cast throws ClassCastException when serverUrl is not an https URL.
        val url = URL("${config.serverUrl}$path")
        val connection = url.openConnection() as HttpsURLConnection
        // A new trust store and SSLContext are built on every call from the stored certificate;
        // hostname verification is left at the connection's default.
        val trustManagers = trustManagersFor(config.caCertificateBase64)
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, trustManagers, null)
        }
        connection.sslSocketFactory = sslContext.socketFactory
        // Redirects are not followed, so a 3xx reply lands in the error branch below.
        connection.instanceFollowRedirects = false

        try {
            connection.requestMethod = method
            // Timeouts are in milliseconds: 5 s to connect and 10 s for each read.
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-CountTrace-Quantities", "decimal-3")
            if (includeAuth) {
                connection.setRequestProperty("Authorization", "Bearer ${config.accessToken}")
            }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { output ->
                    output.write(body.toString().toByteArray(Charsets.UTF_8))
                }
            }
            val statusCode = connection.responseCode
            // errorStream can be null for an error status, and then text stays empty.
            val stream = if (statusCode in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use(BufferedReader::readText).orEmpty()
            // A blank reply becomes an empty object, so callers' getJSONObject calls throw
            // JSONException; non-JSON text throws JSONException right here.
            val response = if (text.isBlank()) JSONObject() else JSONObject(text)
            if (statusCode !in 200..299) {
                // With no "error" field, for example an empty 500 body, the code is
                // "errors.generic".
                throw ServerException(statusCode, response.optString("error", "errors.generic"))
            }
            return response
        } finally {
            // Runs on success and on every exception, so each call releases its connection.
            connection.disconnect()
        }
    }

    companion object {
        /**
         * isNull is true for both a missing key and JSON null; blank strings are also turned into
         * null.
         */
        private fun JSONObject.toProduct(warehouseId: String): Product = Product(
            optBoolean("expiryRequired", false),
            if (isNull("price")) null else optString("price").ifBlank { null },
            if (isNull("currency")) null else optString("currency").ifBlank { null },
            getString("id"),
            getString("name"),
            getString("sku"),
            if (isNull("barcode")) null else optString("barcode").ifBlank { null },
            getString("unit"),
            getDouble("quantity"),
            optDouble("scanQuantity", 1.0),
            if (isNull("locationCode")) null else optString("locationCode").ifBlank { null },
            warehouseId,
        )

        // Trust managers that accept only the server's own CA certificate.
        private fun trustManagersFor(caCertificateBase64: String): Array<TrustManager> {
            // Base64.DEFAULT tolerates line breaks, as in PEM bodies; bad Base64 throws
            // IllegalArgumentException and a bad certificate throws CertificateException.
            val certificate = CertificateFactory.getInstance("X.509").generateCertificate(
                ByteArrayInputStream(Base64.decode(caCertificateBase64, Base64.DEFAULT)),
            )
            val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                // load(null) starts an empty store, so the single entry added next is the only
                // trust anchor.
                load(null)
                setCertificateEntry("stockly-local-ca", certificate)
            }
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(store)
            // The factory's trust managers check server chains against that store only, not the
            // system CAs.
            return factory.trustManagers
        }
    }
}

private fun String.urlEncodeUtf8(): String = URLEncoder.encode(this, "UTF-8")
