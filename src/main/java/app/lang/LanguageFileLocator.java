/*
 * Locates per-language resource files in a base folder: resolveHtmlPath returns the path of an
 * HINI_<code>.html page, and readIniFile returns the text of an INI_<code> file. Both follow the
 * same chain: the requested code as given, then fixed alias codes for a set of paired or grouped
 * codes, then the JVM default locale's language code, then English. Each step probes the file
 * system through FileUtil.exists. readIniFile also reads the chosen file through
 * FileUtil.readText, with a charset picked per code. The class holds no state, so calls may come
 * in any order.
 */
package app.lang;

import app.util.FileUtil;
import app.log.Logger;

import java.io.File;
import java.util.Locale;

/**
 * Candidate paths are rebuilt on every call and nothing is cached, so files added to baseFolder
 * are seen on the next call.
 */
public class LanguageFileLocator {

    // Returns the path of HINI_XX.html for the given language code, falling back to the
    // default locale's and then the English file; null if none of them exists
    public static String resolveHtmlPath(String lang, String baseFolder) {
        // The first candidate uses lang exactly as passed, so "cn" gives HINI_cn.html; lang must
        // not be null, since every branch below calls equalsIgnoreCase on it.
        String path = baseFolder + File.separator + "HINI_" + lang + ".html";
        // Paired codes are matched ignoring case; if the exact file is missing, the other code of
        // the pair is tried in upper case: for "cn", HINI_cn.html is checked first, then
        // HINI_ZH.html, and path becomes null if neither exists.
        if (lang.equalsIgnoreCase("CN") || lang.equalsIgnoreCase("ZH")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("CN") ? "HINI_ZH" : "HINI_CN") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("JP") || lang.equalsIgnoreCase("JA")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("JP") ? "HINI_JA" : "HINI_JP") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("HK") || lang.equalsIgnoreCase("TW")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("HK") ? "HINI_TW" : "HINI_HK") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("PT") || lang.equalsIgnoreCase("BR")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("BR") ? "HINI_PT" : "HINI_BR") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("AR") || lang.equalsIgnoreCase("EG") || lang.equalsIgnoreCase("ARABIC")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator + "HINI_AR.html";
                if (!FileUtil.exists(path)) {
                    path = baseFolder + File.separator + "HINI_EG.html";
                    if (!FileUtil.exists(path)) {
                        path = baseFolder + File.separator + "HINI_ARABIC.html";
                        if (!FileUtil.exists(path)) path = null;
                    }
                }
            }
        } else if (lang.equalsIgnoreCase("DA") || lang.equalsIgnoreCase("DK")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("DA") ? "HINI_DK" : "HINI_DA") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("FA") || lang.equalsIgnoreCase("IR")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("FA") ? "HINI_IR" : "HINI_FA") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("KO") || lang.equalsIgnoreCase("KR") || lang.equalsIgnoreCase("KOREAN")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator + "HINI_KO.html";
                if (!FileUtil.exists(path)) {
                    path = baseFolder + File.separator + "HINI_KR.html";
                    if (!FileUtil.exists(path)) {
                        path = baseFolder + File.separator + "HINI_KOREAN.html";
                        if (!FileUtil.exists(path)) path = null;
                    }
                }
            }
        } else if (lang.equalsIgnoreCase("SV") || lang.equalsIgnoreCase("SE")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("SV") ? "HINI_SE" : "HINI_SV") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("CS") || lang.equalsIgnoreCase("CZ")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("CS") ? "HINI_CZ" : "HINI_CS") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("SR") || lang.equalsIgnoreCase("RS")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("SR") ? "HINI_RS" : "HINI_SR") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("GR") || lang.equalsIgnoreCase("EL")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("GR") ? "HINI_EL" : "HINI_GR") + ".html";
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (!FileUtil.exists(path)) {
            path = null;
        }
        // Locale.getLanguage gives a lower-case code such as "de", upper-cased here to
        // HINI_DE.html, which is taken only if that file exists.
        if (path == null) {
            Logger.d("Marlo", "Error: null get Second lan");
            String locLang = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
            String tmp = baseFolder + File.separator + "HINI_" + locLang + ".html";
            if (FileUtil.exists(tmp)) path = tmp;
        }
        // English is the last candidate; if HINI_EN.html is missing too, the method returns null,
        // so callers must handle a null path.
        if (path == null) {
            Logger.d("Marlo", "Error: null");
            String tmp = baseFolder + File.separator + "HINI_EN.html";
            if (FileUtil.exists(tmp)) path = tmp;
        }
        return path;
    }

    // Reads INI_XX text content with per-language encoding; handles fallbacks
    public static String readIniFile(String lang, String baseFolder, String encoding) {
        // INI files carry no extension, but the alias pairs and groups below match those used for
        // the HTML pages, so a change to one table must be mirrored in the other to keep both
        // lookups alike.
        String path = baseFolder + File.separator + "INI_" + lang;
        if (lang.equalsIgnoreCase("CN") || lang.equalsIgnoreCase("ZH")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("CN") ? "INI_ZH" : "INI_CN");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("JP") || lang.equalsIgnoreCase("JA")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("JP") ? "INI_JA" : "INI_JP");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("HK") || lang.equalsIgnoreCase("TW")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("HK") ? "INI_TW" : "INI_HK");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("PT") || lang.equalsIgnoreCase("BR")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("BR") ? "INI_PT" : "INI_BR");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("AR") || lang.equalsIgnoreCase("EG") || lang.equalsIgnoreCase("ARABIC")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator + "INI_AR";
                if (!FileUtil.exists(path)) {
                    path = baseFolder + File.separator + "INI_EG";
                    if (!FileUtil.exists(path)) {
                        path = baseFolder + File.separator + "INI_ARABIC";
                        if (!FileUtil.exists(path)) path = null;
                    }
                }
            }
        } else if (lang.equalsIgnoreCase("DA") || lang.equalsIgnoreCase("DK")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("DA") ? "INI_DK" : "INI_DA");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("FA") || lang.equalsIgnoreCase("IR")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("FA") ? "INI_IR" : "INI_FA");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("KO") || lang.equalsIgnoreCase("KR") || lang.equalsIgnoreCase("KOREAN")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator + "INI_KO";
                if (!FileUtil.exists(path)) {
                    path = baseFolder + File.separator + "INI_KR";
                    if (!FileUtil.exists(path)) {
                        path = baseFolder + File.separator + "INI_KOREAN";
                        if (!FileUtil.exists(path)) path = null;
                    }
                }
            }
        } else if (lang.equalsIgnoreCase("SV") || lang.equalsIgnoreCase("SE")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("SV") ? "INI_SE" : "INI_SV");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("CS") || lang.equalsIgnoreCase("CZ")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("CS") ? "INI_CZ" : "INI_CS");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("SR") || lang.equalsIgnoreCase("RS")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("SR") ? "INI_RS" : "INI_SR");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (lang.equalsIgnoreCase("GR") || lang.equalsIgnoreCase("EL")) {
            if (!FileUtil.exists(path)) {
                path = baseFolder + File.separator
                    + (lang.equalsIgnoreCase("GR") ? "INI_EL" : "INI_GR");
                if (!FileUtil.exists(path)) path = null;
            }
        } else if (!FileUtil.exists(path)) {
            path = null;
        }

        String inistring = null;
        if (path != null) {
            // An explicit encoding always wins; otherwise the charset comes from the requested
            // lang, not from the file actually found, so lang "cn" resolving to INI_ZH is decoded
            // with CharsetUtil.encodingFor("cn").
            String enc = encoding != null ? encoding : CharsetUtil.encodingFor(lang);
            inistring = FileUtil.readText(path, enc);
        }
        // Reached both when no file was found and when readText yielded null for the found file,
        // so an existing file that reads as null still falls through to the locale file.
        if (inistring == null) {
            Logger.d("Marlo", "Error: null get Second lan");
            String locLang = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
            String tmp = baseFolder + File.separator + "INI_" + locLang;
            if (FileUtil.exists(tmp)) {
                // Here the charset follows the locale code, e.g. encodingFor("FR") when the
                // default language is "fr".
                String enc = encoding != null ? encoding : CharsetUtil.encodingFor(locLang);
                inistring = FileUtil.readText(tmp, enc);
            }
        }
        if (inistring == null) {
            Logger.d("Marlo", "Error: null");
            String tmp = baseFolder + File.separator + "INI_EN";
            if (FileUtil.exists(tmp)) {
                // With no explicit encoding, the English file is decoded as GB2312.
                String enc = encoding != null ? encoding : "GB2312";
                inistring = FileUtil.readText(tmp, enc);
            } else {
                // When INI_EN is missing, a single space is returned instead of null.
                inistring = " ";
            }
        }
        return inistring;
    }
}
