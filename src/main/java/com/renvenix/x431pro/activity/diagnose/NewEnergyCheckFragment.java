/*
 * Shows the new-energy tools as a grid of tiles and routes each tap to the diagnose presenter. On
 * each resume, buildItems fills items with two tiles, or eight when EV reset is allowed.
 * clearLayout then empties the container, and layoutItems splits the tiles into rows whose width
 * depends on orientation and window share. Landscape, rotation and multi-window changes rebuild
 * the rows the same way. A battery-test tap on a device without the module runs background request
 * 10001, whose result opens either the upgrade screen or the software package for serialNo. The
 * ZenlaNoManager reload event closes the loading text that onResume shows.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.tools.ToolsFragmentNew;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import app.util2.AppUtils;
import core.kit.pro.utils.stats.PageStatistics;
import app.ui.dialog.DialogUtils;
import app.online.report.content.ContentTranslator;
import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;
import app.jalribex.ZenlaNoManager;

import java.util.ArrayList;
import java.util.List;

public class NewEnergyCheckFragment extends BaseFragment implements EventListener {
    /**
     * Tiles per row in landscape; updateColumnCount may change it on tablets and large screens,
     * while smallColumns stays 3 for portrait.
     */
    public int largeColumns = 5;
    public int smallColumns = 3;
    /**
     * Minimum row counts for landscape and portrait; layoutItems adds empty rows up to this count
     * so the tiles keep the same height however few there are.
     */
    public int minRows = 3;
    public int smallMinRows = 5;
    public HomePresenter diagnoseHelper;
    public String serialNo;
    public List<HomeItemView> items;
    // 当前操作的行布局
    public LinearLayout currentRow;
    /**
     * Tiles gathered for currentRow; once it holds a full row, or after padding, it is handed to
     * HomeTiles.
     */
    public List<HomeItemView> currentRowItems;
    public LinearLayout.LayoutParams rowLayoutParams;
    public LinearLayout containerLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only ACTION_RELOAD_CAR_LIST is registered, so onEvent sees no other action.
        EventBus.of(ActionKey.class).register(this, new int[]{ZenlaNoManager.ACTION_RELOAD_CAR_LIST});
        diagnoseHelper = new HomePresenter((BaseActivity) getActivity());
        // Sets largeColumns from the current window share before onResume lays out the grid.
        updateColumnCount();
    }

    /**
     * 清空实体布局数据
     */
    public void clearLayout() {
        // Before the first buildItems, containerLayout is still null and nothing is cleared.
        if (containerLayout != null) {
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
                // Each row is emptied before the rows are removed, so the tile views are detached
                // from their old rows before new rows take them.
                if (containerLayout.getChildAt(i) instanceof ViewGroup) {
                    ((ViewGroup) containerLayout.getChildAt(i)).removeAllViews();
                }
            }
            containerLayout.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.new_energy_diagnose);
        // Read on every resume; doInBackground and both software-package calls use this value.
        serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        setEnableMultitasking(true);
        DialogUtils.showLoadingText(mContext, R.string.caricon_loading);
        // The list is refreshed at most once while `need_refresh` is true, and the flag defaults
        // to true when unset. After that, an unloaded list gets no refresh and the loading text is
        // closed right away, as it is for a loaded list; otherwise it stays until event 146.
        if (!ZenlaNoManager.getInstance(mContext).isLoaded()) {
            if (PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true)) {
                if (AppUtils.isNetworkConnected(getActivity())) {
                    ZenlaNoManager.getInstance(mContext).refreshFromServer();
                } else {
                    ZenlaNoManager.getInstance(mContext).refreshLocal();
                }
                PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
            } else {
                DialogUtils.dismissLoading(mContext);
            }
        } else {
            DialogUtils.dismissLoading(mContext);
        }
        // buildItems must run first, because it sets containerLayout and rowLayoutParams, which
        // clearLayout and layoutItems read.
        buildItems();
        clearLayout();
        layoutItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), ToolsFragmentNew.class.getName());
        setEnableMultitasking(false);
    }

    /**
     * 创建多个行布局
     */
    public final void layoutItems() {
        int columns, rows;
        // Landscape example: 5 columns and at least 3 rows. In portrait: 3 columns and at least 5
        // rows.
        if (StringUtils.isLandscape(mContext)) {
            columns = largeColumns;
            rows = minRows;
        } else {
            columns = smallColumns;
            rows = smallMinRows;
        }
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every multiple of columns. With 5 columns and 8 tiles, rows
            // start at i = 0 and i = 5.
            if (i % columns == 0) {
                currentRow = new LinearLayout(mContext);
                currentRow.setLayoutParams(rowLayoutParams);
                containerLayout.addView(currentRow);
                currentRowItems = new ArrayList<>();
            }
            currentRowItems.add(items.get(i));
            // A row is only handed to HomeTiles once it is full; the last partial row is handled
            // after the loop.
            if (currentRowItems.size() == columns) {
                HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), currentRowItems, currentRow, new HomeTiles.OnItemClickListener() {
                    @Override
                    public void onItemClick(int id, View view) {
                        onItemClicked(view);
                    }
                });
            }
        }

        // Pads a short last row with margin tiles so every tile keeps the same width. For 8 tiles
        // in 5 columns, the second row holds 3 tiles plus 2 margins. When the tile count is a
        // multiple of columns, the row is already full and this is skipped.
        if (currentRowItems != null && currentRowItems.size() < columns) {
            for (int i = currentRowItems.size(); i < columns; i++) {
                currentRowItems.add(HomeTiles.createMarginItem(mContext));
            }
            HomeTiles.addItemsWithFastClick((BaseActivity) getActivity(), currentRowItems, currentRow, new HomeTiles.OnItemClickListener() {
                @Override
                public void onItemClick(int id, View view) {
                    onItemClicked(view);
                }
            });
        }
        // Fills up to the minimum row count with empty rows. For 8 tiles in landscape there are 2
        // rows, so 1 empty row is added. In portrait, rows of 3, 3 and 2 tiles get 2 empty rows.
        if (containerLayout.getChildCount() < rows) {
            for (int i = containerLayout.getChildCount(); i < rows; i++) {
                currentRow = new LinearLayout(mContext);
                currentRow.setLayoutParams(rowLayoutParams);
                containerLayout.addView(currentRow);
            }
        }
    }

    /**
     * 加入数据源
     */
    public final void buildItems() {
        items = new ArrayList<>();
        // The right title menu is reset to the home button on each build.
        resetTitleRightMenu(
                new int[]{R.drawable.select_right_top_btn_home});
        containerLayout = getActivity().findViewById(abbi.io.abbisdk.R.id.container);
        // Weight 1 with MATCH_PARENT lets every row, empty or not, share the container height
        // equally.
        rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        //诊断
        items.add(new HomeItemView(getActivity())
                .setIconResource(com.launch.core.R.drawable.energy_diagnose)
                .setTitleRes(R.string.energy_check)
                .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        //电池测试
        items.add(new HomeItemView(getActivity())
                .setIconResource(com.launch.core.R.drawable.battery_check)
                .setTitleRes(R.string.batteryTest)
                .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        // The six EV reset tiles appear only when EV reset is supported and the app is neither
        // lite nor trial, giving 8 tiles instead of 2.
        if (AppUtils.isEvResetSupported() && !AppUtils.isLiteVersion(mContext)
                && !AppUtils.isTrialVersion(mContext)) {
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_compa)
                    .setTitleRes(R.string.EV_RESET_COMPA)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_dcdc)
                    .setTitleRes(R.string.EV_RESET_DCDC)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_obc)
                    .setTitleRes(R.string.EV_RESET_OBC)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_mhev)
                    .setTitleRes(R.string.EV_RESET_MHEV)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_bcr)
                    .setTitleRes(R.string.EV_RESET_BCR)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
            items.add(new HomeItemView(getActivity())
                    .setIconResource(com.launch.core.R.drawable.ev_reset_hvpo)
                    .setTitleRes(R.string.EV_RESET_HVPO)
                    .setLayoutWeight(1.0f, (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value)));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes which column and row counts layoutItems picks, so the same items are
        // laid out again. updateColumnCount is not called here.
        clearLayout();
        layoutItems();
    }

    public final void onItemClicked(View view) {
        // Tiles are told apart by the text of their title view, compared with each string resource
        // in turn. The first title that matches wins.
        TextView home_item_title = view.findViewById(androidx.work.R.id.text);
        if (getString(R.string.energy_check).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEnergyCheck();
        } else if (getString(R.string.batteryTest).equals(home_item_title.getText().toString())
                ) {
            if (AppUtils.hasBatteryModule(mContext)) {
                diagnoseHelper.openBatteryTest();
            } else {
                // The loading dialog is opened only once, so repeated taps do not stack dialogs.
                // onSuccess or onFailure for 10001 closes it.
                if (!DialogUtils.isLoadingShown()) {
                    DialogUtils.showLoading(mContext);
                }
                // The id 10001 links this call to the cases handled in doInBackground, onSuccess
                // and onFailure.
                request(10001);
            }
        } else if (getString(R.string.EV_RESET_COMPA).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_COMPA");
        } else if (getString(R.string.EV_RESET_DCDC).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_DCDC");
        } else if (getString(R.string.EV_RESET_OBC).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_OBC");
        } else if (getString(R.string.EV_RESET_MHEV).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_MHEV");
        } else if (getString(R.string.EV_RESET_BCR).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_BCR");
        } else if (getString(R.string.EV_RESET_HVPO).equals(home_item_title.getText().toString())) {
            diagnoseHelper.startEvReset("EV_RESET_HVPO");
        }
    }

    @Override
    public void rightTitleClickEvent(int nType, View view) {
        super.rightTitleClickEvent(nType, view);
    }

    @Override
    public void rightTitleClickEventPlus(String s, View view) {
        super.rightTitleClickEventPlus(s, view);
    }

    @Override
    public void onSuccess(int type, Object result) {
        switch (type) {
            case 10001:
                if (DialogUtils.isLoadingShown()) {
                    DialogUtils.dismissLoading(mContext);
                }
                // The result comes from checkUpgrade in doInBackground. True opens
                // UpgradeActivity; false opens the software package.
                boolean isInstalled = (boolean) result;
                if (isInstalled) {
                    Context temContext = mContext;
                    // If mContext is not the MainActivity itself, its parent activity is used as
                    // the MainActivity.
                    if (!(mContext instanceof MainActivity)) {
                        temContext = (Activity) mContext;
                        temContext = ((Activity) temContext).getParent();
                    }
                    ((MainActivity) temContext).openActivity(UpgradeActivity.class, null);
                } else {
                    diagnoseHelper.openSoftwarePackage(serialNo);
                }
                break;
        }
    }

    @Override
    public void onFailure(int type, int errorCode, Object result) {
        switch (type) {
            case 10001:
                if (DialogUtils.isLoadingShown()) {
                    DialogUtils.dismissLoading(mContext);
                }
                // Any failure of request 10001 falls back to the software package for serialNo.
                diagnoseHelper.openSoftwarePackage(serialNo);
                break;
        }
    }

    @Override
    public void onMultiWindowChange(int windowState, int windowPercent) {
        super.onMultiWindowChange(windowState, windowPercent);
        // The window share may have changed, so the column count is updated before the grid is
        // rebuilt.
        updateColumnCount();
        clearLayout();
        layoutItems();
    }

    public final void updateColumnCount() {
        if (AppUtils.isTabletModel(mContext) || AppUtils.isLargeScreenModel(mContext)) {
            // Maps the window share to landscape columns: 33 gives 2, 50 gives 3, 67 gives 4, and
            // 100 gives 5. Other values leave largeColumns as it was. Devices that are neither
            // tablet nor large-screen keep the current value.
            switch (windowPercent) {
                case 33:
                    largeColumns = 2;
                    break;
                case 50:
                    largeColumns = 3;
                    break;
                case 67:
                    largeColumns = 4;
                    break;
                case 100:
                    largeColumns = 5;
                    break;
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_activity, container, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        Object result = null;
        switch (id) {
            case 10001:
                // Runs off the main thread and returns the upgrade check for the current serialNo.
                // Other ids return null.
                result = new ContentTranslator(mContext)
                        .checkUpgrade(serialNo);
                break;
        }
        return result;
    }

    @Override
    public void onEvent(Object arg0, int arg1, Object... arg2) {
        switch (arg1) {
            case ZenlaNoManager.ACTION_RELOAD_CAR_LIST:
                // Closes the loading text that onResume left open while the list was refreshing.
                DialogUtils.dismissLoading(mContext);
                break;
        }
    }
}
