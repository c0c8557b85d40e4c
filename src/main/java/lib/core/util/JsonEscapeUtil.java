package lib.core.util;

import app.response.codes.ReturnCodes;

/**
 * Escapes text for a JSON string literal (quotes, backslashes, control characters).
 */
public class JsonEscapeUtil {
    public static String escape(String text) {
        return ReturnCodes.escapeString(text);
    }
}
