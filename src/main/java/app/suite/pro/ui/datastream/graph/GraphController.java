/*
 * Runs a full-size overlay graph. The constructor finds the header views inside parent, adds a
 * CurveView and hides the overlay. setGraphItem picks the item and clears the curve. Each
 * updateData call then converts units, refreshes the header from the newest value and rebuilds the
 * whole point list, turning values into numbers or state levels. Compare mode reads the item's
 * range from SampleDataManager, and dismiss notifies the listener after hiding the overlay.
 */
package app.suite.pro.ui.datastream.graph;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.adas.model.DtcNameMap;
import app.lang.UnitConversionHelper;
import app.util2.AppUtils;

/**
 * The large graph of one data stream item, drawn over the page in parent: a header with the
 * item's name, latest value and unit, and the curve of its values so far. An item without a unit
 * holds text states; each state text gets a level of its own, in the order the states first
 * appear. In compare mode the item's standard range from the loaded sample file is drawn too.
 */
public class GraphController {

    /**
     * Called after the overlay has been hidden through dismiss.
     */
    public interface OnDismissListener {
        void onDismiss(GraphController graph);
    }

    private final Context context;
    private final RelativeLayout parent;
    private final View header;
    private final TextView titleText, valueText, unitText;
    private final CurveView curveView;
    private OnDismissListener dismissListener;
    /**
     * Index of the drawn item in the page's data, -1 until setGraphItem is first called; it is
     * only stored and read back here.
     */
    private int currentIndex = -1;
    /**
     * Newest converted value of the item, kept so that a later compare-mode switch can look up its
     * sample; cleared whenever the item changes.
     */
    private BasicDataStreamBean lastBean;
    /**
     * hasUnit starts true, so values are parsed as numbers until setGraphItem says otherwise.
     */
    private boolean showValue, compareMode, hasUnit = true;

