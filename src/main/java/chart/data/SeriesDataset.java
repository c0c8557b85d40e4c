package chart.data;

import java.util.ArrayList;
import java.util.List;

/** The curves of a combined chart, curve i being drawn on Y scale i. */
public class SeriesDataset {
    private final List<ChartSeries> series = new ArrayList<ChartSeries>();
    private boolean showLegend = true;

    public synchronized void addSeries(ChartSeries item) {
        series.add(item);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized ChartSeries getSeriesAt(int index) {
        return series.get(index);
    }

    /** Whether the chart draws its own legend (the data stream page shows a separate one). */
    public void setBShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isShowLegend() {
        return showLegend;
    }
}
