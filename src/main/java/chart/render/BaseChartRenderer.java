/*
 * Holds every setting ChartDrawer reads: colours, text sizes, margins, label counts, the X window,
 * and one entry per scale for its range, label colour, side, format, unit and label map. The scale
 * count is fixed in the constructor and sizes every per-scale array, so any scale index must be
 * below it. Nothing here draws or checks values against each other; the drawer clamps empty ranges
 * and too-small plots. Most setters just store, with one exception: setAxesColor writes three
 * fields at once.
 */
package chart.render;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of an XY line chart with one or more Y scales: the X window (xAxisMin to xAxisMax, at
 * most xGridRange wide), each scale's Y range, labels and side, the colours, text sizes and the
 * margins (top, left, bottom, right) around the plot area. Scale i belongs to curve i. A scale's
 * label map gives text values their position on the Y axis ("ON" at 1, "OFF" at 2 ...).
 */
public class BaseChartRenderer {
    /**
     * At least 1; fixes the length of every per-scale array, so a scale index at or above it
     * throws.
     */
    private final int scaleCount;
    /**
     * Entry i gives curve i its line width and colour; curves past the list get the drawer's
     * defaults.
     */
    private final List<LineSeriesRenderer> seriesRenderers = new ArrayList<LineSeriesRenderer>();

    private int backgroundColor = Color.TRANSPARENT;
    /**
     * The background colour is painted only while this is true.
     */
    private boolean applyBackgroundColor;
    private boolean antialiasing = true;
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 12;
    private float legendTextSize = 12;
    private float legendValueTextSize = 12;
    private float pointSize = 3;
    /**
     * Order {top, left, bottom, right}; the side margins also hold the stacked Y scales, which
     * share them evenly.
     */
    private int[] margins = new int[]{20, 30, 10, 20};
    private int legendMarginTop;
    private boolean showLabels = true;
    private boolean showGrid;
    private boolean showTickMarks = true;
    private boolean showLegend = true;
    private boolean showUnit = true;
    private boolean showOneLineOnCombine;
    private boolean dynamicShowOverrideText;
    private boolean xLabelsShowSec;
    private int axesColor = Color.LTGRAY;
    private int xAxisColor = Color.LTGRAY;
    private int yAxisColor = Color.LTGRAY;
    /**
     * Alpha 75 of 255, so the grid shows faintly over the background.
     */
    private int gridColor = Color.argb(75, 200, 200, 200);
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    /**
     * Counts labels including both ends: 5 labels make 4 spaces.
     */
    private int xLabels = 5;
    private int yLabels = 5;
    /**
     * 0 means the grid rows follow yLabels instead.
     */
    private int yInnerLabels;
    private float xLabelsAngle;
    private float yLabelsAngle;
    private float yLabelsPadding;
    private NumberFormat xLabelFormat;
    private double xAxisMin;
    /**
     * The default X window runs from 0 to 60.
     */
    private double xAxisMax = 60;
    private int xGridRange = 60;
    /** Bands of the Y range shaded behind the curve (the voltage chart's charging and resting ranges). */
    private boolean showColorRect;
    /**
     * Null until set, as {high, low} values.
     */
    private double[] topRange;
    private double[] bottomRange;
    private int colorTop;
    private int colorBottom;

    private final double[] yAxisMin;
    private final double[] yAxisMax;
    private final int[] yLabelsColor;
    private final Align[] yAxisAlign;
    private final Align[] yLabelsAlign;
    private final NumberFormat[] yLabelFormat;
    private final String[] yTitle;
    private final List<Map<String, Integer>> yLabelMaps = new ArrayList<Map<String, Integer>>();

    public BaseChartRenderer(int scaleCount) {
        // A count of 0 or less still gives one scale.
        this.scaleCount = Math.max(1, scaleCount);
        yAxisMin = new double[this.scaleCount];
        yAxisMax = new double[this.scaleCount];
        yLabelsColor = new int[this.scaleCount];
        yAxisAlign = new Align[this.scaleCount];
        yLabelsAlign = new Align[this.scaleCount];
        yLabelFormat = new NumberFormat[this.scaleCount];
        yTitle = new String[this.scaleCount];
        // Each scale starts at 0 to 10, on the left, labels aligned right, with an empty unit and
        // an empty label map.
        for (int i = 0; i < this.scaleCount; i++) {
            yAxisMax[i] = 10;
            yLabelsColor[i] = Color.LTGRAY;
            yAxisAlign[i] = Align.LEFT;
            yLabelsAlign[i] = Align.RIGHT;
            yTitle[i] = "";
            // A LinkedHashMap keeps labels in the order they were put.
            yLabelMaps.add(new LinkedHashMap<String, Integer>());
        }
    }

    public int getScaleCount() {
        return scaleCount;
    }

