package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the data collection service (/datalog/), part of the stand-in for the app's servers. An upload (a
 * multipart form: serial_number, vin, car_brand, software_id, diagnose_start_time in seconds, file_type, remark, user_id
 * and the file) is kept under the data folder's
 * "datalog/SERIAL" and listed for its serial number, not checked yet (status 0), answering 10000 as the app expects;
 * one without a serial number or a file is refused (400). The list answers a page (form fields page, size) of a
 * serial number's uploads, newest first, with their count; an unknown or empty serial number has none.
 */
public class DataLogRoute implements AppServer.Route {
    public static final String PATH = "/datalog/";
    public final Map<String, List<JSONObject>> uploads = new ConcurrentHashMap<String, List<JSONObject>>();

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        if (!request.path.endsWith("/upload")) {
            Map<String, String> p = request.params();
            List<JSONObject> kept = uploads.getOrDefault(p.getOrDefault("serial_number", ""), new ArrayList<JSONObject>());
            int size = ReportListRoute.number(p.get("size"), 30), from = (Math.max(ReportListRoute.number(p.get("page"), 1), 1) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = from; i < kept.size() && i < from + size; i++) {
                list.put(kept.get(i));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data",
                    new JSONObject().put("count", kept.size()).put("list", list)));
        }
        // the parts of the form: each after the boundary line that opens the body, its value after its headers
        String body = new String(request.body, StandardCharsets.ISO_8859_1), name = null;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String part : body.indexOf("\r\n") > 0 ? body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n")))) : new String[0]) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                fields.put(m.group(1), part.substring(head + 4, part.length() - 2));
                name = m.group(3) != null ? m.group(3) : name;
            }
        }
        String serial = fields.getOrDefault("serial_number", "");
        if (serial.isEmpty() || name == null) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "serial number or file missing"));
        }
        File dir = new File(AppServer.dataDir, "datalog/" + new File(serial).getName());
        dir.mkdirs();
        Files.write(new File(dir, new File(name).getName()).toPath(), fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        uploads.computeIfAbsent(serial, s -> new CopyOnWriteArrayList<JSONObject>()).add(0, new JSONObject()
                .put("vin", utf8(fields.get("vin"))).put("car_brand", utf8(fields.get("car_brand"))).put("software_id", utf8(fields.get("software_id")))
                .put("diagnose_start_time", fields.getOrDefault("diagnose_start_time", "")).put("file_name", name).put("file_type", ReportListRoute.number(fields.get("file_type"), 1))
                .put("remark", utf8(fields.get("remark"))).put("status", 0).put("created", String.valueOf(System.currentTimeMillis() / 1000)));
        return AppServer.Response.json(200, new JSONObject().put("code", 10000).put("msg", "success"));
    }

    static String utf8(String latin1) {
        return latin1 == null ? "" : new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
