package chart.render;

/** Settings of a chart with several curves, each on its own Y scale. */
public class CombinedChartRenderer extends BaseChartRenderer {
    public CombinedChartRenderer(int seriesCount) {
        super(seriesCount);
    }
}
