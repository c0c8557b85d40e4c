/*
 * Binds vehicle software entries (VirtualSoftBean) into car-icon grid cells and sizes those cells
 * for the current device, window split and column count. convert picks one of two layouts: the
 * Euro layout, with icon height, background and caption visibility chosen by icon style and screen
 * class, or a plain name/type layout. It then dims icons for software not available to this device
 * and restyles the auto-search entry. updateLayoutParams turns a column count and the usable
 * screen width into a cell size and keeps it in layoutParams. adjustTextSize scales the name text
 * by device class or by name length.
 */
package com.renvenix.x431pro.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMoto;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearFragment;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.display.util.DisplayUtils;
import app.config.ThemeColors;
import app.config.DeviceUtils2;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import app.util2.ViewResHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util2.NetworkUtils;
import app.util2.AppUtils;

import java.util.List;

public class CarHDPRO2Adapter extends BaseQuickAdapter<VirtualSoftBean, BaseViewHolder> {
    /**
     * Read from the "matco_icon_size" preference with 0 as default; 0 makes convert switch the
     * Euro-layout root to wrap content, and setColumnSize replaces it and rebinds every row.
     */
    public int columnSize = PreferenceHelper.analyzeBatteryMode(this.context).getInt("matco_icon_size", 0);
    public Context context;
    public List<VirtualSoftBean> items;
    /**
     * Holds the last params built by convert or updateLayoutParams; updateLayoutParams only stores
     * the result here and applies it to no view itself.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * When true, any item whose package id equals "AUTOSEARCH", ignoring case, gets the auto-enter
     * background and hidden captions.
     */
    public boolean autoSearchMode;
    public boolean sparse;
    /**
     * When true and the grid is seamless, the gaps between columns are left out of the width
     * split; the two- and three-column special-fragment paths drop their gap term whenever this is
     * true.
     */
    public boolean compact = false;
    public Fragment fragment = null;

    /**
     * The list is kept in items and not handed to super; sparse is sampled once here, not on each
     * layout pass.
     */
    public CarHDPRO2Adapter(int layoutResId, List<VirtualSoftBean> data, Context context, boolean autoSearchMode, Fragment fragment) {
        super(layoutResId);
        this.context = context;
        this.fragment = fragment;
        this.items = data;
        this.autoSearchMode = autoSearchMode;
        sparse = DeviceUtils2.isSparseLayout();
    }

    @Override
    public void convert(BaseViewHolder helper, final VirtualSoftBean item) {
        if (AppUtils.isEuroProLayout(context)) {
            RelativeLayout rootView = helper.getView(R.id.root_view);
            // A column size of 0 means no fixed grid, so the root wraps its content; any other
            // size leaves the root with the params it already has.
            if (columnSize == 0 ) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(layoutParams);
            }

            RelativeLayout image = helper.getView(R.id.caricon);
            helper.setText(R.id.europro_car_name_en,item.getVirSoftName());
            helper.setVisible(R.id.by_type,true);
            helper.setText(R.id.by_type,item.getCarType());

            int backgroundRes;
            if (NetworkUtils.isNewIconStyle()){
                ViewResHelper.setMargins(image, 10,10,10,10);
                int h;
                // Icon height h: non-compact screens with window scaling use 130 at a 33 percent
                // window, 180 at 50 or 67, otherwise 280, and 280 without scaling; compact screens
                // use 180, or 120 on a small tablet.
                if(!DeviceUtils2.isCompactScreen()){
                    if(GDApplication.supportsWindowScaling()){
                        if(MainActivity.getWindowPercent() == 33){
                            h = 130;
                        }else if(MainActivity.getWindowPercent() == 50 || MainActivity.getWindowPercent() == 67){
                            h=180;
                        }else {
                            h=280;
                        }
                    }else {
                        h=280;
                    }
                }else {
                    h=180;
                    if(GDApplication.isSmallTablet()){
                        h=120;
                    }
                }
                ViewResHelper.setSize(image,0,h);
               backgroundRes = ViewResHelper.getDrawableResId(context, "matco2023_caricon_bg_selector");
            }else{
                if(AppUtils.needsTallIcons(context)){
                    ViewResHelper.setSize(image, 0, 320);
                }
                ViewResHelper.setMargins(image, 0, 0, 5, 10);
                backgroundRes = AppUtils.getAttrResId(context,R.attr.throttle_caricon_bg_new_one);
            }

            // This background can be replaced below for the auto-search entry, so it has to be set
            // first.
            helper.setBackgroundRes(R.id.caricon, backgroundRes);

            // Theme type 15 forces white name text.
            if (ThemeColors.getThemeType(context) == 15) {
                helper.setTextColor(R.id.europro_car_name_en, context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            }

            adjustTextSize((TextView) helper.getView(R.id.europro_car_name_en),item.getVirSoftName());

            // The new icon style hides all three caption views, including by_type, which was made
            // visible above.
            if(NetworkUtils.isNewIconStyle()){
                setItemVisibility(helper,false,false,false);
            }

        }else{
            helper.setText(R.id.car_name, item.getVirSoftName());
            helper.setText(R.id.by_cartype, item.getCarType());
            helper.setTypeface(R.id.car_name,GDApplication.typeface);
            adjustTextSize((TextView) helper.getView(R.id.car_name),item.getVirSoftName());
        }

        // Icons for software that BrandResolver reports as unavailable for this device's serial
        // number are drawn at half opacity; available ones stay fully opaque.
        helper.setAlpha(R.id.caricon, BrandResolver.getInstance(context).isSoftwareAvailable(AppUtils.getSerialNo(context), item.getVirSoftPackageId()) ? 1.0f : 0.5f);
        if (this.autoSearchMode) {
            // Runs after all other styling, so the auto-enter background and hidden captions
            // override what the layout branches set.
            if (item.getVirSoftPackageId().equalsIgnoreCase("AUTOSEARCH")) {
                helper.setBackgroundRes(R.id.caricon, AppUtils.getAttrResId(this.context, R.attr.t_auto_enter));
                setItemVisibility(helper,false,false,false);
            }
        }
    }


