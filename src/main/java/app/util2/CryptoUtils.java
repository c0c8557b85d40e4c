package app.util2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import android.util.Base64;

import app.core.common.util.CryptoUtil;

/**
 * Encrypts the texts that the app keeps for itself (the car and test data in a report PDF's
 * properties, a wallet's phrase): AES with the app's key, as Base64 text. decrypt undoes encrypt
 * and throws IllegalStateException for text that encrypt did not make.
 */
public class CryptoUtils {

    /** The app's 16-byte AES key (a placeholder like the app's other keys). */
    public static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return CryptoUtil.encrypt(text, KEY);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return CryptoUtil.decrypt(text.trim(), KEY);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the UTF-8 text, for the report cache files. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
