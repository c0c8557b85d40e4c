/*
 * Checks that Chinese characters become tone-less pinyin or initials while Latin letters and
 * digits pass through unchanged, and that null gives an empty string.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinUtilsTest {

    @Test
    public void chineseBecomesToneLessPinyinAndOtherCharactersStay() {
        assertEquals("aodiA6", PinyinUtils.toPinyin("奥迪A6"));
        assertEquals("adA6", PinyinUtils.toPinyinInitials("奥迪A6"));
        String[] parts = PinyinUtils.splitPinyin("奥迪A6");
        assertEquals("aodiA6", parts[0]);
        assertEquals("A6", parts[1]);
        assertEquals("", PinyinUtils.toPinyin(null));
    }
}
