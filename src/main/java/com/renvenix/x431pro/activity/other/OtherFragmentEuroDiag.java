/*
 * Builds a page of tappable tiles and arranges them in weighted rows that suit the current screen
 * orientation. onActivityCreated finds the container, reads the sizes, creates every tile once and
 * then builds the presenter that some tiles call when clicked. Each onResume and
 * onConfigurationChanged runs clearViews and then applyOrientationLayout, which re-attaches the
 * same tile and row objects in the portrait or landscape arrangement. The clear step has to come
 * first, because Android's addView throws IllegalStateException when it is given a row that still
 * has a parent from the previous pass.
 */
package com.renvenix.x431pro.activity.other;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.home.HomePresenter;
import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;

/**
 * Holds tiles that are built once, plus the rows and style values reused on every layout pass.
 * Fields stay null or zero until onActivityCreated fills them.
 */
public class OtherFragmentEuroDiag extends BaseFragment {
    public HomeItemView anyDeskItem;
    public HomeItemView batteryItem;
    public LinearLayout container;
    public HomePresenter diagHelper;
    public HomeItemView endoscopeItem;
    /**
     * Set in loadDimensions to bottom and horizontal centre and passed to setTitleStyle for each
     * tile.
     */
    public int itemGravity;
    public int itemMargin;
    public int itemMarginTop;
    public int itemPadding;
    /**
     * Portrait uses this for most tiles and landscape uses itemPadding. Both are set to 15, so the
     * two layouts currently pad titles the same.
     */
    public int itemPaddingWide;
    public int itemSpacing;
    public Typeface itemTypeface;
    public HomeItemView remoteDiagItem;
    /**
     * Landscape fills row1 and row2 and attaches row3 with no tiles. Portrait fills row1 to row4
     * and attaches row5 with no tiles.
     */
    public LinearLayout row1;
    public LinearLayout row2;
    public LinearLayout row3;
    public LinearLayout row4;
    public LinearLayout row5;
    public HomeItemView spareItem;
    public HomeItemView tirePressureItem;
    public int titleSize;
    public HomeItemView zoomItem;

