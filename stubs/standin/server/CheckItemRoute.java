package standin.server;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the work order service's check item upload (/api/workorder/checkItem/upload, a multipart
 * form: userId, itemId, result, remark, dealMethod and a "photo" file). The result of each (user, item) is
 * kept under the data folder's "checkitems" (the last upload of an item replaces the one before), its photo
 * beside it; the answer gives the photo's address (empty without a photo), where a GET sends it back. An
 * upload without an item or a result is refused with 400.
 */
public class CheckItemRoute implements AppServer.Route {
    public static final String PATH = "/api/workorder/checkItem/upload";

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        File dir = new File(AppServer.dataDir, "checkitems");
        if ("GET".equals(request.method)) {
            File photo = new File(dir, new File(request.path).getName());
            return photo.isFile() && !photo.getName().endsWith(".json")
                    ? new AppServer.Response(200, "image/jpeg", Files.readAllBytes(photo.toPath()))
                    : AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no such photo"));
        }
        Map<String, byte[]> parts = parts(request.body);
        String user = text(parts, "userId"), item = text(parts, "itemId"), result = text(parts, "result");
        if (item.isEmpty() || result.isEmpty()) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "item or result missing"));
        }
        dir.mkdirs();
        String name = AppServer.sha256((user + "/" + item).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        String photoUrl = "";
        if (parts.containsKey("photo")) {
            Files.write(new File(dir, name + ".jpg").toPath(), parts.get("photo"));
            photoUrl = "https://" + request.host + PATH + "/" + name + ".jpg";
        }
        JSONObject kept = new JSONObject().put("userId", user).put("itemId", item).put("result", result)
                .put("remark", text(parts, "remark")).put("dealMethod", text(parts, "dealMethod")).put("photoUrl", photoUrl);
        Files.write(new File(dir, name + ".json").toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success").put("data", kept));
    }

    static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8).trim() : "";
    }

    /** The parts of a multipart form by name; its first line is the boundary. */
    static Map<String, byte[]> parts(byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int end = all.indexOf("\r\n");
        if (!all.startsWith("--") || end < 0) {
            return parts;
        }
        String boundary = all.substring(0, end);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            byte[] data = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), Arrays.copyOf(data, Math.max(0, data.length - 2)));
        }
        return parts;
    }
}
