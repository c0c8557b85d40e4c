package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tester's name field: a drop-down of the names entered before. Flag 1 drops the list down as soon
 * as the field gets focus; 0 only while typing.
 */
public class TesterInfoDropdownEditText extends VinDropdownEditText {
    public TesterInfoDropdownEditText(Context context) {
        super(context);
    }

    public TesterInfoDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlag(int flag) {
        showHistoryOnFocus = flag == 1;
    }
}
