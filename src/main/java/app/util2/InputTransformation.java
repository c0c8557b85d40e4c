package app.util2;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters as capitals (hex codes read "0A", not "0a"); the text itself keeps what was
 * typed.
 */
public class InputTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
