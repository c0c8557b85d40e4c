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
 * names also give the newest firmware of a product; parts users are kept as they are synchronised,
 * points wallets as they are made.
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
        /** Further headers of the answer (e.g. a session cookie). */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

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
        ROUTES.put("/rest/installment/", new LicenceRoute());
        ROUTES.put("/userapi/", new AccountRoute());
        ROUTES.put("/rest/bill/", new BillRoute());
        ROUTES.put("/rest/inner/cyUser/", new CyOrderRoute());
        ROUTES.put("/softCenter/querySoftLicense", new LicenceRoute());
        ROUTES.put("/rest/syscode/motorCardReg.json", new LicenceRoute());
        ROUTES.put("/diagnosisequipmentdownload/", new SoftwareRoute());
        for (String download : new String[]{"/public/downloadSoftWs", "/token/downloadSoftWs",
                "/public/downloadPublicSoftWs", "/token/downloadPublicSoftWs"}) {
            ROUTES.put(download, new SoftwareRoute());
        }
        ROUTES.put("/softCenter/", new SoftCenterRoute());
        ROUTES.put("/rest/softOrder/", new SoftOrderRoute());
        ROUTES.put("/rest/sysProduct/queryFirmwareVersion", new FirmwareVersionRoute());
        ROUTES.put("/api/caldevik/syncQhtUser", new PartsUserRoute());
        ROUTES.put("/systempartner/v1/", new PartnerRecordsRoute());
        ROUTES.put("/Home/Block/", new WalletRoute());
        ROUTES.put("/sos/help", new SosRoute());
        ROUTES.put("/api/v1/login", new VdsRoute());
        ROUTES.put("/vds/vds/", new VdsRoute());
        ROUTES.put("/client/dtcGuide/", new DtcGuideRoute());
        ROUTES.put("/", new ShopRoute());
        for (String path : DocumentsRoute.PATHS) ROUTES.put(path, new DocumentsRoute());
        ROUTES.put("/SmallSaas/", new WorkOrderRoute());
        ROUTES.put("/rest/syscode/getMotorUrlBySn.json", new MotorUrlRoute());
        ROUTES.put("/services/softRcuBrandService", new SoftRcuBrandRoute());
        ROUTES.put("/services/sysAppMessagePushService", new MessagePushRoute());
        ROUTES.put("/rest/s_ajax_logic_4_page2/", new AtoPdtRoute());
        ROUTES.put("/Home/HttApi/", new ShopBossRoute());
        ROUTES.put("/Home/MaintainStation/uploadDiagnoseBaseData", new DiagnoseCloudRoute());
        ROUTES.put("/Home/MaintainStation/uploadDiagnoseRealTimeData", new DiagnoseCloudRoute());
        ROUTES.put("/Home/Open/transferVehicleData", new DiagnoseCloudRoute());
        ROUTES.put("/cbsapi/udsDiagnosis", new DiagnoseCloudRoute());
        for (String path : ReportListRoute.PATHS) ROUTES.put(path, new ReportListRoute());
        ROUTES.put(EmulateRoute.LIST, new EmulateRoute());
        ROUTES.put(EmulateRoute.RECORDING, new EmulateRoute());
        for (String path : AreaRoute.PATHS) ROUTES.put(path, new AreaRoute());
        ROUTES.put(RewardRoute.PATH, new RewardRoute());
        ROUTES.put(DataLogRoute.PATH, new DataLogRoute());
        ROUTES.put("/rest/syscode/getDiagVehicleInfo.json", new DiagVehicleInfoRoute());
        ROUTES.put(RtcTokenRoute.PATH, new RtcTokenRoute());
        for (String path : BusinessPeriodRoute.PATHS) ROUTES.put(path, new BusinessPeriodRoute());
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
        response.headers.forEach(exchange.getResponseHeaders()::set);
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

    /** Points wallets: a wallet made for an e-mail or a mobile number is kept, with an address made from them,
     * and found again by either; one asked for that was never made is not found. */
    public static class WalletRoute implements Route {
        public final Map<String, JSONObject> purses = new java.util.concurrent.ConcurrentHashMap<String, JSONObject>();

        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> p = request.params();
            String action = request.path.substring("/Home/Block/".length());
            String email = p.getOrDefault("email", ""), phone = p.getOrDefault("phone", "");
            boolean byEmail = action.endsWith("ByEmail");
            String key = byEmail ? "email:" + email : "phone:" + phone;
            if (key.endsWith(":")) {
                return Response.json(200, new JSONObject().put("code", 400).put("msg", byEmail ? "email missing" : "phone missing"));
            }
            if (action.startsWith("createPurse")) {
                JSONObject purse = purses.get(key);
                if (purse == null) {
                    purse = new JSONObject().put("email", email).put("phone", phone).put("user_id", p.getOrDefault("cc", ""))
                            .put("purse_addr", "0x" + sha256((email + "/" + phone).getBytes(StandardCharsets.UTF_8)).substring(0, 40));
                    purses.put(key, purse);
                    if (byEmail && !phone.isEmpty()) {
                        purses.put("phone:" + phone, purse);
                    }
                }
                return Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", purse));
            }
            if (action.startsWith("getAddressBy")) {
                JSONObject purse = purses.get(key);
                return Response.json(200, purse == null ? new JSONObject().put("code", 404).put("msg", "no wallet")
                        : new JSONObject().put("code", 0).put("data", purse));
            }
            return Response.json(404, new JSONObject().put("code", 404).put("msg", "no wallet call " + action));
        }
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

    /** Report upload: a POST stores the body (named by its "fileName" field or its hash) and who uploaded it (its
     * "user_id" field), a GET lists the stored reports. */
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
                ReportListRoute.keepUploader(file, request.query.get("user_id"));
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

    /** Sign-in (a plain stand-in): a user (username, user, or a device's sn) that the account service registered
     * signs in with its own password (password or pwd) and gets a token made from the user name; an unknown user or
     * another password is refused (with anyUser, only another password: the flashing servers' own service account).
     * The answer carries its status both as code/msg and as success/returnCode/message. */
    public static class SignInRoute implements Route {
        public final boolean anyUser;

        public SignInRoute() {
            this(false);
        }

        public SignInRoute(boolean anyUser) {
            this.anyUser = anyUser;
        }

        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> params = request.params();
            JSONObject json = request.body.length > 0 && request.body[0] == '{'
                    ? new JSONObject(new String(request.body, StandardCharsets.UTF_8)) : new JSONObject();
            String user = params.containsKey("username") ? params.get("username")
                    : params.containsKey("user") ? params.get("user") : params.getOrDefault("sn", json.optString("username", null));
            String password = params.containsKey("password") ? params.get("password") : params.getOrDefault("pwd", json.optString("password", null));
            String kept = user == null ? null : ((AccountRoute) ROUTES.get("/userapi/")).users.get(user);
            String refused = user == null || user.isEmpty() ? "user name missing" : (kept == null ? !anyUser : !kept.equals(password)) ? "wrong user name or password" : null;
            if (refused != null) {
                return Response.json(200, new JSONObject().put("code", 401).put("msg", refused)
                        .put("success", false).put("returnCode", 401).put("message", refused));
            }
            return Response.json(200, new JSONObject().put("code", 0).put("msg", "success")
                    .put("success", true).put("returnCode", 0).put("message", "success").put("data",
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

    /** Account calls (a plain sign-in stand-in): registration keeps the user, user names are looked up among
     * the kept ones, a picture code is made per account and checked against what was sent, a sign-in succeeds
     * with a token made from the user name for a registered user and its own password (refused otherwise), devices are
     * not activated (as a licence is refused).
     * Each user's details (nickname, mobile, sex, e-mail) are kept under the user id that sign-in hands out
     * (the signed calls' "cc"): registration sets them, updateUserInfo changes the fields sent, getUserInfo
     * and sign-in read them back. */
    public static class AccountRoute implements Route {
        public final Map<String, String> users = new java.util.concurrent.ConcurrentHashMap<String, String>();
        public final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<String, String>();
        public final Map<String, JSONObject> details = new java.util.concurrent.ConcurrentHashMap<String, JSONObject>();

        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> p = request.params();
            String action = request.path.substring("/userapi/".length());
            String user = p.containsKey("username") ? p.get("username") : p.getOrDefault("account", "");
            switch (action) {
                case "register":
                    if (user.isEmpty() || users.containsKey(user)) {
                        return Response.json(200, new JSONObject().put("code", 30001).put("msg", "user exists or empty"));
                    }
                    users.put(user, p.getOrDefault("password", ""));
                    details(user).put("nick_name", p.getOrDefault("nickname", "")).put("mobile", p.getOrDefault("mobile", ""))
                            .put("email", p.getOrDefault("email", ""));
                    return Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
                case "checkUserExists":
                    return Response.json(200, new JSONObject().put("code", 0).put("data",
                            new JSONObject().put("is_exists", users.containsKey(user) ? 1 : 0)));
                case "sendVerifyCode": {
                    String code = String.format("%04d", Math.abs(user.hashCode() + System.nanoTime()) % 10000);
                    codes.put(user, code);
                    return Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject()
                            .put("url", "http://" + request.host + "/userapi/captcha?account=" + java.net.URLEncoder.encode(user, "UTF-8"))));
                }
                case "captcha":
                    return new Response(200, "image/png", captcha(codes.getOrDefault(user, "")));
                case "checkVerifyCode":
                    boolean same = codes.containsKey(user) && codes.get(user).equals(p.get("verify_code"));
                    return Response.json(200, new JSONObject().put("code", same ? 0 : 1025));
                case "getCountryList": {
                    JSONArray list = new JSONArray();
                    String[][] countries = {{"China", "143", "1", "86"}, {"Canada", "137", "0", "1"},
                            {"United States", "235", "0", "1"}, {"Mexico", "325", "0", "52"}};
                    for (String[] c : countries) {
                        list.put(new JSONObject().put("display", c[0]).put("ncode", c[1]).put("is_sms", Integer.parseInt(c[2]))
                                .put("pre_code", Integer.parseInt(c[3])));
                    }
                    return Response.json(200, new JSONObject().put("code", 0).put("data", list));
                }
                case "login":
                    if (user.isEmpty()) {
                        return Response.json(200, new JSONObject().put("code", 401).put("msg", "user name missing"));
                    }
                    if (!users.containsKey(user) || !users.get(user).equals(p.get("password"))) {
                        return Response.json(200, new JSONObject().put("code", 10002).put("msg", "wrong password"));
                    }
                    String token = sha256(user.getBytes(StandardCharsets.UTF_8));
                    return Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject().put("token", token)
                            .put("user", new JSONObject(details(user).toString()))));
                case "updateUserInfo":
                case "getUserInfo": {
                    JSONObject kept = details.get(p.getOrDefault("cc", ""));
                    if (kept == null) {
                        return Response.json(200, new JSONObject().put("code", 10001).put("msg", "no such user"));
                    }
                    if (action.equals("getUserInfo")) {
                        return Response.json(200, new JSONObject().put("code", 0).put("data", new JSONObject(kept.toString())
                                .put("is_bind_email", kept.optString("email").isEmpty() ? 0 : 1)));
                    }
                    for (String field : new String[]{"nick_name", "mobile", "sex"}) {
                        if (p.containsKey(field)) {
                            kept.put(field, p.get(field));
                        }
                    }
                    return Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
                }
                case "activateConnector":
                    return Response.json(200, new JSONObject().put("code", 403).put("msg", "activation refused"));
                default:
                    return Response.json(404, new JSONObject().put("code", 404).put("msg", "no account call " + action));
            }
        }

        /** The kept details of user, made (with the user id sign-in hands out, a number as the call service reads it) on first need. */
        public JSONObject details(String user) throws Exception {
            String id = String.valueOf(Long.parseLong(sha256(user.getBytes(StandardCharsets.UTF_8)).substring(0, 7), 16));
            details.putIfAbsent(id, new JSONObject().put("user_id", id).put("user_name", user));
            return details.get(id);
        }

        /** A picture of the code, drawn in black on white. */
        public static byte[] captcha(String code) throws IOException {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 96, 40);
            g.setColor(java.awt.Color.BLACK);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
            g.drawString(code, 14, 28);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
    }

    /** Invoices of an order: normal and VAT invoices and the postal address submitted for (serial number,
     * order) are kept and listed back; a list of an order with none is empty. */
    public static class BillRoute implements Route {
        public final Map<String, List<JSONObject>> held = new java.util.concurrent.ConcurrentHashMap<String, List<JSONObject>>();

        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> p = request.params();
            String action = request.path.substring("/rest/bill/".length()).replace(".json", "");
            String order = p.getOrDefault("serialNo", "") + "/" + p.getOrDefault("orderSn", "");
            String kind = action.replaceFirst("^(get|submit)", "").replaceFirst("List$", "");
            String key = order + "/" + ("PostInfo".equals(kind) ? "Receiver" : kind);
            if (action.startsWith("submit")) {
                JSONObject entry = new JSONObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().equals("sign") && !e.getKey().equals("cc")) {
                        entry.put(e.getKey().toLowerCase(), e.getValue()).put(e.getKey(), e.getValue());
                    }
                }
                List<JSONObject> list = held.computeIfAbsent(key, k -> new ArrayList<JSONObject>());
                entry.put("billid", list.size() + 1).put("addressid", list.size() + 1);
                list.add(entry);
                return Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
            }
            JSONArray list = new JSONArray(held.getOrDefault(key, new ArrayList<JSONObject>()));
            return Response.json(200, new JSONObject().put("code", 0).put("list", list));
        }
    }

    /** VCI orders: an order placed is kept unpaid (billing answers unpaid), listed, shown and cancelled; the
     * package types are a fixed price list of the stand-in. */
    public static class CyOrderRoute implements Route {
        public final Map<String, JSONObject> orders = new java.util.concurrent.ConcurrentHashMap<String, JSONObject>();

        @Override
        public Response handle(Request request) throws Exception {
            Map<String, String> p = request.params();
            String action = request.path.substring("/rest/inner/cyUser/".length()).replace(".json", "");
            String serial = p.getOrDefault("serialNo", "");
            switch (action) {
                case "getCyUserInfo":
                    return Response.json(200, new JSONObject().put("cyResult", new JSONObject().put("code", 0))
                            .put("getCyUserResult", new JSONObject().put("code", 0).put("validSerialNo", serial)));
                case "getCyOrderType":
                    return Response.json(200, new JSONObject().put("cyOrderTypeResult", new JSONObject().put("code", 0)
                            .put("cyOrderTypeList", new JSONArray().put(new JSONObject().put("orderTypeId", 1)
                                    .put("orderTypeName", "one year").put("orderTypePrice", 99.0)))));
                case "createCyUserOrder": {
                    String no = "CY" + (orders.size() + 1) + "-" + serial;
                    orders.put(no, new JSONObject().put("launchOrderNo", no).put("serialNo", serial)
                            .put("orderTypeId", Integer.parseInt(p.getOrDefault("orderTypeId", "0")))
                            .put("orderTypePrice", Double.parseDouble(p.getOrDefault("orderTypePrice", "0"))).put("payStatus", 0));
                    return Response.json(200, new JSONObject().put("cyOrderResult", new JSONObject().put("code", 0).put("launchOrderNo", no)));
                }
                case "getCyOrderInfoList": {
                    JSONArray list = new JSONArray();
                    for (JSONObject order : orders.values()) {
                        if (order.getString("serialNo").equals(serial)) {
                            list.put(order);
                        }
                    }
                    return Response.json(200, new JSONObject().put("cyOrderInfoListResult",
                            new JSONObject().put("code", 0).put("cyOrderInfoList", list)));
                }
                case "getCyOrderInfo": {
                    JSONObject order = orders.get(p.getOrDefault("launchOrderNo", ""));
                    return Response.json(200, new JSONObject().put("cyOrderInfoResult", new JSONObject()
                            .put("code", order == null ? 1 : 0).put("cyOrderInfo", order == null ? JSONObject.NULL : order)));
                }
                case "cancleCyOrder": {
                    JSONObject order = orders.remove(p.getOrDefault("launchOrderNo", ""));
                    return Response.json(200, new JSONObject().put("cyResult", new JSONObject().put("code", order == null ? 1 : 0)));
                }
                case "sendEmail8848Order":
                    return Response.json(200, new JSONObject().put("cyResult", new JSONObject().put("code", 0)));
                default:
                    return Response.json(404, new JSONObject().put("code", 404).put("msg", "no order call " + action));
            }
        }
    }

    /** Licence and function-control checks: always refused. */
    public static class LicenceRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            return Response.json(200, new JSONObject().put("code", 403).put("msg", "licence refused")
                    .put("message", "licence refused"));
        }
    }

    /** The folder of the software the server offers. */
    public static File softwareDir() {
        return new File(System.getProperty("standin.server.software", "stubs/server-data/software"));
    }

    /** Software lists: the files of stubs/server-data/software (GET .../list) and their download by name, or by
     * version detail id (the file's name without its extension, see SoftCenterRoute). */
    public static class SoftwareRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            File dir = softwareDir();
            String name = request.params().get("fileName");
            String versionDetailId = request.params().get("versionDetailId");
            if (name == null && versionDetailId != null) {
                for (SoftFile soft : SoftFile.list()) {
                    if (soft.versionDetailId.equals(versionDetailId) || String.valueOf(soft.publicId).equals(versionDetailId)) {
                        name = soft.file.getName();
                    }
                }
                if (name == null) {
                    return Response.json(404, new JSONObject().put("code", 404).put("msg", "no version " + versionDetailId));
                }
            }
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

    /** A software file offered by the server, named PACKAGEID_Vversion.zip (vehicle software) or .apk (an app of
     * the device or a universal tool); its version detail id is the name without the extension, its public
     * version detail id (a number, for the latest public versions) one made from that. */
    public static class SoftFile {
        public final File file;
        public final String packageId, versionNo, versionDetailId;
        public final boolean app;
        public final long publicId;

        public SoftFile(File file) {
            this.file = file;
            String name = file.getName();
            versionDetailId = name.substring(0, name.lastIndexOf('.'));
            int v = versionDetailId.lastIndexOf("_V");
            packageId = versionDetailId.substring(0, v);
            versionNo = versionDetailId.substring(v + 1);
            app = name.endsWith(".apk");
            publicId = versionDetailId.hashCode() & 0x7fffffffL;
        }

        public static List<SoftFile> list() {
            List<SoftFile> files = new ArrayList<SoftFile>();
            String[] names = softwareDir().list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (name.matches(".+_V[0-9.]+\\.(zip|apk)")) {
                        files.add(new SoftFile(new File(softwareDir(), name)));
                    }
                }
            }
            return files;
        }

        /** The software as the lists give it; versions are "V10.50", public ones without the V. */
        public JSONObject item(String lanId, boolean plainVersion) throws Exception {
            return new JSONObject().put("softId", packageId).put("softPackageID", packageId).put("softName", packageId)
                    .put("versionNo", plainVersion ? versionNo.substring(1) : versionNo).put("versionDetailId", versionDetailId)
                    .put("lanId", lanId == null ? "" : lanId).put("fileSize", String.valueOf(file.length()));
        }
    }

    /** The software service's lists (GET /softCenter/KEY.action), computed from the files it offers: the vehicle
     * software (.zip) and the apps (.apk). Nothing is bought or activated on this server: a serial's free use of the
     * vehicle software ended the day before the server's date, which the vehicle lists send with it, unless
     * freeUseEnd (which only tests fill) holds a later end for the serial; the vehicle software of a device with a VCI
     * order (never paid here) is listed with its newest order's number and price; none is in a subscription, and the
     * serial status keeps the tool apps closed (status 1). */
    public static class SoftCenterRoute implements Route {
        public final Map<String, String> freeUseEnd = new java.util.concurrent.ConcurrentHashMap<String, String>();

        @Override
        public Response handle(Request request) throws Exception {
            String key = request.path.substring("/softCenter/".length()).replace(".action", "");
            Map<String, String> params = request.params();
            String lanId = params.get("lanId");
            JSONArray vehicles = new JSONArray();
            JSONArray apps = new JSONArray();
            JSONObject selections = new JSONObject();
            JSONArray publicSoft = new JSONArray();
            JSONArray available = new JSONArray();
            JSONObject latest = null;
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            String freeEnd = freeUseEnd.getOrDefault(params.getOrDefault("serialNo", ""), java.time.LocalDate.now().minusDays(1).toString());
            JSONObject order = null; // the device's newest VCI order, never paid here: its software waits for payment
            for (JSONObject placed : ((CyOrderRoute) ROUTES.get("/rest/inner/cyUser/")).orders.values()) {
                if (placed.getString("serialNo").equals(params.get("serialNo")) && (order == null
                        || orderNumber(placed) > orderNumber(order))) {
                    order = placed;
                }
            }
            for (SoftFile soft : SoftFile.list()) {
                if (soft.app) {
                    apps.put(soft.item(lanId, false));
                    if (soft.packageId.equals(params.get("softPackageId"))) {
                        latest = new JSONObject().put("pubVersionDetailId", soft.publicId).put("softName", soft.packageId)
                                .put("softPackageID", soft.packageId).put("versionNo", soft.versionNo.substring(1))
                                .put("lanId", lanId).put("fileSize", soft.file.length()).put("remark", "");
                    }
                    continue;
                }
                JSONObject vehicle = soft.item(lanId, false).put("freeUseEndTime", freeEnd).put("serverCurrentTime", now);
                vehicles.put(order == null ? vehicle : vehicle.put("orderSn", order.getString("launchOrderNo"))
                        .put("price", String.format(java.util.Locale.ROOT, "%.2f", order.getDouble("orderTypePrice"))));
                selections.put(soft.packageId, new JSONObject().put("softPackageId", soft.packageId).put("softName", soft.packageId));
                publicSoft.put(soft.item(lanId, true).put("softNameDesc", soft.packageId).put("softUpdateTime", now.substring(0, 10))
                        .put("serverCurrentTime", now));
                available.put(new JSONObject().put("softId", soft.packageId).put("softName", soft.packageId)
                        .put("softNameDesc", soft.packageId).put("isFee", "0").put("latestVersion", soft.versionNo.substring(1))
                        .put("versionDetailId", soft.versionDetailId).put("publishTime", now).put("endTime", freeEnd));
            }
            JSONObject answer = new JSONObject().put("code", 0);
            switch (key) {
                case "getX431PadSoftIncrList":
                    return Response.json(200, answer.put("isCDNWork", "0").put("isCDNWorkDefault", "0").put("x431PadSoftIncrList", vehicles));
                case "getX431PadZenlaNo":
                    return Response.json(200, answer.put("x431PadZenlaNo", apps));
                case "getDiagSoftSubPackList":
                    return Response.json(200, answer.put("diagSoftSubPackList", new JSONArray()));
                case "getPublicSoftLatestVersion":
                    return Response.json(200, latest == null ? answer : answer.put("publicSoftLatestVersionDetail", latest));
                case "getDsSysFuncVnDetails":
                    return Response.json(200, answer.put("dsSysFuncVnDetails", new JSONArray()));
                case "getSmartSelections":
                    return Response.json(200, answer.put("smartSelections", selections));
                case "getExpiredSoftUpdateInfos":
                    return Response.json(200, answer.put("updateInfos", new JSONArray()));
                case "getPublicZenlaNo":
                    return Response.json(200, new JSONObject().put("status", 0).put("publicZenlaNo", publicSoft));
                case "getAvailableSoftVersions":
                    return Response.json(200, new JSONObject().put("status", 0).put("serverCurrentTime", now)
                            .put("availableSoftVersions", available));
                case "querySerialStatus":
                    return Response.json(200, new JSONObject().put("status", 1).put("message", "not activated"));
                default:
                    return Response.json(404, new JSONObject().put("code", 404).put("msg", "no list " + key));
            }
        }
    }

    /** The number of a VCI order "CYn-SERIAL" (n). */
    static int orderNumber(JSONObject order) throws Exception {
        String no = order.getString("launchOrderNo");
        return Integer.parseInt(no.substring(2, no.indexOf('-')));
    }

    /** Payment of a software order: the QR link of an order that is never paid here; the order stays unpaid
     * (status 0). */
    public static class SoftOrderRoute implements Route {
        @Override
        public Response handle(Request request) throws Exception {
            String order = request.params().get("orderSn");
            if (request.path.endsWith("/getSoftUserOrder.json")) {
                return Response.json(200, new JSONObject().put("code", 0).put("userOrderDTO",
                        new JSONObject().put("orderSn", order == null ? "" : order).put("status", 0)));
            }
            return Response.json(200, new JSONObject().put("code", 0).put("url",
                    "http://shop.example/pay?orderSn=" + order + "&way=" + request.path.substring(request.path.lastIndexOf('/') + 1)));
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

    /** Starts the server and the VCI stand-in (on the port -Dstandin.vci.port, default 23333; a port taken is left
     * to its holder, as the server's are), then runs the main class named by the first argument with the rest (the
     * app's start command); with no argument, serves until stopped. */
    public static void main(String[] args) throws Exception {
        start();
        try {
            new standin.vci.VciStandin(Integer.getInteger("standin.vci.port", 23333));
        } catch (BindException e) {
            System.err.println("VCI stand-in: port taken, left to its holder");
        }
        try {
            new standin.vci.VciFileService(Integer.getInteger("standin.vci.ssh.port", 23322), java.nio.file.Paths.get("target/vci-files"));
        } catch (BindException e) {
            System.err.println("VCI file service: port taken, left to its holder");
        }
        if (args.length == 0) {
            Thread.currentThread().join();
        }
        Method main = Class.forName(args[0]).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
