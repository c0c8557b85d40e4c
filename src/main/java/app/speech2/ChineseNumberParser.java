/*
 * Turns Chinese numerals, in both everyday and financial characters, into a long value. parse
 * picks one of two routes. Text with a ten or hundred character goes to parseWithUnit, which
 * splits it into hundreds, tens and units using the inner parser classes; anything else is read
 * digit by digit by parseDigits. Every parser recognises digit characters through the pattern
 * strings in RegexBuilder. The inner classes are non-static, so they are created from an outer
 * instance such as the one getInstance returns.
 */
package app.speech2;

import android.text.TextUtils;

/**
 * Chinese的数字解析器
 *
 */
public class ChineseNumberParser {

    public static ChineseNumberParser instance = null;

    public static ChineseNumberParser getInstance() {
        if (instance == null) {
            instance = new ChineseNumberParser();
        }
        return instance;
    }

    public class DigitParser {
        public long value = 0;

        public DigitParser() {}
        /**
         * Tests the digit classes in ascending order and stops at the first one found anywhere in
         * str, so position does not matter: "九三" gives 3 because THREE is tried before NINE.
         * Empty, null or digit-free text leaves value at 0.
         */
        public DigitParser(String str) {
            if (TextUtils.isEmpty(str)) {
                return;
            }

            // Is it (0)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.ZERO))) {
                value = 0;
                return;
            }

            // Is it (1)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.ONE))) {
                value = 1;
                return;
            }

            // Is it (2)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.TWO))) {
                value = 2;
                return;
            }

            // Is it (3)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.THREE))) {
                value = 3;
                return;
            }

            // Is it (4)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.FOUR))) {
                value = 4;
                return;
            }

            // Is it (5)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.FIVE))) {
                value = 5;
                return;
            }

            // Is it (6)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.SIX))) {
                value = 6;
                return;
            }

            // Is it (7)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.SEVEN))) {
                value = 7;
                return;
            }

            // Is it (8)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.EIGHT))) {
                value = 8;
                return;
            }

            // Is it (9)?
            if (!TextUtils.isEmpty(RegexBuilder.findMatch(str, RegexBuilder.NINE))) {
                value = 9;
                return;
            }

            // Nothing?  Just leave value = 0.
        }

        public long getValue() {
            return value;
        }
    }

    public class TensParser {
        public final long multiplier = 10;
        /**
         * Because zeroOrMore wraps the alternation in square brackets, the first part is a
         * character class. The pattern therefore matches a run of characters from that class
         * followed by 十 or 拾.
         */
        public final String pattern =
                RegexBuilder.groupAll(
                        RegexBuilder.zeroOrMore(
                                RegexBuilder.alternatives(
                                        "",
                                        RegexBuilder.ZERO, RegexBuilder.ONE, RegexBuilder.TWO, RegexBuilder.THREE, RegexBuilder.FOUR,
                                        RegexBuilder.FIVE, RegexBuilder.SIX, RegexBuilder.SEVEN, RegexBuilder.EIGHT, RegexBuilder.NINE
                                )
                        ),
                        RegexBuilder.TEN);

        public DigitParser digit = new DigitParser();
        public String match = "";

        public TensParser(String str) {
            match = RegexBuilder.findMatch(str, pattern);
            if (!TextUtils.isEmpty(match)) {
                // Strips the single trailing ten character to leave the multiplier digits, so "三十"
                // leaves "三" and gives 30.
                String digits = String.valueOf(match.subSequence(0, match.length() - 1));
                // 十前面没有数字时按一十计算
                digit = new DigitParser(TextUtils.isEmpty(digits) ? "一" : digits);
            }
        }

        public String getMatch() {
            return match;
        }

        public long getTens() {
            return digit.getValue() * multiplier;
        }
    }

    public class HundredsParser {
        public final long multiplier = 100;
        /**
         * Needs at least one digit or ten character before 百 or 佰, so a bare hundred character is
         * not matched here and contributes 0 hundreds.
         */
        public final String pattern =
                RegexBuilder.groupAll(
                        RegexBuilder.oneOrMore(
                                RegexBuilder.alternatives(
                                        RegexBuilder.ZERO, RegexBuilder.ONE, RegexBuilder.TWO, RegexBuilder.THREE, RegexBuilder.FOUR,
                                        RegexBuilder.FIVE, RegexBuilder.SIX, RegexBuilder.SEVEN, RegexBuilder.EIGHT, RegexBuilder.NINE,
                                        RegexBuilder.TEN
                                )
                        ),
                        RegexBuilder.ONE_HUNDRED);

        public DigitParser digit = new DigitParser();
        public String match = "";

        public HundredsParser(String str) {
            match = RegexBuilder.findMatch(str, pattern);
            // Can't guarantee this will match
            if (!TextUtils.isEmpty(match)) {
                digit = new DigitParser(String.valueOf(match.subSequence(0, match.length() - 1)));
            }
        }

        public String getMatch() {
            return match;
        }

        public long getHundreds() {
            return digit.getValue() * multiplier;
        }
    }

    public long parse(String str) {

        // Any one of the four unit characters routes the text to parseWithUnit. A null str throws
        // a NullPointerException.
        if (str.contains("十")
                | str.contains("拾")
                | str.contains("百")
                | str.contains("佰")) {
            return parseWithUnit(str);
        } else {
            return parseDigits(str);
        }

    }

    public final long parseWithUnit(String str) {
        // Every 零 is removed first. For example, "三百零五" becomes "三百五"; the hundreds parser takes
        // "三百" for 300, nothing matches tens, and "五" adds 5, giving 305.
        str = str.replace(RegexBuilder.ZERO, "");

        HundredsParser hp = new HundredsParser(str);
        // Each matched part is removed before the next parser runs, so it is not counted twice,
        // and an empty match leaves the string unchanged. String.replace removes every occurrence
        // of the match, not just the first.
        str = str.replace(hp.getMatch(), "");

        TensParser tp = new TensParser(str);
        str = str.replace(tp.getMatch(), "");

        DigitParser dp = new DigitParser(str);

        return hp.getHundreds() + tp.getTens() + dp.getValue();
    }

    public final long parseDigits(String str) {
        while (str.startsWith("零")) {
            str = str.substring(1);
        }

        long sum = 0;

        // Each character shifts the sum one decimal place, and a character that is not a digit
        // still counts as 0: "一二三" gives 123 and "一x二" gives 102.
        for (int i = 0; i < str.length(); i++) {
            String chunk = str.substring(i, i + 1);
            DigitParser dp = new DigitParser(chunk);
            sum = sum * 10 + dp.getValue();
        }

        return sum;
    }
}
