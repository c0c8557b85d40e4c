/*
 * Builds the ADAS home grid: up to eight tiles (calibration, demo, function description,
 * instructions, operation guide, test car models, videos, best practices), each with an icon
 * picked by edition, theme and vehicle type, then filtered into an edition- and language-dependent
 * list. The vehicle type comes from the fragment bundle or, when none is given, from AdasHelper on
 * every read; in that case a serial-change broadcast receiver rewrites the stored serial or the
 * global type and rebuilds the tiles. A calibration tap checks the serial, may first route to an
 * upgrade screen and an action-bus observer, may show a tip dialog, and ends in
 * applySerialAndOpen, which writes serial and type before AdasHelper.startAdas. The tip dialog,
 * receiver and observer are tied to pause, resume and destroy.
 */
package com.renvenix.x431pro.activity.ADAS.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.locale.LanguageHelper;
import shared.modules.messaging.keys.ActionKey;
import base.common.event.bus.ActionBus;
import base.common.event.bus.ActionObserver;
import app.ui.listener.ProgressCallback;
import core.kit.pro.activity.help.HelpConstants;
import app.help.HelpLauncher;
import app.config.AppStateChecker;
import app.config.LoginTools;
import app.util2.AdasHelper;
import app.util2.FeatureUtils;
import app.util2.StdConfigUtil;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.adas.AdasManager;
import app.home.item.HomeItemView;
import app.ui.dialog.TipDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies grid dimensions and the tile list to MutiIconFragment; every flag that tile building
 * reads is assigned in onActivityCreated before the superclass call, so the flags are set if the
 * base class builds the tiles during that call.
 */
public class ADASFragment extends MutiIconFragment {
    /**
     * Kept as a field because the action-bus observer clicks this tile again after an upgrade has
     * been launched.
     */
    public HomeItemView diagButton;

    public HomeItemView demoButton;

    public HomeItemView descriptionButton; // 功能说明

    public HomeItemView instructionButton;  // 操作说明

    public HomeItemView operateGuideButton; // 操作指导

    public HomeItemView testCarModelButton; // 校准车型

    public HomeItemView vediosButton;//操作视频

    /**
     * 最佳操作示例
     */
    public HomeItemView bestPracticesButton;

    /**
     * Replaced by a new list on every getIconItems call; the order of the adds is the order of the
     * returned tiles.
     */
    public List<HomeItemView> buttons;

    /**
     * Created in onActivityCreated; it opens help pages and test car models and starts the
     * calibration or demo flow.
     */
    public AdasHelper adasHelper;

    /**
     * Set from resolveBlackTheme; switches several tile icons to their black drawables.
     */
    public boolean isBlackTheme;

    /**
     * Parsed with Boolean.parseBoolean, so a missing property or any text other than "true" (any
     * case) gives false; it also makes openPage use the secondary page activity.
     */
    public boolean supportVedios;//是否显示操作视频

    /**
     * Set for the Es project; titles are upper-cased and the es_ drawables take priority over blue
     * and black variants.
     */
    public boolean isUpperCase;

    /**
     * Only the test car model tile reads it, and it then takes the eurov3 icon ahead of every
     * other choice.
     */
    public boolean isSpecialModel;

    /**
     * -1未指定，0乘用车，1商用车
     */
    public int adasType = -1;

    /**
     * Shared preferences used for the per-type serials "carSerialNo" and "heavydutySerialNo" and
     * for the active "serialNo".
     */
    public PreferenceHelper configStore;

    /**
     * Registered only when no type came in the bundle, and onDestroy unregisters it under the same
     * adasType == -1 test.
     */
    public BroadcastReceiver serialReceiver = null;

    /**
     * Read from the bundle key "seriaoNo" with an empty default; when non-empty,
     * applySerialAndOpen copies it into "serialNo" before starting.
     */
    public String savedSerialNo;

    /**
     * Set only while the merge tip is up; its dismiss callback nulls it, and toggleTipDialog uses
     * it to hide on pause and show again on resume.
     */
    public TipDialog tipDialog;

