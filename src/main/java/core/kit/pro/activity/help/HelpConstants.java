/*
 * Holds the string names the help screens share: file-name prefixes of the help documents,
 * complete per-language manual names, note category names and the Bundle keys of a note. Several
 * names are aliases of one literal, so either name reaches the same document. NotesService uses
 * the category names as asset folders under function_notes, and it fills the two file keys for
 * each note it lists.
 */
package core.kit.pro.activity.help;

/**
 * Names of the help documents and the keys of the help screens. A document name is a prefix that
 * HelpLauncher/PathUtils complete with the language (e.g. "product_manual_" gives
 * "product_manual_en.pdf"), the convention the literal prefixes in the code follow; the
 * manual names of the home tile end with the language already.
 */
public class HelpConstants {

    // ---- document prefixes ----
    public static final String PRODUCT_MANUAL = "product_manual_";
    /**
     * FAQ_MANUAL, COMMON_QUESTION_PREFIX and COMMON_QUESTION_KEY below are this same string, so
     * changing this literal changes all four.
     */
    public static final String FAQ = "faq_";
    public static final String FAQ_MANUAL = FAQ;
    public static final String COMMON_QUESTION_PREFIX = FAQ;
    public static final String COMMON_QUESTION_KEY = FAQ;
    public static final String HELP_INTRODUCE = "train_video_";
    public static final String QUICK_START_PAGE = "quickstart_dhtml_";
    public static final String USER_MANUAL_PAGE = "user_manual_dhtml_";
    /**
     * These two are ids rather than document prefixes: unlike the page names above, they have no
     * trailing underscore.
     */
    public static final String QUICK_START_ID = "quickstart";
    public static final String USER_MANUAL_ID = "user_manual";

    /**
     * The fields from here to autoPartsHelpPath are not final, so an assignment anywhere at run
     * time changes what every later reader gets. The final constants are compile-time constants
     * that are inlined into the classes using them. helpPrefix and faqKey start equal to FAQ, and
     * productManualKey and productManualFallback start equal to PRODUCT_MANUAL.
     */
    public static String helpPrefix = FAQ;
    public static String faqKey = FAQ;
    public static String trainVideoPrefix = HELP_INTRODUCE;
    public static String trainVideoAltPrefix = "train_video_smartlink_";
    public static String productManualKey = PRODUCT_MANUAL;
    public static String productManualFallback = PRODUCT_MANUAL;
    public static String productManualAltPrefix = "product_manual_smartlink_";
    public static String productManualPadv = "product_manual_padv_";
    public static String productManualPro3s = "product_manual_pro3s_";
    public static String autoPartsHelpPath = "auto_parts_help_";

    // ---- manuals of the home tile, per language ----
    public static final String EDITION_MANUAL_CN = "product_manual_edition_cn";
    /**
     * Each of these manuals has only a cn name and an en name; no other language has an entry
     * here.
     */
    public static final String EDITION_MANUAL_EN = "product_manual_edition_en";
    public static final String HEAVY_DUTY_MANUAL_CN = "product_manual_hd_cn";
    public static final String HEAVY_DUTY_MANUAL_EN = "product_manual_hd_en";
    public static final String SERIAL_MANUAL_CN = "product_manual_serial_cn";
    public static final String SERIAL_MANUAL_EN = "product_manual_serial_en";

    // ---- tool manuals ----
    public static final String VEDIOSCOPE_MANUAL_PREFIX = "vedioscope_user_manual_";
    public static final String O2_2_MANUAL_PREFIX = "o2_2_user_manual_";
    public static final String TSGUN_MANUAL_PREFIX = "tsgun_user_manual_";
    public static final String BATTERY_FILE = "battery_user_manual_";
    public static final String SCOPE_FILE = "scope_user_manual_";
    public static final String SENSOR_FILE = "sensor_user_manual_";
    /**
     * This is the same string as VEDIOSCOPE_MANUAL_PREFIX, so both names reach one document.
     */
    public static final String VIDEOSCOPE_FILE = VEDIOSCOPE_MANUAL_PREFIX;

    // ---- ADAS documents ----
    public static final String ADAS_DESCRIPTION = "adas_description_";
    public static final String ADAS_INSTRUCTION = "adas_instruction_";
    public static final String ADAS_OPERATE_GUIDE = "adas_operate_guide_";
    public static final String ADAS_VIDEOS = "adas_videos_";
    public static final String ADAS_BEST_PRACTICES = "adas_best_practices_";

    // ---- X-PROG 3 operation documents ----
    public static final String AUDI_MQB = "xprog3_audi_mqb_";
    public static final String MERCEDES_BENZ_ENGINE = "xprog3_benz_engine_";
    public static final String MERCEDES_BENZ_TRANSMISSION = "xprog3_benz_transmission_";
    public static final String AUDI_5TH = "xprog3_audi_5th_";
    public static final String BMW_E_CHASSIS = "xprog3_bmw_e_chassis_";
    public static final String BMW_EGS = "xprog3_bmw_egs_";
    public static final String BMW_CAS = "xprog3_bmw_cas_";
    public static final String BMW_CAS3 = "xprog3_bmw_cas3_";
    public static final String BMW_CAS4 = "xprog3_bmw_cas4_";
    public static final String AUDI_ENGINE = "xprog3_audi_engine_";
    public static final String VOLKSWAGEN_AUDI_MQB = "xprog3_vw_audi_mqb_";

    // ---- function notes ----
    public static final String CATEGORY_FUNCTION = "function";
    /**
     * The category names are also asset folder names, since NotesService reads
     * function_notes/<category>/<language>. Only CATEGORY_MODULE makes NotesService publish with
     * what 2 under KEY_MODULE_LIST. Any other value, DEFAULT_CATEGORY included, goes out as what 0
     * under KEY_FUNCTION_LIST.
     */
    public static final String CATEGORY_MODULE = "module";
    public static final String DEFAULT_CATEGORY = CATEGORY_FUNCTION;
    public static final String KEY_FUNCTION_LIST = "function_list";
    public static final String KEY_MODULE_LIST = "module_list";

    // ---- extras of HelpActivity (a help file by key and name) ----
    public static final String KEY_FILE = "help_file_key";
    /**
     * NotesService sets both keys for each note. KEY_FILE holds the asset folder actually used,
     * such as function_notes/function/en when the language falls back to English. KEY_FILE_NAME
     * holds the .html file name inside that folder.
     */
    public static final String KEY_FILE_NAME = "help_file_name";
}
