package engine.datastream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots data streams as lines in a frame: one line per stream, each point a reading, the newest
 * at the right. initLines, initAxis and initChart build the chart in the frame; updateGroupData
 * (several streams) and updateData (one) hand it the readings and redraw it.
 */
public class StreamGraphHelper {
    /** Line colours, one per stream in turn. */
    public static final int[] LINE_COLORS = {Color.BLUE, Color.RED, Color.rgb(0, 150, 0), Color.MAGENTA,
            Color.rgb(255, 140, 0), Color.CYAN, Color.DKGRAY};
    /** Readings shown at most per line. */
    public static final int MAX_POINTS = 100;

    public final Activity activity;
    public final FrameLayout frame;
    public final List<double[]> lines = new ArrayList<>();
    public boolean autoScale;
    public int axisColor = Color.GRAY;
    public double minY;
    public double maxY = 1;
    public ChartView chartView;
    public View.OnClickListener listener;

    public StreamGraphHelper(Activity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    /** Called when the chart is tapped; null for none. */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        if (chartView != null) {
            chartView.setOnClickListener(listener);
        }
    }

    /** count lines; autoScale fits the value axis to the readings, else to the streams' ranges. */
    public void initLines(int count, boolean autoScale) {
        this.autoScale = autoScale;
        lines.clear();
        for (int i = 0; i < count; i++) {
            lines.add(new double[0]);
        }
    }

    public void initAxis() {
        minY = 0;
        maxY = 1;
    }

    /** Puts the chart into the frame. */
    public void initChart() {
        chartView = new ChartView(activity);
        chartView.setOnClickListener(listener);
        frame.removeAllViews();
        frame.addView(chartView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The readings of each stream (group i is line i), the last size of them. */
    public void updateGroupData(List<? extends List<DataStreamItem>> groups, int size) {
        for (int i = 0; i < groups.size() && i < lines.size(); i++) {
            lines.set(i, readings(groups.get(i), size));
        }
        rescale(groups);
        redraw();
    }

    /** The readings of a single stream, the last size of them. */
    public void updateData(List<DataStreamItem> items, int size) {
        if (lines.isEmpty()) {
            lines.add(new double[0]);
        }
        lines.set(0, readings(items, size));
        List<List<DataStreamItem>> groups = new ArrayList<>();
        groups.add(items);
        rescale(groups);
        redraw();
    }

    public static double[] readings(List<DataStreamItem> items, int size) {
        int count = Math.min(Math.min(size, items.size()), MAX_POINTS);
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = items.get(items.size() - count + i).getValue();
        }
        return values;
    }

    /** The value axis: the readings' span when auto scaling, else the streams' own ranges. */
    public final void rescale(List<? extends List<DataStreamItem>> groups) {
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        if (autoScale) {
            for (double[] line : lines) {
                for (double v : line) {
                    low = Math.min(low, v);
                    high = Math.max(high, v);
                }
            }
        } else {
            for (List<DataStreamItem> group : groups) {
                if (!group.isEmpty()) {
                    low = Math.min(low, group.get(0).getMinValue());
                    high = Math.max(high, group.get(0).getMaxValue());
                }
            }
        }
        if (low > high) {
            low = 0;
            high = 1;
        } else if (low == high) {
            low -= 1;
            high += 1;
        }
        minY = low;
        maxY = high;
    }

    public final void redraw() {
        if (chartView != null) {
            chartView.postInvalidate();
        }
    }

    /** The chart: axes, and each line scaled into the view. */
    public class ChartView extends View {
        public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ChartView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3);
            axisPaint.setColor(axisColor);
            axisPaint.setStrokeWidth(2);
            axisPaint.setTextSize(20);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int left = 60, top = 10, right = getWidth() - 10, bottom = getHeight() - 30;
            if (right <= left || bottom <= top) {
                return;
            }
            canvas.drawLine(left, top, left, bottom, axisPaint);
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
            canvas.drawText(format(maxY), 2, top + 20, axisPaint);
            canvas.drawText(format(minY), 2, bottom, axisPaint);
            for (int i = 0; i < lines.size(); i++) {
                double[] line = lines.get(i);
                if (line.length == 0) {
                    continue;
                }
                linePaint.setColor(LINE_COLORS[i % LINE_COLORS.length]);
                Path path = new Path();
                float step = line.length > 1 ? (right - left) / (float) (MAX_POINTS - 1) : 0;
                for (int p = 0; p < line.length; p++) {
                    float x = right - (line.length - 1 - p) * step;
                    float y = (float) (bottom - (line[p] - minY) / (maxY - minY) * (bottom - top));
                    if (p == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                canvas.drawPath(path, linePaint);
            }
        }

        public String format(double value) {
            return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
        }
    }
}
