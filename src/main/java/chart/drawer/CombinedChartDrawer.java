/*
 * Feeds every curve of a shared dataset to the base drawer, which puts curve i on scale i.
 */
package chart.drawer;

import chart.data.ChartSeries;
import chart.data.SeriesDataset;
import chart.render.CombinedChartRenderer;

/** Draws every curve of a dataset, each on its own Y scale. */
public class CombinedChartDrawer extends ChartDrawer {
    private final SeriesDataset dataset;

    public CombinedChartDrawer(CombinedChartRenderer renderer, SeriesDataset dataset) {
        super(renderer);
        this.dataset = dataset;
    }

    @Override
    protected ChartSeries[] getSeries() {
        // Holds the dataset's own lock, so the count and the reads agree even if a curve is added
        // meanwhile.
        synchronized (dataset) {
            ChartSeries[] series = new ChartSeries[dataset.getSeriesCount()];
            for (int i = 0; i < series.length; i++) {
                series[i] = dataset.getSeriesAt(i);
            }
            return series;
        }
    }
}
