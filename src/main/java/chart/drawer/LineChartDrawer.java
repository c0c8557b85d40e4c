/*
 * Feeds a single fixed curve to the base drawer, on scale 0.
 */
package chart.drawer;

import chart.data.ChartSeries;
import chart.render.LineChartRenderer;

/** Draws one curve on one Y scale. */
public class LineChartDrawer extends ChartDrawer {
    private final ChartSeries series;

    public LineChartDrawer(LineChartRenderer renderer, ChartSeries series) {
        super(renderer);
        this.series = series;
    }

    @Override
    protected ChartSeries[] getSeries() {
        // A fresh array on every draw.
        return new ChartSeries[]{series};
    }
}
