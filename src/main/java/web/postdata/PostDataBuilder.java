/*
 * Builds the POST body for a web request from three stored values: user_id, token and the web
 * theme color. It reads them through PreferenceHelper, joins them with
 * RequestParams.getParamString, and converts the string to bytes. ThemeHelper supplies the color,
 * and LogHelper receives the string.
 */
package web.postdata;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import common.http.client.RequestParams;

import org.apache.http.util.EncodingUtils;

/**
 * 负责构造请求携带的 POST 数据。
 */
public class PostDataBuilder {

    /**
     * 根据用户 ID、token 与主题色生成 POST 参数的字节数据。
     * 
     * @param context 上下文，用于读取偏好设置。
     * @return POST 数据字节。
     */
    public static byte[] buildPostData(Context context) {
        RequestParams params = new RequestParams();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        params.put("user_id", preferenceHelper.getString("user_id"));
        params.put("token", preferenceHelper.getString("token"));
        // The int color is turned into a decimal string, so an unset preference sends "0".
        params.put("theme", ThemeHelper.getThemeColor(context) + "");
        String postString = params.getParamString();
        LogHelper.log("getPostData---" + postString);
        return EncodingUtils.getBytes(postString, "BASE64");
    }

    /**
     * 返回用户设置的网页主题色。
     */
    public static class ThemeHelper {
        static final String WEB_THEME_COLOR = "web_theme_color";

        public static int getThemeColor(Context context) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
            // Returns 0 when the key has never been stored.
            return preferenceHelper.getInt(WEB_THEME_COLOR, 0);
        }
    }

    /**
     * 日志空实现。
     */
    public static class LogHelper {
        public static void log(String message) {
        }
    }
}