    public GraphController(Activity activity, RelativeLayout parent) {
        this.context = activity;
        this.parent = parent;
        header = parent.findViewById(R.id.ll_single_graph_header);
        titleText = (TextView) parent.findViewById(R.id.single_graph_title);
        valueText = (TextView) parent.findViewById(R.id.single_value);
        unitText = (TextView) parent.findViewById(R.id.single_graph_unit);
        // The curve is created in code and stretched over the fl_single_graph frame.
        curveView = new CurveView(activity);
        ((ViewGroup) parent.findViewById(R.id.fl_single_graph)).addView(curveView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden until show is called.
        parent.setVisibility(View.GONE);
    }

    /** Compact mode shows the curve alone, without the header. */
    public void setCompactMode(boolean compactMode) {
        header.setVisibility(compactMode ? View.GONE : View.VISIBLE);
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
        // Hiding the value text does not clear it, and while hidden updateData stops writing it,
        // so turning it back on shows the old text until the next update.
        valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
    }

    public void setCompareMode(boolean compareMode) {
        this.compareMode = compareMode;
        // Redraws the current points with or without the range at once instead of waiting for the
        // next frame; before any data has arrived (lastBean null) it only clears the range lines.
        BasicSampleDataStreamBean sample = compareMode && lastBean != null ? SampleDataManager.getInstance().findSample(lastBean.getId()) : null;
        curveView.setValues(curveView.values, sample != null ? sample.getDbLeastValue() : Double.NaN,
                sample != null ? sample.getDbMaximalValue() : Double.NaN);
    }

    /** The item drawn from now on: its index in the page's data, its curve colour and whether it has a unit. */
    public void setGraphItem(int index, int color, boolean hasUnit) {
        currentIndex = index;
        // Dropping lastBean keeps setCompareMode from looking up the previous item's sample.
        lastBean = null;
        this.hasUnit = hasUnit;
        curveView.setColor(color);
        // A fresh empty list clears the curve, so the new item's first update starts a new
        // drawing.
        curveView.setValues(new ArrayList<Double>(), Double.NaN, Double.NaN);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        parent.setVisibility(View.VISIBLE);
        // Raises the overlay above its siblings so it covers the page.
        parent.bringToFront();
    }

    public boolean isShowing() {
        return parent.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        parent.setVisibility(View.GONE);
        // The listener fires only through dismiss; hiding parent any other way reports nothing.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /** Draws the item's values so far (oldest first); names are looked up in map when it has them. */
    public void updateData(List<BasicDataStreamBean> values, long sequence, DtcNameMap map) {
        // A null or empty list leaves the previous drawing and header untouched.
        if (values == null || values.isEmpty()) {
            return;
        }
        // Values are converted to the user's measure unit before anything is read, so title, unit,
        // value and points all come from converted beans.
        List<BasicDataStreamBean> beans = UnitConversionHelper.applyConversionType(AppUtils.getMeasureUnit(context), values);
        BasicDataStreamBean last = beans.get(beans.size() - 1);
        lastBean = last;
        String title = last.getTitle() == null ? "" : last.getTitle().trim();
        // The title is trimmed before the lookup, so map keys must match the trimmed text; a title
        // missing from the map is shown as it is.
        if (map != null && map.getMap() != null && map.getMap().containsKey(title)) {
            title = map.getMap().get(title);
        }
        titleText.setText(title);
        unitText.setText(last.getUnit() == null ? "" : last.getUnit().trim());
        if (showValue) {
            valueText.setText(last.getValue());
        }
        List<Double> points = new ArrayList<Double>();
        // states is rebuilt on every call from the oldest value, so a text state keeps the same
        // level across updates: for example OFF, ON, OFF gives 0, 1, 0.
        List<String> states = new ArrayList<String>();
        for (BasicDataStreamBean bean : beans) {
            points.add(hasUnit ? toNumber(bean.getValue()) : stateLevel(states, bean.getValue()));
        }
        double low = Double.NaN, high = Double.NaN;
        // The range comes from the newest bean's id; NaN bounds mean no range lines are drawn.
        BasicSampleDataStreamBean sample = compareMode ? SampleDataManager.getInstance().findSample(last.getId()) : null;
        if (sample != null) {
            low = sample.getDbLeastValue();
            high = sample.getDbMaximalValue();
        }
        curveView.setValues(points, low, high);
    }

    /**
     * Blank or unparseable text gives NaN, which CurveView draws as a gap; for example "12.5 "
     * gives 12.5 and "--" gives NaN.
     */
    static double toNumber(String value) {
        try {
            return TextUtils.isEmpty(value) ? Double.NaN : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * A null value counts as the empty state; the level is the state's first-seen position.
     */
    static double stateLevel(List<String> states, String value) {
        String state = value == null ? "" : value.trim();
        if (!states.contains(state)) {
            states.add(state);
        }
        return states.indexOf(state);
    }

    /** The curve: the values left to right, scaled to fill the height; values that are no number leave a gap. */
    static class CurveView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Held as given, not copied; setCompareMode passes the same list back in.
         */
        private List<Double> values = new ArrayList<Double>();
        private double low = Double.NaN, high = Double.NaN;

        CurveView(Context context) {
            super(context);
            linePaint.setStrokeWidth(4f);
            linePaint.setStyle(Paint.Style.STROKE);
            rangePaint.setStrokeWidth(2f);
            // The range lines use a fixed red, independent of the item's curve colour.
            rangePaint.setColor(Color.rgb(231, 57, 56));
        }

        void setColor(int color) {
            linePaint.setColor(color);
            invalidate();
        }

        void setValues(List<Double> values, double low, double high) {
            this.values = values;
            this.low = low;
            this.high = high;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A leading NaN is replaced by the next number, and NaN never wins a later comparison,
            // so min and max span only real values.
            double min = Double.NaN, max = Double.NaN;
            for (double v : values) {
                min = Double.isNaN(min) || v < min ? v : min;
                max = Double.isNaN(max) || v > max ? v : max;
            }
            // The range limits widen the scale so both lines stay inside the view; for example,
            // values 2 to 4 with a range of 1 to 5 are scaled over 1 to 5.
            for (double limit : new double[]{low, high}) {
                if (!Double.isNaN(limit)) {
                    min = Double.isNaN(min) || limit < min ? limit : min;
                    max = Double.isNaN(max) || limit > max ? limit : max;
                }
            }
            // Nothing is drawn when there is neither a number nor a limit.
            if (Double.isNaN(min)) {
                return;
            }
            // A flat series gets a span of 1 so the division is defined, and every point then sits
            // at the bottom (y equals height).
            double span = max - min == 0 ? 1 : max - min;
            float width = getWidth(), height = getHeight();
            // Points are spread evenly over the width; a single point sits at x 0 and, with no
            // neighbour, draws no line.
            float stepX = values.size() > 1 ? width / (values.size() - 1) : 0;
            for (double limit : new double[]{low, high}) {
                if (!Double.isNaN(limit)) {
                    // Higher values go up, with y running from height at min to 0 at max; for
                    // example, min 0, max 10, height 200 and value 5 give y 100.
                    float y = (float) (height - (limit - min) / span * height);
                    canvas.drawLine(0, y, width, y, rangePaint);
                }
            }
            float lastX = 0, lastY = 0;
            boolean joined = false;
            for (int i = 0; i < values.size(); i++) {
                double v = values.get(i);
                // A NaN breaks the line, so the next number starts a new segment instead of
                // joining across the gap.
                if (Double.isNaN(v)) {
                    joined = false;
                    continue;
                }
                float x = i * stepX, y = (float) (height - (v - min) / span * height);
                if (joined) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                lastX = x;
                lastY = y;
                joined = true;
            }
        }
    }
}
