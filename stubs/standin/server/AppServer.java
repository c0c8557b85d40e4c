package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (the *.example hosts in the code), on this machine: stubs/hosts points
 * those names at 127.0.0.1 (the JVM's jdk.net.hosts.file, set in pom.xml for the tests and the start
 * command), and this server answers on the ports the code's URLs name. Requests go through a route table
 * (path prefix to handler, longest prefix first); each handler computes its answer from the request and
 * what the server holds under its data folder (-Dstandin.server.data, default target/standin-server):
 * uploaded reports are stored and listed, software lists are the files in stubs/server-data/software, whose
 * names also give the newest firmware of a product; parts users are kept as they are synchronised.
 * Sign-in is a plain stand-in; billing answers unpaid; a licence check and the OE partner records (their
 * sign-in is not here) are always refused.
 */
public class AppServer {
    /** The ports the code's http URLs use. */
    public static final int[] PORTS = {80, 4270, 4540, 6184, 6185, 8000, 8008, 8082};
    /** The ports the code's https URLs use; the certificate (stubs/server-data/server.p12) names every host of
     * stubs/hosts, and the tests' JVM trusts it (javax.net.ssl.trustStore=stubs/server-data/truststore.p12). */
    public static final int[] TLS_PORTS = {443, 5443, 9878};

    /** One request: method, host (without port), path, query, body. */
    public static class Request {
        public final String method, host, path;
        public final Map<String, String> query;
        public final byte[] body;

        public Request(String method, String host, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The query and, for a form post, the form fields. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<String, String>(query);
            all.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            return all;
        }
    }

    /** One answer. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, Object json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final TreeMap<String, Route> ROUTES = new TreeMap<String, Route>();
    public static final List<HttpServer> SERVERS = new ArrayList<HttpServer>();
    public static File dataDir;

    static {
        ROUTES.put("/DiagnosticOnline/", new DiagnosticOnlineRoute());
        for (String upload : new String[]{"/api/app/after-sale/upload-report",
                "/MAS/MAS/api/AfterDiagnosticInstrument/UploadReport"}) {
            ROUTES.put(upload, new ReportsRoute());
        }
        for (String login : new String[]{"/api/v1/login", "/api/app/after-sale/login",
                "/MAS/MAS/api/AfterDiagnosticInstrument/Login", "/oem_ecu/rest/interfaceRestFul/login",
                "/client/api/offline/deviceLogin"}) {
            ROUTES.put(login, new SignInRoute());
        }
        for (String pay : new String[]{"/alipay/api/preparePay", "/alipay/api/getRechargeStatus",
                "/rest/inner/cyUser/cyOrderUnionPay.json", "/rest/inner/cyUser/cyOrderAliPay.json",
                "/rest/inner/cyUser/cyOrderWXPay.json", "/paypalNVP/toPay"}) {
            ROUTES.put(pay, new BillingRoute());
        }
        ROUTES.put("/rest/sysProduct/querySnFuncControlInfo", new LicenceRoute());
        ROUTES.put("/diagnosisequipmentdownload/", new SoftwareRoute());
        ROUTES.put("/rest/sysProduct/queryFirmwareVersion", new FirmwareVersionRoute());
        ROUTES.put("/api/caldevik/syncQhtUser", new PartsUserRoute());
        ROUTES.put("/systempartner/v1/", new PartnerRecordsRoute());
    }

    /** Starts the server once per process; ports that another process holds already are left to it. */
    public static synchronized void start() throws IOException {
        if (!SERVERS.isEmpty()) {
            return;
        }
        dataDir = new File(System.getProperty("standin.server.data", "target/standin-server"));
        new File(dataDir, "reports").mkdirs();
        SSLContext tls = tlsContext();
        for (int port : concat(PORTS, TLS_PORTS)) {
            try {
                InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
                HttpServer server;
                if (Arrays.stream(TLS_PORTS).anyMatch(p -> p == port)) {
                    HttpsServer https = HttpsServer.create(address, 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls));
                    server = https;
                } else {
                    server = HttpServer.create(address, 50);
                }
                server.createContext("/", AppServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                SERVERS.add(server);
            } catch (BindException e) {
                System.err.println("standin server: port " + port + " is taken, left to its holder");
            }
        }
    }

