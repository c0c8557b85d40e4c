package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the cloud report lists, read from the reports that the upload route keeps (ReportsRoute,
 * under the data folder's "reports"); a kept report that is no report JSON (a PDF) is not listed.
 * /api/report/list and /api/report/multi-list answer a page (form fields page, size) of the reports that
 * match every filter given (serial_no, vin, plate, report_type; an empty one matches all, but an empty serial_no
 * with no vin or plate matches none), newest first;
 * a diagnosis report's type is "R". /api/report/serial-list answers the device serial numbers that the
 * kept reports name: with a user_id, those of the reports that user uploaded (the upload's user_id, kept under
 * "report-users"; none for an empty one); with a key, those that hold it. /api/report/file/NAME sends a kept report, the
 * address a listed report is viewed at.
 */
public class ReportListRoute implements AppServer.Route {
    public static final String[] PATHS = {"/api/report/list", "/api/report/multi-list", "/api/report/serial-list", "/api/report/file/"};

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        File dir = new File(AppServer.dataDir, "reports");
        if (request.path.startsWith("/api/report/file/")) {
            File file = new File(dir, new File(request.path.substring("/api/report/file/".length())).getName());
            return file.isFile() ? new AppServer.Response(200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()))
                    : AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no such report"));
        }
        List<JSONObject> reports = new ArrayList<JSONObject>();
        File[] files = dir.listFiles();
        String user = request.path.startsWith("/api/report/serial-list") ? p.get("user_id") : null;
        for (int i = 0; files != null && i < files.length; i++) {
            JSONObject report = listed(files[i], request.host);
            if (report != null && (user == null || !user.isEmpty() && user.equals(uploader(files[i])))) {
                reports.add(report);
            }
        }
        reports.sort((a, b) -> Long.compare(b.optLong("rec_date"), a.optLong("rec_date")));
        if (request.path.startsWith("/api/report/serial-list")) {
            String key = p.getOrDefault("key", "");
            TreeSet<String> serials = new TreeSet<String>();
            for (JSONObject report : reports) {
                String serial = report.getString("serial_number");
                if (!serial.isEmpty() && serial.contains(key)) {
                    serials.add(serial);
                }
            }
            JSONArray data = new JSONArray();
            for (String serial : serials) {
                data.put(new JSONObject().put("serial_number", serial));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", data));
        }
        JSONArray data = new JSONArray();
        int size = number(p.get("size"), 10);
        long from = (Math.max(number(p.get("page"), 1), 1) - 1) * (long) size;
        long matched = 0;
        // a list asked for by an empty serial number (no device) and no vehicle has none, as an unknown serial number
        boolean none = "".equals(p.get("serial_no")) && p.getOrDefault("vin", "").isEmpty() && p.getOrDefault("plate", "").isEmpty();
        for (JSONObject report : none ? new ArrayList<JSONObject>() : reports) {
            if (matches(report, "serial_number", p.get("serial_no")) && matches(report, "vin", p.get("vin"))
                    && matches(report, "plate_number", p.get("plate")) && matches(report, "report_type", p.get("report_type"))
                    && matched++ >= from && data.length() < size) {
                data.put(report);
            }
        }
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", data));
    }

    /** Keeps the user who uploaded the report file (null or "": none). */
    static void keepUploader(File report, String user) throws Exception {
        File users = new File(AppServer.dataDir, "report-users");
        users.mkdirs();
        Files.write(new File(users, report.getName()).toPath(), (user == null ? "" : user).getBytes(StandardCharsets.UTF_8));
    }

    /** The user who uploaded the report file ("" when none was named). */
    static String uploader(File report) throws Exception {
        File kept = new File(new File(AppServer.dataDir, "report-users"), report.getName());
        return kept.isFile() ? new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** A kept report as the lists give it, or null when the file is no report. */
    static JSONObject listed(File file, String host) throws Exception {
        JSONObject kept;
        try {
            kept = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
        JSONObject vehicle = kept.optJSONObject("reportVehiclesInfo") == null ? new JSONObject() : kept.getJSONObject("reportVehiclesInfo");
        JSONObject data = kept.optJSONObject("reportdataInfo") == null ? new JSONObject() : kept.getJSONObject("reportdataInfo");
        JSONArray systems = data.optJSONArray("systems") == null ? new JSONArray() : data.getJSONArray("systems");
        int codes = data.optJSONArray("dtcs") == null ? 0 : data.getJSONArray("dtcs").length();
        for (int i = 0; i < systems.length(); i++) {
            JSONArray dtcs = systems.getJSONObject(i).optJSONArray("dtcs");
            codes += dtcs == null ? 0 : dtcs.length();
        }
        long time = file.lastModified() / 1000;
        return new JSONObject().put("serial_number", kept.optString("serial_number"))
                .put("vin", vehicle.optString("vin")).put("plate_number", vehicle.optString("plate"))
                .put("vehicle_series", kept.optString("car_brand")).put("models", kept.optString("car_model"))
                .put("model_years", vehicle.optString("year"))
                .put("softpackageid", kept.optJSONObject("reportBaseInfo") == null ? "" : kept.getJSONObject("reportBaseInfo").optString("soft_package_id"))
                .put("report_type", kept.optString("report_type", "R")).put("sysnumber", String.valueOf(systems.length()))
                .put("dtcnumber", String.valueOf(codes)).put("rec_date", String.valueOf(time))
                .put("rec_date_str", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000)))
                .put("report_url", "https://" + host + "/api/report/file/" + file.getName());
    }

    static boolean matches(JSONObject report, String field, String filter) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(report.optString(field));
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
