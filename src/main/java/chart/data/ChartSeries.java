package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One curve of a chart: its (x, y) points in the order they were added, its legend title and the
 * current value text shown beside the title. The data stream thread fills it while the view
 * thread draws it, so every access is synchronized.
 */
public class ChartSeries {
    private String title;
    private String currentValue = "";
    private final List<double[]> points = new ArrayList<double[]>();
    private Integer color;
    private boolean combineSplitTitleValue;

    public ChartSeries(String title) {
        this.title = title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    /** Drops the point at index (the oldest is 0). */
    public synchronized void remove(int index) {
        points.remove(index);
    }

    public synchronized void clear() {
        points.clear();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    /** Copy of the points, so that a drawer can read them while new ones arrive. */
    public synchronized double[][] getPoints() {
        return points.toArray(new double[points.size()][]);
    }

    public synchronized double getMinY() {
        double min = Double.MAX_VALUE;
        for (double[] p : points) {
            min = Math.min(min, p[1]);
        }
        return min;
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double[] p : points) {
            max = Math.max(max, p[1]);
        }
        return max;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    public synchronized String getCurrentValue() {
        return currentValue;
    }

    public synchronized void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /** A colour of the curve's own, which wins over the renderer's colour for its index. */
    public synchronized void setColorForMatco(int color) {
        this.color = color;
    }

    public synchronized Integer getColor() {
        return color;
    }

    /** The legend shows title and value on two lines instead of one. */
    public synchronized void setComBineSplitTitleValue(boolean split) {
        this.combineSplitTitleValue = split;
    }

    public synchronized boolean isComBineSplitTitleValue() {
        return combineSplitTitleValue;
    }
}
