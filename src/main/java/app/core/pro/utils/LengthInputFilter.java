/*
 * Android edit filter that works out, on each change, how many inserted characters still fit, then
 * accepts, drops or shortens the insertion.
 */
package app.core.pro.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import core.util.ToastUtils;

/**
 * Keeps an input to maxLength characters; what goes beyond is cut, and tip (when not empty) is
 * shown.
 */
public class LengthInputFilter implements InputFilter {
    public final Context context;
    public final int maxLength;
    public final String tip;

    public LengthInputFilter(Context context, int maxLength, String tip) {
        this.context = context;
        this.maxLength = maxLength;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: maxLength 8, a dest of 7 and one character
        // replaced give 8-(7-1)=2, so a 5-character paste keeps 2.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // null accepts the source unchanged.
            return null;
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.show(context, tip);
        }
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
