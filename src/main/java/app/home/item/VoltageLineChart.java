/*
 * Draws shaded voltage bands under the line. drawUnderlay runs only when the renderer enables
 * colour rectangles, and it fills the top and bottom ranges through drawBand, which turns each
 * range into pixel rows using the renderer's current y-axis.
 */
package app.home.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import chart.data.ChartSeries;
import chart.drawer.LineChartDrawer;
import chart.render.BaseChartRenderer;
import chart.render.LineChartRenderer;

/**
 * The battery voltage curve, with the renderer's top and bottom ranges (e.g. 13.2-14.8 V while
 * charging, 11.8-12.8 V at rest) shaded behind it in their colours when the renderer shows them.
 */
public class VoltageLineChart extends LineChartDrawer {

    public VoltageLineChart(LineChartRenderer renderer, ChartSeries series) {
        super(renderer, series);
    }

    @Override
    protected void drawUnderlay(Canvas canvas, Rect plot, Paint paint) {
        BaseChartRenderer r = getRenderer();
        if (!r.isShowColorRect()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        drawBand(canvas, plot, paint, r.getTopRange(), r.getColorTop());
        drawBand(canvas, plot, paint, r.getBottomRange(), r.getColorBottom());
    }

    private void drawBand(Canvas canvas, Rect plot, Paint paint, double[] range, int color) {
        // A band needs both ends, so a null or one-element range draws nothing.
        if (range == null || range.length < 2) {
            return;
        }
        BaseChartRenderer r = getRenderer();
        double yMin = r.getYAxisMin();
        // An axis whose max is not above its min gets a span of one, so the value mapping always
        // has a nonzero range.
        double yMax = r.getYAxisMax() > yMin ? r.getYAxisMax() : yMin + 1;
        // The ends may come in either order: {14.8, 13.2} and {13.2, 14.8} give the same band,
        // clipped to the plot area. Nothing is drawn unless the clipped band has positive height.
        float top = Math.max(plot.top, valueToY(plot, Math.max(range[0], range[1]), yMin, yMax));
        float bottom = Math.min(plot.bottom, valueToY(plot, Math.min(range[0], range[1]), yMin, yMax));
        if (bottom > top) {
            paint.setColor(color);
            canvas.drawRect(plot.left, top, plot.right, bottom, paint);
        }
    }
}
