/*
 * Drives a live data-stream chart inside a shared RelativeLayout, in one of two layouts: a single
 * line chart with a title row, draggable reference lines and an alarm sound, or a combined
 * multi-series chart with a legend panel below it. switchMode clears the root layout and builds
 * one of these through initGauge or initSingleChart, creating the renderer, series, drawer and
 * ChartView that every later call depends on. updateGraphs then routes each batch of samples
 * either to updateSingleGraph or into one series per slot, rebuilding each series over a sliding X
 * window of XGridRange points before refreshing the view. Upper and lower limits live in fields
 * and are mirrored by ReferenceLineController lines; once limits are applied the chart counts as
 * zoomed, and each new value is checked against them. A Handler loop started by startRefresh or
 * applyLimits invalidates the chart every 100 ms.
 */
package app.datastream.graph;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.config.DeviceUtils2;
import app.datastream.legend.SystopLegendView;
import app.norledor.report.DataStreamColors;
import app.adas.model.DtcNameMap;
import app.util2.AppUtils;
import app.util2.ChartUtils;
import app.util2.NetworkUtils;
import app.lang.UnitConversionHelper;

import chart.ChartView;
import chart.data.ChartSeries;
import chart.data.SeriesDataset;
import chart.drawer.ChartDrawer;
import chart.drawer.CombinedChartDrawer;
import chart.drawer.LineChartDrawer;
import chart.render.BaseChartRenderer;
import chart.render.CombinedChartRenderer;
import chart.render.LineChartRenderer;
import chart.render.LineSeriesRenderer;

import com.renvenix.android.widget.SlideGaugeLayout;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDataStreamShowingFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the tap callback for GraphTouchListener and as the limit callback for
 * ReferenceLineController, so taps and line drags both come back into this object.
 */
