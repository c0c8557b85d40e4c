/*
 * Fetches the account for an account id with a blocking GET to the configured get_user_info
 * address, passing the id as the cc query parameter. getUserInfo returns the parsed response as it
 * is, success flag included. It throws RequestException for a missing address, a failed HTTP
 * status, an empty body, a null parse result or an I/O error.
 */
package app.core.pro.data.user;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.BaseResponse;
import core.net.exception.RequestException;
import ext.core.pro.feature.account.bean.UserAccountInfo;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the app's server for the account behind an account id (cc), for the name shown in a
 * remote session. The address is the configured "get_user_info" service.
 */
public class UserInfoClient extends BaseApi {
    public static final String SERVICE_KEY = "get_user_info";

    public static class UserInfoResponse extends BaseResponse {
        private UserAccountInfo data;

        public UserAccountInfo getData() {
            return data;
        }
    }

    public UserInfoClient(Context context) {
        super(context);
    }

    public UserInfoResponse getUserInfo(String cc) throws RequestException {
        String url = getServiceUrl(SERVICE_KEY);
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            throw new RequestException("no address for " + SERVICE_KEY);
        }
        Request request = new Request.Builder().url(base.newBuilder().addQueryParameter("cc", cc).build()).build();
        try (Response response = getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new RequestException(response.code(), response.message());
            }
            UserInfoResponse result = fromJson(response.body().string(), UserInfoResponse.class);
            // A null parse result is turned into an exception, so callers never get null back and
            // must check the response's success flag themselves.
            if (result == null) {
                throw new RequestException("empty answer");
            }
            return result;
        } catch (java.io.IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }
}
