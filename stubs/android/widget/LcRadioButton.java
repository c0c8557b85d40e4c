package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the device maker's LcRadioButton (a framework widget of its tablets, not in the SDK): a RadioButton. */
public class LcRadioButton extends RadioButton {
    public LcRadioButton(Context context) {
        super(context);
    }

    public LcRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
