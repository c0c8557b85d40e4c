package app.util2;

import app.norledor.report.DataStreamColors;

import chart.ChartView;
import chart.data.ChartSeries;
import chart.render.BaseChartRenderer;

import java.util.Map;

/**
 * Scales the live data stream charts. X shows a window of xGridRange samples that ends at the
 * current time once the time has passed the range (time 75 with range 60 shows 15 to 75). Y fits
 * the shown samples with a tenth of their span as margin; each Y zoom level halves that span
 * around its middle. Text values are placed on the Y axis through a label map: the first text
 * seen goes to 1, the next to 2, and so on.
 */
public class ChartUtils {
    public static final int minYZoomLevel = 0;
    public static final int maxYZoomLevel = 3;
    public static int yZoomLevel = minYZoomLevel;

    public static void zoomYIn(ChartView view) {
        if (yZoomLevel < maxYZoomLevel) {
            yZoomLevel++;
        }
        refresh(view);
    }

    public static void zoomYOut(ChartView view) {
        if (yZoomLevel > minYZoomLevel) {
            yZoomLevel--;
        }
        refresh(view);
    }

    /** Halves the X window, down to the default range. */
    public static void zoomXIn(ChartView view, BaseChartRenderer renderer) {
        renderer.setXGridRange(Math.max(DataStreamColors.getDefaultXGridRange(), renderer.getXGridRange() / 2));
        refresh(view);
    }

    /** Doubles the X window, up to the maximum range. */
    public static void zoomXOut(ChartView view, BaseChartRenderer renderer) {
        renderer.setXGridRange(Math.min(DataStreamColors.getMaxXGridRange(), renderer.getXGridRange() * 2));
        refresh(view);
    }

    private static void refresh(ChartView view) {
        if (view != null) {
            view.refresh();
        }
    }

    /** Back to the unzoomed Y scale. */
    public static void resetState() {
        yZoomLevel = minYZoomLevel;
    }

    /** Adds a text value at x, giving a text not yet in the map the next free position. */
    public static void addLabelPoint(ChartSeries series, Map<String, Integer> labels, double x, String value) {
        String key = value == null ? "" : value.trim();
        Integer position = labels.get(key);
        if (position == null) {
            position = labels.size() + 1;
            labels.put(key, position);
        }
        series.add(x, position);
    }

    /** The X window for the current time: 0 to range, then range wide and ending at time. */
    public static void updateXWindow(BaseChartRenderer renderer, double currentTime) {
        int range = renderer.getXGridRange();
        double max = Math.max(range, currentTime);
        renderer.setXAxisMin(max - range);
        renderer.setXAxisMax(max);
    }

    public static void updateSingleRange(BaseChartRenderer renderer, ChartSeries series, double currentTime) {
        updateCombinedRange(renderer, series, currentTime, 0);
    }

    public static void updateSingleLabelRange(BaseChartRenderer renderer, ChartSeries series, double currentTime) {
        updateCombinedLabelRange(renderer, series, currentTime, 0);
    }

    public static void updateCombinedRange(BaseChartRenderer renderer, ChartSeries series, double currentTime, int scale) {
        updateXWindow(renderer, currentTime);
        if (series.getItemCount() == 0) {
            return;
        }
        double[] range = fitRange(series.getMinY(), series.getMaxY(), yZoomLevel);
        renderer.setYAxisMin(range[0], scale);
        renderer.setYAxisMax(range[1], scale);
    }

    /** Text values sit at 1 to n; the scale runs from 0 to n + 1 so that none lies on an edge. */
    public static void updateCombinedLabelRange(BaseChartRenderer renderer, ChartSeries series, double currentTime, int scale) {
        updateXWindow(renderer, currentTime);
        renderer.setYAxisMin(0, scale);
        renderer.setYAxisMax(renderer.getYLabelMap(scale).size() + 1, scale);
    }

    /**
     * The Y range for samples from min to max: a tenth of the span added on each side (1 when all
     * samples are equal), then the span halved per zoom level around the middle.
     */
    public static double[] fitRange(double min, double max, int zoomLevel) {
        double margin = max > min ? (max - min) / 10 : 1;
        double low = min - margin;
        double high = max + margin;
        double middle = (low + high) / 2;
        double half = (high - low) / 2 / Math.pow(2, zoomLevel);
        return new double[]{middle - half, middle + half};
    }
}
