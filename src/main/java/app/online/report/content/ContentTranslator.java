package app.online.report.content;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.core.base.util.lang.LanguageUtil;
import core.net.exception.RequestException;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the content service for the page of a diagnosis content id in the UI's language; the
 * service answers {"code":0,"data":{"url":...}}.
 */
public class ContentTranslator extends BaseApi {
    public static final String CONTENT_HOST = "https://global.example";

    public ContentTranslator(Context context) {
        super(context);
    }

    /**
     * Whether the device may take the battery test software as an upgrade (it has it in its
     * software list); the service answers {"code":0,"data":{"installed":true|false}}. False sends
     * the user to buy it.
     */
    public Boolean checkUpgrade(String serialNo) throws RequestException {
        String url = getServiceUrl("battery_soft_check");
        if (TextUtils.isEmpty(url)) {
            url = CONTENT_HOST + "/api/soft/battery/check";
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("serialNo", serialNo);
        return post(url, form).optBoolean("installed", false);
    }

    /** The "data" of a {"code":0,"data":{...}} answer to a form post; any other answer throws. */
    private JSONObject post(String url, Map<String, String> form) throws RequestException {
        try {
            Request request = new Request.Builder().url(url).post(createRequestBody(form)).build();
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new RequestException(response.code(), "HTTP " + response.code() + " from " + url);
            }
            JSONObject answer = new JSONObject(response.body().string());
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("code", -1) != 0 || data == null) {
                throw new RequestException(answer.optInt("code", -1), answer.optString("msg", "no answer from " + url));
            }
            return data;
        } catch (java.io.IOException | JSONException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }

    /** The address of the translated page of content. */
    public String translate(String content) throws RequestException {
        String url = getServiceUrl("diag_content_translate");
        if (TextUtils.isEmpty(url)) {
            url = CONTENT_HOST + "/api/content/translate";
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("content", content);
        form.put("lan", LanguageUtil.getLanguage());
        JSONObject data = post(url, form);
        if (TextUtils.isEmpty(data.optString("url"))) {
            throw new RequestException(-1, "no page for " + content);
        }
        return data.optString("url");
    }
}
