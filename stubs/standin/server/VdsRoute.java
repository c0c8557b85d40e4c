package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OEM flashing (VDS) servers that ServerConfig.configureServers picks by brand. Sign-in
 * (/api/v1/login) is the plain sign-in (also of its own service account, which the account service does not keep),
 * and a signed-in user also gets the session cookie that the flashing
 * sends back. The flashing calls are /vds/vds/.../externals/STEP. The uploads (report, upgradeResultReports,
 * controllerReports, upgradeStartReports: a form of "Records" and files, or the records as JSON) are kept per
 * VIN under the data folder's "vds/VIN" (the VIN the file names or the records name; "unnamed" without one)
 * and answered with success (code "1"); an upload without records is refused. The history of a vehicle whose
 * uploads are kept lists the ECUs its kept records flashed (state 12); the server keeps no tasks, files or keys,
 * so every other step is refused (code "0", naming the step).
 */
public class VdsRoute implements AppServer.Route {
    static final Pattern VIN = Pattern.compile("(?<![A-Z0-9])[A-HJ-NPR-Z0-9]{17}(?![A-Z0-9])");
    static final String[] UPLOADS = {"report", "upgradeResultReports", "controllerReports", "upgradeStartReports"};

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        if (request.path.startsWith("/api/v1/login")) {
            AppServer.Response answer = new AppServer.SignInRoute(true).handle(request);
            JSONObject json = new JSONObject(new String(answer.body, StandardCharsets.UTF_8));
            if (json.optInt("code", -1) == 0) {
                answer.headers.put("Set-Cookie", ".AspNetCore.Cookies=" + json.getJSONObject("data").getString("token") + "; path=/; httponly");
            }
            return answer;
        }
        String step = request.path.replaceFirst(".*/externals/", "").replaceFirst("/.*", "");
        File vds = new File(AppServer.dataDir, "vds");
        if (Arrays.asList(UPLOADS).contains(step)) {
            return upload(step, request, vds);
        }
        if ("history".equals(step)) {
            String asked = request.path + request.query + new String(request.body, StandardCharsets.UTF_8);
            JSONArray history = new JSONArray();
            File[] vehicles = vds.listFiles();
            for (int i = 0; vehicles != null && i < vehicles.length; i++) {
                if (asked.contains(vehicles[i].getName())) {
                    addHistory(vehicles[i], history);
                }
            }
            return AppServer.Response.json(200, history);
        }
        return AppServer.Response.json(200, new JSONObject().put("code", "0").put("message", step + ": nothing kept for this vehicle"));
    }

    /** Keeps the records and the files of an upload under the VIN they name. */
    static AppServer.Response upload(String step, AppServer.Request request, File vds) throws Exception {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String records = body.trim().startsWith("{") ? new String(request.body, StandardCharsets.UTF_8) : "";
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String[] parts = body.startsWith("--") ? body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n")))) : new String[0];
        for (String part : parts) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(new File(URLDecoder.decode(file.group(1), "UTF-8")).getName(), content);
            } else if (part.substring(0, head).contains("name=\"Records\"")) {
                records = new String(content, StandardCharsets.UTF_8);
            }
        }
        if (records.trim().isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", "0").put("message", step + ": no records"));
        }
        Matcher vin = VIN.matcher(files.keySet() + " " + records);
        File kept = new File(vds, vin.find() ? vin.group() : "unnamed");
        kept.mkdirs();
        String stamp = System.currentTimeMillis() + "-" + step;
        Files.write(new File(kept, stamp + ".json").toPath(), new JSONObject().put("records", records)
                .put("files", new JSONArray(files.keySet())).toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(new File(kept, stamp + "-" + file.getKey()).toPath(), file.getValue());
        }
        return AppServer.Response.json(200, new JSONObject().put("code", "1").put("message", step + " kept for " + kept.getName()));
    }

    /** Adds the ECUs that the kept records of a vehicle flashed (state 12), with their versions. */
    static void addHistory(File kept, JSONArray history) throws Exception {
        for (File f : kept.listFiles((d, n) -> n.endsWith(".json"))) {
            JSONObject records = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            JSONObject flash = records.getString("records").trim().startsWith("{") ? new JSONObject(records.getString("records")) : new JSONObject();
            JSONArray ecus = flash.optJSONArray("EcuList");
            for (int i = 0; ecus != null && i < ecus.length(); i++) {
                JSONObject ecu = ecus.getJSONObject(i);
                if (ecu.optInt("state") == 12) {
                    history.put(new JSONObject().put("ecu", ecu.optString("ecu")).put("appSoftWareVer", ecu.optString("updateAppVer"))
                            .put("calSoftWareVer", ecu.optString("updateCalVer")).put("taskCode", ecu.optString("taskCode"))
                            .put("updateTime", flash.optString("UpdateTime")));
                }
            }
        }
    }
}
