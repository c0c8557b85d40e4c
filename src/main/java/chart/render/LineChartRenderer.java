package chart.render;

/** Settings of a chart with a single curve on a single Y scale. */
public class LineChartRenderer extends BaseChartRenderer {
    public LineChartRenderer() {
        super(1);
    }
}
