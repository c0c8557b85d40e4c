/*
 * Shows a live data-stream screen for a health diagnosis run, driven by process frames that arrive
 * through onHealthProcess or the fragment arguments. A fun type 1 frame defines the streams and
 * their display modes, builds gauges, charts, value tables and free text, and starts the
 * countdown. Type 2 frames carry values matched to those streams by position; the values are
 * appended to per-stream history lists and pushed into the views. Type 3 only restarts the
 * countdown, and type 255 clears all data and views. Each parse ends with one raw "82" reply with
 * an empty payload, and an orientation change rebuilds the single ViewPager page from the kept
 * stream list.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagTextBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.util2.StringUtils;
import engine.datastream.DataStreamItem;
import engine.datastream.StreamGraphHelper;
import app.caricon.ViewPagerAdapter;
import app.ui.listener.KeyEventCallback;
import diag.ui.systop.SettingsManager;
import app.ui.gauge.GaugeView;
import app.ui.gauge.ScaleGraphView;
import app.core.display.util.DisplayUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Gauges live in panelContainer, charts and value tables in graphContainer, free text in
 * textContainer and the countdown in timeCounterView, all inside the page that initViews inflates.
 */
public class CountdownStreamFragment extends BaseDiagnoseFragment implements View.OnClickListener, KeyEventCallback {

    /**
     * Page inflated by initViews and shown as the only ViewPager page; it is replaced on every
     * initViews call and differs from the pager layout returned by onCreateFragmentView.
     */
    public View rootView;
    /**
     * 图形元素的视图
     */
    public LinearLayout panelContainer;
    /***
     * 文字的视图
     */
    public LinearLayout textContainer;
    /**
     * 图形元素和文字元素的总视图容器
     */
    public LinearLayout graphContainer;
    /**
     * 刷新的时间视图容器
     */
    public LinearLayout timeCounterView;

    /**
     * 刷新的时间秒
     */
    public TextView counterText;

    /****
     *  倒计时数据的颜色控制界限
     *
     */
    public int warnThreshold = 3;

    /**
     * Drawable ids for header and value cells, set in onActivityCreated and read by buildTextRow;
     * they are zero until then.
     */
    public int tabBg, normalBg;

    /**
     * Launch data taken in onAttach from getArguments, or from getBundle when there are none;
     * onActivityCreated reads DataType and ProcessData from it.
     */
    public Bundle args;

    /**
     * Display modes returned by parseDisplayModel and stored on each DataStreamItem: 0 combined
     * chart, 1 gauge, 2 chart with value row, 3 value table row, 4 chart with value row for switch
     * values, 5 combined chart for switch values.
     */
    public final int modeZero = 0;

    public final int modeOne = 1;

    public final int modeTwo = 2;
    public final int modeThree = 3;
    public final int modeFour = 4;
    public final int modeFive = 5;

    /**
     * 刷新界面
     */
    public boolean pendingRefresh = false;

    /**
     * 当前是第几个数据流界面
     */
    public String currentDataType = "";

    /***
     * 用于翻页显示
     */
    public ViewPager viewPager = null;

    /**
     * Adapter holding just the one page built by initViews; a new one is made whenever the page is
     * rebuilt.
     */
    public ViewPagerAdapter madapter;

    /**
     * 存放我们的数据流信息
     */
    public List<DataStreamItem> mStreamData = new ArrayList<DataStreamItem>();

    /**
     * 需要刷新的数据流实体
     */
    public List<DataStreamItem> mFlushStreamData = new ArrayList<DataStreamItem>();

    /**
     * 仪表视图实体
     */
    public List<View> graphicViews = new ArrayList<>();

    /**
     * 组合波形
     */
    public List<ArrayList<DataStreamItem>> combinedData = new ArrayList<>();

    /**
     * 单个文字+一个波形
     */
    public List<ArrayList<DataStreamItem>> singleGraphic_data = new ArrayList<>();

    /***
     * 单个文字+值的形式
     */
    public List<ArrayList<DataStreamItem>> singleText_data = new ArrayList<>();

    /***
     * 以开关值的形式
     */
    public List<ArrayList<DataStreamItem>> toggle_data = new ArrayList<>();

    public List<ArrayList<BasicHealthDiagConditionDataStreamBean>> multiStatus_data = new ArrayList<>();

    /**
     * 获取很多的文字数据
     */
    public ArrayList<BasicHealthDiagTextBean> textBeans;