    public void addSeriesRenderer(LineSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public LineSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isAntialiasing() { return antialiasing; }
    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public float getLegendValueTextSize() { return legendValueTextSize; }
    public void setLegendValueTextSize(float size) { legendValueTextSize = size; }
    public float getPointSize() { return pointSize; }
    public void setPointSize(float size) { pointSize = size; }
    /**
     * Hands out the array itself, so changing its entries changes the margins of the next draw.
     */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public int getLegendMarginTop() { return legendMarginTop; }
    public void setmLegendMarginTop(int top) { legendMarginTop = top; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowLabels(boolean show) { showLabels = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowTickMarks() { return showTickMarks; }
    public void setShowTickMarks(boolean show) { showTickMarks = show; }
    public boolean isShowLegend() { return showLegend; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public boolean isShowUnit() { return showUnit; }
    public void setShowUnit(boolean show) { showUnit = show; }
    public boolean isShowOneLineOnCombine() { return showOneLineOnCombine; }
    public void setShowOneLineOnCombine(boolean oneLine) { showOneLineOnCombine = oneLine; }
    public boolean isDynamicShowOverrideText() { return dynamicShowOverrideText; }
    public void setDynamicShowOverrideText(boolean dynamic) { dynamicShowOverrideText = dynamic; }
    public boolean isXLabelsShowSec() { return xLabelsShowSec; }
    public void setXLabelsShowSec(boolean sec) { xLabelsShowSec = sec; }
    public int getAxesColor() { return axesColor; }
    /**
     * Sets the X and Y axis colours too; a later setXAxisColor or setYAxisColor overrides just
     * that one.
     */
    public void setAxesColor(int color) { axesColor = color; xAxisColor = color; yAxisColor = color; }
    public int getXAxisColor() { return xAxisColor; }
    public void setXAxisColor(int color) { xAxisColor = color; }
    public int getYAxisColor() { return yAxisColor; }
    public void setYAxisColor(int color) { yAxisColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabels() { return xLabels; }
    public void setXLabels(int count) { xLabels = count; }
    public int getYLabels() { return yLabels; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYInnerLabels() { return yInnerLabels; }
    public void setYInnerLabels(int count) { yInnerLabels = count; }
    public float getXLabelsAngle() { return xLabelsAngle; }
    public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }
    public float getYLabelsAngle() { return yLabelsAngle; }
    public void setYLabelsAngle(float angle) { yLabelsAngle = angle; }
    public float getYLabelsPadding() { return yLabelsPadding; }
    public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
    public NumberFormat getXLabelFormat() { return xLabelFormat; }
    public void setXLabelFormat(NumberFormat format) { xLabelFormat = format; }
    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMin(double min) { xAxisMin = min; }
    public double getXAxisMax() { return xAxisMax; }
    public void setXAxisMax(double max) { xAxisMax = max; }
    /** How many X units the window shows; zooming X changes it. */
    public int getXGridRange() { return xGridRange; }
    /**
     * Setting it does not move xAxisMin or xAxisMax.
     */
    public void setXGridRange(int range) { xGridRange = range; }

    /**
     * The single-argument forms act on scale 0.
     */
    public double getYAxisMin() { return yAxisMin[0]; }
    public double getYAxisMin(int scale) { return yAxisMin[scale]; }
    public void setYAxisMin(double min) { setYAxisMin(min, 0); }
    public void setYAxisMin(double min, int scale) { yAxisMin[scale] = min; }
    public double getYAxisMax() { return yAxisMax[0]; }
    public double getYAxisMax(int scale) { return yAxisMax[scale]; }
    public void setYAxisMax(double max) { setYAxisMax(max, 0); }
    public void setYAxisMax(double max, int scale) { yAxisMax[scale] = max; }
    public int getYLabelsColor(int scale) { return yLabelsColor[scale]; }
    /**
     * Takes (scale, color), the reverse of setYAxisMin's (value, scale) order.
     */
    public void setYLabelsColor(int color) { setYLabelsColor(0, color); }
    public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
    public Align getYAxisAlign(int scale) { return yAxisAlign[scale]; }
    /**
     * Has no scale-0 shortcut; the scale must be given.
     */
    public void setYAxisAlign(Align align, int scale) { yAxisAlign[scale] = align; }
    public Align getYLabelsAlign(int scale) { return yLabelsAlign[scale]; }
    public void setYLabelsAlign(Align align) { setYLabelsAlign(align, 0); }
    public void setYLabelsAlign(Align align, int scale) { yLabelsAlign[scale] = align; }
    public NumberFormat getYLabelFormat(int scale) { return yLabelFormat[scale]; }
    public void setYLabelFormat(NumberFormat format) { setYLabelFormat(format, 0); }
    public void setYLabelFormat(NumberFormat format, int scale) { yLabelFormat[scale] = format; }
    /** The unit shown as the title of scale i. */
    public String getYTitle(int scale) { return yTitle[scale]; }
    /**
     * Null is stored as empty, so the drawer's unit length check never sees null.
     */
    public void setYTitle(String title, int scale) { yTitle[scale] = title == null ? "" : title; }
    public Map<String, Integer> getYLabelMap() { return getYLabelMap(0); }
    /**
     * Returns the live map: its keys are the label texts, its values their Y positions on this
     * scale's range.
     */
    public Map<String, Integer> getYLabelMap(int scale) { return yLabelMaps.get(scale); }

    public boolean isShowColorRect() { return showColorRect; }
    /**
     * ChartDrawer.draw itself does not read the band settings; a drawer overriding drawUnderlay
     * can.
     */
    public void setShowColorRect(boolean show) { showColorRect = show; }
    /** The upper band as {high, low} values of scale 0. */
    public double[] getTopRange() { return topRange; }
    public void setTopRange(double[] range) { topRange = range; }
    /** The lower band as {high, low} values of scale 0. */
    public double[] getBottomRange() { return bottomRange; }
    public void setBottomRange(double[] range) { bottomRange = range; }
    public int getColorTop() { return colorTop; }
    public void setColorTop(int color) { colorTop = color; }
    public int getColorBottom() { return colorBottom; }
    public void setColorBottom(int color) { colorBottom = color; }
}