    public void setItemVisibility(BaseViewHolder helper, boolean showDiagnosticFor, boolean showByLaunch, boolean showByType){
        helper.setVisible(R.id.diagnostic_for, showDiagnosticFor);
        helper.setVisible(R.id.by_launch, showByLaunch);
        helper.setVisible(R.id.by_type, showByType);
    }

    /**
     * True only on HD series devices, and only for the reset or moto icon fragments, or for the
     * software-clear fragment under the new icon style; a null fragment gives false.
     */
    public final boolean isSpecialFragment() {
        if (GDApplication.isHdSeries()) {
            if (fragment instanceof CarIconFragmentForReset || fragment instanceof CarIconFragmentForMoto) {
                return true;
            }

            if (NetworkUtils.isNewIconStyle()&&fragment instanceof DiagnosticSoftwareClearFragment) {
                return true;
            }
        }
        return false;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
        notifyDataSetChanged();
    }

    /**
     * Counts 2 to 8 build new cell params; any other count leaves layoutParams as it was. Widths
     * are the usable width less padding and column gaps, divided by the column count, with integer
     * division.
     */
    public void updateLayoutParams(int column_size) {
        // dp_5 in pixels, used only as the six-column gap when narrow spacing applies.
        int h = (int) context.getResources().getDimension(R.dimen.dp_5);

        int spacing;
        if (GDApplication.isHdSeries()) {
            spacing = DisplayUtils.dpToPx(10f);
        } else {
            spacing = DisplayUtils.dip2px(NetworkUtils.getDimension(context, R.dimen.caricon_spacing));
        }
        // Side padding of 40 px on each edge applies for a seamless grid with side padding, or for
        // wide padding, which also shrinks the gap to dp_5.
        int pading = 0;
        if(DeviceUtils2.needsSidePadding() && GDApplication.hasSeamlessGrid()){
            pading = 40;
        }
        if(GDApplication.hasWidePadding()){
            pading = 40;
            spacing = (int) context.getResources().getDimension(R.dimen.dp_5);
        }
        // Width available for the icon grid
        int width = 0;
        // A split window on API 24+ measures the activity's display area; a full BaseActivity uses
        // its screen width; any other context is cast to Activity for its window width.
        if(Build.VERSION.SDK_INT >= 24 && BaseActivity.windowPercent != 100 && context instanceof BaseActivity){
            width = ((BaseActivity) context).getDisplayWidth();
        }
        else if(context instanceof BaseActivity){
            width = ((BaseActivity)context).getScreenWidth();
        }else if(!(context instanceof BaseActivity)){
            width = DisplayUtils.getWindowWidth((Activity) context);
        }

        // A width of 0 falls back to 1920 on HD series devices with the old icon style, otherwise
        // to the first entry of the screen size.
        if (width==0) {
            if(GDApplication.isHdSeries()&&!NetworkUtils.isNewIconStyle()){
                width = 1920;
            }else{
                width = DisplayUtils.getScreenSize((Activity) context)[0];
            }
        }
        if(GDApplication.hasMainSidePadding()){
            // Subtracts the main left and right padding and adds back one gap, so one fewer gap is
            // counted in the divisions below.
            width = width - context.getResources().getInteger(R.integer.padxpro_main_padding_left_right)*2 + spacing;
        }

        // This reduces to: new icon style, or isSpecialFragment(), since a special fragment is
        // never null.
        boolean socSupportFragmentLayout = fragment!=null&&(isSpecialFragment()||NetworkUtils.isNewIconStyle()) ||
                NetworkUtils.isNewIconStyle();
        switch (column_size) {
            case 8:
                // Example: width 1920, no padding, 20 px gaps: (1920 - 140) / 8 = 222, giving a
                // height of 192 when icons are shortened.
                int width_8 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 7)) / 8;
                layoutParams = new RelativeLayout.LayoutParams(width_8, AppUtils.shortenIcons() ? width_8 - 30 : width_8);
                break;
            case 7:
                int width_7 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 6)) / 7;
                layoutParams = new RelativeLayout.LayoutParams(width_7, AppUtils.shortenIcons() ? width_7 - 30 : width_7);
                break;
            case 6:
                int width_6;
                // Narrow spacing uses five dp_5 gaps, ignored spacing uses none, and otherwise
                // five normal gaps apply unless compact and seamless.
                if (AppUtils.usesNarrowSpacing(context)) {
                    width_6 = width - pading * 2 - h * 5;
                } else {
                    width_6 = AppUtils.ignoresIconSpacing(context) ? width - pading * 2:width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 5);
                }
                int width_12 = width_6 / 6;
                // When icons are shortened, the height loses 30 px on sparse layouts and 60 px
                // otherwise.
                layoutParams = new RelativeLayout.LayoutParams(width_12, AppUtils.shortenIcons() ? width_12 - (sparse ? 30 : 60) : width_12);
                break;
            case 5:
                // A 67 percent window gets square cells; otherwise each width gets 1 px added, and
                // shortened icons lose 120 px of height without main side padding on a dense
                // layout, or 60 px otherwise.
                if(Build.VERSION.SDK_INT >= 24  && BaseActivity.windowPercent == 67){
                    int width_11 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 4))/5;
                    layoutParams = new RelativeLayout.LayoutParams(width_11, width_11);
                }else{
                    int width_10 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 4)) / 5 + 1;
                    layoutParams = new RelativeLayout.LayoutParams(width_10, AppUtils.shortenIcons() ? width_10 - (!GDApplication.hasMainSidePadding() && !sparse ? 120 : 60) : width_10);
                }
                break;
            case 4:
                int width_4 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 3)) / 4;
                // Ignored spacing recomputes the width with no gaps; a 50 percent window then
                // forces a square cell.
                if(AppUtils.ignoresIconSpacing(context)){
                    width_4 = (width - pading * 2) / 4;
                }

                RelativeLayout.LayoutParams layoutParams_4;
                if(Build.VERSION.SDK_INT >= 24 && BaseActivity.windowPercent == 50){
                    layoutParams_4 = new RelativeLayout.LayoutParams(width_4, width_4);
                }else{
                    layoutParams_4 = new RelativeLayout.LayoutParams(width_4, AppUtils.shortenIcons() ? width_4 - 30 : width_4);
                }
                layoutParams = layoutParams_4;
                break;
            case 3:
                // Example for the new icon style: with tmpPading at 60 px and width 1920, (1920 -
                // 120 - 160) / 3 = 546; special or new-style layouts use height 546 / 3 + 20 =
                // 202, or + 50 for the software-clear fragment.
                if(NetworkUtils.isNewIconStyle()) {
                    int tmpPading = DisplayUtils.dip2px(30);
                    int width_3 = (width - tmpPading * 2 - 80 - (compact ? 0 : 80)) / 3;
                    RelativeLayout.LayoutParams layoutParamsTmp;
                    if(socSupportFragmentLayout){
                        int height = width_3/3 + (!(fragment instanceof DiagnosticSoftwareClearFragment) ? 20 : 50);
                        layoutParamsTmp =new RelativeLayout.LayoutParams(width_3, height);
                    }else{
                        layoutParamsTmp =new RelativeLayout.LayoutParams(width_3, width_3);
                    }
                    layoutParams = layoutParamsTmp;
                }else if(isSpecialFragment()) {
                    int baseH = DisplayUtils.dpToPx(5f);
                    int width_3h = (width - (!socSupportFragmentLayout ? pading : baseH) * 2 - (compact ?
                            0 : (!socSupportFragmentLayout ? spacing : baseH) * 2)) / 3;
                    layoutParams = new RelativeLayout.LayoutParams(width_3h, socSupportFragmentLayout ? width_3h / (NetworkUtils.isNewIconStyle() ? 3 : 2) : width_3h);
                }else {
                    int iconCount = (int) context.getResources().getDimension(R.dimen.caricon_count);
                    // Wide reset icons on the reset fragment split into 2 columns instead of 3. A
                    // 33 percent window adds 30 px to the height of shortened icons, while other
                    // windows subtract 30.
                    int width_3 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing * 2)) / (GDApplication.hasWideResetIcons() && fragment instanceof CarIconFragmentForReset ? 2 :3);
                    if (Build.VERSION.SDK_INT >= 24 && BaseActivity.windowPercent == 33) {
                        RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(width_3, AppUtils.shortenIcons() ? width_3 + 30 : (GDApplication.trimsSpecialIcons() && socSupportFragmentLayout && iconCount == 4 && !DeviceUtils2.keepsSquareIcons() ? width_3 - 30 : width_3));
                        layoutParams = layoutParams_3;
                    } else {
                        RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(width_3, AppUtils.shortenIcons() ? width_3 - 30 : (GDApplication.trimsSpecialIcons() && socSupportFragmentLayout && iconCount == 4 && !DeviceUtils2.keepsSquareIcons() ? width_3 - 30 : width_3));
                        layoutParams = layoutParams_3;
                    }
                }
                break;
            case 2:
                // As in the three-column case, a special fragment here always takes the dp-5
                // margins and half height: for 1920 px with 10 px margins, 940 by 470.
                if(isSpecialFragment()) {
                    int baseH = DisplayUtils.dpToPx(5f);
                    int width_2h = (width - (!socSupportFragmentLayout ? pading : baseH) * 2 - (compact ?
                            0 : (!socSupportFragmentLayout ? spacing : baseH) * 2)) / 2;
                    RelativeLayout.LayoutParams layoutParams_2h =new RelativeLayout.LayoutParams(width_2h, socSupportFragmentLayout ? width_2h/2 : width_2h);
                    layoutParams = layoutParams_2h;
                }else {
                    int height = (int) context.getResources().getDimension(R.dimen.caricon_count);
                    // Wide reset icons on the reset fragment take the full width as one column;
                    // the height loses 30 px when icons are shortened, or when trimming applies
                    // and the caricon_count dimension reads 3.
                    int width_2 = (width - pading * 2 - (compact && GDApplication.hasSeamlessGrid() ?0:spacing)) / (GDApplication.hasWideResetIcons() && fragment instanceof CarIconFragmentForReset ? 1 :2);
                    RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(width_2, AppUtils.shortenIcons() ? width_2 - 30 : (GDApplication.trimsSpecialIcons() && socSupportFragmentLayout && height == 3 && !DeviceUtils2.keepsSquareIcons() ? width_2 - 30 : width_2));
                    layoutParams = layoutParams_2;
                }
                break;
        }
    }

    /**
     * 设置车型名字文本大小
     */
    public void adjustTextSize(TextView mTextView, String text) {
        Logger.debug("column_size :" + columnSize);
        // Fixed-size device classes use a dimension resource, sp_24 for large text on non-compact
        // screens; a 33, 50 or 67 percent window always uses text_size_en_caricon.
        if (GDApplication.isFixedTextSizeModel() || GDApplication.isFixedTextSizeTablet()||GDApplication.isLargeTextModel()||GDApplication.isFixedTextSizePad()) {
            int resId = (GDApplication.isLargeTextModel()&&!DeviceUtils2.isCompactScreen())?R.dimen.sp_24:R.dimen.text_size_en_caricon;
            (mTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    NetworkUtils.getDimension(context,
                            (MainActivity.getWindowPercent() == 33|| MainActivity.getWindowPercent() == 50|| MainActivity.getWindowPercent() == 67) ?
                                    R.dimen.text_size_en_caricon : resId));
        } else {
            // Other devices scale the size by name length, in sp: a 20-character name is over 16
            // and gets 14, while names of 9 characters or fewer get 22.
            if (text.length() > 24)
                mTextView.setTextSize(12);
            else if (text.length() > 16)
                mTextView.setTextSize(14);
            else if (text.length() > 14)
                mTextView.setTextSize(16);
            else if (text.length() > 11)
                mTextView.setTextSize(17);
            else if (text.length() > 9)
                mTextView.setTextSize(19);
            else
                mTextView.setTextSize(22);
        }
    }
}
