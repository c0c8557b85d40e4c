package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the device maker's LcEditText (a framework widget of its tablets, not in the SDK): an EditText. */
public class LcEditText extends EditText {
    public LcEditText(Context context) {
        super(context);
    }

    public LcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
