/*
 * Builds and refreshes the concrete pin-check page, kept as one shared instance, with a row of
 * sixteen pin cells and two copies of a two-column result table, one for portrait and one for
 * landscape. createView must run first: it inflates the pager host and sets the layout params and
 * cell backgrounds, then calls refreshLayout, which inflates a fresh page, sizes text and padding
 * from pinMode, and replays any cached pin data. refreshResultViews fills both tables identically
 * from voltageBpsBeans, so orientation changes only toggle visibility through
 * updateResultVisibility, which follows pinMode in multi-window mode and layoutMode otherwise.
 */
package app.diagnose.bind;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.VoltageBpsBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.StringUtils;
import app.caricon.ViewPagerAdapter;
import app.log.Logger;
import app.util2.AppUtils;

import java.util.ArrayList;

public class PinCheckView extends BasePinCheckView {
    /**
     * Shared instance created lazily by getInstance; its cached pin data outlive each rebuild of
     * the page.
     */
    public static PinCheckView instance = null;
    public View rootView;
    public View horizontalResultView;
    public View verticalResultView;
    public LinearLayout horizontalResultContainer;
    public LinearLayout verticalResultContainer;
    public TextView horizontalInfoText;
    public TextView verticalInfoText;
    /**
     * Size in sp used by every cell createCellView makes and by the start button; refreshLayout
     * sets it per pinMode.
     */
    public int textSize;
    public int infoTextSize;
    public int valuePadding;
    public int labelPadding;
    public int resultPadding;
    public int labelBackgroundRes;
    public int valueBackgroundRes;
    /**
     * Scratch color overwritten by each header or data row build, white for headers and black for
     * data, before its cells are made.
     */
    public int textColor;
    /**
     * Width 0 with weight 1, shared by both cells of every row so the pin and result columns split
     * the width evenly.
     */
    public LinearLayout.LayoutParams fullWeightParams;
    public LinearLayout.LayoutParams doubleWeightParams;
    public LinearLayout.LayoutParams matchParentParams;
    public Button startButton;
    public ViewPagerAdapter pagerAdapter;
    public LinearLayout pinInstructionView;
    public LinearLayout rootLayout;
    public ViewPager viewPager = null;
    /**
     * Read once in the constructor; selects the CAN bus page layout, header label and header
     * background.
     */
    public boolean canBusMode = false;

    public PinCheckView() {
        canBusMode = GDApplication.isCanBusEdition();
    }

    public static PinCheckView getInstance() {
        if (instance == null) {
            instance = new PinCheckView();
        }
        return instance;
    }

