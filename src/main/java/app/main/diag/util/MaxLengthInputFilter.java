package app.main.diag.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Caps an input at maxLength characters; text past the cap is cut, and a non-empty message is
 * shown to tell the user why.
 */
public class MaxLengthInputFilter implements InputFilter {
    private final Context context;
    private final int maxLength;
    private final String message;

    public MaxLengthInputFilter(Context context, int maxLength, String message) {
        this.context = context;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
