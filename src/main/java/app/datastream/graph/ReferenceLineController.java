/*
 * Positions two draggable line views inside a SlideGaugeLayout at chart values, and turns drags on
 * them back into values. MeasureSubject does the conversion between values and pixel rows in both
 * directions. applyRange sets both the labels and the positions, and the DragListener on each line
 * reads the value under the finger. That value goes either to the callback, when one is set, or
 * straight back into that line's label and position.
 */
package app.datastream.graph;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.android.widget.SlideGaugeLayout;
import com.renvenix.x431.diag.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The two limit lines over a single-curve graph: line 1 the upper limit, line 2 the lower one.
 * Each shows its value and sits at that value's row of the chart; dragging a line changes its
 * value, which the callback is told.
 */
public class ReferenceLineController {
    public static final int UPPER = 1;
    public static final int LOWER = 2;

    public interface ReferenceLineCallback {
        void onLimitChanged(int which, double value);
    }

    /** Limits keep at most two decimals, with '.' whatever the locale. */
    public final DecimalFormat valueFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    private final SlideGaugeLayout gaugeLayout;
    private final View upperLine;
    private final View lowerLine;
    private final TextView upperValue;
    private final TextView lowerValue;
    private ReferenceLineCallback callback;

    public ReferenceLineController(SlideGaugeLayout gaugeLayout, Context context) {
        this.gaugeLayout = gaugeLayout;
        // Grouping is off so that formatted values such as 1234.5 never gain separators, which
        // Double.parseDouble in the drag listener could not read.
        valueFormat.setGroupingUsed(false);
        upperLine = gaugeLayout.findViewById(R.id.ll_upper_line);
        lowerLine = gaugeLayout.findViewById(R.id.ll_lower_line);
        upperValue = (TextView) gaugeLayout.findViewById(R.id.tv_upper_value);
        lowerValue = (TextView) gaugeLayout.findViewById(R.id.tv_lower_value);
        upperLine.setOnTouchListener(new DragListener(UPPER));
        lowerLine.setOnTouchListener(new DragListener(LOWER));
    }

    public void setCallback(ReferenceLineCallback callback) {
        this.callback = callback;
    }

    public void setLinesVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        upperLine.setVisibility(visibility);
        lowerLine.setVisibility(visibility);
    }

    private View lineOf(int which) {
        return which == UPPER ? upperLine : lowerLine;
    }

    public void updateLineValue(MeasureSubject subject, int which, double value) {
        (which == UPPER ? upperValue : lowerValue).setText(valueFormat.format(value));
    }

    /** Moves the line so that its middle lies on the row of value. */
    public void updateLinePosition(MeasureSubject subject, double value, int which, boolean keepInside) {
        View line = lineOf(which);
        // The line's height is halved so its middle, not its top, lies on the value row. For
        // example, a row of 200 px and a 40 px line give a translation of 180.
        float y = subject.valueToY(value) - line.getHeight() / 2f;
        if (keepInside) {
            // keepInside clamps the line into the layout. A value above the Y range gives a
            // negative y and is pinned at 0; one below it is pinned at height minus the line's
            // height.
            y = Math.max(0, Math.min(y, gaugeLayout.getHeight() - line.getHeight()));
        }
        line.setTranslationY(y);
    }

    public void applyRange(MeasureSubject subject, double upper, double lower) {
        updateLineValue(subject, UPPER, upper);
        updateLineValue(subject, LOWER, lower);
        updateLinePosition(subject, upper, UPPER, true);
        updateLinePosition(subject, lower, LOWER, true);
    }

    private class DragListener implements View.OnTouchListener {
        private final int which;

        DragListener(int which) {
            this.which = which;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MeasureSubject subject = gaugeLayout.getMeasureSubject();
            if (subject == null) {
                // Without a MeasureSubject no value can be worked out, and returning false lets
                // the rest of this gesture go to other views.
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
                // The event's y is relative to the line view, so adding the line's own translation
                // gives the touch row in the same terms that valueToY produces.
                float center = v.getTranslationY() + event.getY();
                // Formatting and parsing again rounds the value to at most two decimals, so the
                // value reported matches what the label shows.
                double value = Double.parseDouble(valueFormat.format(subject.yToValue(center)));
                // The line moves and relabels itself only when no callback is set. With a callback
                // set, nothing is redrawn here.
                if (callback != null) {
                    callback.onLimitChanged(which, value);
                } else {
                    updateLineValue(subject, which, value);
                    updateLinePosition(subject, value, which, true);
                }
            }
            return true;
        }
    }
}
