package app.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharsetUtilTest {

    @Test
    public void legacyCodePagesFollowCountryAndLanguage() {
        assertEquals("GBK", CharsetUtil.getCharset("cn"));
        assertEquals("BIG5", CharsetUtil.getCharsetByCountry("TW"));
        assertEquals("windows-1251", CharsetUtil.encodingFor("ru"));
        // Unknown or missing codes fall back to Latin-1 instead of failing.
        assertEquals("ISO-8859-1", CharsetUtil.getCharset(null));
        assertEquals("ISO-8859-1", CharsetUtil.encodingFor("xx"));
    }
}
