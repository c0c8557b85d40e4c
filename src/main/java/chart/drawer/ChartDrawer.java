/*
 * Turns a renderer's settings and a subclass's curves into pixels in a fixed order: background,
 * plot area from the margins, a clamped X window, the drawUnderlay hook, grid and X axis, X
 * labels, then one Y scale and one polyline per curve. Subclasses supply only getSeries; all
 * sizes, colours and ranges come from the renderer. The start time is the only state of the
 * drawer's own, and it holds no pixels or cached values between draws. valueToY is shared by the
 * scale labels and the curves, so both use the same mapping.
 */
package chart.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;

import chart.data.ChartSeries;
import chart.render.BaseChartRenderer;
import chart.render.LineSeriesRenderer;

import java.util.Map;

/**
 * Draws an XY line chart into a canvas: background, grid, axes, the X labels of the window and,
 * per curve, its Y scale (numbers, or the text states of its label map) and its polyline. Curve i
 * is drawn on scale i; scales aligned left are stacked outwards from the plot's left edge, those
 * aligned right from its right edge. While the refresh timer runs, the chart is live.
 */
public abstract class ChartDrawer {
    protected final BaseChartRenderer renderer;
    /**
     * -1 means stopped; volatile so a start or stop made on one thread is seen by the thread that
     * asks isRunning.
     */
    private volatile long startTime = -1;

    protected ChartDrawer(BaseChartRenderer renderer) {
        this.renderer = renderer;
    }

    public BaseChartRenderer getRenderer() {
        return renderer;
    }

    /** Marks the chart live from now on. */
    public void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public void stopRefreshTimer() {
        startTime = -1;
    }

    public boolean isRunning() {
        return startTime >= 0;
    }

    /** The curves to draw, curve i on scale i. */
    protected abstract ChartSeries[] getSeries();

    /** The colour of curve i: its own colour if it has one, else its renderer's. */
    protected int colorOf(ChartSeries series, int index) {
        if (series.getColor() != null) {
            return series.getColor();
        }
        // A curve with neither its own colour nor a renderer at its index is drawn opaque black.
        return index < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(index).getColor() : 0xFF000000;
    }

    /** The plot area inside the margins. */
    public Rect getPlotArea(int x, int y, int width, int height) {
        int[] m = renderer.getMargins();
        // Margins are read as {top, left, bottom, right}: with the default {20, 30, 10, 20}, a 400
        // by 300 view gives the plot Rect(30, 20, 380, 290).
        return new Rect(x + m[1], y + m[0], x + width - m[3], y + height - m[2]);
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        Rect plot = getPlotArea(x, y, width, height);
        // When the margins leave no room, only the background is drawn.
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        double xMin = renderer.getXAxisMin();
        double xMax = renderer.getXAxisMax();
        // An empty or reversed X window is widened to one unit, so the label and point mapping
        // never divide by zero.
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        drawUnderlay(canvas, plot, paint);
        drawGrid(canvas, plot, paint);
        drawXLabels(canvas, plot, paint, xMin, xMax);
        ChartSeries[] series = getSeries();
        int leftIndex = 0;
        int rightIndex = 0;
        // Only as many curves as there are both curves and scales are drawn; an extra curve has no
        // scale and is skipped.
        for (int i = 0; i < series.length && i < renderer.getScaleCount(); i++) {
            boolean left = renderer.getYAxisAlign(i) != Align.RIGHT;
            // Slots count per side: aligns LEFT, RIGHT, LEFT give curve 0 left slot 0, curve 1
            // right slot 0 and curve 2 left slot 1.
            int slot = left ? leftIndex++ : rightIndex++;
            drawYScale(canvas, plot, paint, i, left, slot, colorOf(series[i], i));
            drawCurve(canvas, plot, paint, series[i], i, xMin, xMax);
        }
    }

    /** What a chart shows behind its grid and curves; nothing by default. */
    protected void drawUnderlay(Canvas canvas, Rect plot, Paint paint) {
    }

    private void drawGrid(Canvas canvas, Rect plot, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        if (renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            // Row count is yInnerLabels when positive, else yLabels - 1, at least 1; the default 5
            // labels give 4 bands and 5 horizontal lines.
            int rows = Math.max(1, renderer.getYInnerLabels() > 0 ? renderer.getYInnerLabels() : renderer.getYLabels() - 1);
            for (int r = 0; r <= rows; r++) {
                float gy = plot.bottom - plot.height() * r / (float) rows;
                canvas.drawLine(plot.left, gy, plot.right, gy, paint);
            }
            // With the default 5 X labels the plot is split into 4 columns, so 5 vertical lines.
            int columns = Math.max(1, renderer.getXLabels() - 1);
            for (int c = 0; c <= columns; c++) {
                float gx = plot.left + plot.width() * c / (float) columns;
                canvas.drawLine(gx, plot.top, gx, plot.bottom, paint);
            }
        }
        // The X axis line is drawn even when the grid is off, with the stroke width set above.
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
    }

