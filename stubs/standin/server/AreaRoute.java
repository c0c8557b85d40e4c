package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the account service's area calls (part of the stand-in for the app's servers). The provinces of a
 * country and the cities of a province are those of stubs/server-data/areas.json; getCityList answers the areas
 * under the code it is sent (pcode): a country's provinces, a province's cities, none under an unknown code.
 * saveArea keeps the country, province and city codes ("0" for none) of the signed-in user (the signed call's "cc")
 * with the details the account route keeps for that user, and getUserArea reads them back with their names (the
 * country's from the account route's country list). A user the account route does not know, or an unknown area,
 * is refused.
 */
public class AreaRoute implements AppServer.Route {
    public static final String[] PATHS = {"/userapi/getCityList", "/userapi/getUserArea", "/userapi/saveArea"};
    public final Map<String, JSONArray> under = new HashMap<String, JSONArray>();
    public final Map<String, String> names = new HashMap<String, String>();

    public AreaRoute() {
        JSONObject countries = ServerData.read("areas.json");
        try {
            for (Iterator<String> codes = countries.keys(); codes.hasNext(); ) {
                String code = codes.next();
                add(code, countries.getJSONArray(code));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("stand-in server data areas.json unreadable", e);
        }
    }

    void add(String parent, JSONArray areas) throws org.json.JSONException {
        under.put(parent, areas);
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.getJSONObject(i);
            names.put(area.getString("ccode"), area.getString("display"));
            if (area.has("cities")) {
                add(area.getString("ccode"), area.getJSONArray("cities"));
            }
        }
    }

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        if (request.path.endsWith("getCityList")) {
            JSONArray areas = under.getOrDefault(p.getOrDefault("pcode", ""), new JSONArray()), list = new JSONArray();
            for (int i = 0; i < areas.length(); i++) {
                list.put(new JSONObject().put("ccode", areas.getJSONObject(i).getString("ccode"))
                        .put("display", areas.getJSONObject(i).getString("display")));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data", list));
        }
        JSONObject kept = ((AppServer.AccountRoute) AppServer.ROUTES.get("/userapi/")).details.get(p.getOrDefault("cc", ""));
        if (kept == null) {
            return AppServer.Response.json(200, new JSONObject().put("code", 10001).put("msg", "no such user"));
        }
        if (request.path.endsWith("getUserArea")) {
            JSONObject area = new JSONObject();
            for (String field : new String[]{"ncode", "pcode", "ccode", "country", "province", "city"}) {
                area.put(field, kept.optString(field, ""));
            }
            return AppServer.Response.json(200, new JSONObject().put("code", 0).put("data", area));
        }
        String ncode = p.getOrDefault("ncode", ""), pcode = p.getOrDefault("pcode", "0"), ccode = p.getOrDefault("ccode", "0");
        String country = countryName(request, ncode);
        if (country == null || !holds(ncode, pcode) || !holds(pcode, ccode)) {
            return AppServer.Response.json(200, new JSONObject().put("code", 400).put("msg", "unknown area"));
        }
        kept.put("ncode", ncode).put("pcode", pcode).put("ccode", ccode).put("country", country)
                .put("province", names.getOrDefault(pcode, "")).put("city", names.getOrDefault(ccode, ""));
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "success"));
    }

    /** Whether code is "0" (none) or an area under parent. */
    boolean holds(String parent, String code) throws org.json.JSONException {
        JSONArray areas = under.getOrDefault(parent, new JSONArray());
        for (int i = 0; i < areas.length(); i++) {
            if (areas.getJSONObject(i).getString("ccode").equals(code)) {
                return true;
            }
        }
        return "0".equals(code);
    }

    /** The name of a country in the account route's country list, or null. */
    static String countryName(AppServer.Request request, String ncode) throws Exception {
        JSONArray countries = new JSONObject(new String(AppServer.route("/userapi/").handle(new AppServer.Request("POST", request.host,
                "/userapi/getCountryList", new LinkedHashMap<String, String>(), new byte[0])).body, StandardCharsets.UTF_8)).getJSONArray("data");
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("ncode").equals(ncode)) {
                return countries.getJSONObject(i).getString("display");
            }
        }
        return null;
    }
}
