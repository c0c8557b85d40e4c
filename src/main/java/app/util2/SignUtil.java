package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the lower-case hex MD5 of the text. A parameter signature is the MD5 of the
 * parameter values in key order (null values and the "sign" parameter left out) followed by the
 * user's token.
 */
public class SignUtil {

    /** Lower-case hex MD5 of the UTF-8 text; null gives "". */
    public static String sign(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String digest(String text) {
        return sign(text);
    }

    public static String hash(String text) {
        return sign(text);
    }

    /** The signature of a parameter text (RequestParams.toSignString) with the user's token. */
    public static String sign(String token, String signText) {
        return sign((signText == null ? "" : signText) + (token == null ? "" : token));
    }

    public static String sign(String token, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                    sb.append(entry.getValue());
                }
            }
        }
        sb.append(token == null ? "" : token);
        return sign(sb.toString());
    }

    public static String getSign(String token, Map<String, String> params) {
        return sign(token, params);
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