    /**
     * Layout sizes come from integer resources taken as dp and turned into pixels once here, so
     * this must run before initViews and before any add*Internal call; the third FrameLayout
     * argument is the gravity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getCallback() != null) {
            getCallback().setDataCallback(this);
            getCallback().setKeyCallback(this);
        }

        int fullWidthGraphicHeight = mContext.getResources().getInteger(R.integer.countdown_combined_graphic_height_size);
        int singleGraphicAndTextWidth = mContext.getResources().getInteger(R.integer.countdown_single_graphic_and_text_width_size);
        int singleGraphicAndTextHeight = mContext.getResources().getInteger(R.integer.countdown_single_graphic_and_text_height_size);
        int singleGraphicHeight = mContext.getResources().getInteger(R.integer.countdown_single_graphic_height_size);

        // The fixed-width params are used when a section has two or more panels and the
        // MATCH_PARENT ones when it has one; addTextViewsInternal picks the pair.
        FULL_WIDTH_GRAPHIC_HEIGHT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(fullWidthGraphicHeight), 1);
        SINGLE_GRAPHIC_HEIGHT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(singleGraphicHeight), 1);
        SINGLE_GRAPHIC_AND_TEXT_WIDTH_PARAMS = new FrameLayout.LayoutParams(DisplayUtils.dp2px(singleGraphicAndTextWidth), DisplayUtils.dp2px(singleGraphicHeight), 1);
        SINGLE_GRAPHIC_AND_TEXT_HEIGHT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(singleGraphicAndTextHeight), 1);
        SINGLE_GRAPHIC_AND_TEXT_WIDTH_AND_HEIGHT_PARAMS = new FrameLayout.LayoutParams(DisplayUtils.dp2px(singleGraphicAndTextWidth), DisplayUtils.dp2px(singleGraphicAndTextHeight), 1);
        // Weights 2:1:1:1 give the title column two fifths of a four-cell row, e.g. 200 px of a
        // 500 px row, and 100 px to each other cell.
        TEXT_WEIGHT_PARAMS = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        LABEL_WEIGHT_PARAMS = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
        LP_WRAP_CONTENT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        setTitle(R.string.fragment_title_datastreamshow);
        setBottomMenuVisibility(false);

        // Set before initViews so buildTextRow has real backgrounds when rows are built.
        normalBg = R.drawable.content_item_normal_background;
        tabBg = R.drawable.tab_title_background;

        initViews();
        // Launch frames take the same parseProcessData path as live frames, including the "82"
        // reply.
        if (args != null) {
            currentDataType = args.getString("DataType");
            parseProcessData(currentDataType, (ArrayList<BasicHealthDiagProcessData>) args.getSerializable("ProcessData"));
        }

    }

    /**
     * Only a real orientation change rebuilds: initViews inflates fresh empty containers, then
     * showTextData rebuilds gauges, charts and text from the kept mStreamData and textBeans so
     * splitIntoRows lays them out for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (orientation != newConfig.orientation) {
            initViews();
            if (textBeans != null)
                showTextData(textBeans);

            if (pendingRefresh) {
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }

    }

    /**
     * Reads args here so they are ready by onActivityCreated; getActivity() is already set once
     * super.onAttach has run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SettingsManager.getInstance().applyDisplaySetting(getActivity(), false);
        args = getArguments();
        if (args == null) {
            args = getBundle();
        }
    }


    /**
     * The finish button sends raw command "82" with an empty payload; a second press within 2000
     * ms, judged by StringUtils.isFastDoubleClick with its own key, is dropped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_health_finished) {
            if (StringUtils.isFastDoubleClick(2000, 4641)) {
                return;
            }

            getCallback().onRawData("82", new byte[]{});
        }
    }

    /**
     * Returns only the pager shell; initViews in onActivityCreated adds the page later and needs
     * viewPager set here first.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * -1 until initViews runs; onConfigurationChanged compares the new orientation against it.
     */
    public int orientation = -1;

    /**
     * Records the orientation used by isLandscape, inflates a new page and points every container
     * field at it, so views built earlier are dropped and the next addGraphViewsInternal and
     * addTextViewsInternal calls see empty containers and rebuild.
     */
    public final void initViews() {
        orientation = mContext.getResources().getConfiguration().orientation;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fragment_countdown_stream, null);

        panelContainer = (LinearLayout) rootView.findViewById(R.id.view_panel_container);
        graphContainer = (LinearLayout) rootView.findViewById(R.id.view_graph_container);
        textContainer = (LinearLayout) rootView.findViewById(R.id.view_text_container);
        timeCounterView = (LinearLayout) rootView.findViewById(R.id.view_time_counter);
        counterText = (TextView) rootView.findViewById(R.id.tv_counter);

