package app.speech2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user words uploaded to the recognizer, and the words that confirm or cancel a dialog.
 */
public class UserLexiconProvider {

    public static final List<String> CONFIRM_WORDS = Arrays.asList("确定", "确认", "好的", "是", "ok", "okay", "yes", "confirm");
    public static final List<String> CANCEL_WORDS = Arrays.asList("取消", "不要", "否", "返回", "no", "cancel", "back");

    public static UserLexiconProvider instance = null;

    public static UserLexiconProvider getInstance() {
        if (instance == null) {
            instance = new UserLexiconProvider();
        }
        return instance;
    }

    /** every confirm and cancel word, for the recognizer's user lexicon */
    public ArrayList<String> getUserWords() {
        ArrayList<String> words = new ArrayList<String>(CONFIRM_WORDS);
        words.addAll(CANCEL_WORDS);
        return words;
    }

    public static boolean isConfirmCommand(String word) {
        return word != null && CONFIRM_WORDS.contains(word.trim().toLowerCase(Locale.US));
    }

    public static boolean isCancelCommand(String word) {
        return word != null && CANCEL_WORDS.contains(word.trim().toLowerCase(Locale.US));
    }
}
