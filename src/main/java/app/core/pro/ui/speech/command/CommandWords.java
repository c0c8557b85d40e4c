package app.core.pro.ui.speech.command;

import java.util.Locale;

/**
 * Spoken words that answer a dialog: confirm words press its positive button, cancel words its
 * negative one. Case and surrounding spaces do not matter.
 */
public class CommandWords {
    private static final String[] CONFIRM = {"ok", "okay", "yes", "confirm", "sure", "\u786e\u5b9a", "\u597d\u7684", "\u662f"};
    private static final String[] CANCEL = {"cancel", "no", "back", "\u53d6\u6d88", "\u4e0d", "\u5426", "\u8fd4\u56de"};

    public static boolean isConfirmWord(String word) {
        return matches(word, CONFIRM);
    }

    public static boolean isCancelWord(String word) {
        return matches(word, CANCEL);
    }

    private static boolean matches(String word, String[] words) {
        if (word == null) {
            return false;
        }
        String w = word.trim().toLowerCase(Locale.ENGLISH);
        for (String candidate : words) {
            if (candidate.equals(w)) {
                return true;
            }
        }
        return false;
    }
}
