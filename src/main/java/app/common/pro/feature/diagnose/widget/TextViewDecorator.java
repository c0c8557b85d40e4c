package app.common.pro.feature.diagnose.widget;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Lets a one-line fault code text that is too long scroll as a marquee instead of being cut.
 */
public class TextViewDecorator {
    public TextViewDecorator(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }
}
