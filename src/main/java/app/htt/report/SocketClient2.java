package app.htt.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the report server's own messages that SocketClient passes on: the time sync answer
 * (10004) and the preparation result of a check (10012). A 10012 whose prepare_result is not 0
 * reaches onServerError with the server's suggestion.
 */
public abstract class SocketClient2 {

    public void onMessage(int type, String data) {
        if (type != 10012) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            int result = json.optInt("prepare_result", 0);
            if (result != 0) {
                onServerError(result, json.optString("suggestion"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onServerError(int errCode, String suggestion);
}
