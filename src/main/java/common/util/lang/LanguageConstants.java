package common.util.lang;

/**
 * Language keys. The keys "zh_CN", "zh_TW" and "zh_HK" (and "en" as the default) are the ones
 * LanguageUtil maps to the server's language ids and codes; the two-letter ones are compared with
 * LanguageUtil.getLanguage() or getCurrentLanguage().
 */
public class LanguageConstants {
    public static final String ZH_CN = "zh_CN";
    public static final String ZH_TW = "zh_TW";
    public static final String ZH_HK = "zh_HK";
    public static final String DEFAULT = "en";

    public static final String DEFAULT_LANGUAGE = DEFAULT;
    public static final String LANGUAGE_DEFAULT = DEFAULT;
    public static final String LANGUAGE_ZH_CN = ZH_CN;
    public static final String LANGUAGE_ZH_TW = ZH_TW;
    public static final String LANGUAGE_ZH_HK = ZH_HK;
    public static final String LANG_ZH_CN = ZH_CN;
    public static final String LANG_ZH_TW = ZH_TW;
    public static final String LANG_ZH_HK = ZH_HK;
    public static final String langDefault = DEFAULT;
    public static final String langZhCode = ZH_CN;
    public static final String langTw = ZH_TW;
    public static final String langHk = ZH_HK;

    /** Chinese, as LanguageUtil.getLanguage() gives it. */
    public static final String langZh = "zh";
    /** The language of the home market. */
    public static final String PRIMARY_LANGUAGE = "zh";
    public static final String GERMAN = "de";
    /** The digital service is offered in German. */
    public static final String SERVICE_LANGUAGE = GERMAN;
    /** The language in which the link app of the Euro edition is offered. */
    public static final String LINK_APP_LANGUAGE = "it";
    /** A language in which the immobilizer tools are not offered. */
    public static final String NO_IMMO_LANGUAGE = "ja";
    /** The language of the 601S tool edition. */
    public static final String CAT_601S_LANGUAGE = "ru";
}