    /**
     * Resets the start button before clearing the session. startButton exists only after
     * refreshLayout; before the pin page was first shown (the home screen's pin check) there is
     * none to reset.
     */
    @Override
    public void closeDiagnose() {
        if (startButton == null) {
            super.closeDiagnose();
            return;
        }
        startButton.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
        // Themed editions take the button background, and for shade-font editions the text color,
        // from theme attributes; others use the fixed selector.
        if (GDApplication.isThemedEdition() || GDApplication.isAltThemedEdition()) {
            startButton.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.commonButtonBackground));
            if (GDApplication.isShadeFontEdition())
                startButton.setTextColor(AppUtils.getAttrColor(context, R.attr.matco_theme_shade_font_color));
        } else {
            startButton.setBackgroundResource(R.drawable.title_button_bg_selector);
        }
        // Restores the start label before the base class clears the session state.
        startButton.setText(R.string.s_start_diag);
        super.closeDiagnose();
    }

    @Override
    public void refreshLayout() {
        // Defaults are reset on every call so a mode change never keeps the previous mode's sizes;
        // e.g. pinMode 67 ends with text 18, info text 16, padding dp_12 and result padding dp_10,
        // while 100 keeps 20, 20, dp_15 and dp_50.
        textSize = 20;
        infoTextSize = 20;
        valuePadding = (int) context.getResources().getDimension(R.dimen.dp_15);
        labelPadding = (int) context.getResources().getDimension(R.dimen.dp_15);
        resultPadding = (int) context.getResources().getDimension(R.dimen.dp_50);
        switch (pinMode) {
            case 33: //1/3
                valuePadding = (int) context.getResources().getDimension(R.dimen.dp_8);
                labelPadding = (int) context.getResources().getDimension(R.dimen.dp_8);
                textSize = 16;
                infoTextSize = 14;
                break;
            case 50://半屏
                valuePadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                labelPadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                textSize = 16;
                infoTextSize = 14;
                break;
            case 67://2/3
                valuePadding = (int) context.getResources().getDimension(R.dimen.dp_12);
                labelPadding = (int) context.getResources().getDimension(R.dimen.dp_12);
                textSize = 18;
                resultPadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                infoTextSize = 16;
                break;
        }
        // A new page is inflated on every call and the previous page's views are dropped, which is
        // why pinViews is cleared below.
        rootView = inflater.inflate(canBusMode ? R.layout.fragment_obd_pin_check_mm5 : R.layout.fragment_obd_pin_check, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.obd_pin_root_view);
        pinInstructionView = (LinearLayout) rootView.findViewById(R.id.view_pin_instruction_view);
        horizontalInfoText = (TextView) rootView.findViewById(R.id.view_text_info_horizontal);
        horizontalInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        startButton = (Button) rootView.findViewById(R.id.btn_start_diagnose);

        // Dark-text editions only recolor the landscape info text; special or themed editions
        // restyle only in CAN bus mode; all others get a grey background.
        if (GDApplication.isDarkTextEdition()) {
            horizontalInfoText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
        } else if (GDApplication.isAnySpecialProject() || GDApplication.isThemedEdition()) {

            if (canBusMode) {
                rootLayout.setBackgroundColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
                pinInstructionView.setBackgroundResource(R.drawable.rectangle_grey_line);
                horizontalInfoText.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                // Both outcomes hide the button: INVISIBLE keeps its space for hidden-button
                // editions outside multi-window, GONE removes it otherwise.
                startButton.setVisibility(GDApplication.isHiddenStartButtonEdition() && !multiWindow ? View.INVISIBLE : View.GONE);
            }
        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_300));
        }

        container = (LinearLayout) rootView.findViewById(R.id.view_container);
        verticalInfoText = (TextView) rootView.findViewById(R.id.view_text_info_vertical);
        verticalInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        verticalInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoTextSize);
        horizontalResultView = rootView.findViewById(R.id.view_result_horizontal);
        horizontalResultView.setPadding(resultPadding, 0, 0, 0);
        verticalResultView = rootView.findViewById(R.id.view_result_vertical);
        verticalResultContainer = (LinearLayout) rootView.findViewById(R.id.view_container_result_vertical);
        horizontalResultContainer = (LinearLayout) rootView.findViewById(R.id.view_container_result_horizontal);
        // Orientation must be known before updateResultVisibility below chooses which table and
        // info text to show.
        layoutMode = StringUtils.isLandscape(context) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Each table starts with a header and one placeholder row until results arrive; textSize
        // is already set above, so these cells get the mode's size.
        horizontalResultContainer.addView(buildPinHeaderRow());
        verticalResultContainer.addView(buildPinHeaderRow());
        verticalResultContainer.addView(buildDataRow("---", "---"));
        horizontalResultContainer.addView(buildDataRow("---", "---"));
        // The old TextViews belong to the discarded page; since tags repeat and setPinText stops
        // at the first match, leaving them would route values to invisible cells.
        pinViews.clear();
        this.updateResultVisibility();
        buildPinViews();
        ArrayList<View> list = new ArrayList<>();
        list.add(rootView);
        pagerAdapter = new ViewPagerAdapter(list);
        // viewPager is assigned only in createView, which therefore must have run first.
        viewPager.setAdapter(pagerAdapter);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOBDPinCheck();
            }
        });
        // Replays cached data with no callback, live values first and results second, so nothing
        // is resent and voltageBpsBeans ends holding the result beans when both exist.
        if (voltagePins != null) {
            handleVoltageData(null, voltagePins);
        }
        if (resultPins != null) {
            handleVoltageData(null, resultPins);
        }
    }

    @Override
    public void refreshResultViews() {
        // Both tables are emptied and refilled identically: one header and one row per bean, e.g.
        // three beans give four rows in each. An empty bean list leaves only the headers;
        // voltageBpsBeans must be set, as handleVoltageData does before calling this.
        horizontalResultContainer.removeAllViews();
        verticalResultContainer.removeAllViews();
        this.updateResultVisibility();
        horizontalResultContainer.addView(buildPinHeaderRow());
        verticalResultContainer.addView(buildPinHeaderRow());
        for (int i = 0; i < voltageBpsBeans.size(); i++) {
            VoltageBpsBean bean = this.voltageBpsBeans.get(i);
            verticalResultContainer.addView(buildDataRow(bean.getTitle(), bean.getValue()));
            horizontalResultContainer.addView(buildDataRow(bean.getTitle(), bean.getValue()));
        }
    }

    /**
     * Header cells use labelBackgroundRes, bold text and labelPadding; the first label depends on
     * canBusMode.
     */
    public final LinearLayout buildPinHeaderRow() {
        textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(matchParentParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(createCellView(canBusMode ? context.getString(R.string.can_bus_pin) : context.getString(R.string.obd_pin),
                Gravity.CENTER, labelBackgroundRes, Typeface.BOLD, labelPadding, textColor, fullWeightParams));
        linearLayout.addView(createCellView(context.getString(R.string.obd_check_result),
                Gravity.CENTER, labelBackgroundRes, Typeface.BOLD, labelPadding, textColor, fullWeightParams));
        return linearLayout;
    }

    /**
     * Both cells share valueBackgroundRes, normal weight and valuePadding; pin and value are shown
     * as given.
     */
    public final LinearLayout buildDataRow(String pin, String value) {
        textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(matchParentParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(createCellView(pin, Gravity.CENTER, valueBackgroundRes,
                Typeface.NORMAL, valuePadding, textColor, fullWeightParams));
        linearLayout.addView(createCellView(value, Gravity.CENTER, valueBackgroundRes,
                Typeface.NORMAL, valuePadding, textColor, fullWeightParams));
        return linearLayout;
    }

    /**
     * Applies the current textSize field rather than a parameter, and the same padding on all four
     * sides.
     */
    public final TextView createCellView(String text, int gravity, int backgroundRes,
                                    int typeface, int padding, int color, LinearLayout.LayoutParams layoutParams) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(gravity);
        textView.setBackgroundResource(backgroundRes);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTypeface(Typeface.defaultFromStyle(typeface));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Sets everything refreshLayout relies on, namely params, backgrounds and viewPager, before
     * calling it; activity must already be attached. The returned view is the pager host, while
     * the pin page is the pager's single page.
     */
    public View createView() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_viewpager, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        fullWeightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        doubleWeightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F);
        matchParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // CAN bus mode overrides this with a theme attribute on the next line.
        labelBackgroundRes = GDApplication.isAnySpecialProject() ? R.drawable.rectangle_bk_6 : R.drawable.rectangle_bk_4;
        if (canBusMode) labelBackgroundRes = AppUtils.getAttrResourceId(context, R.attr.mainTitleBackgroud);
        valueBackgroundRes = R.drawable.rectangle_bk_5;
        refreshLayout();
        return rootView;
    }

    /**
     * Above 60 selects the landscape-style views: 67, and the default 100, show the horizontal
     * info text and table, while 33 and 50 show the vertical ones.
     */
    public final void updateMultiWindowVisibility(int pinMode) {
        Logger.d("haizhi", "------initMulitiWindowView------" + pinMode);
        verticalInfoText.setVisibility(pinMode > 60 ? View.GONE : View.VISIBLE);
        horizontalInfoText.setVisibility(pinMode > 60 ? View.VISIBLE : View.GONE);
        verticalResultView.setVisibility(pinMode > 60 ? View.GONE : View.VISIBLE);
        horizontalResultView.setVisibility(pinMode > 60 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing until refreshLayout has found all four views. Outside multi-window mode the
     * stored orientation decides: portrait shows the vertical pair, anything else the horizontal
     * pair.
     */
    public final void updateResultVisibility() {
        if (verticalInfoText == null || horizontalInfoText == null
                || verticalResultView == null || horizontalResultView == null) {
            return;
        }
        if (AppUtils.isInMultiWindowMode(context)) {
            updateMultiWindowVisibility(pinMode);
        } else {
            verticalInfoText.setVisibility(layoutMode == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            horizontalInfoText.setVisibility(layoutMode == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
            verticalResultView.setVisibility(layoutMode == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            horizontalResultView.setVisibility(layoutMode == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Acts only on an actual orientation change and only toggles visibility; the page is not
     * rebuilt, so sizes from pinMode stay as they were.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (layoutMode != newConfig.orientation) {
            layoutMode = newConfig.orientation;
            this.updateResultVisibility();
        }
    }
}
