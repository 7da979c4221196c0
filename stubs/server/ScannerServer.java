// Stand-in for the company's warehouse server that the app pairs with: an HTTPS server answering
// every path that app.scanner.ScannerClient calls, kept in memory and loaded from a seed file
// (stubs/server/seed.json). It makes its own CA and server certificate, prints the pairing link and
// writes it as a QR image.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScannerServer {
    private static final String API = "/api/scanner/v1";

    private final SSLContext tls;
    private HttpsServer http;
    private final JSONObject data;
    private final X509Certificate caCertificate;
    private final String serverUrl;
    private final SecureRandom random = new SecureRandom();
    /** Pairing tokens not used yet, and the devices paired with the access tokens they got. */
    private final Set<String> pairingTokens = new HashSet<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private Instant lastStamp = Instant.EPOCH;

    /** Arguments: address [port [seed file [folder for the pairing link and QR image]]]. */
    public static void main(String[] args) throws Exception {
        ScannerServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8443,
                Paths.get(args.length > 2 ? args[2] : "stubs/server/seed.json"), Paths.get(args.length > 3 ? args[3] : "target/stub-server"));
        System.out.println("Server stand-in at " + server.serverUrl);
    }

    /** Starts the server on address:port (0 picks a free port) and writes pairing.txt and pairing.png to out. */
    public static ScannerServer start(String address, int port, Path seed, Path out) throws Exception {
        ScannerServer server = new ScannerServer(address, port, new JSONObject(Files.readString(seed)));
        String link = server.newPairingLink();
        Files.createDirectories(out);
        Files.writeString(out.resolve("pairing.txt"), link + "\n");
        Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L, EncodeHintType.MARGIN, 4);
        // Four pixels a module, so that every module has the same size.
        int size = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0, hints).getWidth() * 4;
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size, hints), "PNG", out.resolve("pairing.png"));
        System.out.println("Pairing link: " + link);
        System.out.println("Pairing QR image: " + out.resolve("pairing.png").toAbsolutePath());
        return server;
    }

    private ScannerServer(String address, int port, JSONObject seed) throws Exception {
        this.data = seed;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair caKeys = generator.generateKeyPair();
        KeyPair serverKeys = generator.generateKeyPair();
        X500Name caName = new X500Name("CN=Scanner server stand-in CA");
        Date from = new Date(System.currentTimeMillis() - 86_400_000L);
        Date until = new Date(System.currentTimeMillis() + 365L * 86_400_000L);
        JcaX509v3CertificateBuilder ca = new JcaX509v3CertificateBuilder(caName, BigInteger.ONE, from, until, caName, caKeys.getPublic());
        ca.addExtension(Extension.basicConstraints, true, new BasicConstraints(0));
        ca.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        caCertificate = converter.getCertificate(ca.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())));
        JcaX509v3CertificateBuilder leaf = new JcaX509v3CertificateBuilder(caName, BigInteger.TWO, from, until, new X500Name("CN=" + address), serverKeys.getPublic());
        leaf.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, address)));
        X509Certificate serverCertificate = converter.getCertificate(leaf.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null);
        keyStore.setKeyEntry("server", serverKeys.getPrivate(), new char[0], new X509Certificate[]{serverCertificate, caCertificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, new char[0]);
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        listen(new InetSocketAddress(address, port));
        serverUrl = "https://" + address + ":" + http.getAddress().getPort();
    }

    private void listen(InetSocketAddress address) throws IOException {
        http = HttpsServer.create(address, 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext(API + "/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    /** A new one-time pairing token, as a pairing link: the JSON payload base64url-encoded in its fragment. */
    public synchronized String newPairingLink() throws Exception {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        pairingTokens.add(token);
        byte[] der = caCertificate.getEncoded();
        StringBuilder fingerprint = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(der)) {
            fingerprint.append(String.format("%02x", b));
        }
        JSONObject payload = new JSONObject().put("apiVersion", 1).put("serverUrl", serverUrl)
                .put("caCertificateSha256", fingerprint.toString())
                .put("caCertificateBase64", Base64.getEncoder().encodeToString(der)).put("pairingToken", token);
        return serverUrl + "/pair#" + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Withdraws every access token, as when the company unpairs its devices. */
    public synchronized void revokeDevices() {
        devices.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers again after stop(), on the same address, with the same data. */
    public void restart() throws IOException {
        listen(http.getAddress());
    }

    /** An answer other than 200, with its error code. */
    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject response;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isBlank() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                response = route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(API.length()), query(exchange), body);
            }
        } catch (Failure failure) {
            status = failure.status;
            response = error(failure.getMessage());
        } catch (JSONException e) {
            status = 400;
            response = error("errors.bad_request");
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    private static JSONObject error(String code) {
        try {
            return new JSONObject().put("error", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    values.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private JSONObject route(HttpExchange exchange, String method, String path, Map<String, String> query, JSONObject body) throws Failure, JSONException {
        if (method.equals("POST") && path.equals("/pair")) {
            return pair(body);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject device = authorization == null ? null : devices.get(authorization.replaceFirst("^Bearer ", ""));
        if (device == null) {
            throw new Failure(401, "errors.unauthorized");
        }
        String warehouseId = query.containsKey("warehouseId") ? query.get("warehouseId") : body.optString("warehouseId", device.getString("warehouseId"));
        String[] parts = path.substring(1).split("/");
        String id = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : null;
        switch (method + " " + parts[0] + (parts.length > 1 ? "/*" : "")) {
            case "GET status":
                return status(device);
            case "GET products/*":
                if (!"lookup".equals(id)) {
                    break;
                }
                return lookup(query.getOrDefault("code", ""), warehouse(warehouseId));
            case "POST products":
                return createProduct(body, warehouse(warehouseId));
            case "PATCH products/*":
                return new JSONObject().put("product", productJson(updatePrice(product(id), body), warehouse(warehouseId).getString("id")));
            case "POST stock/*":
                if (!"move".equals(id)) {
                    break;
                }
                return new JSONObject().put("stockAfter", moveStock(body, warehouse(warehouseId).getString("id")));
            case "GET documents":
                return list("documents", warehouse(warehouseId).getString("id"));
            case "GET documents/*":
                return find("documents", id, warehouse(warehouseId).getString("id"));
            case "POST documents":
                return createDocument(body, warehouse(warehouseId).getString("id"));
            case "POST documents/*":
                return documentOperation(find("documents", id, warehouse(warehouseId).getString("id")), body);
            case "GET inventory":
                return list("inventories", warehouse(warehouseId).getString("id"));
            case "GET inventory/*":
                return find("inventories", id, warehouse(warehouseId).getString("id"));
            case "POST inventory/*":
                return inventoryOperation(find("inventories", id, warehouse(warehouseId).getString("id")), body);
            default:
                break;
        }
        throw new Failure(404, "errors.not_found");
    }

    // ---- Pairing and status ----

    private JSONObject pair(JSONObject body) throws Failure, JSONException {
        String token = body.optString("pairingToken");
        if (!pairingTokens.remove(token)) {
            throw new Failure(401, "errors.invalid_pairing_token");
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String accessToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        JSONObject warehouse = data.getJSONArray("warehouses").getJSONObject(0);
        devices.put(accessToken, new JSONObject().put("name", body.optString("deviceName", "Scanner")).put("warehouseId", warehouse.getString("id")));
        JSONObject device = new JSONObject().put("name", body.optString("deviceName", "Scanner")).put("user", data.getJSONObject("user"))
                .put("company", data.getJSONObject("company")).put("warehouse", warehouse);
        return new JSONObject().put("accessToken", accessToken).put("device", device).put("canCreateProducts", data.optBoolean("canCreateProducts"));
    }

    private JSONObject status(JSONObject device) throws Failure, JSONException {
        return new JSONObject().put("device", new JSONObject().put("name", device.getString("name"))).put("user", data.getJSONObject("user"))
                .put("company", data.getJSONObject("company")).put("warehouse", warehouse(device.getString("warehouseId")))
                .put("warehouses", data.getJSONArray("warehouses")).put("canSelectWarehouse", data.optBoolean("canSelectWarehouse"))
                .put("canCreateProducts", data.optBoolean("canCreateProducts")).put("scanSound", data.optString("scanSound", "beep"))
                .put("defaultCurrency", data.optString("defaultCurrency", "PLN")).put("currencies", data.getJSONArray("currencies"));
    }

    private JSONObject warehouse(String id) throws Failure, JSONException {
        JSONObject warehouse = byKey(data.getJSONArray("warehouses"), "id", id);
        if (warehouse == null) {
            throw new Failure(404, "errors.unknown_warehouse");
        }
        return warehouse;
    }

    // ---- Products and stock ----

    private JSONObject lookup(String code, JSONObject warehouse) throws JSONException {
        JSONObject product = productByCode(code);
        return new JSONObject().put("product", product == null ? JSONObject.NULL : productJson(product, warehouse.getString("id"))).put("warehouse", warehouse);
    }

    private JSONObject productByCode(String code) throws JSONException {
        JSONObject product = byKey(data.getJSONArray("products"), "barcode", code);
        return product != null ? product : byKey(data.getJSONArray("products"), "sku", code);
    }

    private JSONObject product(String id) throws Failure, JSONException {
        JSONObject product = byKey(data.getJSONArray("products"), "id", id);
        if (product == null) {
            throw new Failure(404, "errors.unknown_product");
        }
        return product;
    }

    private static JSONObject productJson(JSONObject product, String warehouseId) throws JSONException {
        return new JSONObject().put("id", product.getString("id")).put("name", product.getString("name")).put("sku", product.getString("sku"))
                .put("barcode", product.opt("barcode")).put("unit", product.getString("unit"))
                .put("quantity", product.getJSONObject("stock").optDouble(warehouseId, 0.0d)).put("scanQuantity", product.optDouble("scanQuantity", 1.0d))
                .put("price", product.opt("price")).put("currency", product.opt("currency")).put("locationCode", product.opt("locationCode"))
                .put("expiryRequired", product.optBoolean("expiryRequired"));
    }

    private JSONObject createProduct(JSONObject body, JSONObject warehouse) throws Failure, JSONException {
        if (!data.optBoolean("canCreateProducts")) {
            throw new Failure(403, "errors.forbidden");
        }
        for (String field : new String[]{"name", "sku", "unit"}) {
            if (body.optString(field).isBlank()) {
                throw new Failure(400, "errors.missing_" + field);
            }
        }
        double initialStock = body.optDouble("initialStock", 0.0d);
        if (!(initialStock >= 0.0d)) {
            throw new Failure(400, "errors.invalid_quantity");
        }
        String barcode = body.isNull("barcode") ? null : body.optString("barcode", null);
        if (productByCode(body.getString("sku")) != null || (barcode != null && productByCode(barcode) != null)) {
            throw new Failure(409, "errors.duplicate_product");
        }
        JSONObject stock = new JSONObject();
        JSONArray warehouses = data.getJSONArray("warehouses");
        for (int i = 0; i < warehouses.length(); i++) {
            stock.put(warehouses.getJSONObject(i).getString("id"), 0.0d);
        }
        stock.put(warehouse.getString("id"), initialStock);
        JSONObject product = new JSONObject().put("id", UUID.randomUUID().toString()).put("name", body.getString("name")).put("sku", body.getString("sku"))
                .put("barcode", barcode == null ? JSONObject.NULL : barcode).put("unit", body.getString("unit")).put("stock", stock);
        updatePrice(product, body);
        data.getJSONArray("products").put(product);
        return new JSONObject().put("product", productJson(product, warehouse.getString("id"))).put("warehouse", warehouse);
    }

    private JSONObject updatePrice(JSONObject product, JSONObject body) throws Failure, JSONException {
        if (body.isNull("price")) {
            return product.put("price", JSONObject.NULL).put("currency", JSONObject.NULL);
        }
        String currency = body.optString("currency");
        JSONArray currencies = data.getJSONArray("currencies");
        boolean known = false;
        for (int i = 0; i < currencies.length(); i++) {
            known |= currencies.getString(i).equals(currency);
        }
        if (!known) {
            throw new Failure(400, "errors.unknown_currency");
        }
        if (!(body.optDouble("price", -1.0d) >= 0.0d)) {
            throw new Failure(400, "errors.invalid_price");
        }
        return product.put("price", body.getString("price")).put("currency", currency);
    }

    private double moveStock(JSONObject body, String warehouseId) throws Failure, JSONException {
        JSONObject product = product(body.optString("productId"));
        double quantity = body.optDouble("quantity", 0.0d);
        String type = body.optString("type");
        if (!(quantity > 0.0d) || !(type.equals("IN") || type.equals("OUT"))) {
            throw new Failure(400, "errors.invalid_quantity");
        }
        if (product.optBoolean("expiryRequired") && body.optString("lotNumber").isBlank()) {
            throw new Failure(400, "errors.lot_required");
        }
        return addStock(product, warehouseId, type.equals("IN") ? quantity : -quantity);
    }

    private static double addStock(JSONObject product, String warehouseId, double change) throws Failure, JSONException {
        JSONObject stock = product.getJSONObject("stock");
        double after = stock.optDouble(warehouseId, 0.0d) + change;
        if (after < 0.0d) {
            throw new Failure(409, "errors.insufficient_stock");
        }
        stock.put(warehouseId, after);
        return after;
    }

    // ---- Documents and inventory counts ----

    private JSONObject list(String collection, String warehouseId) throws JSONException {
        JSONArray all = data.getJSONArray(collection);
        JSONArray documents = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject document = all.getJSONObject(i);
            if (document.getString("warehouseId").equals(warehouseId)) {
                documents.put(new JSONObject().put("id", document.getString("id")).put("kind", document.optString("kind", "INVENTORY"))
                        .put("title", document.getString("title")).put("status", document.getString("status")));
            }
        }
        return new JSONObject().put("documents", documents).put("canManage", data.optBoolean("canManage"));
    }

    private JSONObject find(String collection, String id, String warehouseId) throws Failure, JSONException {
        JSONObject document = byKey(data.getJSONArray(collection), "id", id);
        if (document == null || !document.getString("warehouseId").equals(warehouseId)) {
            throw new Failure(404, "errors.unknown_document");
        }
        return document;
    }

    /** A new updatedAt, later than every one before it. */
    private String stamp() {
        Instant now = Instant.now();
        lastStamp = now.isAfter(lastStamp) ? now : lastStamp.plusMillis(1);
        return lastStamp.toString();
    }

    private JSONObject createDocument(JSONObject body, String warehouseId) throws Failure, JSONException {
        if (body.optString("title").isBlank() || !body.optString("kind").equals("RECEIPT")) {
            throw new Failure(400, "errors.missing_title");
        }
        JSONObject document = new JSONObject().put("id", body.optString("id", UUID.randomUUID().toString())).put("kind", "RECEIPT")
                .put("title", body.getString("title")).put("status", "OPEN").put("warehouseId", warehouseId).put("updatedAt", stamp())
                .put("dueAt", body.opt("dueAt") == null ? JSONObject.NULL : body.get("dueAt"))
                .put("calendarSyncEnabled", body.optBoolean("calendarSyncEnabled")).put("expiryEnabled", true).put("lines", new JSONArray());
        data.getJSONArray("documents").put(document);
        return document;
    }

    private JSONObject documentOperation(JSONObject document, JSONObject body) throws Failure, JSONException {
        if (body.has("expectedUpdatedAt") && !body.getString("expectedUpdatedAt").equals(document.getString("updatedAt"))) {
            throw new Failure(409, "errors.document_changed");
        }
        String status = document.getString("status");
        if (status.equals("COMPLETED") || status.equals("CANCELLED")) {
            throw new Failure(409, "errors.document_closed");
        }
        boolean receipt = document.getString("kind").equals("RECEIPT");
        String warehouseId = document.getString("warehouseId");
        JSONArray lines = document.getJSONArray("lines");
        double quantity = body.optDouble("quantity", 0.0d);
        String action = body.optString("action");
        switch (action) {
            case "scan":
            case "pick": {
                JSONObject product = productByCode(body.optString("code"));
                if (product == null) {
                    throw new Failure(404, "errors.unknown_product");
                }
                if (!(quantity > 0.0d) || receipt != action.equals("scan")) {
                    throw new Failure(400, "errors.invalid_operation");
                }
                JSONObject line = byKey(lines, "productId", product.getString("id"));
                if (receipt) {
                    if (product.optBoolean("expiryRequired") && body.optString("lotNumber").isBlank()) {
                        throw new Failure(400, "errors.lot_required");
                    }
                    if (line == null) {
                        line = new JSONObject().put("id", UUID.randomUUID().toString()).put("productId", product.getString("id"))
                                .put("code", product.isNull("barcode") ? product.getString("sku") : product.getString("barcode")).put("name", product.getString("name"))
                                .put("expected", 0).put("quantity", 0).put("damaged", 0).put("note", "");
                        lines.put(line);
                    }
                    line.put("quantity", line.getDouble("quantity") + quantity);
                    if (body.has("locationCode")) {
                        line.put("locationCode", body.getString("locationCode"));
                    }
                } else {
                    if (line == null) {
                        throw new Failure(404, "errors.not_in_document");
                    }
                    if (line.getDouble("picked") + quantity > line.getDouble("quantity")) {
                        throw new Failure(409, "errors.over_picked");
                    }
                    JSONObject lot = line.has("lots") ? byKey(line.getJSONArray("lots"), "lotNumber", body.optString("lotNumber")) : null;
                    if (lot != null) {
                        if (lot.getDouble("quantity") < quantity) {
                            throw new Failure(409, "errors.insufficient_stock");
                        }
                        lot.put("quantity", lot.getDouble("quantity") - quantity);
                    }
                    line.put("picked", line.getDouble("picked") + quantity);
                }
                if (body.has("lotNumber")) {
                    line.put("lotNumber", body.getString("lotNumber")).put("expiresOn", body.optString("expiresOn"));
                }
                break;
            }
            case "unpick": {
                JSONObject line = byKey(lines, "code", body.optString("code"));
                if (line == null || receipt) {
                    throw new Failure(404, "errors.not_in_document");
                }
                line.put("picked", Math.max(0.0d, line.getDouble("picked") - quantity));
                break;
            }
            case "edit":
            case "issue": {
                JSONObject line = byKey(lines, "id", body.optString("lineId"));
                if (line == null) {
                    throw new Failure(404, "errors.not_in_document");
                }
                if (action.equals("issue")) {
                    line.put("note", body.optString("note")).put("issue", true);
                    break;
                }
                double damaged = body.optDouble("damaged", 0.0d);
                if (!(quantity >= 0.0d) || !(damaged >= 0.0d) || damaged > quantity) {
                    throw new Failure(400, "errors.invalid_quantity");
                }
                line.put("quantity", quantity).put("damaged", damaged).put("note", body.optString("note"))
                        .put("lotNumber", body.optString("lotNumber")).put("expiresOn", body.optString("expiresOn"));
                break;
            }
            case "schedule":
                document.put("dueAt", body.opt("dueAt") == null ? JSONObject.NULL : body.get("dueAt")).put("calendarSyncEnabled", body.optBoolean("calendarSyncEnabled"));
                break;
            case "confirm":
                if (!receipt) {
                    throw new Failure(400, "errors.invalid_operation");
                }
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    addStock(product(line.getString("productId")), warehouseId, line.getDouble("quantity") - line.optDouble("damaged", 0.0d));
                }
                document.put("status", "COMPLETED").put("locationCode", body.optString("locationCode", null));
                break;
            case "ship":
            case "shipPartial": {
                if (receipt) {
                    throw new Failure(400, "errors.invalid_operation");
                }
                JSONArray remaining = new JSONArray();
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    double left = line.getDouble("quantity") - line.getDouble("picked");
                    if (left > 0.0d && action.equals("ship")) {
                        throw new Failure(409, "errors.not_fully_picked");
                    }
                    if (left > 0.0d) {
                        remaining.put(new JSONObject(line.toString()).put("id", UUID.randomUUID().toString()).put("quantity", left).put("picked", 0));
                    }
                }
                for (int i = 0; i < lines.length(); i++) {
                    addStock(product(lines.getJSONObject(i).getString("productId")), warehouseId, -lines.getJSONObject(i).getDouble("picked"));
                }
                if (remaining.length() > 0) {
                    JSONObject remainder = new JSONObject(document.toString()).put("id", UUID.randomUUID().toString())
                            .put("title", document.getString("title") + " (2)").put("status", "OPEN").put("updatedAt", stamp()).put("lines", remaining);
                    data.getJSONArray("documents").put(remainder);
                    document.put("remainderDocumentId", remainder.getString("id"));
                }
                document.put("status", "COMPLETED");
                break;
            }
            case "void":
                document.put("status", "CANCELLED");
                break;
            default:
                throw new Failure(400, "errors.invalid_operation");
        }
        if (document.getString("status").equals("OPEN")) {
            document.put("status", "IN_PROGRESS");
        }
        document.put("updatedAt", stamp());
        return document;
    }

    private JSONObject inventoryOperation(JSONObject count, JSONObject body) throws Failure, JSONException {
        if (count.getString("status").equals("APPROVED")) {
            throw new Failure(409, "errors.document_closed");
        }
        JSONArray lines = count.getJSONArray("lines");
        String action = body.optString("action");
        if (action.equals("add")) {
            JSONObject product = productByCode(body.optString("code"));
            if (product == null) {
                throw new Failure(404, "errors.unknown_product");
            }
            if (byKey(lines, "productId", product.getString("id")) != null) {
                throw new Failure(409, "errors.already_in_count");
            }
            lines.put(new JSONObject().put("id", UUID.randomUUID().toString()).put("productId", product.getString("id")).put("code", body.getString("code"))
                    .put("name", product.getString("name")).put("expected", product.getJSONObject("stock").optDouble(count.getString("warehouseId"), 0.0d))
                    .put("counted", JSONObject.NULL).put("revision", 1).put("status", "PENDING").put("lots", new JSONArray()));
        } else if (action.equals("approve")) {
            if (body.optInt("revision", -1) != count.getInt("revision")) {
                throw new Failure(409, "errors.stale_revision");
            }
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (!line.isNull("counted")) {
                    product(line.getString("productId")).getJSONObject("stock").put(count.getString("warehouseId"), line.getDouble("counted"));
                }
            }
            count.put("status", "APPROVED");
        } else if (action.equals("count") || action.equals("recount")) {
            JSONObject line = byKey(lines, "id", body.optString("lineId"));
            if (line == null) {
                throw new Failure(404, "errors.not_in_document");
            }
            if (body.optInt("revision", -1) != line.getInt("revision")) {
                throw new Failure(409, "errors.stale_revision");
            }
            boolean recount = action.equals("recount");
            double quantity = body.optDouble("quantity", -1.0d);
            if (!recount && !(quantity >= 0.0d)) {
                throw new Failure(400, "errors.invalid_quantity");
            }
            JSONArray lots = line.getJSONArray("lots");
            JSONArray lotCounts = body.optJSONArray("lotCounts");
            for (int i = 0; i < lots.length(); i++) {
                JSONObject lotCount = lotCounts == null ? null : byKey(lotCounts, "id", lots.getJSONObject(i).getString("id"));
                lots.getJSONObject(i).put("counted", recount || lotCount == null ? JSONObject.NULL : lotCount.get("quantity"));
            }
            line.put("counted", recount ? JSONObject.NULL : quantity).put("status", recount ? "RECOUNT" : "COUNTED").put("revision", line.getInt("revision") + 1);
        } else {
            throw new Failure(400, "errors.invalid_operation");
        }
        count.put("revision", count.getInt("revision") + 1);
        return count;
    }

    private static JSONObject byKey(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item.has(key) && !item.isNull(key) && item.get(key).toString().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