    /**
     * Guarded by a null check so one observer at most is registered per fragment.
     */
    private ActionObserver eventObserver;

    /**
     * Returns one of several four-value specs from window mode, screen class and edition; window
     * mode with a windowPercent other than 33, 50, 67 or 100 falls through to the default at the
     * end.
     */
    @Override
    public int[] getGridSpec() {
        // In window mode the spec depends on the share of the screen the window takes, with a
        // separate table for wide screens, compact edition and the rest.
        if (AppUtils.isWindowModeSupported(mContext)) {
            if (NetworkUtils.isWideScreen()){
                if (windowPercent == 33) {
                    return new int[]{3, 2, 5, 2};
                } else if (windowPercent == 50) {
                    return new int[]{2, 3, 5, 2};
                } else if (windowPercent == 67) {
                    return new int[]{2, 4, 5, 2};
                } else if (windowPercent == 100) {
                    return new int[]{2, 6, 5, 2};
                }
            }else if (AppUtils.isCompactEdition(mContext)){
                if(windowPercent == 33){
                    return new int[]{3,2,5,2};
                }else if(windowPercent == 50){
                    return new int[]{2,3,5,2};
                }else if(windowPercent == 67){
                    return new int[]{2,4,5,2};
                }else if(windowPercent == 100){
                    return new int[]{2,5,5,2};
                }
            }else{
                if(windowPercent == 33){
                    return new int[]{4,2,5,3};
                }else if(windowPercent == 50){
                    return new int[]{4,3,5,3};
                }else if(windowPercent == 67){
                    return new int[]{3,3,5,3};
                }else if(windowPercent == 100){
                    return new int[]{3,4,5,3};
                }
            }
        } else {
            // Outside window mode the checks run in this order, so a wide screen wins over compact
            // edition, which wins over the wide-layout language and then the EurodiagV3 project.
            if(NetworkUtils.isWideScreen()){
                return new int[]{2, 6, 5, 2};
            }else if (AppUtils.isCompactEdition(mContext)){//按钮数少于4行排列成两行
                return new int[]{2, 4, 5, 2};
            }else if(LanguageHelper.needsWideLayout()){
                return new int[]{3, 5, 5, 3};
            }else if (GDApplication.isEurodiagV3()){
                return new int[]{3, 5, 5, 3};
            }
        }
        // Default for a regular screen in full mode, and for any window percentage the tables
        // above do not list.
        return new int[]{3, 4, 5, 2};
    }

    /**
     * Builds every tile afresh on each call; compact edition gets compact styling, other editions
     * go through applyButtonMode, and the final list is chosen at the end of the method.
     */
    @Override
    public List<HomeItemView> getIconItems() {
        diagButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            diagButton.applyCompactStyle();
        } else {
            applyButtonMode(diagButton);
        }
        String title = getString(R.string.adas_diag);
        // Commercial vehicles (type 1) use the heavy-duty title; the upper-casing below applies to
        // either title.
        if(getAdasType()==1){
            title = getString(R.string.adas_hd_diag);
        }
        if (isUpperCase)
            title = title.toUpperCase();
        int adasDiagResId;
        if(getAdasType()==1){
            adasDiagResId = AppUtils.getAttrResId(mContext, R.attr.adas_calibration_hd);
        }else {
            adasDiagResId = AppUtils.getAttrResId(mContext, R.attr.adas_calibration);
        }
        // Overrides of the theme attribute run in priority order: Phoenix, then upper case, then
        // blue theme, then black; a blue drawable is looked up by name, and getIdentifier yields 0
        // if no such drawable exists.
        if (AppUtils.isPhoenixEdition(mContext)) {
            adasDiagResId = R.drawable.btn_adas_calibration_normal_phoenix;
        } else if (isUpperCase) {
            adasDiagResId = R.drawable.es_btn_adas_calibration_normal;
        } else if (GDApplication.isBlueThemeProject()) {
            adasDiagResId = getResources().getIdentifier("btn_adas_calibration_blue", "drawable", getActivity().getPackageName());
        } else if (isBlackTheme) {
            adasDiagResId = R.drawable.btn_adas_calibration_black;
        }
        diagButton.setIcon(adasDiagResId).setTitleText(title).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap when AppUtils.isFastClick flags it; this tile passes 2000 where
                // the help tiles pass 1000, and each tile passes its own id.
                if (AppUtils.isFastClick(2000, 23111401)) {
                    return;
                }

