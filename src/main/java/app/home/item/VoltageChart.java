/*
 * Draws a scrolling line chart of voltage readings inside a caller-supplied RelativeLayout. The
 * constructor runs initChart to build and style a LineChartRenderer, creates the one ChartSeries,
 * hands both to VoltageLineChart and wraps that drawer in a ChartView added to the layout.
 * addPoint appends each reading at the x position held in pointCount, drops the oldest point once
 * more than maxPoints have been added, slides the x axis with updateAxes and redraws. trimSeries
 * restarts the series from its newest value. Both methods treat pointCount as the x value of the
 * next point, not as the series size.
 */
package app.home.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.norledor.report.DataStreamColors;
import app.util2.NetworkUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import chart.ChartView;
import chart.data.ChartSeries;
import chart.drawer.ChartDrawer;
import chart.render.LineChartRenderer;
import chart.render.LineSeriesRenderer;

import java.text.NumberFormat;

public class VoltageChart {
    /**
     * Window size: addPoint removes the first point whenever pointCount exceeds this, so the
     * series keeps at most 200 entries. updateAxes and trimSeries use the same bound.
     */
    public static int maxPoints = 200;
    /**
     * Fill colors for the new theme on normal screens: index 1 goes to setColorTop and index 0 to
     * setColorBottom.
     */
    public static final int[] colors = {Color.argb(79, 31, 249, 221), Color.argb(111, 21, 204, 47)};
    public Context context;
    public ChartDrawer dataProvider;
    public LineChartRenderer chart;
    public ChartView chartView;
    public RelativeLayout layout;
    /**
     * Number of points added since construction or the last trimSeries, used as the next x value.
     * Past maxPoints it exceeds the series size: after 250 additions, 200 points are stored at x
     * 50 to 249.
     */
    public int pointCount;
    public ChartSeries series;
    /**
     * Passed unchanged to setMargins in initChart.
     */
    public int[] margins = {20, 100, 20, 100};

    public VoltageChart(Context ctx, RelativeLayout rl) {
        this.context = ctx;
        this.layout = rl;
        this.chart = new LineChartRenderer();
        this.series = new ChartSeries("");
        // initChart assigns a new renderer to this.chart, so it has to run before the drawer is
        // built below. Otherwise the drawer would keep the unstyled renderer created just above.
        initChart();
        ChartSeries voltageSeries = new ChartSeries("电压");
        this.series = voltageSeries;
        this.dataProvider = new VoltageLineChart(this.chart, voltageSeries);
        this.chartView = new ChartView(ctx, this.dataProvider);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.layout.addView(this.chartView, params);
    }

    public void trimSeries() {
        synchronized (this.series) {
            // With zero or one point there is nothing older to drop.
            if (this.pointCount <= 1) {
                return;
            }
            // Keep only the most recent value as the first point of the series
            double lastValue = this.pointCount > maxPoints ? this.series.getY(maxPoints - 1) : this.series.getY(this.pointCount - 1);
            this.series.clear();
            // Resetting the counter puts the kept value at x 0 and leaves pointCount at 1, so the
            // next addPoint plots at x 1.
            this.pointCount = 0;
            int index = this.pointCount;
            this.pointCount = index + 1;
            this.series.add(index, lastValue);
        }
        // The redraw runs after the lock is released. The x range stays as updateAxes last set it.
        this.chartView.refresh();
    }

