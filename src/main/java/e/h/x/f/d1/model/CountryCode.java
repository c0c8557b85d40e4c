/*
 * Models one country dialing-code entry and loads the full list from the country_phone_code.json
 * asset. getAll reads the asset once, builds each entry with fromJson and keeps the list in the
 * static countryCache. Later calls return that list directly until destroy clears it. getLanguage
 * maps the device locale's country to a language tag, and getPinyin derives a text key lazily from
 * the name.
 */
package e.h.x.f.d1.model;

import android.content.Context;

import app.log.Logger;
import app.api.SerializableBean;
import app.util2.PinyinUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCode extends SerializableBean {

    public final static String TAG = CountryCode.class.getSimpleName();

    public int code;

    private String pinyin;

    public String name;// English name

    private String locale;

    public String zh_name;

    /**
     * Shared by all callers. It is set to an empty list before loading starts, so a failed read or
     * parse still leaves that list, empty or partly filled, cached for later calls.
     */
    public static ArrayList<CountryCode> countryCache = null;

    public CountryCode(int code, String name, String locale, String zh_name){
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.zh_name = zh_name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    /**
     * Computed from the English name on the first call and then kept, so a later setName does not
     * change what this returns.
     */
    public String getPinyin() {
        if (this.pinyin == null) {
            this.pinyin = PinyinUtils.toPinyin(name);
        }
        return this.pinyin;
    }

    public static void destroy() {
        countryCache = null;
    }

    /**
     * Reads the keys code, en, locale and zh. Missing keys give 0 for code and empty strings for
     * the rest, because the opt getters return defaults instead of throwing.
     */
    public static CountryCode fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CountryCode ans;
        try {
            ans = new CountryCode(json.optInt("code"), json.optString("en"), json.optString("locale"), json.optString("zh"));
            return ans;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the locale's country decides. CN gives zh, TW or HK gives tw, and anything else gives
     * en, so both an en_US and a zh_SG device get en.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        String language = "";
        if ("CN".equalsIgnoreCase(country)) {
            language = "zh";
        } else if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
            language = "tw";
        } else {
            language = "en";
        }
        return language;
    }

    public static ArrayList<CountryCode> getAll(Context context) {
        if (countryCache != null) {
            return countryCache;
        }
        countryCache = new ArrayList<CountryCode>();
        try {
            // Lines are joined without separators, which parses the same because line breaks in
            // JSON are only whitespace.
            BufferedReader buf = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open
                    ("country_phone_code.json")));
            String read;
            StringBuilder builder = new StringBuilder();
            while ((read = buf.readLine()) != null) {
                builder.append(read);
            }
            buf.close();

            JSONArray arr = new JSONArray(builder.toString());
            getLanguage(context);
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject obj = arr.getJSONObject(i);
                CountryCode zone = fromJson(obj);
                countryCache.add(zone);
            }

            Logger.print(TAG, countryCache.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryCache;
    }

    /**
     * The hash is the dialing code itself, so an entry with code 86 hashes to 86.
     */
    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CountryPhoneCode{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", locale='" + locale + '\'' +
                ", zh_name='" + zh_name + '\'' +
                '}';
    }

}
