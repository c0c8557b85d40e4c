package app.core.diag.module.order.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.util2.SignUtil;
import core.net.exception.RequestException;

/**
 * URLs of the VCI order service: the parameters joined as "k=v&k=v" (the text the order calls sign
 * with the token), and an order URL with the user ("cc") and that signature added.
 */
public class OrderUrlUtils {

    /** The parameters as "k1=v1&k2=v2", in their order, values as they are; null or none gives "". */
    public static String mergeIntegratedUrl(List<? extends NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * url with params, the signed-in user as "cc" and "sign" (the signature of those parameters
     * with the user's token). Without a URL or a signed-in user no URL can be made.
     */
    public static String mergeIntegratedUrl(String url, List<? extends NameValuePair> params) throws RequestException {
        Context context = GDApplication.getAppContext();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String userId = prefs.getString("user_id", "");
        String token = prefs.getString("token", "");
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no order service URL");
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            throw new RequestException("not signed in");
        }
        List<NameValuePair> all = new ArrayList<NameValuePair>();
        if (params != null) {
            all.addAll(params);
        }
        all.add(new org.apache.http.message.BasicNameValuePair("cc", userId));
        String query = mergeIntegratedUrl(all);
        String sign = SignUtil.sign(query + token);
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        for (NameValuePair pair : all) {
            sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue())).append('&');
        }
        sb.append("sign=").append(sign);
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