    /**
     * Creates a fresh renderer on each call, styles it by theme and screen size, and gives it a
     * single LineSeriesRenderer for the voltage series. The y axis is fixed at 8 to 16. The 0 to
     * 10 x range set here is replaced by updateAxes on the first addPoint.
     */
    public final void initChart() {
        this.chart = new LineChartRenderer();
        if (GDApplication.isUseNewTheme()) {
            this.chart.setBackgroundColor(Color.TRANSPARENT);
        } else {
            this.chart.setBackgroundColor(Color.WHITE);
        }
        this.chart.setApplyBackgroundColor(true);
        this.chart.setAxisTitleTextSize(16.0f);
        this.chart.setChartTitleTextSize(16.0f);
        if (NetworkUtils.isLargeScreen()) {
            this.chart.setLabelsTextSize(24.0f);
        } else {
            this.chart.setLabelsTextSize(18.0f);
        }
        this.chart.setLegendTextSize(18.0f);
        this.chart.setPointSize(5.0f);
        this.chart.setMargins(this.margins);
        this.chart.setDynamicShowOverrideText(true);
        this.chart.setAxesColor(Color.BLACK);
        this.chart.setShowGrid(true);
        this.chart.setYLabelsAlign(Paint.Align.RIGHT);
        this.chart.setYLabels(8);
        this.chart.setYInnerLabels(2);
        this.chart.setYLabelsAngle(0.0f);
        NumberFormat format = NumberFormat.getInstance();
        // Turning grouping off keeps y labels free of thousands separators.
        format.setGroupingUsed(false);
        this.chart.setYLabelFormat(format);
        this.chart.setShowColorRect(true);
        // Both ranges are two-value arrays with the larger value first, and both lie inside the 8
        // to 16 y axis set below.
        this.chart.setTopRange(new double[]{14.8d, 13.2d});
        this.chart.setBottomRange(new double[]{12.8d, 11.8d});
        NumberFormat format2 = NumberFormat.getInstance();
        // No fraction digits, so x labels show whole point indices.
        format2.setMaximumFractionDigits(0);
        this.chart.setXLabelFormat(format2);
        this.chart.setXLabelsAngle(0.0f);
        this.chart.setXAxisMin(0.0d);
        this.chart.setXAxisMax(10.0d);
        this.chart.setXLabels(8);
        this.chart.setYAxisMin(8.0d);
        this.chart.setYAxisMax(16.0d);
        this.chart.setShowLegend(false);
        // Large screen is checked before the theme, so large screens get the gray and black
        // palette whatever the theme.
        if (NetworkUtils.isLargeScreen()) {
            int textColor = Color.parseColor("#6b7280");
            this.chart.setLabelsColor(textColor);
            this.chart.setYLabelsColor(Color.BLACK);
            this.chart.setXLabelsColor(Color.BLACK);
            this.chart.setGridColor(textColor);
            this.chart.setAxesColor(textColor);
            this.chart.setColorTop(-3082795);
            this.chart.setColorBottom(-3355393);
        } else if (GDApplication.isUseNewTheme()) {
            this.chart.setLabelsColor(Color.WHITE);
            this.chart.setXLabelsColor(Color.WHITE);
            this.chart.setYLabelsColor(Color.WHITE);
            this.chart.setGridColor(Color.WHITE);
            this.chart.setAxesColor(Color.WHITE);
            this.chart.setColorTop(colors[1]);
            this.chart.setColorBottom(colors[0]);
        } else {
            this.chart.setLabelsColor(Color.BLACK);
            // Each label color here is assembled with Color.argb from four integer resources.
            this.chart.setYLabelsColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_XLables_alpha), this.context.getResources().getInteger(R.integer.graph_XLables_red), this.context.getResources().getInteger(R.integer.graph_XLables_green), this.context.getResources().getInteger(R.integer.graph_XLables_blue)));
            this.chart.setXLabelsColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_YLables_alpha), this.context.getResources().getInteger(R.integer.graph_YLables_red), this.context.getResources().getInteger(R.integer.graph_YLables_green), this.context.getResources().getInteger(R.integer.graph_YLables_blue)));
            this.chart.setGridColor(Color.BLACK);
            this.chart.setAxesColor(Color.BLACK);
            this.chart.setColorTop(1867270644);
            this.chart.setColorBottom(1325492958);
        }
        LineSeriesRenderer renderer = new LineSeriesRenderer();
        // Only the isMaximus4 case sets a line color; otherwise the renderer keeps its default
        // color.
        if (GDApplication.isMaximus4()) {
            renderer.setColor(DataStreamColors.getColor(1));
        }
        renderer.setShowLegendItem(false);
        renderer.setLineWidth(3.0f);
        // Large screens draw the line at width 5 instead of 3.
        if (NetworkUtils.isLargeScreen()) {
            renderer.setLineWidth(5.0f);
        }
        this.chart.addSeriesRenderer(renderer);
    }

    /**
     * Keeps the x axis at least 30 wide and, once more than maxPoints points have been added,
     * shows only the last maxPoints positions. With pointCount 10 the range is 0 to 30. With
     * pointCount 250, max is 251 and min is 251 - 200 - 1 = 50, matching the stored x values 50 to
     * 249.
     */
    public final void updateAxes(LineChartRenderer chart, ChartSeries series) {
        double graphShowPoints = this.pointCount + 1;
        double max = 30.0d;
        if (graphShowPoints > 30.0d) {
            max = this.pointCount + 1;
        }
        chart.setXAxisMax(max);
        double min = this.pointCount > maxPoints ? (max - maxPoints) - 1.0d : 0.0d;
        chart.setXAxisMin(min);
        // Ten grid divisions and ten x labels, whatever the range width.
        chart.setXGridRange(10);
        chart.setXLabels(10);
    }

    public void show() {
        this.layout.setVisibility(View.VISIBLE);
        this.chartView.refresh();
    }

    public void addPoint(double voltage) {
        // The post-increment gives this point x equal to the old pointCount, so the first point
        // after trimSeries goes to x 1.
        int index = this.pointCount;
        this.pointCount = index + 1;
        this.series.add(index, voltage);
        // The 201st point (x 200) raises pointCount to 201, so the front point is removed and 200
        // remain.
        if (this.pointCount > maxPoints) {
            this.series.remove(0);
        }
        // The axis update must come after the increment, because updateAxes reads the new
        // pointCount.
        updateAxes(this.chart, this.series);
        this.chartView.refresh();
    }
}
