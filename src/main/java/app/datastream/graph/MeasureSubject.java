package app.datastream.graph;

import android.graphics.Rect;

import chart.ChartView;
import chart.drawer.ChartDrawer;
import chart.render.BaseChartRenderer;

/**
 * Converts between values of a chart's Y scale and pixel rows of the chart view, so that lines
 * laid over the chart sit at the values they show.
 */
public class MeasureSubject {
    private final ChartView chartView;
    private final BaseChartRenderer renderer;

    public MeasureSubject(ChartView chartView, BaseChartRenderer renderer) {
        this.chartView = chartView;
        this.renderer = renderer;
    }

    public Rect getPlotArea() {
        return chartView.getPlotArea();
    }

    public float valueToY(double value) {
        return ChartDrawer.valueToY(getPlotArea(), value, renderer.getYAxisMin(), yMax());
    }

    public double yToValue(float y) {
        Rect plot = getPlotArea();
        if (plot.height() <= 0) {
            return renderer.getYAxisMin();
        }
        return renderer.getYAxisMin() + (plot.bottom - y) / plot.height() * (yMax() - renderer.getYAxisMin());
    }

    private double yMax() {
        return renderer.getYAxisMax() > renderer.getYAxisMin() ? renderer.getYAxisMax() : renderer.getYAxisMin() + 1;
    }
}
