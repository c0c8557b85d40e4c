package app.can.analyzer.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the CAN analyzer's message pages: a frame that the page inflates its table into.
 */
public class BaseCanMessageView extends FrameLayout {

    public BaseCanMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
