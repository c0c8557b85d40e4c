/*
 * Binds home-menu items into reset-function icon cells and sizes those cells for a chosen column
 * count. convert either applies the Euro-layout icon styling, with its height ladder, background
 * and caption hiding, or loads the item image from its URL into a plain tile, with a bundled
 * drawable as the error fallback. updateLayoutParams derives a cell size from the screen width and
 * stores it in layoutParams. adjustTextSize scales the name text the same way for both layouts.
 */
package com.renvenix.x431pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import ext.image.loader.ImageLoader;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.display.util.DisplayUtils;
import app.config.ThemeColors;
import app.config.DeviceUtils2;
import app.api.HomeMenuItem;
import app.util2.ViewResHelper;
import app.util2.NetworkUtils;
import app.util2.AppUtils;

import java.util.List;

public class HDResetAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {
    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    public boolean sparse;

    /**
     * Read from the "matco_icon_size" preference with 0 as default; 0 makes convert set the
     * Euro-layout root to wrap content.
     */
    public int columnSize = PreferenceHelper.analyzeBatteryMode(context).getInt("matco_icon_size", 0);


    /**
     * The list goes to the base adapter here; sparse stays false until updateLayoutParams runs.
     */
    public HDResetAdapter(int layoutResId, List<HomeMenuItem> data, Context context) {
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final HomeMenuItem item) {

        if(AppUtils.isEuroProLayout(context)){
            RelativeLayout rootView = helper.getView(R.id.root_view);
            if(columnSize == 0){
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(layoutParams);
            }
            RelativeLayout image = helper.getView(R.id.caricon);
            helper.setText(R.id.europro_car_name_en,item.getName());
            if(NetworkUtils.isNewIconStyle()){
                ViewResHelper.setMargins(image, 10,10,10,10);
                helper.setBackgroundRes(R.id.caricon,ViewResHelper.getDrawableResId(context, "matco2023_caricon_bg_selector"));

                int h;
                // Height ladder: on non-compact screens, 130 at a 33 percent window, 180 at 50 or
                // 67, else 280; on compact screens, 180, or 120 on a small tablet.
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

            }else {
                if(AppUtils.needsTallIcons(context)){
                    ViewResHelper.setSize(image, 0, 320);
                }

                ViewResHelper.setMargins(image, 0, 0, 5, 10);

                helper.setBackgroundRes(R.id.caricon,AppUtils.getAttrResId(context,R.attr.throttle_caricon_bg_new_one));
            }

            adjustTextSize((TextView) helper.getView(R.id.europro_car_name_en),item.getName());
            if (ThemeColors.getThemeType(context) == 15) {
                helper.setTextColor(R.id.europro_car_name_en, context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            }
            // The new icon style or large-text models hide the diagnostic_for and by_launch
            // captions.
            if(NetworkUtils.isNewIconStyle()||GDApplication.isLargeTextModel()) {
                setItemVisibility(helper,false,false);
            }

        }else{
            helper.setText(R.id.tv_name,item.getName());
            ImageView imageView = helper.getView(R.id.iv_img);
            // The item image loads from its URL; on error it uses the drawable named by the icon
            // code, and the placeholder is hdpro_loading when the language code equals "1002",
            // otherwise hdpro_loading_en.
            ImageLoader.with(context).load(item.getImageUrl()).error(getDrawableId(context,item.getIconCode())).placeholder(DeviceUtils2.getLanguageCode().equals("1002")?R.drawable.hdpro_loading:R.drawable.hdpro_loading_en).noAnimation().into(imageView);

            adjustTextSize((TextView) helper.getView(R.id.tv_name),item.getName());
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so both a missing name and any exception fall
     * back to the "home_currency" drawable.
     */
    public int getDrawableId(Context context, String path) {
        Logger.info("cycode：" + path);
        int resId;
        try {
            resId = context.getResources().getIdentifier(path, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
            }
        } catch (Exception e) {
            resId = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
        }

        return resId;
    }

    public void setItemVisibility(BaseViewHolder helper, boolean showDiagnosticFor, boolean showByLaunch){
        helper.setVisible(R.id.diagnostic_for, showDiagnosticFor);
        helper.setVisible(R.id.by_launch, showByLaunch);
    }


    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
        notifyDataSetChanged();
    }

    public void updateLayoutParams(int column_size) {

        // Re-sampled on each layout pass, so a later call sees the current sparse setting.
        sparse = DeviceUtils2.isSparseLayout();
        int spacing;
        if (GDApplication.isHdSeries()) {
            spacing = DisplayUtils.dpToPx(10f);
        } else {
            spacing = DisplayUtils.dip2px(NetworkUtils.getDimension(context, R.dimen.caricon_spacing));
        }


        // Width available for the icon grid
        int width = 0;
        // The display width is used only on API 24+ when the parent activity is in multi-window
        // mode; otherwise width stays 0 and the first entry of the screen size is used.
        if(Build.VERSION.SDK_INT >= 24 &&  context instanceof BaseActivity && ((BaseActivity) context).getParent()!=null && ((BaseActivity) context).getParent().isInMultiWindowMode()){
            width = ((BaseActivity) context).getDisplayWidth();
        }

        if(width==0){
            width = DisplayUtils.getScreenSize((Activity) context)[0];
        }

        // Each count subtracts two outer gaps plus one gap between columns; counts outside 3 to 7
        // leave layoutParams unchanged.
        switch (column_size) {
            case 7:
                int width_7 = (width - spacing * 2 - spacing * 6) / 7;
                layoutParams = new RelativeLayout.LayoutParams(width_7, AppUtils.shortenIcons() ? width_7 - 30 : width_7);
                break;
            case 6:
                int width_12 = (width - spacing * 2 - spacing * 5) / 6;
                layoutParams = new RelativeLayout.LayoutParams(width_12, AppUtils.shortenIcons() ? width_12 - (sparse ? 30 : 60) : width_12);
                break;
            case 5:
                if(Build.VERSION.SDK_INT >= 24  && BaseActivity.windowPercent == 67){
                    int width_11 = (width - spacing * 2 - spacing * 4)/5;
                    layoutParams = new RelativeLayout.LayoutParams(width_11, width_11);
                }else{
                    int width_10 = (width - spacing * 2 - spacing * 4) / 5 + 1;
                    layoutParams = new RelativeLayout.LayoutParams(width_10, AppUtils.shortenIcons() ? width_10 - (!GDApplication.hasMainSidePadding() && !sparse ? 120 : 60) : width_10);
                }
                break;
            case 4:
                // Example: width 1920, 20 px gaps: (1920 - 40 - 60) / 4 = 455, or 395 high when
                // icons are shortened.
                int width_4 = (width - spacing * 2 - spacing * 3) / 4;

                RelativeLayout.LayoutParams layoutParams_4;
                layoutParams_4 = new RelativeLayout.LayoutParams(width_4, AppUtils.shortenIcons() ? width_4 - 60 : width_4);
                layoutParams = layoutParams_4;
                break;
            case 3:
                    // Three columns ignore spacing, subtracting fixed 80 + 80 px; with tmpPading
                    // at 60 px and width 1920: (1920 - 120 - 160) / 3 = 546, with height 546 / 3 +
                    // 20 = 202.
                    int tmpPading = DisplayUtils.dip2px(30);
                    int width_3 = (width - tmpPading * 2 - 80 - 80) / 3;
                    RelativeLayout.LayoutParams layoutParamsTmp;

                        int height = width_3/3 + 20 ;
                        layoutParamsTmp =new RelativeLayout.LayoutParams(width_3, height);

                    layoutParams = layoutParamsTmp;

                break;
        }
    }

    /**
     * 设置车型名字文本大小
     */
    public void adjustTextSize(TextView mTextView, String text) {
        Logger.debug("column_size :" + columnSize);
        if (GDApplication.isFixedTextSizeModel() || GDApplication.isFixedTextSizeTablet()||GDApplication.isLargeTextModel()||GDApplication.isFixedTextSizePad()) {
            int resId = (GDApplication.isLargeTextModel()&&!DeviceUtils2.isCompactScreen())?R.dimen.sp_24:R.dimen.text_size_en_caricon;
            (mTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    NetworkUtils.getDimension(context,
                            (MainActivity.getWindowPercent() == 33|| MainActivity.getWindowPercent() == 50|| MainActivity.getWindowPercent() == 67) ?
                                    R.dimen.text_size_en_caricon : resId));
        } else {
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
