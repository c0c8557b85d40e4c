/*
 * Posts the serial number and the stored user id to the business database query and parses the
 * answer into a DbQueryResult. The call blocks the calling thread, so it must run off the main
 * thread. A failed status or a missing body yields null, while a transport error becomes a
 * RequestException carrying only its message.
 */
package base.common.pro.module.mine.logic;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.BaseApi;
import app.core.common.prefs.PreferenceHelper;
import base.common.pro.module.mine.response.DbQueryResult;
import core.net.exception.RequestException;
import okhttp3.Request;
import okhttp3.Response;

/** The connector's paid businesses from the business database, asked with the serial number; the address is the service config's "business_db_query". */
public class DbQueryManager extends BaseApi {
    public DbQueryManager(Context context) {
        super(context);
    }

    public DbQueryResult queryDbList(String serialNo) throws RequestException {
        String url = getServiceUrl("business_db_query");
        // With no address configured under "business_db_query", a fixed default address is used
        // instead.
        if (TextUtils.isEmpty(url)) {
            url = "https://service.example/business/dbList";
        }
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", serialNo);
        params.put("user_id", PreferenceHelper.getInstance(context).getString("user_id"));
        Request request = new Request.Builder().url(url).post(createRequestBody(params)).build();
        // try-with-resources closes the response and its body on every return and throw.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return parseResponse(response.body().string(), DbQueryResult.class);
        } catch (IOException e) {
            throw new RequestException(e.getMessage());
        }
    }
}
