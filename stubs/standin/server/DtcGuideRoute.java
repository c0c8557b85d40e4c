package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the repair guide service (/client/dtcGuide/*.shtml on ai-repair.diag.example): the guides are
 * those of stubs/server-data/dtc-guides.json. A title search gives the guides whose title or text holds the
 * words, one page at a time; an empty search is refused. Each guide opened (saveGuideHistory) is counted, and
 * the ranking lists the guides opened most, at most ten; a guide of a fault code is found by its code.
 */
public class DtcGuideRoute implements AppServer.Route {
    public final Map<Long, Integer> opened = new ConcurrentHashMap<Long, Integer>();

    public static List<JSONObject> guides() throws Exception {
        File file = new File(System.getProperty("standin.server.guides", "stubs/server-data/dtc-guides.json"));
        JSONArray all = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String action = request.path.substring("/client/dtcGuide/".length()).replace(".shtml", "");
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "success");
        switch (action) {
            case "getDtcGuideTitleList": {
                String title = p.getOrDefault("title", "").trim().toLowerCase(Locale.ROOT);
                if (title.isEmpty()) {
                    return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "title missing"));
                }
                int pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
                int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject guide : guides()) {
                    if ((guide.getString("title") + " " + guide.getString("content")).toLowerCase(Locale.ROOT).contains(title)) {
                        found.add(guide);
                    }
                }
                JSONArray page = new JSONArray();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                    page.put(found.get(i));
                }
                return AppServer.Response.json(200, answer.put("data", new JSONObject().put("dataList", page).put("pageInfo",
                        new JSONObject().put("pageNo", pageNo).put("pageSize", pageSize).put("totalSize", found.size()))));
            }
            case "saveGuideHistory": {
                long dtcId = Long.parseLong(p.getOrDefault("dtcId", "0"));
                for (JSONObject guide : guides()) {
                    if (guide.getLong("dtcId") == dtcId) {
                        opened.merge(dtcId, 1, Integer::sum);
                        return AppServer.Response.json(200, answer.put("data", opened.get(dtcId)));
                    }
                }
                return AppServer.Response.json(200, new JSONObject().put("code", 404).put("msg", "no guide " + dtcId));
            }
            case "getGuideHistoryRank": {
                List<JSONObject> ranked = new ArrayList<JSONObject>();
                for (JSONObject guide : guides()) {
                    if (opened.containsKey(guide.getLong("dtcId"))) {
                        ranked.add(guide);
                    }
                }
                ranked.sort((a, b) -> opened.get(b.optLong("dtcId")) - opened.get(a.optLong("dtcId")));
                JSONArray data = new JSONArray();
                for (JSONObject guide : ranked.subList(0, Math.min(10, ranked.size()))) {
                    data.put(new JSONObject().put("title", guide.getString("title")));
                }
                return AppServer.Response.json(200, answer.put("data", data));
            }
            case "getDtcGuide": {
                String dtcCode = p.getOrDefault("dtcCode", "").trim();
                for (JSONObject guide : guides()) {
                    if (!dtcCode.isEmpty() && guide.getString("title").startsWith(dtcCode + " ")) {
                        return AppServer.Response.json(200, answer.put("data", guide));
                    }
                }
                return AppServer.Response.json(200, new JSONObject().put("code", 404).put("msg", "no guide for " + dtcCode));
            }
            default:
                return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no guide call " + action));
        }
    }
}
