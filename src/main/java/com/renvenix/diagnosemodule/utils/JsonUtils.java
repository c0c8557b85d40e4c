package com.renvenix.diagnosemodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts sent to the remote (web) user watching a diagnosis: each carries its kind under
 * "message_type" and the diagnosis data under "data", so the viewer can tell them apart.
 */
public class JsonUtils {

    /** The systems and their fault codes for the remote user. */
    public static String specialWebRemoteSyestemFaultCodeJsonUser(JSONObject json) {
        return wrap("system_fault_code", json);
    }

    /** The vehicle information for the remote user. */
    public static String specialRemoteVehicleInfoJsonUser(JSONObject json) {
        return wrap("vehicle_info", json);
    }

    /** Any other message for the remote user: its text and its type, filled into json. */
    public static String specialRemoteOtherJsonUser(JSONObject json, String data, int type) {
        try {
            json.put("type", type);
            json.put("content", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return wrap("remote_other", json);
    }

    static String wrap(String type, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("message_type", type);
            message.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message.toString();
    }
}
