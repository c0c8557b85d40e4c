package app.lang;

import android.content.Context;

import java.util.Locale;

/**
 * Text charset that the diagnosis library uses for a language or region: the legacy double-byte
 * code pages for Chinese, Japanese and Korean, Windows code pages where the script needs one, and
 * ISO-8859-1 for the rest.
 */
public class CharsetUtil {

    /** Charset for a language code such as "zh", "ja" or "ru". */
    public static String encodingFor(String language) {
        String lang = language == null ? "" : language.toLowerCase(Locale.ROOT);
        switch (lang) {
            case "zh":
            case "cn":
                return "GBK";
            case "tw":
            case "hk":
                return "BIG5";
            case "ja":
                return "Shift_JIS";
            case "ko":
                return "EUC-KR";
            case "ru":
            case "uk":
            case "bg":
            case "sr":
                return "windows-1251";
            case "pl":
            case "cs":
            case "sk":
            case "hu":
            case "ro":
            case "hr":
            case "sl":
                return "windows-1250";
            case "el":
                return "windows-1253";
            case "tr":
                return "windows-1254";
            case "ar":
            case "fa":
                return "windows-1256";
            default:
                return "ISO-8859-1";
        }
    }

    /** Charset for a country code such as "CN", "TW" or "JP". */
    public static String getCharset(String country) {
        String c = country == null ? "" : country.toUpperCase(Locale.ROOT);
        switch (c) {
            case "CN":
                return "GBK";
            case "TW":
            case "HK":
            case "MO":
                return "BIG5";
            case "JP":
                return "Shift_JIS";
            case "KR":
                return "EUC-KR";
            case "RU":
            case "UA":
            case "BG":
            case "RS":
                return "windows-1251";
            case "PL":
            case "CZ":
            case "SK":
            case "HU":
            case "RO":
            case "HR":
            case "SI":
                return "windows-1250";
            case "GR":
                return "windows-1253";
            case "TR":
                return "windows-1254";
            default:
                return "ISO-8859-1";
        }
    }

    public static String getCharsetByCountry(String country) {
        return getCharset(country);
    }

    /** Charset for the country of the context's current locale. */
    public static String getCharsetName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return getCharset(locale == null ? Locale.getDefault().getCountry() : locale.getCountry());
    }
}
