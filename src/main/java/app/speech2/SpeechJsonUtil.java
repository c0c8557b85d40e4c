/*
 * Helpers for the speech service's JSON. One method builds a user word list, and the other two
 * read recognition text or a translation out of response strings. Parse failures are printed as
 * stack traces and turned into empty or partial results.
 */
package app.speech2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

// 语音json工具类
public class SpeechJsonUtil {

    /**
     * 构建用户词表
     *
     * @param wordField
     *            总词表，任何需要添加进词表的词都在这里
     * @return： 最终的词表
     */
    public static String buildUserWordJson(ArrayList<String>... wordField) {
        // Merges all lists in order and keeps duplicates. A null list throws here, outside the try
        // block.
        ArrayList<String> words = new ArrayList<String>();
        for (int i = 0; i < wordField.length; i++) {
            words.addAll(wordField[i]);
        }

        JSONArray userWordArray = new JSONArray();
        JSONArray wordArray = null;
        JSONObject wordJson = null;
        // Produces {"userword":[{"name":"我的常用词","words":[...]}]}, or an empty string if building
        // the JSON fails.
        JSONObject content = new JSONObject();
        try {
            wordArray = new JSONArray(words);
            wordJson = new JSONObject();
            wordJson.put("name", "我的常用词");
            wordJson.put("words", wordArray);
            userWordArray.put(wordJson);

            content.put("userword", userWordArray);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return content.toString();
    }

    /**
     * 解析从讯飞得到的返回的Json数据
     * @param json
     */
    public static String parseResultJson(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // Expects {"ws":[{"cw":[{"w":...}]}]} and joins the first w of each ws entry, so
            // segments 打开 and 首页 give 打开首页. On malformed input, the text gathered so far is
            // returned.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 从讯飞得到的返回的Json数据提取翻译结果
     * @param json
     * @param key
     * @return
     */
    public static String extractTranslation(String json, String key) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            // When ret is "0", the value under key in trans_result is returned, or an empty string
            // if that key is absent; otherwise errmsg is returned. A missing trans_result throws
            // inside the try, so the result is an empty string.
            if (joResult.optString("ret").equals("0")) {
                JSONObject tranobj = joResult.optJSONObject("trans_result");
                ret.append(tranobj.optString(key));
            } else {
                return joResult.optString("errmsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
