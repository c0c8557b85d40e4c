package app.util2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese names (vehicle makes, countries) for searching and sorting: each Chinese
 * character becomes its first reading in lower case without tone ("奥迪" gives "aodi", initials
 * "ad"); other characters stay as they are.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The reading of one character, or null when it is no Chinese character. */
    private static String reading(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all == null || all.length == 0 ? null : all[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    public static String toPinyin(String text) {
        return convert(text, false);
    }

    public static String toPinyinInitials(String text) {
        return convert(text, true);
    }

    public static String getPinyin(String text) {
        return toPinyin(text);
    }

    public static String getPinyinInitials(String text) {
        return toPinyinInitials(text);
    }

    public static String toInitials(String text) {
        return toPinyinInitials(text);
    }

    /** {the pinyin of the whole text, the characters of it that are not Chinese}. */
    public static String[] splitPinyin(String text) {
        StringBuilder other = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (reading(c) == null) {
                    other.append(c);
                }
            }
        }
        return new String[]{toPinyin(text), other.toString()};
    }

    private static String convert(String text, boolean initials) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String r = reading(c);
            if (r == null) {
                sb.append(c);
            } else {
                sb.append(initials ? r.substring(0, 1) : r);
            }
        }
        return sb.toString();
    }
}
