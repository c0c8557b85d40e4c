/*
 * Builds regular expression text for Chinese digit characters and finds matches with it. Each
 * digit constant is an alternation of its everyday and financial characters, and the combinators
 * join such strings into the larger patterns used by ChineseNumberParser.
 */
package app.speech2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexBuilder {

    public static final String ZERO = "零";
    public static final String ONE = "一|壹";
    public static final String TWO = "二|两|貳|贰";
    public static final String THREE = "叁|參|三";
    public static final String FOUR = "肆|四";
    public static final String FIVE = "五|伍";
    public static final String SIX = "陸|陆|六";
    public static final String SEVEN = "柒|七";
    public static final String EIGHT = "捌|八";
    public static final String NINE = "九|玖";
    public static final String ONE_HUNDRED = "佰|百";
    public static final String TEN = "十|拾";

    // For appending alternatives to an existing list
    public static String appendAlternatives(String existingList, ArrayList<String> newAlternatives) {
        StringBuffer sb = new StringBuffer(existingList);
        for (String alternative : newAlternatives) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(alternative);
        }
        return sb.toString();
    }

    /**
     * Wraps each argument in parentheses with nothing between them, giving a sequence: (a)(b)
     * matches a then b.
     */
    public static String groupAll(String... alternatives) {
        StringBuffer sb = new StringBuffer();
        for (String group : alternatives) {
            sb.append("(");
            sb.append(group);
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * Compiles the pattern on every call and returns only the first match, or an empty string when
     * nothing matches; the break ends the loop after one pass.
     */
    public static String findMatch(String target, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);

        StringBuffer match = new StringBuffer();
        while (m.find()) {
            match.append(String.valueOf(m.group()));
            break;
        }

        return match.toString();
    }

    /**
     * The square brackets make a character class: every single character of the text, including
     * any |, ( or ), is allowed, rather than the alternatives as whole words.
     */
    public static String oneOrMore(String numberGroup) {
        return new StringBuffer().append("[").append(numberGroup).append("]+").toString();
    }
    public static String zeroOrMore(String numberGroup) {
        return new StringBuffer().append("[").append(numberGroup).append("]*").toString();
    }

    public static String alternatives(String... alternatives) {
        StringBuffer sb = new StringBuffer();
        for (String group : alternatives) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append("(");
            sb.append(group);
            sb.append(")");
        }
        return sb.toString();
    }
}