public class DataStreamGraphView implements GraphTouchListener.TouchCallback,
        ReferenceLineController.ReferenceLineCallback {


    /**
     * Y-axis side for each series when fewer than five series are drawn: indexes 0 and 1 on the
     * left, 2 and 3 on the right. configureCombinedChart indexes this by series slot, and the
     * array holds eight entries.
     */
    private static final Align[] alignsA = new Align[]{Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT, Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT};
    /**
     * Y-axis side for five or more series: slots 0 to 3 on the left and 4 to 7 on the right, which
     * matches the wider left and right margins configureCombinedChart reserves at those counts.
     */
    private static final Align[] alignsB = new Align[]{Align.LEFT, Align.LEFT, Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT, Align.RIGHT, Align.RIGHT};
    /**
     * Y label alignment per slot, alternating right and left by index, applied for every series
     * count.
     */
    public static final Align[] alignsC = new Align[]{Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT};

    /**
     * Used for resources, preferences, toasts, the alarm player and creating the chart and legend
     * views.
     */
    private Context context;

    // 共享的根布局
    private RelativeLayout rootLayout;


    /**
     * Row holding the title, value, unit and standard-value texts. It is looked up inside
     * rootLayout and re-added by initGauge after switchMode removes all children.
     */
    private LinearLayout titleLayout;
    /**
     * Frame found by the id fl_legendView. initSingleChart gives the new legend panel the same id
     * so the chart can be laid out above it.
     */
    private FrameLayout legendLayout;

    /**
     * Legend panel of the multi-series layout. It exists only after initSingleChart and receives
     * chartSeries after each multi-series update.
     */
    private SystopLegendView systopView;

    /**
     * Drawer bound to whichever renderer and data the current mode built. startRefresh starts its
     * timer and resetSeries stops it, so both need a mode to have been set up first.
     */
    private ChartDrawer chartPresenter;
    /**
     * Replaced on every mode switch. The handler loop, the timer task and the update methods all
     * refresh whichever instance is current.
     */
    private ChartView chartView;

    private TextView graphTitle;    // 图标题
    private TextView valueText;     // 实测值

    private TextView standValueText; // 参考值
    private TextView unitText;      // 单位

    private TextView standRangeText; // 范围值
    /**
     * Created in initGauge, so single-chart calls such as getYMax, updateSingleGraph and the X
     * zoom on one series require that mode to have been built.
     */
    private LineChartRenderer singleChartData;   // 单图曲线配置
    private ChartSeries singleSeries;           // 实时数据点

    //多图
    private CombinedChartRenderer combinedChart;
    /**
     * Holds one series per display slot in the multi-series mode. It stays null until
     * initSingleChart runs, which is what reset checks before clearing series.
     */
    private SeriesDataset chartSeries;

    /**
     * Recreated by initSingleChart, which cancels any earlier instance first. Its paired task only
     * refreshes the current chart view and is cancelled in resetSeries.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Zoom buttons whose enabled state updateZoomButtons derives from the shared zoom levels and
     * from the current X grid range.
     */
    private TextView zoomXInButton;
    private TextView zoomYOutButton;
    private TextView zoomXOutButton;
    private TextView zoomYInButton;

    // 多图数量
    private int displayCount;

    // 触摸 + 缩放
    private boolean touchEnabled = false;
    /**
     * True once applyLimits has fixed the view to the reference limits. While set, limit drags are
     * clamped against each other, new values trigger the range check, and taps no longer hide the
     * graph. reset and switching to several series clear it.
     */
    private boolean zoomed = false;
    private SlideGaugeLayout gaugeLayout;
    /**
     * Built from the single chart view and its renderer, then handed to the gauge layer and to
     * every reference-line value or position update.
     */
    private MeasureSubject measureSubject;
    /**
     * Exists only after initGauge. setUpperLimit and setLowerLimit use its value formatter, so
     * they need the single-series layout to have been built.
     */
    private ReferenceLineController referenceLine;
    /**
     * Chooses whether the standard value from each sample is written to the stand-value text when
     * no sample range applies.
     */
    private boolean standValueVisible = false;
    /**
     * Fixed at construction. When true, a tap never hides the graph.
     */
    private boolean singleMode = false;
    /**
     * Caller-chosen positions. When non-empty, samples not flagged by isbGrapValidDataFor94Type
     * are skipped. Its size also decides whether bean lists are picked by selection or by slot
     * order.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

    private final int modeSingle = 1;
    private final int modeDual = 2;
    //告警音
    private MediaPlayer warningPlayer;

    // 限值
    private double upperLimit = 0.0;
    /**
     * Both limits start at 0.0 and only change through setUpperLimit and setLowerLimit. Those
     * methods round each value through the reference line's formatter before storing it.
     */
    private double lowerLimit = 0.0;

    public double getUpperLimit() {
        return upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    /**
     * Chart margins handed to the single-series renderer. Index 0 is the only entry the
     * constructor adjusts. Indexes 1 and 3 also pad the gauge layer horizontally so its reference
     * lines span the same width as the plot.
     */
    private int[] margins = new int[]{30, 60, 20, 60};
    /**
     * When true and a sample with the bean's id exists in sampleList, that sample's maximum and
     * minimum replace the standard value and become the limits.
     */
    private boolean standRangeEnabled = false;
    /**
     * Sample ranges searched by id in findSample. A null or empty list simply means no range is
     * found.
     */
    private ArrayList<BasicSampleDataStreamBean> sampleList = null;

    /**
     * Message 0 invalidates the current chart view and posts itself again after 100 ms. Once
     * started, the loop keeps redrawing until the handler's messages are removed, which nothing in
     * this class does.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (null != chartView) {
                        chartView.invalidate();
                    }
                    // Reposting here is what turns one sendEmptyMessage(0) into a continuous
                    // redraw.
                    handler.sendEmptyMessageDelayed(0, 100);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Time of the latest single-series update. Once it exceeds the grid range, the difference
     * shifts every plotted X position.
     */
    private long currentTime;
    /**
     * Limits the zoom hint toast to one showing per instance, even across mode switches.
     */
    private boolean zoomHintShown = false;
    /**
     * Pattern keeps at most two fraction digits and drops trailing zeros. For example, 2.0 prints
     * as "2" and 12345.678 as "12345.68" once configureDecimalFormat has removed grouping.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * Told to hide the graph when a qualifying tap arrives in onTap.
     */
    private ChannelParams.PointsListener pointsListener;
    /**
     * Y-axis bounds recorded when limits were last reapplied. updateSingleGraph compares the
     * renderer's current bounds with these to detect a range change.
     */
    private double lastYMax;
    private double lastYMin;
    /**
     * Kept so reapplyOrientation can rebuild the same mode with the same touch setting.
     */
    private boolean lastScrollEnabled;

    // 缩放按钮点击
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.zoom_y_in) {
                ChartUtils.zoomYIn(chartView);
            } else if (v.getId() == R.id.zoom_y_out) {
                ChartUtils.zoomYOut(chartView);
            } else if (v.getId() == R.id.zoom_x_in) {
                ChartUtils.zoomXIn(chartView, displayCount == 1 ? singleChartData : combinedChart);
            } else if (v.getId() == R.id.zoom_x_out) {
                ChartUtils.zoomXOut(chartView, displayCount == 1 ? singleChartData : combinedChart);
            }
            // Runs after every step, so a button reaching its zoom bound is disabled straight
            // away.
            updateZoomButtons();
        }
    };

    // ==================== 构造 ====================

    public DataStreamGraphView(Context context, RelativeLayout rootLayout, boolean singleMode) {
        this.context = context;
        // Default left margin candidate is the value NetworkUtils.toPixels gives for 30. Every
        // check below can overwrite it, and whichever runs last wins.
        this.margins[0] = (int) NetworkUtils.toPixels(30f, context);
        // The product type comes from preferences. An unknown or missing value falls to the
        // default branch and keeps the scaled default.
        switch (PreferenceHelper.getInstance(context).getString("productType", "")) {
            case "X431Pro":
            case "X431V":
                // KitKat and every later level both end at 40; only levels before KitKat get 45.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    margins[0] = 45;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    margins[0] = 40;

                } else {
                    margins[0] = 40;
                }
                break;
            case "X431Pro2016":
            case "ScanPad071":
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    margins[0] = 45;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    margins[0] = 40;

                } else {
                    margins[0] = 40;
                }
                break;
            case "PADIII2017":
            case "X431Pro4":
            case "XPDIII":
            case "X431PADV":
                // Only KitKat or later changes this group; older levels keep the scaled default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    margins[0] = 45;
                }
                break;
            case "MaxGo":
                break;
            default:
                break;
        }
        // From here the model and product checks run in sequence, so a later match overrides an
        // earlier one. For example, a product that is both a narrow-margin and a large-margin
        // product ends at 60, and any scaled-margin check at the end beats all of them.
        if (Build.MODEL != null && Build.MODEL.contains("TB-X704N") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)) {
            margins[0] = 45;
        }
        if (Build.MODEL != null && Build.MODEL.contains("TB-8504F") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)) {
            margins[0] = (int) NetworkUtils.toPixels(30f, this.context);
        }
        if (Build.MODEL != null && (Build.MODEL.contains("X-431 PRO V4.0") || Build.MODEL.contains("X-431 PROSPLUS V4.0"))) {
            margins[0] = 30;
        }
        if (DeviceUtils2.needsWideMargin() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            margins[0] = 45;
        }
        if (GDApplication.isNarrowMarginProduct()) {
            margins[0] = 30;
        }
        if (GDApplication.isMediumMarginProduct()) {
            margins[0] = 45;
        }
        if (GDApplication.isLargeMarginProduct()) {
            margins[0] = 60;
        }
        if (AppUtils.isWideMarginDevice(context)) {
            margins[0] = 45;
        }

        if (GDApplication.isScaledMarginProduct()) {
            margins[0] = (int) NetworkUtils.toPixels(30f, this.context);
        }

        // These two checks come last, so they take priority over every fixed pixel value set
        // above.
        if (DeviceUtils2.usesScaledMargin() || DeviceUtils2.usesAltScaledMargin())
            margins[0] = (int) NetworkUtils.toPixels(30f, this.context);
        if (DeviceUtils2.usesScaledAxisMargin())
            margins[0] = (int) NetworkUtils.toPixels(30f, this.context);

        // The lookups below search inside this layout, so it must already contain the title row
        // and its texts; valueText is dereferenced right away.
        this.rootLayout = rootLayout;
        this.singleMode = singleMode;

        titleLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_text_lis_title_layout);
        legendLayout = (FrameLayout) this.rootLayout.findViewById(R.id.fl_legendView);
        graphTitle = (TextView) this.rootLayout.findViewById(R.id.customCombine_single_grap_title);
        valueText = (TextView) this.rootLayout.findViewById(R.id.customCombine_single_value);
        if (GDApplication.isDarkTheme()) {
            valueText.setBackgroundColor(Color.TRANSPARENT);

        }
        standValueText = (TextView) this.rootLayout.findViewById(R.id.customCombine_standValue);
        standRangeText = (TextView) this.rootLayout.findViewById(R.id.custom_stand_value);
        unitText = (TextView) this.rootLayout.findViewById(R.id.customCombine_unit);

        // Runs before any range text is formatted, so stand values always use '.' as the decimal
        // separator and never group digits.
        configureDecimalFormat();
    }

    // ==================== 模式切换 ====================

    public void switchMode(int displayCount, boolean lastScrollEnabled) {
        // Removes every child, including the shared title row, so each setup below re-adds what it
        // needs to the layout.
        rootLayout.removeAllViews();
        this.lastScrollEnabled = lastScrollEnabled;
        // A count of zero is treated as one, so switchMode(0, ...) builds the single-series
        // layout.
        this.displayCount = (displayCount == 0) ? 1 : displayCount;
        if (this.displayCount == 1) {
            // Clears the texts left by the previous mode before the single chart is rebuilt.
            graphTitle.setText("");
            unitText.setText("");
            valueText.setText("");
            standValueText.setText("");
            initGauge(lastScrollEnabled);
        } else {
            // Reference lines exist only if a single-series layout was built earlier. They are
            // hidden and the zoomed state dropped, because the multi-series chart does not use
            // them.
            if (null != referenceLine) {
                zoomed = false;
                referenceLine.setLinesVisible(false);
            }
            // Builds the multi-series chart with one slot per displayCount.
            initSingleChart(lastScrollEnabled);
        }
    }


    /**
     * The level argument does not affect playback. The player is created once in initGauge, so
     * nothing sounds until that layout has been built.
     */
    public void playWarning(int level) {
        if (null != warningPlayer) {
            warningPlayer.start();
        }
    }

    /**
     * Needs chartPresenter from switchMode. Each call also starts another 100 ms invalidate chain
     * on the handler.
     */
    public void startRefresh() {
        handler.sendEmptyMessage(0);
        chartPresenter.startTimer();
    }

    /**
     * Picks the plain stand-range label, or the same label followed by the sample marker in
     * parentheses when sample ranges are in use.
     */
    private void updateStandRangeText(boolean standRangeEnabled) {
        String norStr = context.getString(R.string.tv_datastream_stand_range);
        String sampleStr = context.getString(R.string.tv_datastream_stand_range)
                + "(" + context.getString(R.string.sample_datastream) + ")";
        String text = !standRangeEnabled ? norStr : sampleStr;
        standRangeText.setText(text);
    }

    /**
     * Rebuilds a numeric series over the visible window. For example, with gridRange 60,
     * currentTime 100 and 80 samples, offsetTime is 40 and beanOverFlowOffSet is 20, so samples 20
     * to 79 land at X 40 to 99. Skipped samples leave gaps because X is taken from the list index.
     */
    private void addSeriesPoints(ChartSeries series, double currentTime, List<BasicDataStreamBean> bean) {
        // Clearing first means every call redraws the whole window from the list rather than
        // appending.
        series.clear();

        int gridRange = combinedChart.getXGridRange();
        double offsetTime = 0L;
        boolean timeOverflow = currentTime > gridRange;
        if (timeOverflow) {
            offsetTime = currentTime - gridRange;
        }
        // dataTime 越界偏移量
        int dataTimeOverFlowOffSet = (int) offsetTime;
        // bean 越界偏移量：只取最后 gridRange 个数据
        int beanOverFlowOffSet = 0;
        int needShowIndex;
        int size = bean.size();

        // Only the newest gridRange samples are kept. With gridRange 60 and 45 samples, all 45 are
        // drawn starting at index 0.
        if (size > gridRange) {
            beanOverFlowOffSet = size - gridRange;
        }
        for (int index = beanOverFlowOffSet; index < size; index++) {
            // Filtering applies only when a selection exists, and it drops the point without
            // shifting later X positions.
            if (selectedIndexes != null && selectedIndexes.size() != 0
                    && !bean.get(index).isbGrapValidDataFor94Type()) {
                continue;
            }
            needShowIndex = (index - beanOverFlowOffSet + dataTimeOverFlowOffSet);

            // NaN values are plotted at 0.0 so the line stays continuous.
            if (bean.get(index).getDbValue().isNaN()) {
                series.add(needShowIndex, 0.0);    // NaN 时添加0点
            } else {
                series.add(needShowIndex, bean.get(index).getDbValue().doubleValue());
            }


        }
    }

    /**
     * Uses the same window arithmetic as addSeriesPoints, but passes each raw string value and the
     * series' label map to ChartUtils.addLabelPoint instead of a parsed number. It is used for
     * samples whose unit is empty.
     */
    private void fillYLabelSeries(Map<String, Integer> labelList,
                                  ChartSeries series, double currentTime, List<BasicDataStreamBean> bean) {
        int gridRange = combinedChart.getXGridRange();

        double offsetTime = 0L;
        boolean timeOverflow = currentTime > gridRange;
        if (timeOverflow) {
            offsetTime = currentTime - gridRange;
        }
        int dataTimeOverFlowOffSet = (int) offsetTime;
        int beanOverFlowOffSet = 0;
        int needShowIndex;
        series.clear();
        int size = bean.size();
        if (size > gridRange) {
            beanOverFlowOffSet = size - gridRange;
        }
        for (int index = beanOverFlowOffSet; index < size; index++) {
            if (selectedIndexes != null && selectedIndexes.size() != 0
                    && !bean.get(index).isbGrapValidDataFor94Type()) {
                continue;
            }
            needShowIndex = (index - beanOverFlowOffSet + dataTimeOverFlowOffSet);
            ChartUtils.addLabelPoint(series,
                    labelList, needShowIndex,
                    bean.get(index).getValue());
        }
    }

    // ==================== 辅助 ====================

    private void bindBeanToSeries(CombinedChartRenderer renderer,
                                  ChartSeries series, int resIdColor,
                                  BasicDataStreamBean bean, DtcNameMap dtcNameMap) {
        // Falls back to the bean title. A non-empty entry in dtcNameMap for that title replaces
        // it.
        String title = bean.getTitle();
        String value, unit;

        if (dtcNameMap != null && dtcNameMap.getMap() != null) {
            if (!TextUtils.isEmpty(dtcNameMap.getMap().get(bean.getTitle()))) {
                title = dtcNameMap.getMap().get(bean.getTitle());
            } else {
                title = bean.getTitle();
            }
        }

        value = bean.getValue();
        unit = bean.getUnit();
        // A null unit becomes "" so the trim and the parentheses check below work.
        if (TextUtils.isEmpty(unit))
            unit = "";
        StringBuilder sb = new StringBuilder();
        // The legend title flattens newlines into spaces and ends with a space separating it from
        // the value.
        sb.append(TextUtils.isEmpty(title) ? "" : title.trim().replace("\n", " ")).append(" ");

        // With a single display the top text row is filled and the sample range or standard value
        // is applied; otherwise the text row is hidden.
        if (displayCount == 1) {
            graphTitle.setText(title);
            unitText.setText(unit);
            valueText.setText(value);
            // A matching sample's range takes priority over the standard value. findSample is a
            // linear scan and runs once per lookup here.
            if (standRangeEnabled && !TextUtils.isEmpty(bean.getId()) && findSample(bean.getId()) != null) {
                double dbUpper = findSample(bean.getId()).getDbMaximalValue();
                double dbLower = findSample(bean.getId()).getDbLeastValue();
                showRangeValue(bean, dbUpper, dbLower);
            } else if (standValueVisible) {
                standValueText.setText(bean.getStandardvalue());
                updateValueColor(bean);
            }

            titleLayout.setVisibility(View.VISIBLE);
            if (legendLayout.getVisibility() == View.VISIBLE) {
                legendLayout.setVisibility(View.GONE);
            }
        } else {
            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        legendLayout.setVisibility(View.VISIBLE);
        series.setTitle(sb.toString());
        // The builder is reused for the value text. For example, value "12.5" with unit "V" yields
        // "12.5(V)", and a blank unit adds no parentheses.
        sb.delete(0, sb.length());
        sb.append(bean.getValue().replace("\n", " "));
        if (!TextUtils.isEmpty(unit.trim())) {
            sb.append("(").append(unit).append(")");
        }
        series.setCurrentValue(sb.toString());
        // Callers pass the series slot index in resIdColor, so the unit becomes the Y title of
        // that slot's axis.
        renderer.setYTitle(unit, resIdColor);
    }

    /**
     * Both callers pass false for standActive, so the title uses primaryColor and the unit and
     * stand texts use dimColor.
     */
    private void setTextColors(int primaryColor, int valueColor, int dimColor, boolean standActive) {
        graphTitle.setTextColor(standActive ? valueColor : primaryColor);
        valueText.setTextColor(valueColor);
        valueText.setTypeface(Typeface.DEFAULT);
        unitText.setTextColor(standActive ? valueColor : dimColor);
        standValueText.setTextColor(standActive ? valueColor : dimColor);
    }

    /**
     * Stored by reference, so later changes the caller makes to the list show up in the next
     * update.
     */
    public void setSelectedIndexes(ArrayList<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    /**
     * Maps a sample's sn to the sub-item positions to draw from BasicDataStreamWithSubItemBean.
     * updateSingleGraph uses only the first position. fillSubItemSeries assigns series slots in
     * HashMap iteration order, which is unspecified.
     */
    private HashMap<Integer, ArrayList<Integer>> subItemMap = new HashMap<Integer, ArrayList<Integer>>();

    public void setSubItemMap(HashMap<Integer, ArrayList<Integer>> subItemMap) {
        this.subItemMap = subItemMap;
    }


    /**
     * Also shows or hides the stand-value text immediately.
     */
    public void setStandValueVisible(boolean standValueVisible) {
        this.standValueVisible = standValueVisible;
        standValueText.setVisibility(standValueVisible ? View.VISIBLE : View.GONE);
    }

    public void setUpperLimit(double upperLimit, boolean sync, boolean checkZoom) {
        upperLimit = Double.parseDouble(referenceLine.valueFormat.format(upperLimit));
        double threshold = this.upperLimit;
        if (zoomed && checkZoom) {
            threshold = this.lowerLimit;
            if (!(upperLimit > threshold)) {
                upperLimit = threshold;
            }
        }
        this.upperLimit = upperLimit;
        if (sync) {
            referenceLine.updateLineValue(measureSubject, 1, upperLimit);
            referenceLine.updateLinePosition(measureSubject, upperLimit, 1, true);
        }
    }

    public void setLowerLimit(double lowerLimit, boolean sync, boolean checkZoom) {
        lowerLimit = Double.parseDouble(referenceLine.valueFormat.format(lowerLimit));
        double threshold = this.lowerLimit;
        if (zoomed && checkZoom) {
            threshold = this.upperLimit;
            if (!(lowerLimit < threshold)) {
                lowerLimit = threshold;
            }
        }
        this.lowerLimit = lowerLimit;
        if (sync) {
            referenceLine.updateLineValue(measureSubject, 2, lowerLimit);
            referenceLine.updateLinePosition(measureSubject, lowerLimit, 2, true);
        }
    }

    /**
     * Only onTap uses the listener, to hide the graph.
     */
    public void setPointsListener(ChannelParams.PointsListener listener) {
        this.pointsListener = listener;
    }

    /**
     * Enabling always shows both range texts. Disabling hides them only when the standard value is
     * not meant to be visible. The sample list is stored in both cases.
     */
    public void setStandRangeEnabled(boolean standRangeEnabled, ArrayList<BasicSampleDataStreamBean> sampleList) {
        this.standRangeEnabled = standRangeEnabled;
        if (this.standRangeEnabled) {
            standRangeText.setVisibility(View.VISIBLE);
            standValueText.setVisibility(View.VISIBLE);
        } else {
            if (!standValueVisible) {
                standRangeText.setVisibility(View.GONE);
                standValueText.setVisibility(View.GONE);
            }
        }
        updateStandRangeText(standRangeEnabled);
        this.sampleList = sampleList;
    }

    // ==================== 显示 / 隐藏 / 生命周期 ====================

    public void show() {
        // Makes the layout visible and starts both refresh mechanisms. It needs a mode to have
        // been built.
        rootLayout.setVisibility(View.VISIBLE);
        startRefresh();
    }


    /**
     * The toast appears at most once, even though both setups call this.
     */
    private void showZoomHint() {
        if (!zoomHintShown) {
            ToastUtils.show(context, R.string.tv_datastream_support_zoom);
            zoomHintShown = true;
        }
    }

    /**
     * A valuestatus of "1", compared ignoring case, marks the value red; any other or null status
     * uses the resource colour. Dark themes swap the neutral grey for white.
     */
    private void updateValueColor(BasicDataStreamBean bean) {
        int normalColor = Color.rgb(49, 49, 49);
        if (GDApplication.isDarkTheme()) {
            normalColor = Color.WHITE;
        }
        boolean abnormal = bean.getValuestatus() != null && bean.getValuestatus().compareToIgnoreCase("1") == 0;
        setTextColors(normalColor,
                abnormal ? Color.rgb(231, 57, 56) :
                        context.getResources().getColor(R.color.datastream_show_value),
                normalColor, false);
    }

    /**
     * The first call while not zoomed applies the sample limits, which sets zoomed, so later calls
     * only recolour. For example, with lower 10, upper 20 and value 25 the text reads "10 - 20"
     * and the value turns red. A NaN value makes both comparisons false and keeps the normal
     * colour.
     */
    private void showRangeValue(BasicDataStreamBean bean, double upper, double lower) {
        if (!zoomed) {
            applyLimits(upper, lower);
        }
        boolean abnormal = upper < bean.getDbValue() || lower > bean.getDbValue();
        int normalColor = Color.rgb(49, 49, 49);
        if (GDApplication.isDarkTheme()) {
            normalColor = Color.WHITE;
        }

        standValueText.setText(decimalFormat.format(lower) + " - " + decimalFormat.format(upper));
        standValueText.setActivated(true);
        setTextColors(normalColor,
                abnormal ? Color.rgb(231, 57, 56) :
                        context.getResources().getColor(R.color.datastream_show_value),
                normalColor, false);
    }

    /**
     * Empties every slot, redraws once, and stops the task and the drawer timer, so the chart
     * stays blank until refresh is started again.
     */
    private synchronized void resetSeries() {
        for (int i = 0; i < chartSeries.getSeriesCount(); i++) {
            chartSeries.getSeriesAt(i).clear();
        }
        chartView.refresh();
        refreshTask.cancel();
        chartPresenter.stopRefreshTimer();
    }

    /**
     * Locks on the current series object, not on this, so it does not block updateGraphs' lock.
     * The window arithmetic matches addSeriesPoints, using the single renderer's grid range.
     */
    public void updateSingleGraph(List<BasicDataStreamBean> beans, long time, DtcNameMap dtcNameMap) {
        synchronized (singleSeries) {
            try {
                this.currentTime = time;
                int gridRange = singleChartData.getXGridRange();
                long offsetTime = 0L;
                boolean timeOverflow = currentTime > gridRange;
                if (timeOverflow) {
                    offsetTime = currentTime - gridRange;
                }
                // The series is cleared before the empty check, so an empty or null list blanks
                // the chart. The early return also skips the final refresh call.
                singleSeries.clear();

                if (beans == null || beans.isEmpty()) {
                    return;
                }

                List<BasicDataStreamBean> beanstemp;
                // Sub-item lists are reduced to the sub-item at the first position configured for
                // the first bean's sn. A missing map entry or position throws, and the catch below
                // leaves the series empty.
                if (beans.get(0) instanceof BasicDataStreamWithSubItemBean) {
                    beanstemp = new ArrayList<>();
                    int subIndex = subItemMap.get(beans.get(0).getSn()).get(0);
                    for (BasicDataStreamBean bean : beans) {
                        beanstemp.add(((BasicDataStreamWithSubItemBean) bean).getArrSubItemDataStream().get(subIndex));
                    }
                } else {
                    // Plain lists are passed through unit conversion according to the current unit
                    // mode before drawing.
                    beanstemp = UnitConversionHelper.applyConversionType(AppUtils.getUnitMode(context), beans);
                }

                // The unit comes from the newest sample. A unit of exactly three spaces is left
                // untrimmed, so it is not empty and the numeric branch below is taken.
                String unit = beanstemp.get(beanstemp.size() - 1).getUnit();
                // 单位为"   "时保持原样
                if (!"   ".equals(unit)) {
                    unit = TextUtils.isEmpty(unit) ? "" : unit.trim();
                }

                String title;
                // A mapped name for the first sample's title wins when non-empty; otherwise the
                // sample title is used, trimmed, or "" when empty.
                if (dtcNameMap != null) {
                    if (dtcNameMap.getMap() != null) {
                        title = dtcNameMap.getMap().get(beanstemp.get(0).getTitle());
                    } else {
                        title = beanstemp.get(0).getTitle();
                    }
                    title = TextUtils.isEmpty(title) ? beanstemp.get(0).getTitle() : title;
                    title = TextUtils.isEmpty(title) ? "" : title.trim();
                } else {
                    title = TextUtils.isEmpty(beanstemp.get(0).getTitle()) ? "" : beanstemp.get(0).getTitle().trim();
                }

                graphTitle.setText(title);
                unitText.setText(unit);
                valueText.setText(beanstemp.get(beanstemp.size() - 1).getValue());
                // The newest sample's range from sampleList takes priority. Otherwise the standard
                // value comes from the first sample, while the colour is judged from the newest.
                if (standRangeEnabled && !TextUtils.isEmpty(beanstemp.get(beanstemp.size() - 1).getId())
                        && findSample(beanstemp.get(beanstemp.size() - 1).getId()) != null) {
                    showRangeValue(beanstemp.get(beanstemp.size() - 1),
                            findSample(beanstemp.get(beanstemp.size() - 1).getId()).getDbMaximalValue(),
                            findSample(beanstemp.get(beanstemp.size() - 1).getId()).getDbLeastValue());
                } else {
                    if (standValueVisible) {
                        standValueText.setText(beanstemp.get(0).getStandardvalue());
                        updateValueColor(beanstemp.get(beanstemp.size() - 1));
                    }
                }

                titleLayout.setVisibility(View.VISIBLE);

                // The label map is emptied on every update so labels are rebuilt from the visible
                // window only.
                if (singleChartData.getYLabelMap().size() != 0) {
                    singleChartData.getYLabelMap().clear();
                }
                // An empty unit means text-valued data, drawn as label points. X is computed as in
                // addSeriesPoints: index plus time offset, minus the trimmed count.
                if (unit.isEmpty()) {
                    Map<String, Integer> labelList = singleChartData.getYLabelMap();
                    int size = beanstemp.size();
                    int beanOverFlowOffSet = 0;
                    if (size > gridRange) {
                        beanOverFlowOffSet = size - gridRange;
                    }
                    for (int i = beanOverFlowOffSet; i < size; i++) {
                        if (selectedIndexes != null && selectedIndexes.size() != 0
                                && !beanstemp.get(i).isbGrapValidDataFor94Type()) {
                            continue;
                        }
                        ChartUtils.addLabelPoint(singleSeries,
                                labelList, i + offsetTime - beanOverFlowOffSet, beanstemp.get(i).getValue());
                    }
                    ChartUtils.updateSingleLabelRange(singleChartData, singleSeries, currentTime);
                } else {
                    int size = beanstemp.size();
                    int beanOverFlowOffSet = 0;
                    if (size > gridRange) {
                        beanOverFlowOffSet = size - gridRange;
                    }
                    for (int i = beanOverFlowOffSet; i < size; i++) {
                        if (selectedIndexes != null && selectedIndexes.size() != 0
                                && !beanstemp.get(i).isbGrapValidDataFor94Type()) {
                            continue;
                        }
                        if (beanstemp.get(i).getDbValue().isNaN()) {
                            singleSeries.add(i + offsetTime - beanOverFlowOffSet, 0.0);
                        } else {
                            singleSeries.add(i + offsetTime - beanOverFlowOffSet,
                                    beanstemp.get(i).getDbValue().doubleValue());
                        }
                    }

                    // While zoomed, each update checks the newest value against the limits and may
                    // sound the alarm.
                    if (beanstemp.size() != 0 && zoomed) {
                        checkValueRange(beanstemp.get(beanstemp.size() - 1).getValue());
                    }
                    ChartUtils.updateSingleRange(singleChartData, singleSeries, currentTime);

                    // If updateSingleRange moved the Y axis since the last check, the limits are
                    // reapplied so the reference lines follow. The new bounds are then recorded.
                    if (zoomed && (lastYMax != getYMax() || lastYMin != getYMin())) {
                        applyLimits(upperLimit, lowerLimit);
                        lastYMax = getYMax();
                        lastYMin = getYMin();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs outside the series lock.
        chartView.refresh();
    }

    // ==================== 多图数据更新 ====================

    public synchronized void updateGraphs(List<ArrayList<BasicDataStreamBean>> beans, long time, DtcNameMap dtcNameMap) {
        // Synchronized on this. Unless sub-item mode is on, fewer lists than display slots causes
        // the whole update to be skipped.
        if (beans == null)
            return;
        if (!DataStreamShowFragment.subItemMode && beans.size() < displayCount)
            return;

        int unitFlag = AppUtils.getUnitMode(context);
        List<BasicDataStreamBean> temp = UnitConversionHelper.applyConversionType(unitFlag, null);

        if (displayCount == 1) {
            legendLayout.setVisibility(View.GONE);
            // With exactly one selection, sub-item mode searches for the list whose first sample
            // carries the selected sn, while plain mode uses the selection as an index into beans.
            if (selectedIndexes != null && selectedIndexes.size() == 1) {
                Iterator<ArrayList<BasicDataStreamBean>> iterator;
                ArrayList<BasicDataStreamBean> beanstemp;
                if (DataStreamShowFragment.subItemMode) {
                    iterator = beans.iterator();
                    while (iterator.hasNext()) {
                        beanstemp = iterator.next();
                        // Empty lists are skipped because their sn cannot be read.
                        if (beanstemp.size() == 0)
                            continue;
                        if (beanstemp.get(0).getSn() == selectedIndexes.get(0).intValue()) {
                            updateSingleGraph(beanstemp, time, dtcNameMap);
                            break;
                        }
                    }
                    // This path refreshes and returns itself, since the selected list may not be
                    // found at all.
                    chartView.refresh();
                    return;
                } else {
                    temp = beans.get(selectedIndexes.get(0));
                }
            } else {
                temp = beans.get(0);
            }
            updateSingleGraph(temp, time, dtcNameMap);
        } else {
            titleLayout.setVisibility(View.GONE);
            // Each slot takes the list at its selected position when the selection count equals
            // displayCount, otherwise the list at the slot's own position.
            if (!DataStreamShowFragment.subItemMode) {
                for (int i = 0; i < displayCount; i++) {
                    ChartSeries series = chartSeries.getSeriesAt(i);
                    if (selectedIndexes != null && selectedIndexes.size() == displayCount) {
                        temp = beans.get(selectedIndexes.get(i));
                    } else {
                        temp = beans.get(i);
                    }
                    // An empty or null list stops filling the remaining slots, which keep their
                    // previous points.
                    if (temp == null || temp.isEmpty()) break;

                    BasicDataStreamBean bean = temp.get(temp.size() - 1);
                    // In colour mode the colour is assigned from a copy carrying only the source
                    // unit, id and title. It is then applied to the series, its line renderer and
                    // its Y labels.
                    if (GDApplication.isSeriesColorMode()) {
                        BasicDataStreamBean bean2 = new BasicDataStreamBean();
                        bean2.setUnit(bean.getSrcUnit());
                        bean2.setId(bean.getId());
                        bean2.setTitle(bean.getTitle());
                        int currentColor = DataStreamColors.assignColor(bean2);
                        series.setColorForMatco(currentColor);
                        combinedChart.getSeriesRendererAt(i).setColor(currentColor);
                        combinedChart.setYLabelsColor(i, currentColor);
                    }
                    bindBeanToSeries(combinedChart, series, i, bean, dtcNameMap);

                    if (combinedChart.getYLabelMap(i).size() != 0) {
                        combinedChart.getYLabelMap(i).clear();
                    }
                    // An empty unit selects text-valued label points; any other unit plots
                    // numbers.
                    if (bean.getUnit().isEmpty()) {
                        Map<String, Integer> labelList = combinedChart.getYLabelMap(i);
                        if (BaseDataStreamShowingFragment.shouldResetYLabels()) {
                            labelList.clear();
                        }
                        fillYLabelSeries(labelList,
                                series, time, temp);
                        ChartUtils.updateCombinedLabelRange(combinedChart, series, time, i);
                    } else {
                        addSeriesPoints(series, time, temp);
                        ChartUtils.updateCombinedRange(combinedChart, series, time, i);
                    }
                }
            } else {
                fillSubItemSeries(beans, time, dtcNameMap);
            }
            // The legend panel is refreshed from the same dataset the chart just drew.
            if (systopView != null) {
                systopView.setDataToShow(chartSeries);
            }
        }
        chartView.refresh();
    }

    /**
     * Walks subItemMap entries, finds the list whose first sample has that sn, and gives each
     * configured sub-item the next series slot. For plain (non-sub-item) lists, each configured
     * position reuses the whole list.
     */
    private void fillSubItemSeries(List<ArrayList<BasicDataStreamBean>> beans, long time, DtcNameMap dtcNameMap) {
        int index = 0;
        for (Entry<Integer, ArrayList<Integer>> item : subItemMap.entrySet()) {
            for (ArrayList<BasicDataStreamBean> listItem : beans) {
                if (listItem.isEmpty() || listItem.get(0).getSn() != item.getKey()) {
                    continue;
                }
                for (Integer subItemIndex : item.getValue()) {
                    ChartSeries series = chartSeries.getSeriesAt(index);
                    List<BasicDataStreamBean> temp = new ArrayList<BasicDataStreamBean>();
                    if (listItem.get(0) instanceof BasicDataStreamWithSubItemBean) {
                        for (BasicDataStreamBean bean : listItem) {
                            temp.add(((BasicDataStreamWithSubItemBean) bean).getArrSubItemDataStream().get(subItemIndex));
                        }
                    } else {
                        temp = listItem;
                    }
                    // An empty list ends this entry's sub-items without advancing the slot
                    // counter.
                    if (temp.isEmpty())
                        break;
                    BasicDataStreamBean bean = temp.get(temp.size() - 1);
                    if (GDApplication.isSeriesColorMode()) {
                        BasicDataStreamBean bean2 = new BasicDataStreamBean();
                        bean2.setUnit(bean.getSrcUnit());
                        bean2.setId(bean.getId());
                        // The colour key combines the parent and sub-item titles, so sub-items of
                        // one parent can get different colours.
                        bean2.setTitle(listItem.get(0).getTitle() + " " + bean.getTitle());
                        int currentColor = DataStreamColors.assignColor(bean2);
                        series.setColorForMatco(currentColor);
                        combinedChart.getSeriesRendererAt(index).setColor(currentColor);
                        combinedChart.setYLabelsColor(index, currentColor);
                    }
                    bindBeanToSeries(combinedChart, series, index, bean, dtcNameMap);

                    if (combinedChart.getYLabelMap(index).size() != 0) {
                        combinedChart.getYLabelMap(index).clear();
                    }
                    if (bean.getUnit().isEmpty()) {
                        Map<String, Integer> labelList = combinedChart.getYLabelMap(index);
                        if (BaseDataStreamShowingFragment.shouldResetYLabels()) {
                            labelList.clear();
                        }
                        fillYLabelSeries(labelList,
                                series, time, temp);
                        ChartUtils.updateCombinedLabelRange(combinedChart, series, time, index);
                    } else {
                        addSeriesPoints(series, time, temp);
                        ChartUtils.updateCombinedRange(combinedChart, series, time, index);
                    }
                    index++;
                }
            }
        }
    }

    // ==================== TouchCallback 实现 ====================

    @Override
    public void onTap(View v) {
        // A tap hides the graph and resets it only with a listener set, one series shown, no
        // limits applied, singleMode off, colour mode off and the Y zoom at its minimum level.
        if (pointsListener != null) {
            if (displayCount == 1 &&
                    !zoomed && !singleMode && !GDApplication.isSeriesColorMode()) {
                if (ChartUtils.yZoomLevel == ChartUtils.minYZoomLevel) {
                    pointsListener.setGraphVisible(false);
                    reset();
                }
            }
        }
    }

    /**
     * Press feedback needs no handling here.
     */
    @Override
    public void onPressChanged(View v, boolean showPressed) {
    }


    /**
     * Reports whether limits currently fix the scale.
     */
    public boolean isFixedScale() {
        return zoomed;
    }

    /**
     * A listener is attached only when enabled. It follows the given renderer and ignores moves
     * shorter than 10.
     */
    private void setupTouch(boolean touchEnabled, BaseChartRenderer chart) {
        this.touchEnabled = touchEnabled;
        if (touchEnabled) {
            GraphTouchListener listener = new GraphTouchListener();
            listener.setChart(chart);
            listener.setMinDistance(10f);
            listener.setCallback(this);
            rootLayout.setOnTouchListener(listener);
        }
    }

    // ==================== 缩放 ====================

    public void applyLimits(double upper, double lower) {
        // Applies both limits with sync but without clamping, so the given pair is stored as is
        // even if upper is below lower. It then marks the chart zoomed and starts another redraw
        // loop.
        referenceLine.setLinesVisible(true);
        setUpperLimit(upper, true, false);
        setLowerLimit(lower, true, false);
        referenceLine.applyRange(measureSubject, upper, lower);
        zoomed = true;
        handler.sendEmptyMessage(0);
    }

    // ==================== ReferenceLineCallback ====================

    @Override
    public void onLimitChanged(int which, double value) {
        if (which == 1) {
            setUpperLimit(value, true, true);
        } else if (which == 2) {
            setLowerLimit(value, true, true);
        }
    }


    /**
     * A value above the upper or below the lower limit sounds the alarm. Text that does not parse
     * as a number, such as "OPEN", sounds it as well.
     */
    private void checkValueRange(String valueStr) {
        try {
            double v = Double.parseDouble(valueStr);
            if (v > upperLimit || v < lowerLimit) {
                playWarning(5);
            }
        } catch (NumberFormatException e) {
            playWarning(5);
        }
    }

    /**
     * Reads the single renderer, so it needs the single-series layout.
     */
    public double getYMax() {
        return singleChartData.getYAxisMax();
    }

    public double getYMin() {
        return singleChartData.getYAxisMin();
    }

    // ==================== 重置 ====================

    public void reset() {
        // Clears the shared zoom state and colour assignments, then hides the view. Series are
        // cleared only once the multi-series dataset exists, and the reference lines are hidden
        // whenever they exist.
        ChartUtils.resetState();
        DataStreamColors.clearColorMap();
        rootLayout.setVisibility(View.GONE);
        if (chartSeries != null) {
            resetSeries();
        }
        if (null != referenceLine) {
            referenceLine.setLinesVisible(false);
        }
        this.zoomed = false;
    }

    /**
     * A fixed English symbol set keeps '.' as separator regardless of device locale, and grouping
     * is off so thousands show no separators.
     */
    private void configureDecimalFormat() {
        decimalFormat.setGroupingUsed(false);
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.ENGLISH);
        sym.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(sym);
    }

    // ==================== 私有初始化（切换模式时调用） ====================

    private void initSingleChart(boolean touchEnabled) {
        // The renderer is sized for displayCount series, and a new dataset, drawer and view
        // replace any earlier ones.
        combinedChart = new CombinedChartRenderer(displayCount);
        chartSeries = new SeriesDataset();
        chartSeries.setBShowLegend(false);

        chartPresenter = new CombinedChartDrawer(combinedChart, chartSeries);
        legendLayout.setVisibility(View.VISIBLE);
        chartView = new ChartView(context, chartPresenter);

        // The previous timer is cancelled so repeated mode switches do not leave earlier timers
        // running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                chartView.refresh();
            }
        };

        // The legend view takes the fl_legendView id so the chart can be anchored above it. It
        // must also exist before configureCombinedChart, which sets its text sizes only when it is
        // non-null.
        systopView = new SystopLegendView(context);
        systopView.setId(R.id.fl_legendView);
        configureCombinedChart(combinedChart);
        addSeriesPlaceholders();

        RelativeLayout.LayoutParams legendParams;
        // Legend height is 280 in portrait and 140 otherwise, in raw pixels. reapplyOrientation
        // rebuilds the layout to pick the other value.
        legendParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ?
                        280 : 140
        );
        legendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(systopView, legendParams);

        RelativeLayout.LayoutParams chartParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // The chart fills the space above the legend panel.
        chartParams.addRule(RelativeLayout.ABOVE, R.id.fl_legendView);
        rootLayout.addView(chartView, chartParams);
        showZoomHint();

        setupTouch(touchEnabled, combinedChart);
    }

    private void configureChart() {
        // 设置背景色
        if (GDApplication.isDarkTheme())
            singleChartData.setBackgroundColor(Color.TRANSPARENT);
        else
            singleChartData.setBackgroundColor(Color.WHITE);
        // Dark themes draw the plot on a transparent background, light themes on white.
        singleChartData.setApplyBackgroundColor(true);     // 允许背景色

        singleChartData.setAxisTitleTextSize(16);    // 坐标标题文字大小
        singleChartData.setChartTitleTextSize(16);    // 图标题文字大小
        singleChartData.setLabelsTextSize(16);    // 坐标轴文字大小
        singleChartData.setLegendTextSize(15);
        singleChartData.setLegendValueTextSize(20);
        singleChartData.setPointSize(5);
        singleChartData.setMargins(margins);
        singleChartData.setShowLabels(true);
        singleChartData.setDynamicShowOverrideText(true); // 动态变更text
        singleChartData.setAxesColor(Color.argb(
                context.getResources().getInteger(R.integer.graph_axes_alpha),
                context.getResources().getInteger(R.integer.graph_axes_red),
                context.getResources().getInteger(R.integer.graph_axes_green),
                context.getResources().getInteger(R.integer.graph_axes_blue)));    // 设置坐标轴颜色

        singleChartData.setGridColor(Color.argb(
                context.getResources().getInteger(R.integer.graph_grid_alpha),
                context.getResources().getInteger(R.integer.graph_grid_red),
                context.getResources().getInteger(R.integer.graph_grid_green),
                context.getResources().getInteger(R.integer.graph_grid_blue)));    // 设置网格的颜色
        if (GDApplication.isDarkTheme()) {
            singleChartData.setLabelsColor(Color.WHITE);
            singleChartData.setXLabelsColor(Color.WHITE);     //x轴标签显示白色
            singleChartData.setYLabelsColor(Color.WHITE);     //y轴标签显示白色
        } else {
            singleChartData.setLabelsColor(Color.BLACK);
            singleChartData.setYLabelsColor(Color.argb(
                    context.getResources().getInteger(R.integer.graph_XLables_alpha),
                    context.getResources().getInteger(R.integer.graph_XLables_red),
                    context.getResources().getInteger(R.integer.graph_XLables_green),
                    context.getResources().getInteger(R.integer.graph_XLables_blue)));    // 设置标签的颜色
            singleChartData.setXLabelsColor(Color.argb(
                    context.getResources().getInteger(R.integer.graph_YLables_alpha),
                    context.getResources().getInteger(R.integer.graph_YLables_red),
                    context.getResources().getInteger(R.integer.graph_YLables_green),
                    context.getResources().getInteger(R.integer.graph_YLables_blue)));    // 设置标签的颜色
        }
        singleChartData.setShowGrid(true);                // 显示坐标网格

        singleChartData.setYLabelsAlign(Align.RIGHT);    //Y轴标签对齐
        singleChartData.setYLabels(6); // 设置Y轴标签数
        singleChartData.setYInnerLabels(5); // 设置Y轴内部区域数
        singleChartData.setYLabelsAngle(0.0f);

        // Default-locale format without grouping, so large Y values show no thousands separators.
        NumberFormat nfs = NumberFormat.getInstance();
        nfs.setGroupingUsed(false);
        singleChartData.setYLabelFormat(nfs);

        singleChartData.setShowTickMarks(false);

        NumberFormat xnfs = NumberFormat.getInstance();
        xnfs.setMaximumFractionDigits(0);
        singleChartData.setXLabelFormat(xnfs);
        // Seconds mode shows 12 X labels, otherwise 9.
        if (DataStreamColors.showSeconds) {
            singleChartData.setXLabels(12); // 设置X轴刻度个数
            singleChartData.setXLabelsShowSec(true); //开启x轴为秒刻度显示
        } else
            singleChartData.setXLabels(9);
        singleChartData.setYLabelsPadding(2f);
        singleChartData.setXLabelsAngle(0.0f);
        // The X axis starts at 0 and spans the default grid range, the same window length used to
        // trim samples in updates.
        singleChartData.setXAxisMin(0);
        singleChartData.setXAxisMax(DataStreamColors.getDefaultXGridRange());

        singleChartData.setXGridRange(DataStreamColors.getDefaultXGridRange());
        // Initial Y range 0 to 1500 until updateSingleRange adjusts it.
        singleChartData.setYAxisMin(0.0f);
        singleChartData.setYAxisMax(1500.0f);
        singleChartData.setShowLegend(false);

        // The single chart has exactly one line renderer, for the live series.
        LineSeriesRenderer valueRenderer = new LineSeriesRenderer();
        valueRenderer.setShowLegendItem(false);
        valueRenderer.setLineWidth(4);    // 设置线的宽度
        singleChartData.addSeriesRenderer(valueRenderer);

        // Recording the initial bounds means the first zoomed update only reapplies limits if the
        // range has moved since setup.
        lastYMin = singleChartData.getYAxisMin();
        lastYMax = singleChartData.getYAxisMax();
    }

    private void configureCombinedChart(CombinedChartRenderer renderer) {
        renderer.setAntialiasing(true);
        // The listed product and layout checks keep the legend value text the same size as the
        // title; the rest enlarge it by 15.
        int legendTextIncSize = 0; // legend 数值字体增量
        // 设置背景色
        renderer.setBackgroundColor(Color.TRANSPARENT);
        // 允许背景色
        renderer.setApplyBackgroundColor(true);
        if (GDApplication.isLargeMarginProduct() || GDApplication.isPlainLegendProduct()
                || GDApplication.isOneLineLegendProduct() || AppUtils.isCompactChartLayout(context)) {
            legendTextIncSize = 0;
        } else {
            legendTextIncSize = 15;
        }
        float normalTextSize = 14;
        // 14 sp is converted to pixels for the current display density.
        normalTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, normalTextSize,
                context.getResources().getDisplayMetrics());

        // One-line legend products use fixed size 18 for title and value; the rest use the
        // converted size.
        if (GDApplication.isLargeMarginProduct() || GDApplication.isOneLineLegendProduct()) {
            renderer.setShowOneLineOnCombine(true);
            if (systopView != null) {
                systopView.setTitleTextSize(18);
                systopView.setValueTextSize(18 + legendTextIncSize);
            }
            renderer.setLegendTextSize(18);
            renderer.setLegendValueTextSize(18 + legendTextIncSize);
        } else {
            renderer.setLegendTextSize(normalTextSize);
            renderer.setLegendValueTextSize(normalTextSize + legendTextIncSize);
            if (systopView != null) {
                systopView.setTitleTextSize((int) normalTextSize);
                systopView.setValueTextSize((int) normalTextSize + legendTextIncSize);
            }
        }

        // 坐标标题文字大小
        renderer.setAxisTitleTextSize(16);
        // 图标题文字大小
        renderer.setChartTitleTextSize(16);
        // 坐标轴文字大小
        renderer.setLabelsTextSize(16);
        // Side margins follow the series count: up to four gives 70 and 70, five or six gives 210
        // and 70, seven or eight gives 210 and 210, matching how many axes alignsA or alignsB put
        // on each side.
        int leftMargin = 210;
        int rightMargin = 70;
        if (displayCount > 4) {
            if (displayCount > 6) {
                rightMargin = 210;
            }
        } else {
            leftMargin = 70;
        }
        // Bottom margin is 20 for large-margin products and 5 otherwise. Either later check raises
        // it to 68.
        int bottomMargin = GDApplication.isLargeMarginProduct() ? 20 : 5;
        if (GDApplication.isOneLineLegendProduct()) {
            bottomMargin = 68;
        }
        if (AppUtils.needsLargeBottomMargin(context)) {
            bottomMargin = 68;
        }
        int[] margins;
        // Compact layouts override both side margins with 30, whatever the series count.
        if (AppUtils.isCompactChartLayout(context)) {
            margins = new int[]{20, 30, bottomMargin, 30};
        } else {
            margins = new int[]{20, leftMargin, bottomMargin, rightMargin};
        }
        renderer.setMargins(margins);

        renderer.setmLegendMarginTop(20);    // set Legend distance
        renderer.setDynamicShowOverrideText(true); // 动态变更text

        renderer.setXAxisColor(Color.argb(
                context.getResources().getInteger(R.integer.combined_graph_Xaxes_alpha),
                context.getResources().getInteger(R.integer.combined_graph_Xaxes_red),
                context.getResources().getInteger(R.integer.combined_graph_Xaxes_green),
                context.getResources().getInteger(R.integer.combined_graph_Xaxes_blue)));    // 设置X轴颜色

        renderer.setAxesColor(Color.BLACK);    // 设置坐标轴颜色
        renderer.setYAxisColor(Color.BLACK);

        if (GDApplication.isDarkTheme()) {
            renderer.setLabelsColor(Color.WHITE);
            renderer.setXLabelsColor(Color.WHITE);    // x轴标签显示白色
        } else {
            renderer.setLabelsColor(Color.BLACK);
            renderer.setXLabelsColor(Color.argb(
                    context.getResources().getInteger(R.integer.combined_graph_XLables_alpha),
                    context.getResources().getInteger(R.integer.combined_graph_XLables_red),
                    context.getResources().getInteger(R.integer.combined_graph_XLables_green),
                    context.getResources().getInteger(R.integer.combined_graph_XLables_blue)));
        }

        renderer.setGridColor(Color.argb(
                context.getResources().getInteger(R.integer.combined_graph_grid_alpha),
                context.getResources().getInteger(R.integer.combined_graph_grid_red),
                context.getResources().getInteger(R.integer.combined_graph_grid_green),
                context.getResources().getInteger(R.integer.combined_graph_grid_blue)));
        // Called on the field, which is the same renderer initSingleChart passes in. Seconds mode
        // shows 12 X labels, otherwise 18.
        if (DataStreamColors.showSeconds) {
            combinedChart.setXLabelsShowSec(true); //开启x轴为秒刻度显示
            renderer.setXLabels(12);
        } else
            renderer.setXLabels(18);
        renderer.setYLabels(6); // 设置Y轴标签数

        renderer.setYInnerLabels(5); // 设置Y轴内部区域数
        renderer.setYLabelsPadding(2f);
        renderer.setXLabelsAngle(30f);
        renderer.setShowTickMarks(false);
        renderer.setShowGrid(true);

        // Initial Y range 0 to 6 until updateCombinedRange adjusts each series.
        renderer.setYAxisMin(0.0);
        renderer.setYAxisMax(6.0);
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(DataStreamColors.getDefaultXGridRange());
        renderer.setXGridRange(DataStreamColors.getDefaultXGridRange());

        NumberFormat yNumberFormat = NumberFormat.getInstance();
        yNumberFormat.setGroupingUsed(false);

        NumberFormat xNumberFormat = NumberFormat.getInstance();
        xNumberFormat.setMaximumFractionDigits(0);
        renderer.setXLabelFormat(xNumberFormat);

        // 不显示标识单位
        renderer.setShowUnit(false);

        // Each slot gets its palette colour, its Y label format and colour, an axis side from
        // alignsA when fewer than five series or alignsB otherwise, and a label side from alignsC.
        for (int i = 0; i < displayCount; i++) {
            // 每条曲线的颜色
            int color = DataStreamColors.getColor(i);
            LineSeriesRenderer valueRenderer = new LineSeriesRenderer();
            valueRenderer.setColor(color);
            valueRenderer.setLineWidth(4);    // 设置线的宽度
            renderer.setYLabelFormat(yNumberFormat, i);
            renderer.setYLabelsColor(i, color);
            renderer.setYAxisAlign(displayCount < 5 ? alignsA[i] : alignsB[i], i);
            renderer.setYLabelsAlign(alignsC[i], i);
            renderer.addSeriesRenderer(valueRenderer);
        }
    }

    /**
     * Creates one empty series per slot so getSeriesAt in the update methods finds a series for
     * every index below displayCount.
     */
    private void addSeriesPlaceholders() {
        for (int i = 0; i < displayCount; i++) {
            ChartSeries series = new ChartSeries("");
            series.setComBineSplitTitleValue(true);
            chartSeries.addSeries(series);
        }
        // A background thread waits 100 ms and then refreshes the new view once.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                chartView.refresh();
            }

            ;
        }.start();

    }

    public void initGauge(boolean touchEnabled) {
        singleChartData = new LineChartRenderer();
        singleSeries = new ChartSeries("");
        // The task only refreshes the current chart view and is cancelled by resetSeries.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                chartView.refresh();
            }
        };

        titleLayout.setVisibility(View.VISIBLE);

        // The renderer must be configured before the drawer and view are built from it.
        configureChart();
        chartPresenter = new LineChartDrawer(singleChartData, singleSeries);

        chartView = new ChartView(context, chartPresenter);

        measureSubject = new MeasureSubject(chartView, singleChartData);

        // Re-adds the title row removed by switchMode. The chart and the gauge layer are both
        // placed below it by its id.
        rootLayout.addView(titleLayout);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.ll_text_lis_title_layout);
        rootLayout.addView(chartView, params);
        // The gauge layer is stacked over the chart with the same layout rules and padded by
        // margins[1] and margins[3], so its lines span the plot's width.
        gaugeLayout = (SlideGaugeLayout) LayoutInflater.from(context).inflate(R.layout.layer_reference_line, null);
        gaugeLayout.setPadding(margins[1], 0, margins[3], 0);
        rootLayout.addView(gaugeLayout, params);

        showZoomHint();

        gaugeLayout.setMeasureSubject(measureSubject);
        // A new controller is built on every rebuild. Its lines start hidden until applyLimits
        // shows them, and drags report back through onLimitChanged.
        this.referenceLine = new ReferenceLineController(gaugeLayout, context); // reference line init

        referenceLine.setLinesVisible(false);
        referenceLine.setCallback(this);
        // load alert sound file.
        if (warningPlayer == null) {
            warningPlayer = MediaPlayer.create(context, R.raw.waring);
        }
        setupTouch(touchEnabled, singleChartData);
    }

    /**
     * 获取当前视图可见性
     *
     * @return true=可见, false=隐藏
     */
    public boolean isVisible() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The configuration argument is not read. The layout is rebuilt through switchMode so size
     * choices that depend on orientation, such as legend height, are recomputed.
     */
    public void reapplyOrientation(Configuration configuration) {
        switchMode(displayCount, lastScrollEnabled);
    }

    public void updateZoomButtons() {
        // Y buttons disable at the shared zoom bounds. X buttons disable when the active
        // renderer's grid range reaches the default (zoom in) or the maximum (zoom out).
        zoomYInButton.setEnabled((ChartUtils.yZoomLevel != ChartUtils.maxYZoomLevel));
        zoomYOutButton.setEnabled((ChartUtils.yZoomLevel != ChartUtils.minYZoomLevel));
        BaseChartRenderer multipleRenderer;
        if (displayCount == 1) {
            multipleRenderer = singleChartData;
        } else {
            multipleRenderer = combinedChart;
        }
        zoomXInButton.setEnabled((DataStreamColors.getDefaultXGridRange() != multipleRenderer.getXGridRange()));
        zoomXOutButton.setEnabled((DataStreamColors.getMaxXGridRange() != multipleRenderer.getXGridRange()));
    }

    /**
     * Linear search by id. Returns null when the list is null, empty, or has no sample with that
     * id.
     */
    private BasicSampleDataStreamBean findSample(String id) {
        if (sampleList == null || sampleList.size() == 0) {
            return null;
        }
        for (int index = 0; index < sampleList.size(); index++) {
            if (sampleList.get(index).getId().equals(id))
                return sampleList.get(index);
        }
        return null;
    }

}