    public void initButtons() {
        // One params object is shared by all five rows. Each row gets weight 1, so attached rows
        // share the container's space equally, including rows that hold no tiles.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.row1 = new LinearLayout(this.mContext);
        this.row2 = new LinearLayout(this.mContext);
        this.row3 = new LinearLayout(this.mContext);
        this.row4 = new LinearLayout(this.mContext);
        this.row5 = new LinearLayout(this.mContext);
        this.row1.setLayoutParams(layoutParams);
        this.row2.setLayoutParams(layoutParams);
        this.row3.setLayoutParams(layoutParams);
        this.row4.setLayoutParams(layoutParams);
        this.row5.setLayoutParams(layoutParams);
        // Emphasise the brand word and "Center" inside the remote diagnosis description
        String remoteDesc = getString(R.string.diag_remote_des);
        SpannableStringBuilder remoteDescText = new SpannableStringBuilder(remoteDesc);
        // The spans below cover brandIndex to brandIndex + 6, which is the six characters of the
        // searched word.
        int brandIndex = remoteDesc.indexOf("LAUNCH");
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted
        // at either edge is not styled.
        remoteDescText.setSpan(new ForegroundColorSpan(Color.RED), brandIndex, brandIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A 1.2 relative size draws the word 20% larger than the text around it, so 20sp text
        // becomes 24sp.
        remoteDescText.setSpan(new RelativeSizeSpan(1.2f), brandIndex, brandIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteDescText.setSpan(new StyleSpan(Typeface.BOLD), brandIndex, brandIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second word is only coloured red. It gets no size or bold span, unlike the first.
        int centerIndex = remoteDesc.indexOf("Center");
        remoteDescText.setSpan(new ForegroundColorSpan(Color.RED), centerIndex, centerIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // diagHelper is read when the tile is clicked, not here, so it can be assigned after
        // initButtons returns in onActivityCreated.
        this.remoteDiagItem = new HomeItemView(getActivity()).setIconResource(R.drawable.home_page_remote_diag).setTitleText(getResources().getString(com.launch.core.R.string.dialog_remotediag_handler_title).toUpperCase()).setRightText(remoteDescText, 0.5f).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherFragmentEuroDiag.this.diagHelper.openRemoteDiagnosis();
            }
        });
        this.endoscopeItem = new HomeItemView(getActivity()).setIconResource(R.drawable.tools_endoscopy_normal).setTitleText(getResources().getString(R.string.tool_item_name_endoscope).toUpperCase()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the hosting activity and a fixed numeric item id to ToolLauncher.
                ToolLauncher.getInstance().launchItem(OtherFragmentEuroDiag.this.getActivity(), 524288);
            }
        });
        this.zoomItem = new HomeItemView(this.mContext).setIconResource(R.drawable.euro_info_selector_es).setTitleText(getResources().getString(R.string.zoom).toUpperCase()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the context, an app package name and a download page address to
                // AppUtils.openAppOrDownload.
                AppUtils.openAppOrDownload(OtherFragmentEuroDiag.this.mContext, "us.zoom.videomeetings", "https://zoom.us/download");
            }
        });
        String anyDeskDesc = getString(R.string.any_desk_des);
        SpannableStringBuilder anyDeskDescText = new SpannableStringBuilder(anyDeskDesc);
        // "SAT" is three characters long, so the span ends at satIndex + 3. It is enlarged and
        // bolded but not recoloured.
        int satIndex = anyDeskDesc.indexOf("SAT");
        anyDeskDescText.setSpan(new RelativeSizeSpan(1.2f), satIndex, satIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        anyDeskDescText.setSpan(new StyleSpan(Typeface.BOLD), satIndex, satIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.anyDeskItem = new HomeItemView(this.mContext).setIconResource(R.drawable.homepage_custom_website).setTitleText(getResources().getString(R.string.any_desk).toUpperCase()).setRightText(anyDeskDescText, 1.0f).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppOrDownload(OtherFragmentEuroDiag.this.mContext, "com.anydesk.anydeskandroid", "https://anydesk.com/es/downloads/android");
            }
        });
        this.tirePressureItem = new HomeItemView(this.mContext).setIconResource(R.drawable.es_icon_tpms_img).setTitleText(getResources().getString(R.string.tire_pressure_diag).toUpperCase()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherFragmentEuroDiag.this.diagHelper.openTirePressureFromHome();
            }
        });
        this.batteryItem = new HomeItemView(getActivity()).setIconResource(R.drawable.es_bst360).setTitleText(getResources().getString(R.string.battery_name3).toUpperCase()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolLauncher.getInstance().launchItem(OtherFragmentEuroDiag.this.getActivity(), 50331648);
            }
        });
        // No icon, title or click handler is set on this tile. Landscape puts it third in row1,
        // and portrait puts it second in row2.
        this.spareItem = HomeTiles.createPlainItem(this.mContext);
    }

    /**
     * getDimension returns pixels as a float, and the int cast truncates, so 12.75px becomes 12.
     * The title size and paddings are raw numbers handed to HomeItemView.
     */
    public final void loadDimensions() {
        this.itemMargin = (int) this.mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
        this.itemMarginTop = (int) this.mContext.getResources().getDimension(R.dimen.home_page_margin_top);
        this.itemSpacing = (int) this.mContext.getResources().getDimension(R.dimen.dp_20);
        this.itemGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.itemTypeface = Typeface.DEFAULT;
        this.titleSize = 26;
        this.itemPadding = 15;
        this.itemPaddingWide = 15;
    }

    /**
     * The order of the addView calls sets the left-to-right order within a row. Widths follow the
     * weights: in row1 the first tile gets 3.06 of 5.06, about 60% of the width. In row2 the
     * second tile gets 2 of 5, which is 40%.
     */
    public void layoutLandscape() {
        this.row1.addView(this.remoteDiagItem.setLayoutWeight(3.06f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row1.addView(this.endoscopeItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row1.addView(this.spareItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row2.addView(this.zoomItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row2.addView(this.anyDeskItem.setLayoutWeight(2.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row2.addView(this.tirePressureItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row2.addView(this.batteryItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.container.addView(this.row1);
        this.container.addView(this.row2);
        this.container.addView(this.row3);
    }

    /**
     * Most tiles here use setIconOffset(itemSpacing) in place of the top margin that landscape
     * uses. The endoscope tile keeps setIconTopMargin. Row1 holds a single tile, so it spans the
     * whole width whatever its weight.
     */
    public void layoutPortrait() {
        this.row1.addView(this.remoteDiagItem.setLayoutWeight(2.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        this.row2.addView(this.endoscopeItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPadding).setIconTopMargin(this.itemMarginTop).getItemView());
        this.row2.addView(this.spareItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        this.row2.addView(this.zoomItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        // Weights of 2 and 1 give this row's first tile two thirds of the width and the second
        // tile one third.
        this.row3.addView(this.anyDeskItem.setLayoutWeight(2.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        this.row3.addView(this.tirePressureItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        this.row4.addView(this.batteryItem.setLayoutWeight(1.0f, this.itemMargin).setTitleStyle(this.itemGravity, this.itemTypeface, this.titleSize, this.itemPaddingWide).setIconOffset(this.itemSpacing).getItemView());
        // Empty tiles keep the last row aligned with the others
        this.row4.addView(HomeTiles.createPlainItem(this.mContext).setLayoutWeight(1.0f, this.itemMargin).getItemView());
        this.row4.addView(HomeTiles.createPlainItem(this.mContext).setLayoutWeight(1.0f, this.itemMargin).getItemView());
        // All five rows are attached, so row5 still takes a fifth of the height even though it
        // holds nothing.
        this.container.addView(this.row1);
        this.container.addView(this.row2);
        this.container.addView(this.row3);
        this.container.addView(this.row4);
        this.container.addView(this.row5);
    }

    /**
     * Only portrait and landscape are laid out. Any other value, such as ORIENTATION_UNDEFINED,
     * leaves the container empty.
     */
    public final void applyOrientationLayout() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutPortrait();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutLandscape();
        }
    }

    /**
     * Removes the rows from the container and the tiles from the rows. This leaves every reused
     * view without a parent, so the next layout pass can add it again without an exception.
     */
    public void clearViews() {
        this.container.removeAllViews();
        this.row1.removeAllViews();
        this.row2.removeAllViews();
        this.row3.removeAllViews();
        this.row4.removeAllViews();
        this.row5.removeAllViews();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Each step here needs the one before it. The container must be found before any layout
        // runs. The tiles and sizes must exist before onResume lays them out. No layout happens in
        // this method, so the first pass comes from onResume.
        super.onActivityCreated(bundle);
        this.container = (LinearLayout) this.mContentView.findViewById(abbi.io.abbisdk.R.id.container);
        loadDimensions();
        initButtons();
        this.diagHelper = new HomePresenter((BaseActivity) getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Runs when a configuration change reaches this fragment without the activity being
        // recreated. It rebuilds the rows for the new orientation from the same tiles.
        super.onConfigurationChanged(configuration);
        clearViews();
        applyOrientationLayout();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_fragment_linear_container, viewGroup, false);
    }

    @Override
    public void onResume() {
        // The tiles may still be attached from an earlier resume, so clearViews runs before the
        // layout is applied again.
        super.onResume();
        setTitle(com.launch.core.R.string.other);
        clearViews();
        applyOrientationLayout();
    }
}
