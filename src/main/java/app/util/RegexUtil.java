package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex Util
 * @see {@link java.util.regex.Pattern}
 */
public final class RegexUtil {
	

	/**
	 * Parsing a matcher that matches a string using flags.<br>
	 * e.g.<br>
	 * RegexUtil.matchesWithFlags(regex, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS, "input text");
	 * 
	 * @param regex       Special regex
	 * @param flagsOrNull Pattern flags, -1 for none
	 * @param input       Input Character Sequence
	 * @return boolean if matches to return true else return false
	 */
	public static boolean matchesWithFlags(String regex, int flagsOrNull, String input) {
		if (regex == null || input == null) {
			// Two nulls count as a match; exactly one null never matches.
			return regex == null && input == null;
		}
		// -1 means no flags; the pattern is compiled on every call, and an invalid regex throws
		// PatternSyntaxException to the caller.
		Pattern pattern = (flagsOrNull == -1) ? Pattern.compile(regex) : Pattern.compile(regex, flagsOrNull);
		Matcher matcher = pattern.matcher(input);
		// matches() requires the whole input to match, not just a substring.
		return matcher.matches();
	}

	/**
	 * simple Regex.<br>
	 * @param regex   java simple Regex
	 * @param input   Input CharSequence
	 * @return boolean if matches to return true else return false
	 */
	public static boolean matchesRegex(String regex, String input) {
		return matchesWithFlags(regex, -1, input);
	}

}
