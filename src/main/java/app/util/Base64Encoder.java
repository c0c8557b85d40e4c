package app.util;

import java.util.Base64;

/**
 * Base64 text of bytes, and bytes of Base64 text in either alphabet (standard or URL-safe).
 */
public class Base64Encoder {

    /** Standard alphabet, padded, on one line. */
    public static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * URL-safe alphabet (base64Url), padded, in lines of 76 characters ended by lineSeparator;
     * an empty separator keeps one line.
     */
    public static String encode(byte[] bytes, String lineSeparator) {
        if (bytes == null) {
            return null;
        }
        String text = Base64.getUrlEncoder().encodeToString(bytes);
        if (lineSeparator == null || lineSeparator.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() + text.length() / 76 * lineSeparator.length());
        for (int i = 0; i < text.length(); i += 76) {
            if (i > 0) {
                sb.append(lineSeparator);
            }
            sb.append(text, i, Math.min(text.length(), i + 76));
        }
        return sb.toString();
    }

    /** Decodes standard or URL-safe text; whitespace and missing padding are allowed. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        String clean = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (clean.length() % 4 != 0) {
            clean += "=";
        }
        return Base64.getDecoder().decode(clean);
    }
}
