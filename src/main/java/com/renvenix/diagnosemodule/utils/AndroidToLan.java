package com.renvenix.diagnosemodule.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The servers' numeric language ids of Android language codes ("zh", "en", "de", ...); a code they
 * do not know, or none, means English.
 */
public class AndroidToLan {
    public static final int ENGLISH = 1002;
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();

    static {
        String[] codes = {"zh", "en", "ja", "ru", "de", "fr", "es", "pt", "it", "ko", "pl", "tr", "nl", "ar", "hu", "cs", "el", "fa", "th", "vi"};
        for (int i = 0; i < codes.length; i++) {
            IDS.put(codes[i], 1001 + i);
        }
        IDS.put("cn", 1001);
    }

    /** The id of a language code such as "de" or "zh-CN" (case ignored). */
    public static int getLanId(String language) {
        if (language == null) {
            return ENGLISH;
        }
        String code = language.trim().toLowerCase(Locale.US).split("[-_]")[0];
        Integer id = IDS.get(code);
        return id == null ? ENGLISH : id;
    }

    /** The id as text, as the upgrade requests send it. */
    public static String toLan(String language) {
        return String.valueOf(getLanId(language));
    }
}