                String serialNo;
                // Only type 0 reads the passenger serial; any other type reads the heavy-duty
                // serial, which is used below only to build the ADAS file path.
                if(getAdasType()== 0) {
                    serialNo = configStore.getString("carSerialNo");
                }else{
                    serialNo = configStore.getString("heavydutySerialNo");
                }

                // The validity check uses the active "serialNo" preference, not the per-type
                // serial read above, and passes 0 for passenger and 1 for any other type.
                if (AppStateChecker.isSerialValid(PreferenceHelper.getInstance(getActivity()).getString("serialNo"), mContext, getAdasType() == 0 ? 0 : 1)) {
                    // When the "OLATBEx" flag is enabled, calibration needs a file named after the
                    // per-type serial: for serial S the path is getSerialPath(root, S) + S +
                    // AdasManager.EXT_ADAS.
                    if (StdConfigUtil.isEnabledFromFile(mContext, "OLATBEx")) {
                        String filePath = PathUtils.getSerialPath(PathUtils.getRootPath(), serialNo) + serialNo + AdasManager.EXT_ADAS;
                        File file = new File(filePath);
                        // With the file missing, the tap always returns here; only when
                        // requireLogin passes does it register the observer, launch the upgrade
                        // screen and create an empty file, so the exists() check passes on the
                        // next tap.
                        if (!file.exists()) {
                            if (LoginTools.requireLogin(mContext, 1)) {
                                registerEventListener();
                                Intent intent = new Intent(mContext, AdasUpgradeActivity.class);
                                ADASFragment.this.startActivity(intent);
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                    }

                    // The merge tip appears only while the preference is unset or true and
                    // diagnostics are merged; otherwise calibration starts at once.
                    if (PreferenceHelper.getInstance(mContext).getBoolean("is_show_system_code_diag", true) && FeatureUtils.isDiagMerged()) {
                        tipDialog = new TipDialog(mContext, R.string.tip_txt, R.string.adas_diag_merger_tip) {
                            @Override
                            public void onTipChecked(int requestCode, boolean isChecked) {
                                // Writes the checkbox state into the same preference that decides
                                // whether this tip appears, so the next tap reads the new value.
                                if (requestCode == 1) {
                                    PreferenceHelper.getInstance(ownerContext).putBoolean("is_show_system_code_diag", isChecked);
                                }
                            }
                        };
                        tipDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming the tip starts calibration, not the demo.
                                applySerialAndOpen(false);
                            }
                        });
                        // Clearing the field on dismiss stops toggleTipDialog from showing a
                        // dialog that has already closed.
                        tipDialog.setDismissCallback(new ProgressCallback() {
                            @Override
                            public void onProgressChanged(int progress) {
                                tipDialog = null;
                            }
                        });
                        if (GDApplication.isAdas1()) {
                            tipDialog.setTitleBarStyle(1);
                        }
                        tipDialog.show();
                    } else {
                        applySerialAndOpen(false);
                    }
                } else {
                    // A serial that fails the validity check gets a message dialog with a single
                    // confirm button and nothing starts.
                    BaseDialog baseDialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                    baseDialog.applyButtonTheme(2);
                    baseDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
                    baseDialog.show();
                }
            }
        });

        // The demo tile has no fast-click guard and starts AdasHelper with the demo flag set.
        demoButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            demoButton.applyCompactStyle();
        } else {
            applyButtonMode(demoButton);
        }
        String demoTitle = getString(R.string.adas_demo);
        if(getAdasType()==1){
            demoTitle = getString(R.string.adas_hd_demo);
        }
        if (isUpperCase)
            demoTitle = demoTitle.toUpperCase();
        int demoResId;
        if(getAdasType()==1){
            demoResId = AppUtils.getAttrResId(mContext, R.attr.adas_demo_hd);
        }else {
            demoResId = AppUtils.getAttrResId(mContext, R.attr.adas_demo);
        }
        demoButton.setIcon(demoResId).setTitleText(demoTitle).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySerialAndOpen(true);
            }
        });

        descriptionButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            descriptionButton.applyCompactStyle();
        } else {
            applyButtonMode(descriptionButton);
        }
        int functionDescResId;
        if(getAdasType()==1){
            functionDescResId = AppUtils.getAttrResId(mContext, R.attr.adas_description_hd);
        }else {
            functionDescResId = AppUtils.getAttrResId(mContext, R.attr.adas_description);
        }
        if (AppUtils.isPhoenixEdition(mContext)) {
            functionDescResId = R.drawable.btn_adas_description_normal_phoenix;
        } else if (isUpperCase) {
            functionDescResId = R.drawable.es_btn_adas_description_normal;
        } else if (GDApplication.isBlueThemeProject()) {
            functionDescResId = getResources().getIdentifier("btn_adas_description_blue", "drawable", getActivity().getPackageName());
        } else if (isBlackTheme) {
            functionDescResId = R.drawable.btn_adas_description_black;
        }
        descriptionButton.setIcon(functionDescResId).setTitleText(isUpperCase ? getResources().getString(R.string.adas_description).toUpperCase() : getResources().getString(R.string.adas_description)).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick(1000, 23111402)) {
                    return;
                }
                // Commercial vehicles open the same help key with an "hd_" suffix.
                String open = HelpConstants.ADAS_DESCRIPTION;
                if(getAdasType()==1){
                    open = HelpConstants.ADAS_DESCRIPTION+"hd_";
                }
                adasHelper.openHelpPage(getActivity(), open);
            }
        });

        // For type 1 the instruction page opens straight through AdasHelper with "hd_"; passenger
        // vehicles go through openPage, which may add "mobile_" or open the secondary page.
        instructionButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            instructionButton.applyCompactStyle();
        } else {
            applyButtonMode(instructionButton);
        }
        int operationModeResId;
        if(getAdasType()==1){
            operationModeResId = AppUtils.getAttrResId(mContext, R.attr.adas_instruction_hd);
        }else {
            operationModeResId = AppUtils.getAttrResId(mContext, R.attr.adas_instruction);
        }

        if (AppUtils.isPhoenixEdition(mContext)) {
 	    operationModeResId = R.drawable.btn_adas_instruction_normal_phoenix;
        } else if (isUpperCase) {
            operationModeResId = R.drawable.es_btn_adas_instruction_normal;
        } else if (GDApplication.isBlueThemeProject()) {
            operationModeResId = getResources().getIdentifier("btn_adas_instruction_blue", "drawable", getActivity().getPackageName());
        } else if (isBlackTheme) {
            operationModeResId = R.drawable.btn_adas_instruction_black;
        }
        instructionButton.setIcon(operationModeResId).setTitleText(isUpperCase ? getResources().getString(R.string.adas_instruction).toUpperCase() : getResources().getString(R.string.adas_instruction)).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick(1000, 23111404)) {
                    return;
                }
                if(getAdasType()==1){
                    adasHelper.openHelpPage(getActivity(), HelpConstants.ADAS_INSTRUCTION+"hd_");
                }else {
                    openPage(HelpConstants.ADAS_INSTRUCTION);
                }
            }
        });

        operateGuideButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            operateGuideButton.applyCompactStyle();
        } else {
            applyButtonMode(operateGuideButton);
        }
        int resId;
        if(getAdasType()==1){
            resId = AppUtils.getAttrResId(mContext, R.attr.adas_operate_guide_hd);
        }else {
            resId = AppUtils.getAttrResId(mContext, R.attr.adas_operate_guide);
        }
        if (AppUtils.isPhoenixEdition(mContext)) {
            resId = R.drawable.btn_adas_operate_guide_normal_phoenix;
        } else if (isUpperCase) {
            resId = R.drawable.es_btn_adas_operate_guide_normal;
        } else if (GDApplication.isBlueThemeProject()) {
            resId = getResources().getIdentifier("btn_adas_operate_guide_blue", "drawable", getActivity().getPackageName());
        } else if (isBlackTheme) {
            resId = R.drawable.btn_adas_operate_guide_black;
        }
        // The red-theme edition uses its own title string, which is never upper-cased.
        operateGuideButton.setIcon(resId).setTitleText(AppUtils.isRedThemeEdition(mContext)?getResources().getString(R.string.adas_operate_guide_red):(isUpperCase ? getResources().getString(R.string.adas_operate_guide).toUpperCase() : getResources().getString(R.string.adas_operate_guide))).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick(1000, 23111403)) {
                    return;
                }
                if(getAdasType()==1){
                    adasHelper.openHelpPage(getActivity(), HelpConstants.ADAS_OPERATE_GUIDE+"hd_");
                }else {
                    openPage(HelpConstants.ADAS_OPERATE_GUIDE);
                }
            }
        });

        // Icon priority here differs from the other tiles: special model, then Phoenix, then black
        // before upper case, then the theme attribute.
        testCarModelButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            testCarModelButton.applyCompactStyle();
        } else {
            applyButtonMode(testCarModelButton);
        }
        int testCarResId;
        if(this.isSpecialModel){
            testCarResId = R.drawable.eurov3_icon_adas_test_car_model;
        }else if(AppUtils.isPhoenixEdition(mContext)){
            testCarResId = R.drawable.icon_adas_test_car_model_phoenix;
        }else if (isBlackTheme) {
            testCarResId = R.drawable.icon_adas_test_car_black;
        } else if (isUpperCase) {
            testCarResId = R.drawable.es_icon_adas_test_car_model;
        } else {
            testCarResId = AppUtils.getAttrResId(mContext, R.attr.adas_test_car_model);
        }
        // For commercial vehicles only the default core drawable is swapped for its hd version;
        // edition- or theme-specific icons stay as chosen.
        if(getAdasType() == 1){
            if(testCarResId== com.launch.core.R.drawable.icon_adas_test_car_model){//hd用hd的图标
                testCarResId = com.launch.core.R.drawable.icon_adas_test_car_model_hd;
            }
        }
        // The blue theme replaces whatever icon was chosen above, including the hd swap.
        if (GDApplication.isBlueThemeProject()) {
            testCarResId = getResources().getIdentifier("icon_adas_test_car_blue", "drawable", getActivity().getPackageName());
        }
        testCarModelButton.setIcon(testCarResId).setTitleText(isUpperCase ? getResources().getString(R.string.adas_test_car_model).toUpperCase() : getResources().getString(R.string.adas_test_car_model)).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No fast-click guard on this tile.
                adasHelper.openTestCarModels(getActivity());
            }
        });

        vediosButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)) {
            vediosButton.applyCompactStyle();
        } else {
            applyButtonMode(vediosButton);
        }
        int vediosResId;
        if (isBlackTheme) {
            vediosResId = R.drawable.icon_adas_vedios_black;
        } else {
            vediosResId = AppUtils.getAttrResId(mContext, R.attr.adas_vedio);
        }
        // Same hd swap as the test car tile: only the default core video drawable changes.
        if (getAdasType() == 1) {
            if (vediosResId == com.launch.core.R.drawable.icon_adas_vedios) {//hd用hd的图标
                vediosResId = com.launch.core.R.drawable.icon_adas_vedios_hd;
            }
        }
        vediosButton.setIcon(vediosResId).setTitleRes(R.string.adas_vedios).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick(1000, 23111405)) {
                    return;
                }
                // Commercial vehicles get a not-supported toast instead of the video page.
                if (getAdasType() == 1) {
                    ToastUtils.show(mContext, R.string.heavyduty_not_support);
                }else {
                    openPage(HelpConstants.ADAS_VIDEOS);
                }
            }
        });

        bestPracticesButton = new HomeItemView(mContext);
        if (AppUtils.isCompactEdition(mContext)){
            bestPracticesButton.applyCompactStyle();
        }else{
            applyButtonMode(bestPracticesButton);
        }
        int practicesResId;
        if (isBlackTheme) {
            practicesResId = R.drawable.icon_adas_best_practices_black;
        } else {
            practicesResId = AppUtils.getAttrResId(mContext, R.attr.adas_best_practices);
        }
        if (getAdasType() == 1) {
            if (practicesResId == com.launch.core.R.drawable.icon_adas_best_practices) {
                practicesResId = AppUtils.getAttrResId(mContext, R.attr.adas_best_practices);
            }
        }
        bestPracticesButton.setIcon(practicesResId).setTitleRes(R.string.adas_best_practices).setOnItemClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick(1000, 23111406)) {
                    return;
                }
                // Best practices open through HelpLauncher with the tile title, bypassing openPage
                // and its mobile or secondary-page routing.
                HelpLauncher.openWith(getActivity(), HelpConstants.ADAS_BEST_PRACTICES,getString(R.string.adas_best_practices));
            }
        });

        buttons = new ArrayList<HomeItemView>();

        // The parenthesised OR applies only with type 1: Chinese language, a special project,
        // pocket or small-screen edition each cut the list to calibration alone, plus four help
        // tiles on MaxProHd.
        if (((LanguageHelper.getLanguage() != null && LanguageHelper.getLanguage().toLowerCase().contains("zh"))||GDApplication.isAnySpecialProject()||AppUtils.isPocketEdition(mContext) || AppUtils.isSmallScreenEdition(mContext)) && getAdasType() == 1) {//商用车过滤掉部分项
            buttons.add(diagButton);
            if (GDApplication.isMaxProHd()) {
                buttons.add(descriptionButton);
                buttons.add(instructionButton);
                buttons.add(operateGuideButton);
                buttons.add(testCarModelButton);
            }
        } else if (AppUtils.isRedThemeEdition(mContext)){
            buttons.add(diagButton);
            buttons.add(operateGuideButton);
            buttons.add(testCarModelButton);
        }else if(GDApplication.isEurodiagV3()){
            buttons.add(diagButton);
            buttons.add(descriptionButton);
            buttons.add(operateGuideButton);
            buttons.add(instructionButton);
            buttons.add(testCarModelButton);
        }else{
            buttons.add(diagButton);
            if(AppUtils.supportsAdasExtras(mContext)&&getAdasType()!= 1){
                buttons.add(demoButton);
            }
            // The description tile is left out only when one of the European editions runs with
            // country "DE".
            if (!((GDApplication.isEuropro5()||AppUtils.isEuropeEdition(mContext)||AppUtils.isEuropeLiteEdition(mContext)||AppUtils.isEuropeBlackEdition(mContext)) &&"DE".equalsIgnoreCase(LanguageUtil.getCountry()))){
                buttons.add(descriptionButton);
            }
            buttons.add(instructionButton);
            buttons.add(operateGuideButton);
            buttons.add(testCarModelButton);
            if (supportVedios && AppUtils.supportsAdasExtras(mContext) && !AppUtils.isCompactEdition(mContext)&&getAdasType()!= 1){
                buttons.add(vediosButton);
            }
            if(AppUtils.supportsAdasExtras(mContext)&& !AppUtils.isCompactEdition(mContext)){//非紧凑版本
                buttons.add(bestPracticesButton);
            }
        }

        return buttons;
    }

    /**
     * Phone, Phoenix, small-screen and pocket editions open the key with "mobile_" appended, e.g.
     * ADAS_INSTRUCTION becomes ADAS_INSTRUCTION + "mobile_"; otherwise supportVedios sends the key
     * to the secondary page, and failing that it opens unchanged.
     */
    public final void openPage(String type) {
        if (AppUtils.isPhoneEdition(mContext) || AppUtils.isPhoenixEdition(mContext) || AppUtils.isSmallScreenEdition(mContext) || AppUtils.isPocketEdition(mContext)) {
            adasHelper.openHelpPage(getActivity(), type + "mobile_");
        } else if (supportVedios) {
            openSecondaryPage(type);
        } else {
            adasHelper.openHelpPage(getActivity(), type);
        }
    }



    /**
     * Small-screen styling wins when both checks match; other editions keep the default
     * HomeItemView style.
     */
    public final void applyButtonMode(HomeItemView button) {
        if (AppUtils.isSmallScreenEdition(mContext)) {
            button.applyStyle(mContext, 2, false);
        } else if (AppUtils.isPhoenixEdition(mContext)) {
            button.applyStyle(mContext, false, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Bundle values are read first because the receiver registration below depends on
        // adasType.
        if (getBundle() != null) {
            adasType = getBundle().getInt("adasType", -1);
            savedSerialNo = getBundle().getString("seriaoNo", "");
        }
        supportVedios = Boolean.parseBoolean(NetworkUtils.getProperty(mContext, "is_support_adas_vedios"));
        isBlackTheme = resolveBlackTheme();
        isUpperCase = GDApplication.isEsProject();
        isSpecialModel = GDApplication.isEurodiagV3();
        adasHelper = new AdasHelper(mContext);
        configStore = PreferenceHelper.getInstance(mContext);
        // Only a fragment opened without an explicit type follows serial changes; one with a fixed
        // type never registers the receiver.
        if (adasType == -1) {
            registerSerialReceiver();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Compact edition inflates its own layout; every other edition shares one layout.
        return inflater.inflate(AppUtils.isCompactEdition(mContext) ? R.layout.adas_fragment_matco : R.layout.adas_fragment, container, false);
    }

    /**
     * An explicit type wins; otherwise the global type is read on every call, so a change made by
     * the serial receiver shows up in the next tile rebuild.
     */
    public final int getAdasType() {
        return adasType != -1 ? adasType : AdasHelper.getCurrentAdasType();
    }

    /**
     * 是否使用黑色主题
     */
    public final boolean resolveBlackTheme() {
        // True for the Europe black edition, Europro5 or the Europadv project.
        return AppUtils.isEuropeBlackEdition(mContext) || GDApplication.isEuropro5() || GDApplication.isEuropadvProject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and nulling the observer lets registerEventListener's null guard work
        // again if it is called later.
        if (eventObserver != null) {
            ActionBus.get(ActionKey.class).unregister(eventObserver);
            eventObserver = null;
        }
        try {
            // Same condition as registration, so the receiver is unregistered only by a fragment
            // that registered it; unregisterReceiver throws on an unknown receiver, which the
            // catch below prints.
            if (serialReceiver != null && mContext != null && adasType == -1) {//自己打开的才注册
                mContext.unregisterReceiver(serialReceiver);
                serialReceiver = null;
            }
            // Only hides the tip; the dismiss callback is not run here, so the field may stay set.
            toggleTipDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The preferences are re-read on each key, so serials changed elsewhere are seen here.
        configStore = PreferenceHelper.getInstance(mContext);
        String serialNo = AppUtils.getSerialNo(mContext);
        String carISUNo = configStore.getString("carSerialNo");
        String heavyISUno = configStore.getString("heavydutySerialNo");
        // The fragment handles the key normally only while the device serial is an ADAS serial or
        // both per-type serials are stored; otherwise it pops the back stack at once and returns
        // false.
        if ((AppUtils.isAdasSerialNo(serialNo, mContext) || (!TextUtils.isEmpty(carISUNo) && !TextUtils.isEmpty(heavyISUno)))) {
            return super.onKeyDown(keyCode, event);
        } else {
            getFragmentManager().popBackStackImmediate();
            return false;
        }
    }

    /**
     * 注册序列号变化更新主界面广播
     */
    public final void registerSerialReceiver() {
        // The handler below acts only on "login_change_serialno".
        IntentFilter filter = new IntentFilter("login_change_serialno");
        filter.addAction("changeSerialnum");
        serialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after detach are ignored, because getActivity and
                // resources are needed for the rebuild.
                if (!ADASFragment.this.isAdded()) {
                    return;
                }
                String action = intent.getAction();
                Log.e("msp", "action:" + action);
                if (action.equalsIgnoreCase("login_change_serialno")) {
                    String serialNo = AppUtils.getSerialNo(mContext);
                    String carISUNo = configStore.getString("carSerialNo");
                    String heavyISUno = configStore.getString("heavydutySerialNo");
                    // A non-empty, non-ADAS serial is handled two ways: if either per-type serial
                    // is missing, the global type is inferred from the serial kind; if both exist,
                    // the serial for the current type becomes the active "serialNo".
                    if (!TextUtils.isEmpty(serialNo) && !AppUtils.isAdasSerialNo(serialNo, mContext)) {
                        if(TextUtils.isEmpty(carISUNo)||TextUtils.isEmpty(heavyISUno)){
                            if(AppUtils.isCarSerialNo(serialNo, mContext)) {
                                AdasHelper.setAdasType(0);
                            }else if(AppUtils.isHeavyDutySerialNo(serialNo, mContext)){
                                AdasHelper.setAdasType(1);
                            }
                        }else{
                            if(getAdasType()==0) {//车
                                configStore.putString("serialNo", carISUNo);
                            }else{//商用车
                                configStore.putString("serialNo", heavyISUno);
                            }
                        }
                    }
                    // Tiles are rebuilt after every login serial change, even when nothing was
                    // written above.
                    refreshButtons();
                }
            }
        };
        mContext.registerReceiver(serialReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        toggleTipDialog(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.adas);
        toggleTipDialog(true);
    }

    /**
     * On show, an existing tip is hidden and shown again so it comes back after resume; on hide,
     * the dialog keeps its instance and the field so the next resume can show it.
     */
    public final void toggleTipDialog(boolean show) {
        if (show) {
            if (tipDialog != null) {
                tipDialog.hide();
                tipDialog.show();
            }
        } else {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.hide();
            }
        }
    }

    /**
     * 注册事件监听
     */
    public final void registerEventListener() {
        // The observer is registered once per fragment, ignores actions after detach and is
        // unregistered at destroy.
        if (eventObserver != null) {
            // Calling again, for example on a second upgrade tap, keeps the existing observer.
            return;
        }
        eventObserver = new ActionObserver() {
            @Override
            public void onAction(Object sender, int actionId, Object... arg) {
                if (!ADASFragment.this.isAdded()) {
                    return;
                }
                // Only this one action id is handled; it replays a tap on the calibration tile,
                // clicking the icon on Maxlite and the item layout elsewhere.
                switch (actionId) {
                    case 10066325:
                        if (GDApplication.isMaxlite()) {
                            diagButton.getIcon().performClick();
                        } else {
                            diagButton.getItemLayout().performClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The observer is subscribed to that single id only.
        ActionBus.get(ActionKey.class).register(eventObserver, new int[]{10066325});
    }

    public final void applySerialAndOpen(boolean isPlayDemo) {
        // Serial and type are written before startAdas so it works with the values passed in the
        // bundle; an empty saved serial or a type of -1 leaves the current settings as they are.
        if (!TextUtils.isEmpty(savedSerialNo)) {
            configStore.putString("serialNo", savedSerialNo);
        }
        if (adasType != -1) {
            AdasHelper.setAdasType(adasType);
        }

        adasHelper.startAdas(getActivity(), isPlayDemo);
    }

    /** Builds the tiles again for the current serial and type and lays them out. */
    public final void refreshButtons() {
        // Calls getIconItems again, so every tile view is recreated with the current type, flags
        // and serial before layout.
        iconItems = getIconItems();
        layoutIcons();
    }

    public final void openSecondaryPage(String model) {
        // The help key goes to AdasSecondaryPageActivity under the extra "model".
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        Intent intent = new Intent(mContext, AdasSecondaryPageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
