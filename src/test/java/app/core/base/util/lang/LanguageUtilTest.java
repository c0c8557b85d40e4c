/*
 * Checks how LanguageUtil maps the JVM default locale to language names, country codes and numeric
 * ids; check() is called after every Locale.setDefault so that LanguageUtil reads the new default.
 */
package app.core.base.util.lang;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class LanguageUtilTest {

    /**
     * Captured when the test instance is built, before the test changes the default.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
        // Called again so that LanguageUtil follows the restored locale and not the one the test
        // set.
        LanguageUtil.check();
    }

    @Test
    public void chineseVariantsFollowTheCountry() {
        Locale.setDefault(new Locale("zh", "HK"));
        LanguageUtil.check();
        assertEquals("zh_HK", LanguageUtil.getCurrentLanguage());
        assertEquals("HK", LanguageUtil.getLanguageCode());
        assertEquals("CN", LanguageUtil.getFallbackLanguageCode("zh_HK"));
        assertEquals("1002", LanguageUtil.getLanguageId("zh-cn"));
        assertEquals("zh_CN", LanguageUtil.toLanguage("1002"));
    }

    @Test
    public void otherLanguagesUseTheirCodeAndUnknownOnesTheDefault() {
        Locale.setDefault(Locale.GERMANY);
        LanguageUtil.check();
        assertEquals("de", LanguageUtil.getCurrentLanguage());
        assertEquals("DE", LanguageUtil.getLanguageCode());
        // An unknown code gets the same id as English.
        assertEquals(LanguageUtil.getLanguageId("en"), LanguageUtil.getLanguageId("xx"));
        assertEquals(LanguageUtil.getLanguageId("en"), LanguageUtil.toAltLanguage(LanguageUtil.getLanguageId("de")));
    }
}