        ArrayList<View> views = new ArrayList<>();
        views.add(rootView);
        madapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(madapter);
    }


    /**
     * 横屏否
     */
    public boolean isLandscape() {
        // Uses the orientation saved by initViews, not the live configuration.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * A back key down is always consumed and never closes the screen here; it only sets
     * pendingBack, which the next parseProcessData call clears. Presses within 2000 ms of the last
     * are ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (StringUtils.isFastDoubleClick(2000, 12817)) {
                return true;
            }
            pendingBack = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final String tagDefault = "111";
    public final String CMD_241 = Integer.toString(241);
    public final String CMD_242 = Integer.toString(242);
    public final String CMD_243 = Integer.toString(243);
    public final String CMD_244 = Integer.toString(244);
    public final String CMD_245 = Integer.toString(245);
    public final String CMD_254 = Integer.toString(254);
    public final String CMD_255 = Integer.toString(255);

    /**
     * 按位与，获取各个值在文字、数字上面的显示格式
     */
    public final int _0x1 = 0x1;
    public final int _0x2 = 0x2;
    public final int _0x4 = 0x4;
    public final int _0x8 = 0x8;
    public final int _0x10 = 0x10;
    public final int _0x20 = 0x20;
    public final int _0x40 = 0x40;
    public final int _0x80 = 0x80;


    /**
     * Same bit values as the _0x fields; parseDisplayModel reads the stream display attribute with
     * these, while fillTextRows uses the _0x set for text styling.
     */
    public final int _0_01x1 = 0x1;
    public final int _0_01x2 = 0x2;
    public final int _0_01x4 = 0x4;
    public final int _0_01x8 = 0x8;
    public final int _0_01x10 = 0x10;
    public final int _0_01x20 = 0x20;
    public final int _0_01x40 = 0x40;
    public final int _0_01x80 = 0x80;

    /***
     * 开关值
     */
    public List<ArrayList<DataStreamItem>> switchData = new ArrayList<>();

    /**
     * 获取控件的值
     */
    public List<StreamGraphHelper> singleGraphicViews = new ArrayList<>();

    /**
     * 获取控件的值
     */
    public List<StreamGraphHelper> multiStateViews = new ArrayList<>();
    /**
     * Value cells of mode 2 rows, in the same order as singleGraphicViews and singleGraphic_data;
     * refreshGraphValues indexes all three by one position.
     */
    public List<TextView> singleTextViews = new ArrayList<>();
    /**
     * Value cells of mode 3 table rows, parallel to singleText_data.
     */
    public List<TextView> mauleTextViews = new ArrayList<>();

    /**
     * Value cells of mode 4 rows, parallel to multiStateViews and toggle_data.
     */
    public List<TextView> switchTextViews = new ArrayList<>();
    /**
     * Chart for all mode 0 streams, one line each; null when that section is absent or after a
     * type 255 frame.
     */
    public StreamGraphHelper fullGraphicHelper;
    /**
     * Chart for all mode 5 streams, one line each, fed from switchData; null under the same
     * conditions as fullGraphicHelper.
     */
    public StreamGraphHelper maultHelper;

    /**
     * Layout parameters built in onActivityCreated; null before then.
     */
    public FrameLayout.LayoutParams FULL_WIDTH_GRAPHIC_HEIGHT_PARAMS;

    public FrameLayout.LayoutParams SINGLE_GRAPHIC_HEIGHT_PARAMS;

    public FrameLayout.LayoutParams SINGLE_GRAPHIC_AND_TEXT_WIDTH_PARAMS;

    public FrameLayout.LayoutParams SINGLE_GRAPHIC_AND_TEXT_HEIGHT_PARAMS;

    public FrameLayout.LayoutParams SINGLE_GRAPHIC_AND_TEXT_WIDTH_AND_HEIGHT_PARAMS;

    public LinearLayout.LayoutParams TEXT_WEIGHT_PARAMS;

    public LinearLayout.LayoutParams LABEL_WEIGHT_PARAMS;

    public LinearLayout.LayoutParams LP_WRAP_CONTENT;

    /**
     * 显示的各个的视图
     *
     * @param textBeans
     */
    public final void showTextData(final ArrayList<BasicHealthDiagTextBean> textBeans) {
        // Keeps the beans so a rotation can redraw them; the build runs through runOnUiThread, so
        // callers need not be on the UI thread, and nothing happens while detached.
        this.textBeans = textBeans;
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Gauges and charts are added only into empty containers, so repeat calls
                    // after setup just refresh the text rows.
                    addGraphViewsInternal();
                    addTextViewsInternal();
                    fillTextRows(textBeans, textContainer);


                }
            });
    }

    /**
     * 添加仪表图形
     */
    public final void addGraphViewsInternal() {
        // Skipping when children exist keeps graphicViews in step with the shown gauges; the panel
        // is emptied by a type 255 frame or replaced by initViews.
        if (panelContainer.getChildCount() == 0) {

            List<DataStreamItem> graphicData = filterByModel(modeOne);

            /**加载仪表图形**/
            graphicViews.clear();
            // The total gauge count also picks each gauge's size in buildGauge; the order follows
            // mStreamData, which updateGaugeValues relies on.
            int graphicSize = graphicData.size();
            for (DataStreamItem item : graphicData) {
                View view = buildGauge(item, graphicSize);
                graphicViews.add(view);
            }
            // Gauges are always laid out two per row, whatever the orientation.
            List<LinearLayout> rows = splitIntoRows(graphicViews, true);

            for (LinearLayout row : rows) {
                panelContainer.addView(row);
            }
        }
    }

    /**
     * 添加波形与文字数据(组合波形、单波形+文字、文字+值、开关值波形)
     */
    public final void addTextViewsInternal() {
        // Builds the sections top to bottom in a fixed order: mode 0 chart, mode 2 rows, mode 3
        // table, mode 4 rows, mode 5 chart. The view registries are cleared first so each helper
        // and value-cell list starts at index 0, matching the group indexes built in
        // parseProcessData.
        if (graphContainer.getChildCount() == 0) {

            clearTextLists();
            List<DataStreamItem> combined_Data = filterByModel(modeZero);
            // One chart line per mode 0 stream; e.g. three such streams give initLines(3, true) on
            // one full-width chart.
            int videoCount = combined_Data.size();
            if (videoCount > 0) {
                FrameLayout mFrame = new FrameLayout(mContext);
                mFrame.setLayoutParams(FULL_WIDTH_GRAPHIC_HEIGHT_PARAMS);
                mFrame.setBackgroundColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
                fullGraphicHelper = new StreamGraphHelper(getActivity(), mFrame);
                fullGraphicHelper.setListener(null);
                fullGraphicHelper.initLines(videoCount, true);
                fullGraphicHelper.initAxis();
                fullGraphicHelper.initChart();
                graphContainer.addView(mFrame);
            }
            /**添加组合模式图像**/

            List<DataStreamItem> singleModeText_Data = filterByModel(modeTwo);
            if (singleModeText_Data.size() > 0) {
                FrameLayout.LayoutParams param, paramText;
                // A single panel stretches to full width; two or more use the fixed width so
                // splitIntoRows can place them two per row in landscape.
                if (singleModeText_Data.size() == 1) {
                    param = SINGLE_GRAPHIC_HEIGHT_PARAMS;
                    paramText = SINGLE_GRAPHIC_AND_TEXT_HEIGHT_PARAMS;
                } else {
                    param = SINGLE_GRAPHIC_AND_TEXT_WIDTH_PARAMS;
                    paramText = SINGLE_GRAPHIC_AND_TEXT_WIDTH_AND_HEIGHT_PARAMS;
                }


                // Right padding separates panels that sit side by side and is left out when there
                // is only one.
                int removeSpace = singleModeText_Data.size() != 1 ? (int) getResources().getDimension(com.chad.library.R.dimen.dp_10) : 0;
                final List<View> singleViews = new ArrayList<>();
                for (DataStreamItem item : singleModeText_Data) {
                    singleViews.add(buildGraphRow(item, singleGraphicViews, singleTextViews, param, paramText, removeSpace));
                }
                List<LinearLayout> rows = splitIntoRows(singleViews, false);
                for (LinearLayout row : rows) {
                    graphContainer.addView(row);
                }
            }
            /***添加单个文字和单个图形的视图**/


            List<DataStreamItem> text_Data = filterByModel(modeThree);
            int textSize = text_Data.size();
            if (textSize > 0) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(LP_WRAP_CONTENT);
                linearLayout.setPadding(0, (int) getResources().getDimension(R.dimen.dp_20), 0, 0);
                linearLayout.setGravity(Gravity.CENTER);

                // Header row: bold, tab background, and not registered in any value list.
                LinearLayout row = buildTextRow(getString(R.string.tv_datastream_title), getString(R.string.tv_datastream_value), getString(R.string.personal_infomation_driverange), getString(R.string.tv_datastream_unit), R.dimen.dp_1, null, false);
                linearLayout.addView(row);

                for (DataStreamItem child : text_Data) {
                    String title = child.getTitle();
                    String value = child.getValueString();
                    String range = child.getMinValueString() + " - " + child.getMaxValueString();
                    String unit = child.getUnit();
                    // Only the value cell goes into mauleTextViews, so its index equals this
                    // stream's position among mode 3 streams.
                    row = buildTextRow(title, value, range, unit, R.dimen.dp_2, mauleTextViews, true);
                    linearLayout.addView(row);
                }

                graphContainer.addView(linearLayout);
            }
            /**文字**/


            List<DataStreamItem> multi_text_Data = filterByModel(modeFour);
            if (multi_text_Data.size() > 0) {
                FrameLayout.LayoutParams param, paramText;
                if (multi_text_Data.size() == 1) {
                    param = SINGLE_GRAPHIC_HEIGHT_PARAMS;
                    paramText = SINGLE_GRAPHIC_AND_TEXT_HEIGHT_PARAMS;
                } else {
                    param = SINGLE_GRAPHIC_AND_TEXT_WIDTH_PARAMS;
                    paramText = SINGLE_GRAPHIC_AND_TEXT_WIDTH_AND_HEIGHT_PARAMS;
                }
                int removeSpace = multi_text_Data.size() != 1 ? (int) getResources().getDimension(com.chad.library.R.dimen.dp_10) : 0;

                final List<View> singleViews = new ArrayList<>();
                for (DataStreamItem item : multi_text_Data) {
                    // Mode 4 rows reuse buildGraphRow but register into multiStateViews and
                    // switchTextViews, which refreshGraphValues feeds from toggle_data.
                    singleViews.add(buildGraphRow(item, multiStateViews, switchTextViews, param, paramText, removeSpace));
                }
                List<LinearLayout> rows = splitIntoRows(singleViews, false);
                for (LinearLayout row : rows) {
                    graphContainer.addView(row);
                }
            }
            /**添加开关值单波形图像**/


            List<DataStreamItem> toggle = filterByModel(modeFive);
            int toggleSize = toggle.size();
            if (toggleSize > 0) {

                FrameLayout mFrame = new FrameLayout(mContext);
                mFrame.setLayoutParams(FULL_WIDTH_GRAPHIC_HEIGHT_PARAMS);
                mFrame.setBackgroundColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
                maultHelper = new StreamGraphHelper(getActivity(), mFrame);
                maultHelper.setListener(null);
                maultHelper.initLines(toggleSize, true);
                maultHelper.initAxis();
                maultHelper.initChart();
                graphContainer.addView(mFrame);
            }
            /**添加开关值的视图图形**/
        }
    }


    /**
     * 刷新仪表图形
     **/
    public final void updateGaugeValues() {
        // Entry i of mFlushStreamData updates gauge i: both follow the mode 1 streams in
        // mStreamData order, so this list must not hold more entries than there are gauges.
        if (mFlushStreamData.size() == 0)
            return;
        for (int i = 0; i < mFlushStreamData.size(); i++) {
            View view = graphicViews.get(i);
            if (view instanceof ScaleGraphView) {
                ((ScaleGraphView) view).setCurrentValue(mFlushStreamData.get(i).getValue());
            } else if (view instanceof GaugeView) {
                ((GaugeView) view).setCurrentValue(mFlushStreamData.get(i).getValue());
            }
        }
    }


    /**
     * Reuses TextViews in dest by position, creating any that are missing, then hides the
     * leftovers; e.g. two beans in a container of four leave rows 2 and 3 gone. The tag holds the
     * last style value applied, so an unchanged style is not applied again.
     */
    public final void fillTextRows(ArrayList<BasicHealthDiagTextBean> data, LinearLayout dest) {
        int count = 0;
        TextView view;
        for (BasicHealthDiagTextBean bean : data) {
            view = obtainTextView(count, dest);
            count++;
            view.setText(bean.getTxtValue());//设置值
            String style = bean.getTxtAtt();
            // The style is a decimal bit set: 0x4 left, 0x10 right, 0x40 underline, 0x80 red. With
            // both 0x4 and 0x10 right wins because it is applied last; e.g. "84" (0x54) gives
            // right alignment with underline.
            if (!TextUtils.isEmpty(style) && TextUtils.isDigitsOnly(style.trim())) {
                int value = Integer.valueOf(style.trim());

                if ((int) view.getTag() != value) {

                    // Alignment and colour bits that are not set leave the view as it was; only
                    // the underline flag is reset each time, and setFlags(0) also clears
                    // anti-aliasing.
                    if ((value & _0x4) == 4) {
                        view.setGravity(Gravity.LEFT);//居左对齐
                    }
                    if ((value & 0x10) == 0x10) {
                        view.setGravity(Gravity.RIGHT);//居右对齐
                    }
                    if ((value & _0x40) == _0x40) {
                        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
                        view.getPaint().setAntiAlias(true);
                    } else {
                        view.getPaint().setFlags(0);
                    }
                    if ((value & _0x80) == _0x80) {
                        view.setTextColor(getResources().getColor(R.color.red_400));
                    }
                    view.setTag(value);
                }
            }


        }
        //隐藏掉不需要显示的数目
        hideExtraTextRows(count, dest);

    }

    /**
     * Posts the text change to the UI thread; while detached the update is dropped.
     */
    public final void setTextAsync(final TextView view, final String text) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setText(text);
                }
            });
    }

    /**
     * 刷新各个折线等的值
     **/
    public final void refreshGraphValues() {
        // Both combined charts get the length of the first stream's history as the size, e.g.
        // after 12 type 2 frames updateGroupData(combinedData, 12).
        if (fullGraphicHelper != null) {
            int dataSize = combinedData.get(0).size();
            fullGraphicHelper.updateGroupData(combinedData, dataSize);
        }
        // Each per-stream list is that stream's value history: its last entry, the newest value,
        // goes to the text cell and the whole list goes to the chart. Position i ties the helper,
        // the text cell and the group together, and each group must hold at least one value.
        if (singleGraphicViews.size() > 0) {
            int size = singleGraphicViews.size();
            for (int i = 0; i < size; i++) {
                int s = singleGraphic_data.get(i).size();
                setTextAsync(singleTextViews.get(i), singleGraphic_data.get(i).get(s - 1).getValueString());
                singleGraphicViews.get(i).updateData(singleGraphic_data.get(i), singleGraphic_data.get(i).size());
            }
        }

        // Loops over singleText_data rather than the views, so there must be one value cell per
        // group.
        if (mauleTextViews.size() > 0) {
            int s = singleText_data.size();
            for (int i = 0; i < s; i++) {
                int v = singleText_data.get(i).size();
                setTextAsync(mauleTextViews.get(i), singleText_data.get(i).get(v - 1).getValueString());
            }
        }

        // Mode 4 streams use toggle_data, indexed like multiStateViews and switchTextViews.
        if (multiStateViews.size() > 0) {
            int size = multiStateViews.size();
            for (int i = 0; i < size; i++) {
                int s = toggle_data.get(i).size();
                setTextAsync(switchTextViews.get(i), toggle_data.get(i).get(s - 1).getValueString());
                multiStateViews.get(i).updateData(toggle_data.get(i), toggle_data.get(i).size());
            }
        }
        if (maultHelper != null) {
            maultHelper.updateGroupData(switchData, switchData.get(0).size());
        }
    }

    /****
     * 解析返回的数据，并分类
     *
     * @param healthStateMessage
     * @param processData
     */
    @Override
    public void onHealthProcess(String healthStateMessage, ArrayList<BasicHealthDiagProcessData> processData) {
        // Live frames go through the same parse path as launch data.
        super.onHealthProcess(healthStateMessage, processData);
        parseProcessData(healthStateMessage, processData);
    }

    /**
     * Drops only the view registries; value histories are kept.
     */
    public final void clearTextLists() {
        singleGraphicViews.clear();
        multiStateViews.clear();
        mauleTextViews.clear();
        singleTextViews.clear();
        switchTextViews.clear();
    }

    /**
     * Only the first element of processData is read, so a non-null list must hold at least one
     * frame. The fun type picks the action: 1 defines streams, 2 appends values, 3 restarts the
     * countdown, 255 resets everything, and other types build nothing. Each call sends exactly one
     * "82" reply, a null list included.
     */
    public final void parseProcessData(String healthStateMessage, ArrayList<BasicHealthDiagProcessData> processData) {

        currentDataType = healthStateMessage;
        // Gauge values are kept per frame only, unlike the chart histories, which grow until a
        // type 255 frame clears them.
        mFlushStreamData.clear();
        if (processData != null) {
            BasicHealthDiagProcessData basicHealthDiagProcessData = processData.get(0);
            int type = processData.get(0).getFunType();
            switch (type) {
                case 1:
                    // A definition frame starts the stream list afresh.
                    mStreamData.clear();
                    break;
                case 3:
                    Logger.d("haizhi", "");
                    // Type 3 only reloads the countdown from the frame's time data and replies at
                    // once, without stream parsing.
                    String timeHexData = basicHealthDiagProcessData.getTimeHexData();
                    parseTimeHexData(timeHexData);
                    getCallback().onRawData("82", new byte[]{});
                    return;
                case 255:
                    // Type 255 clears every history and container and nulls both combined charts,
                    // so the next build starts from empty.
                    if (combinedData.size() > 0) {
                        combinedData.clear();
                    }
                    if (singleGraphic_data.size() > 0) {
                        singleGraphic_data.clear();
                    }
                    if (singleText_data.size() > 0) {
                        singleText_data.clear();
                    }
                    if (switchData.size() > 0) {
                        switchData.clear();
                    }
                    if (toggle_data.size() > 0) {
                        toggle_data.clear();
                    }
                    if (panelContainer.getChildCount() > 0) {
                        panelContainer.removeAllViews();
                    }
                    if (graphContainer.getChildCount() > 0) {
                        graphContainer.removeAllViews();
                    }
                    clearTextLists();
                    fullGraphicHelper = null;
                    maultHelper = null;

                    getCallback().onRawData("82", new byte[]{});
                    return;
            }

            ArrayList<BasicHealthDiagConditionDataStreamBean> dataStream = basicHealthDiagProcessData.getArrDataStreamData();
            // Each mode keeps its own counter, so the kth stream of a mode in this frame is
            // appended to group k of that mode; e.g. modes [2, 3, 2] put the first and third
            // values in singleGraphic_data groups 0 and 1 and the second in singleText_data group
            // 0.
            if (dataStream != null && dataStream.size() != 0) {
                int imageCount = 0;
                int streamCount = 0;
                int doubleCount = 0;
                int switchCount = 0;
                int oooxCount = 0;
                for (int i = 0; i < dataStream.size(); i++) {
                    BasicHealthDiagConditionDataStreamBean bean = dataStream.get(i);
                    DataStreamItem item = new DataStreamItem();
                    if (type == 1) {
                        item.setGoalMaxString(bean.getGoalMax());
                        item.setGoalMinString(bean.getGoalMin());
                        item.setMaxValueString(bean.getMaxValue());
                        item.setMinValueString(bean.getMinValue());
                        item.setTitle(bean.getTitle());
                        item.setUnit(bean.getUnit());
                        item.setValueString(bean.getValue());
                        // The display mode is fixed at definition time and decides both the view
                        // built and where later values are filed.
                        int model = parseDisplayModel(bean.getDsAtt());
                        item.setGraphic_model(model);
                        mStreamData.add(item);
                    } else if (type == 2) {
                        item.setValueString(bean.getValue());
                        // Values are matched to definitions by position, so a type 2 frame must
                        // list streams in the type 1 order and no more of them.
                        DataStreamItem cache = mStreamData.get(i);//缓存的数据流信息
                        switch (cache.getGraphic_model()) {
                            case modeOne:
                                // A gauge stream without a goal range passes the live value to
                                // setGoalTestValue, otherwise one without a max/min range passes
                                // it to setMaxMinValueTest on the cached definition.
                                if (!cache.isHasGoalMaxMinValue()) {
                                    cache.setGoalTestValue(item.getValue());
                                } else if (!cache.isHasMaxMinValue()) {
                                    cache.setMaxMinValueTest(item.getValue());
                                }
                                // The new item carries only the value; the gauge already holds its
                                // title and range.
                                mFlushStreamData.add(item);
                                break;
                            case modeTwo:
                                item.setTitle(cache.getTitle());
                                item.setUnit(cache.getUnit());
                                ArrayList<DataStreamItem> array = ensureGroup(singleGraphic_data, doubleCount);
                                array.add(item);
                                doubleCount++;
                                break;
                            case modeThree:
                                item.setTitle(cache.getTitle());
                                item.setUnit(cache.getUnit());
                                ArrayList<DataStreamItem> aa = ensureGroup(singleText_data, streamCount);
                                aa.add(item);
                                streamCount++;
                                break;
                            case modeZero:
                                item.setTitle(cache.getTitle());
                                item.setUnit(cache.getUnit());
                                ArrayList<DataStreamItem> a = ensureGroup(combinedData, imageCount);
                                a.add(item);
                                imageCount++;
                                break;
                            case modeFour:
                                item.setTitle(cache.getTitle());
                                item.setUnit(cache.getUnit());
                                ArrayList<DataStreamItem> b = ensureGroup(toggle_data, oooxCount);
                                b.add(item);
                                oooxCount++;
                                break;
                            case modeFive:
                                item.setTitle(cache.getTitle());
                                item.setUnit(cache.getUnit());
                                ArrayList<DataStreamItem> c = ensureGroup(switchData, switchCount);
                                c.add(item);
                                switchCount++;
                                break;
                        }
                    }
                }
            }

            // Text beans and the countdown are read only from definition frames; value frames
            // refresh the views already built.
            if (type == 1) {
                //初始化数据流
                ArrayList<BasicHealthDiagTextBean> textData = basicHealthDiagProcessData.getArrTxtData();
                showTextData(textData);
                String timeHexData = basicHealthDiagProcessData.getTimeHexData();
                parseTimeHexData(timeHexData);
            } else if (type == 2) {
                //数据流运行
                //刷新仪表上的值
                updateGaugeValues();
                refreshGraphValues();
            }

        }

        // pendingBack from the back key is cleared here, and both branches send the same reply.
        if (pendingBack) {
            pendingBack = false;
            getCallback().onRawData("82", new byte[]{});
        } else {
            getCallback().onRawData("82", new byte[]{});
        }

    }

    /*****
     *  获取倒计时的时间数据
     *
     * @param timeHexData
     */
    public final void parseTimeHexData(String timeHexData) {
        // The first two bytes form a big-endian value whose top 4 bits become the warning
        // threshold (arg1) and whose low 12 bits become the countdown seconds (arg2), at most
        // 4095; e.g. bytes 0x30 0x1E give 0x301E, so threshold 3 and 30 seconds. The hex must
        // decode to at least two bytes.
        byte[] timeCounters = ByteHexHelper.hexStringToBytes(timeHexData);
        int value = this.readUInt16(timeCounters, 0);
        this.handler.obtainMessage(MSG_UPDATE, (value & 0xF000) >> 12, value & 0xFFF).sendToTarget();
    }

    /**
     * 显示倒计时数据
     *
     * @param p_counter
     */
    public final void updateCounter(int p_counter) {
        // -1 hides the counter row and any other value shows it. Values above warnThreshold are
        // green and the rest red; with threshold 3, 4 is green and 3 is red.
        if (p_counter == -1) {
            this.timeCounterView.setVisibility(View.GONE);
        } else {
            this.counterText.setText("" + p_counter);
            if (p_counter > this.warnThreshold) {
                this.counterText.setTextColor(mContext.getResources().getColor(R.color.color_green_22ac38));
            } else {
                this.counterText.setTextColor(mContext.getResources().getColor(R.color.red_400));
            }
            if (this.timeCounterView.getVisibility() == View.GONE) {
                this.timeCounterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 各个的数据最终都是，组装数据
     */
    public final View buildGraphRow(DataStreamItem streamData, List<StreamGraphHelper> videoGroup,
                               List<TextView> videoViews, FrameLayout.LayoutParams paramFrame,
                               FrameLayout.LayoutParams paramText, int removeSpace) {
        // Builds a vertical panel of header row, value row and a one-line chart. The helper goes
        // into videoGroup and the value cell into videoViews in the same call, which keeps those
        // lists in step with the group index used in parseProcessData.
        FrameLayout mFrame = new FrameLayout(mContext);
        mFrame.setLayoutParams(paramFrame);
        StreamGraphHelper helper = new StreamGraphHelper(getActivity(), mFrame);
        videoGroup.add(helper);
        helper.setListener(null);
        helper.initLines(1, true);
        helper.initAxis();
        helper.initChart();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(paramText);
        linearLayout.setPadding(0, 0, removeSpace, 0);
        linearLayout.setGravity(Gravity.CENTER);

        LinearLayout row = buildTextRow(getString(R.string.tv_datastream_title), getString(R.string.tv_datastream_value), getString(R.string.range), getString(R.string.tv_datastream_unit), R.dimen.dp_1, null, false);
        linearLayout.addView(row);

        String title = streamData.getTitle();
        String value = streamData.getValueString();
        String range = streamData.getMinValueString() + " - " + streamData.getMaxValueString();
        String unit = streamData.getUnit();

        row = buildTextRow(title, value, range, unit, R.dimen.dp_2, videoViews, true);
        linearLayout.addView(row);
        linearLayout.addView(mFrame);

        return linearLayout;
    }

    /**
     * Maps the decimal dsAtt bit set to a mode, defaulting to 3 when empty, non-numeric or
     * unmatched. With 0x4 set it checks 0x10, 0x20, 0x40 and 0x80 in that order and the first
     * match wins, e.g. "36" (0x24) gives 2 and "132" (0x84) gives 1. Otherwise with 0x8 set, 0x20
     * gives 4 and 0x40 gives 5, e.g. "72" (0x48) gives 5.
     */
    public final int parseDisplayModel(String DsAtt) {

        int model = modeThree;
        //获取显示的模式
        if (!TextUtils.isEmpty(DsAtt) && TextUtils.isDigitsOnly(DsAtt.trim())) {
            // A minus sign fails isDigitsOnly, so a negative value stays mode 3; a digit string
            // beyond int range makes Integer.valueOf throw NumberFormatException.
            int style = Integer.valueOf(DsAtt.trim());

            if ((style & _0_01x4) == _0_01x4) {
                Logger.d("haizhi", "" + style);
                if ((style & _0_01x10) == _0_01x10) {
                    Logger.d("haizhi", "-0x10 以普通的数据流+值的形式显示--" + style);
                    model = modeThree;
                } else if ((style & _0_01x20) == _0_01x20) {
                    Logger.d("haizhi", "-0x20 以单波形的形式显示--" + style);
                    model = modeTwo;
                } else if ((style & _0_01x40) == _0_01x40) {
                    Logger.d("haizhi", "-0x40 以组合波形的形式显示--" + style);
                    model = modeZero;
                } else if ((style & _0_01x80) == _0_01x80) {
                    Logger.d("haizhi", "-0x80 以仪表形式显示--" + style);
                    model = modeOne;
                }
            } else if ((style & _0_01x8) == _0_01x8) {

                if ((style & _0_01x20) == _0_01x20) {
                    Logger.d("haizhi", "-0x20 以单波形的形式显示开关值--" + style);
                    model = modeFour;
                } else if ((style & _0_01x40) == _0_01x40) {
                    Logger.d("haizhi", "-0x40 以组合波形的形式显示开关值--" + style);
                    model = modeFive;
                }
            } else if ((style & _0_01x10) == _0_01x10) {
                Logger.d("haizhi", "-0x10 以普通的数据流+值的形式显示--" + style);
            }
        }

        return model;
    }

    /**
     * MSG_UPDATE carries threshold and seconds and MSG_TICK drives the one-second steps.
     */
    public final int MSG_UPDATE = 0x1202;
    public final int MSG_TICK = 0x1201;
    public final int MSG_REFRESH = 0x1204;

    /**
     * Seconds left, shown and then decremented on each MSG_TICK.
     */
    public int countdown = 0;

    /**
     * Set by the back key, cleared in parseProcessData.
     */
    public boolean pendingBack = false;

    /**
     * Four cells: title, value, range, unit. isValue picks the normal background and plain style
     * over the bold header look and, when true, registers the value cell in views; with isValue
     * false, views may be null.
     */
    public final LinearLayout buildTextRow(String title, String value, String range, String unit, int id_dp, List<TextView> views, boolean isValue) {
        // id_dp is a dimension resource id used as padding on every cell.
        int dp = (int) getResources().getDimension(id_dp);
        int bg = isValue ? normalBg : tabBg;
        int style = isValue ? Typeface.NORMAL : Typeface.BOLD;

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(LP_WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER);

        TextView view = buildCell(title, Gravity.CENTER, bg, style, dp, LABEL_WEIGHT_PARAMS, null, false);
        linearLayout.addView(view);
        view = buildCell(value, Gravity.CENTER, bg, style, dp, TEXT_WEIGHT_PARAMS, views, isValue);
        linearLayout.addView(view);
        view = buildCell(range, Gravity.CENTER, bg, style, dp, TEXT_WEIGHT_PARAMS, null, false);
        linearLayout.addView(view);
        view = buildCell(unit, Gravity.CENTER, bg, style, dp, TEXT_WEIGHT_PARAMS, null, false);
        linearLayout.addView(view);

        return linearLayout;
    }

    /**
     * Gauges, or any panels in landscape, go two per row, e.g. five views give rows of 2, 2 and 1;
     * otherwise each view gets its own row. All rows share one LayoutParams instance.
     */
    public final List<LinearLayout> splitIntoRows(List<View> views, boolean isGauge) {
        List<LinearLayout> rows = new ArrayList<>();
        LinearLayout mLine = new LinearLayout(mContext);
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (isGauge || isLandscape()) {
            for (int i = 0; i < views.size(); i++) {
                if (i % 2 == 0) {
                    mLine = new LinearLayout(mContext);
                    mLine.setLayoutParams(mParam);
                    mLine.setGravity(Gravity.CENTER);
                    rows.add(mLine);
                }
                mLine.addView(views.get(i));
            }
        } else {

            for (int i = 0; i < views.size(); i++) {
                mLine = new LinearLayout(mContext);
                mLine.setLayoutParams(mParam);
                mLine.setGravity(Gravity.CENTER);
                rows.add(mLine);
                mLine.addView(views.get(i));
            }
        }

        return rows;
    }

    /**
     * Temperature streams get a GaugeView and the others a ScaleGraphView; both start at 0.0 until
     * updateGaugeValues sets the live value.
     */
    public final View buildGauge(DataStreamItem streamData, int graphicSize) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        if (streamData.isTemperatureView()) {
            GaugeView graphic = new GaugeView(mContext);
            // Up to two gauges in the panel get the large dial (size mode 1), more the ring (2).
            graphic.setLayoutParams(param);
            graphic.applySizeMode(graphicSize > 2 ? 2 : 1);
            graphic.setRange(streamData.getGoalMin(), streamData.getGoalMax(), streamData.getMinValue(), streamData.getMaxValue());
            graphic.setTitle(streamData.getTitle());
            graphic.setUnit(streamData.getUnit());
            graphic.setCurrentValue(0.0);
            view = graphic;
        } else {
            ScaleGraphView graphic = new ScaleGraphView(mContext);
            graphic.setStyle(1);
            graphic.setLayoutParams(param);
            // The flag is true only when the stream has both a max/min range and a goal range.
            graphic.setGraphCount(graphicSize, streamData.isHasMaxMinValue() && streamData.isHasGoalMaxMinValue() ? true : false);
            graphic.setRange(streamData.getGoalMin(), streamData.getGoalMax(), streamData.getMinValue(), streamData.getMaxValue());
            graphic.setTitle(streamData.getTitle());
            graphic.setUnit(streamData.getUnit());
            graphic.setCurrentValue(0.0);
            view = graphic;
        }

        return view;
    }

    /**
     * Pads the outer list with empty lists up to index, then returns the list at index; e.g. size
     * 1 and index 3 add three lists and return the fourth. A null dataGroup is replaced by a new
     * local list the caller does not see.
     */
    public final ArrayList<DataStreamItem> ensureGroup(List<ArrayList<DataStreamItem>> dataGroup, int index) {
        if (dataGroup == null) {
            dataGroup = new ArrayList<ArrayList<DataStreamItem>>();
        }
        if (index >= dataGroup.size()) {
            int count = index - dataGroup.size() + 1;
            for (int i = 0; i < count; i++) {
                dataGroup.add(new ArrayList<DataStreamItem>());
            }
        }
        return dataGroup.get(index);
    }

    /**
     * Keeps mStreamData order, which the index pairing between views and data groups depends on.
     */
    public final List<DataStreamItem> filterByModel(int modelType) {
        List<DataStreamItem> group = new ArrayList<>();
        for (DataStreamItem pid : mStreamData) {
            if (pid.getGraphic_model() == modelType) {
                group.add(pid);
            }
        }
        return group;
    }

    /**
     * Text size is set in pixels straight from the dimension resource, so no further scaling
     * applies; the same padding goes on all four sides.
     */
    public final TextView buildCell(String text, int gravity, int bg, int style, int padding, LinearLayout.LayoutParams param, List<TextView> views, boolean addToGroup) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setGravity(gravity);
        view.setBackgroundResource(bg);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.countdown_single_text_size));
        view.setTypeface(Typeface.defaultFromStyle(style));
        view.setLayoutParams(param);

        if (addToGroup) {
            views.add(view);
        }

        return view;
    }

    /**
     * Creates enough TextViews to make index valid, e.g. two children and index 4 add three views.
     * New views get tag 0, meaning no style applied yet, which fillTextRows compares against.
     */
    public final TextView obtainTextView(int index, LinearLayout dest) {
        int childSize = dest.getChildCount();
        if (index > childSize - 1) {
            int size = index - childSize + 1;
            for (int i = 0; i < size; i++) {
                TextView view = new TextView(mContext);
                view.setTextAppearance(mContext, R.style.CountDownCommonText);
                view.setPadding(0, 5, 0, 10);
                view.getPaint().setAntiAlias(true);//先抗锯齿
                view.setTag(0);
                view.setGravity(Gravity.CENTER);
                dest.addView(view);
            }

        }
        return (TextView) dest.getChildAt(index);
    }

    /**
     * Shows the first index rows and hides the rest; the whole pass is skipped if index exceeds
     * the child count.
     */
    public final void hideExtraTextRows(int index, LinearLayout dest) {
        int size = dest.getChildCount();
        if (index <= size) {
            for (int i = 0; i < size; i++) {
                View row = dest.getChildAt(i);
                if (i >= index) {
                    row.setVisibility(View.GONE);
                } else {
                    row.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Position 0 is the home button set in onActivityCreated, any other position the exit button.
     */
    @Override
    public void rightTitleClickEvent(int position, View v) {
        if (position == 0) {
            gotoHomePage();
        } else {
            exitDiag();
        }
    }

    public boolean flag_unused = false;

    /***
     * 显示倒计时数据
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped.
            if (!isAdded())
                return;

            switch (msg.what) {
                // A new time value cancels any running countdown before starting another; zero
                // seconds hides the counter.
                case MSG_UPDATE:
                    handler.removeMessages(MSG_TICK);
                    int value = msg.arg1;
                    warnThreshold = value;
                    value = msg.arg2;
                    countdown = value;
                    if (countdown > 0) {
                        handler.sendEmptyMessage(MSG_TICK);
                    } else {
                        updateCounter(-1);
                    }
                    break;
                // Shows the current value, then decrements and reschedules while the counter is at
                // least -1; from 2 this shows 2, 1, 0, then -1, which updateCounter treats as
                // hide, and stops.
                case MSG_TICK:
                    updateCounter(countdown--);
                    if (countdown >= -1) {
                        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;

            }
        }
    };

    /**
     * Big-endian unsigned 16-bit read; the masks keep the bytes unsigned, e.g. 0x01 0x2C give 300.
     * pos + 1 must lie within the array.
     */
    public final int readUInt16(byte[] data, int pos) {
        int a = (data[pos] & 0xFF) << 8;
        a += data[pos + 1] & 0xFF;
        return a;
    }
}