    private void drawXLabels(Canvas canvas, Rect plot, Paint paint, double xMin, double xMax) {
        if (!renderer.isShowLabels()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Align.CENTER);
        int columns = Math.max(1, renderer.getXLabels() - 1);
        for (int c = 0; c <= columns; c++) {
            // With the window 0 to 60 and 4 columns the labels read 0, 15, 30, 45 and 60.
            double value = xMin + (xMax - xMin) * c / columns;
            // Without a format the value is rounded to a whole number.
            String text = renderer.getXLabelFormat() != null ? renderer.getXLabelFormat().format(value) : String.valueOf(Math.round(value));
            if (renderer.isXLabelsShowSec()) {
                text = text + "s";
            }
            float lx = plot.left + plot.width() * c / (float) columns;
            float ly = plot.bottom + paint.getTextSize() + 2;
            // Save and restore keep the rotation to this one label, turned about its own anchor.
            canvas.save();
            canvas.rotate(renderer.getXLabelsAngle(), lx, ly);
            canvas.drawText(text, lx, ly, paint);
            canvas.restore();
        }
    }

    private void drawYScale(Canvas canvas, Rect plot, Paint paint, int scale, boolean left, int slot, int curveColor) {
        int[] m = renderer.getMargins();
        int sideMargin = left ? m[1] : m[3];
        int perSide = 0;
        for (int i = 0; i < renderer.getScaleCount(); i++) {
            // Counts the scales on this side, so the side's margin is shared among them.
            if ((renderer.getYAxisAlign(i) != Align.RIGHT) == left) {
                perSide++;
            }
        }
        float spacing = sideMargin / (float) Math.max(1, perSide);
        // With a left margin of 30 and two left scales, spacing is 15: slot 0 sits on plot.left,
        // slot 1 at plot.left - 15.
        float axisX = left ? plot.left - slot * spacing : plot.right + slot * spacing;
        paint.setStyle(Paint.Style.STROKE);
        // With more than one scale each axis line takes its curve's colour, to tell the scales
        // apart.
        paint.setColor(renderer.getScaleCount() > 1 ? curveColor : renderer.getYAxisColor());
        canvas.drawLine(axisX, plot.top, axisX, plot.bottom, paint);
        if (!renderer.isShowLabels()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getYLabelsColor(scale));
        paint.setTextAlign(left ? Align.RIGHT : Align.LEFT);
        // Labels sit outside the axis: right-aligned left of a left axis, left-aligned right of a
        // right axis.
        float textX = left ? axisX - renderer.getYLabelsPadding() - 2 : axisX + renderer.getYLabelsPadding() + 2;
        double yMin = renderer.getYAxisMin(scale);
        double yMax = renderer.getYAxisMax(scale);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        Map<String, Integer> labels = renderer.getYLabelMap(scale);
        // A non-empty label map replaces the numeric labels; any entry whose position falls
        // outside the plot is not drawn.
        if (!labels.isEmpty()) {
            for (Map.Entry<String, Integer> label : labels.entrySet()) {
                float ly = valueToY(plot, label.getValue(), yMin, yMax);
                if (ly >= plot.top && ly <= plot.bottom) {
                    canvas.drawText(label.getKey(), textX, ly, paint);
                }
            }
        } else {
            // Numeric labels follow yLabels only, not yInnerLabels, so they can differ from the
            // grid rows.
            int rows = Math.max(1, renderer.getYLabels() - 1);
            for (int r = 0; r <= rows; r++) {
                double value = yMin + (yMax - yMin) * r / rows;
                String text = renderer.getYLabelFormat(scale) != null ? renderer.getYLabelFormat(scale).format(value) : String.valueOf(value);
                canvas.drawText(text, textX, valueToY(plot, value, yMin, yMax), paint);
            }
        }
        String unit = renderer.getYTitle(scale);
        if (renderer.isShowUnit() && unit.length() > 0) {
            // The unit is drawn just above the plot's top edge, in the label colour and alignment.
            canvas.drawText(unit, textX, plot.top - 4, paint);
        }
    }

    private void drawCurve(Canvas canvas, Rect plot, Paint paint, ChartSeries series, int index, double xMin, double xMax) {
        // Works on a copy, so points added by another thread during this pass do not change it.
        double[][] points = series.getPoints();
        if (points.length == 0) {
            return;
        }
        double yMin = renderer.getYAxisMin(index);
        double yMax = renderer.getYAxisMax(index);
        // Same widening as the X window: an empty Y range becomes one unit tall.
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        LineSeriesRenderer line = index < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(index) : null;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line != null ? line.getLineWidth() : 2);
        paint.setColor(colorOf(series, index));
        canvas.save();
        // Clipping cuts points outside the X window or Y range at the plot edge.
        canvas.clipRect(plot);
        Path path = new Path();
        for (int i = 0; i < points.length; i++) {
            // With X 0 to 60, plot.left 30 and width 350, a point at x = 30 lands at 30 + 175 =
            // 205.
            float px = (float) (plot.left + (points[i][0] - xMin) / (xMax - xMin) * plot.width());
            float py = valueToY(plot, points[i][1], yMin, yMax);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        // A path of one point draws nothing visible, so a lone point becomes a filled dot of
        // radius at least 2.
        if (points.length == 1) {
            paint.setStyle(Paint.Style.FILL);
            float px = (float) (plot.left + (points[0][0] - xMin) / (xMax - xMin) * plot.width());
            canvas.drawCircle(px, valueToY(plot, points[0][1], yMin, yMax), Math.max(2, renderer.getPointSize()), paint);
        } else {
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        // Resets the stroke width for whatever is drawn next.
        paint.setStrokeWidth(1);
    }

    /** The y pixel of a value on a scale running from yMin (plot bottom) to yMax (plot top). */
    public static float valueToY(Rect plot, double value, double yMin, double yMax) {
        // With plot bottom 290 and height 270, value 5 on a 0 to 10 scale gives 290 - 135 = 155.
        return (float) (plot.bottom - (value - yMin) / (yMax - yMin) * plot.height());
    }
}