    public static int[] concat(int[] a, int[] b) {
        int[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public static SSLContext tlsContext() throws IOException {
        try {
            char[] password = "standin".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.server.keystore", "stubs/server-data/server.p12"))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : SERVERS) {
            server.stop(0);
        }
        SERVERS.clear();
    }

    /** The route of the longest prefix of path, or null. */
    public static Route route(String path) {
        for (Map.Entry<String, Route> entry = ROUTES.floorEntry(path); entry != null;
             entry = ROUTES.lowerEntry(entry.getKey())) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), readAll(exchange.getRequestBody()));
            Route route = route(request.path);
            response = route == null
                    ? Response.json(404, new JSONObject().put("code", 404).put("msg", "no route for " + request.path))
                    : route.handle(request);
        } catch (Exception e) {
            response = new Response(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty() || query.trim().startsWith("{") || query.trim().startsWith("<")) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // not a form: no fields
            }
        }
        return map;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Restful DiagnosticOnline URLs (/DiagnosticOnline/serviceCode/bizCode/version/vciSn/.../timestamp/sign/):
     * the answer names the service, the device and the time the request carries. */
    public static class DiagnosticOnlineRoute implements Route {
        public static final String[] FIELDS = {"serviceCode", "bizCode", "serviceVersion", "vciSn", "accessId", "apkCode",
                "apkVersion", "diagnosticSoftCodes", "diagnosticSoftVersions", "vin", "timestamp", "sign"};

        @Override
        public Response handle(Request request) throws Exception {
            String[] parts = request.path.substring("/DiagnosticOnline/".length()).split("/");
            JSONObject data = new JSONObject();
            for (int i = 0; i < FIELDS.length && i < parts.length; i++) {
                data.put(FIELDS[i], parts[i]);
            }
            if (parts.length < FIELDS.length) {
                return Response.json(400, new JSONObject().put("code", 400).put("msg", "incomplete DiagnosticOnline URL"));
            }
            return Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", data));
        }
    }

    /** Report upload: a POST stores the body (named by its "fileName" field or its hash), a GET lists the
     * stored reports. */
    public static class ReportsRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            File dir = new File(dataDir, "reports");
            if ("POST".equals(request.method)) {
                String name = request.query.get("fileName");
                if (name == null || name.isEmpty()) {
                    name = sha256(request.body).substring(0, 16) + ".pdf";
                }
                File file = new File(dir, new File(name).getName());
                Files.write(file.toPath(), request.body);
                return Response.json(200, new JSONObject().put("code", 0).put("msg", "success")
                        .put("data", new JSONObject().put("fileName", file.getName()).put("size", request.body.length)));
            }
            JSONArray list = new JSONArray();
            String[] names = dir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    list.put(new JSONObject().put("fileName", name).put("size", new File(dir, name).length()));
                }
            }
            return Response.json(200, new JSONObject().put("code", 0).put("data", list));
        }
    }

    /** Sign-in (a plain stand-in): any user signs in and gets a token made from the user name. */
    public static class SignInRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> params = request.params();
            String user = params.containsKey("username") ? params.get("username") : params.get("user");
            if (user == null && request.body.length > 0 && request.body[0] == '{') {
                user = new JSONObject(new String(request.body, StandardCharsets.UTF_8)).optString("username", null);
            }
            if (user == null || user.isEmpty()) {
                return Response.json(200, new JSONObject().put("code", 401).put("msg", "user name missing"));
            }
            return Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data",
                    new JSONObject().put("username", user).put("token", sha256(user.getBytes(StandardCharsets.UTF_8)))));
        }
    }

    /** Billing: nothing is paid here; every order stays unpaid. */
    public static class BillingRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            String order = request.params().get("orderSn");
            return Response.json(200, new JSONObject().put("code", 0).put("data",
                    new JSONObject().put("orderSn", order == null ? "" : order).put("payStatus", "unpaid")));
        }
    }

    /** Licence and function-control checks: always refused. */
    public static class LicenceRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            return Response.json(200, new JSONObject().put("code", 403).put("msg", "licence refused"));
        }
    }

    /** Software lists: the files of stubs/server-data/software (GET .../list) and their download by name. */
    public static class SoftwareRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            File dir = new File(System.getProperty("standin.server.software", "stubs/server-data/software"));
            String name = request.params().get("fileName");
            if (name != null) {
                File file = new File(dir, new File(name).getName());
                return file.isFile() ? new Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()))
                        : Response.json(404, new JSONObject().put("code", 404).put("msg", "no software " + name));
            }
            JSONArray list = new JSONArray();
            String[] names = dir.list();
            if (names != null) {
                Arrays.sort(names);
                for (String n : names) {
                    list.put(new JSONObject().put("fileName", n).put("size", new File(dir, n).length()));
                }
            }
            return Response.json(200, new JSONObject().put("code", 0).put("data", list));
        }
    }

    /** The newest firmware of a product ("product"): the highest version among the software files named
     * PRODUCT_V1.23..., compared number by number; 404 when there is none. */
    public static class FirmwareVersionRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            String product = request.params().get("product");
            File dir = new File(System.getProperty("standin.server.software", "stubs/server-data/software"));
            String[] names = dir.list();
            String newest = null;
            for (String name : names == null || product == null ? new String[0] : names) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                        java.util.regex.Pattern.quote(product) + "_(V\\d+(\\.\\d+)*)").matcher(name);
                if (m.lookingAt() && (newest == null || compareVersions(m.group(1), newest) > 0)) {
                    newest = m.group(1);
                }
            }
            return newest == null ? Response.json(200, new JSONObject().put("code", 404).put("msg", "no firmware of " + product))
                    : Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject().put("version", newest)));
        }

        static int compareVersions(String a, String b) {
            String[] x = a.substring(1).split("\\."), y = b.substring(1).split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
                if (d != 0) {
                    return d;
                }
            }
            return 0;
        }
    }

    /** The parts service's user synchronisation: the user JSON is kept under its userId; 400 without one. */
    public static class PartsUserRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            JSONObject user = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
            String userId = user.optString("userId", "");
            if (userId.isEmpty()) {
                return Response.json(400, new JSONObject().put("code", 400).put("msg", "userId missing"));
            }
            File dir = new File(dataDir, "parts-users");
            dir.mkdirs();
            Files.write(new File(dir, sha256(userId.getBytes(StandardCharsets.UTF_8)) + ".json").toPath(), request.body);
            JSONArray records = user.optJSONArray("records");
            return Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject().put("userId", userId)
                    .put("records", records == null ? 0 : records.length())));
        }
    }

    /** The OE partner service's vehicle records: they need a partner signed in through its sign-in service,
     * which is not here, so every request is refused. */
    public static class PartnerRecordsRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            return Response.json(401, new JSONObject().put("code", 401).put("message", "partner sign-in required"));
        }
    }

    /** Starts the server, then runs the main class named by the first argument with the rest (the app's
     * start command); with no argument, serves until stopped. */
    public static void main(String[] args) throws Exception {
        start();
        if (args.length == 0) {
            Thread.currentThread().join();
        }
        Method main = Class.forName(args[0]).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
