package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The message push web service (SOAP, /services/sysAppMessagePushService) of the stand-in for the app's
 * servers: the messages published for the serial numbers asked (comma-separated), all of them
 * (queryAppMessagePushs) or the newest of each serial (getTheNewsAppMsgPush), and the hot pictures of a
 * group whose title holds the one asked (queryHotPictures), from stubs/server-data/messages.json. An unknown
 * serial or group gets none. */
public class MessagePushRoute extends SoapRoute {
    public final JSONObject data = ServerData.read("messages.json");

    @Override
    public JSONObject answer(String operation, Map<String, String> args) throws Exception {
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "success");
        switch (operation) {
            case "queryAppMessagePushs":
                return answer.put("sysAppMessageDtoList", collect(data.getJSONObject("messages"), args.get("serialNos")));
            case "getTheNewsAppMsgPush": {
                JSONArray newest = new JSONArray();
                for (String serial : args.getOrDefault("serialNos", "").split(",")) {
                    JSONArray list = collect(data.getJSONObject("messages"), serial);
                    JSONObject last = null;
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject message = list.getJSONObject(i);
                        if (last == null || message.getString("createTime").compareTo(last.getString("createTime")) > 0) {
                            last = message;
                        }
                    }
                    if (last != null) {
                        newest.put(last);
                    }
                }
                return answer.put("sysAppMessageDtoList", newest);
            }
            case "queryHotPictures": {
                JSONArray pictures = collect(data.getJSONObject("hotPictures"), args.get("picGroupid"));
                JSONArray found = new JSONArray();
                for (int i = 0; i < pictures.length(); i++) {
                    if (pictures.getJSONObject(i).getString("picTitle").contains(args.getOrDefault("picTitle", ""))) {
                        found.put(pictures.get(i));
                    }
                }
                return answer.put("hotPictures", found);
            }
            default:
                return new JSONObject().put("code", 404).put("msg", "no operation " + operation);
        }
    }
}
