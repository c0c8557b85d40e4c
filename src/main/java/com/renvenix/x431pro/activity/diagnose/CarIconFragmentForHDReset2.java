/*
 * Shows a grid of virtual heavy-duty reset software entries taken from the fragment's argument
 * bundle. Tapping an entry either starts diagnosis or offers to open the upgrade center.
 * onCreateFragmentView turns SELECT_MODEL into the two mode flags and finds the RecyclerView, then
 * onActivityCreated calls initAdapter, which reads the list, sets the title and wires the click
 * handler. A tap on a downloaded entry stores a global soft id, looks up the SoftItem and passes
 * it to startDiagnose. startDiagnose fills a Bundle and hands it off along one of three paths
 * chosen by the mode flags, writing shared static state in DiagnoseConstants and ActiveLibrary on
 * the way.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;
import com.google.gson.Gson;
import com.launch.core.R;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.remote.DiagBundleManager;
import app.config.LoginTools;
import app.api.HomeMenuItem;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import app.maintain.launcher.DiagnoseLauncher;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import app.util2.LibraryInfo;
import app.util2.PathUtils;
import app.core.pro.util.brand.BrandResolver;
import app.service.ActiveLibrary;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车标图标fragment
 */
public class CarIconFragmentForHDReset2 extends BaseFragment {
    /**
     * Assigned in onCreateFragmentView, which must run before initAdapter uses it.
     */
    public RecyclerView recyclerView;
    public CarHDPRO2Adapter adapter;
    /**
     * Parsed from the "resetVehicle" JSON string; stays null when that key is absent, and when set
     * it supplies the title and the diagnose function id.
     */
    public HomeMenuItem resetItem = null;
    /**
     * Set only in onCreateFragmentView from SELECT_MODEL 1 or 2; when both are false,
     * startDiagnose takes the DiagnoseActivity path.
     */
    public boolean isModeOne = false;
    public boolean isModeTwo = false;
    /**
     * Replaced in initAdapter; the adapter and the click handler share this list, so click
     * positions index the same entries shown.
     */
    public List<VirtualSoftBean> virtualSofts = new ArrayList<VirtualSoftBean>();
    public int selectModel = 0;
    public String functionPrompt = "";

    public final void initAdapter() {
        // The list stored under "virtualDiagSofts" is cast to ArrayList, so any other List type
        // stored there fails with a ClassCastException.
        virtualSofts = (ArrayList<VirtualSoftBean>) getBundle().getSerializable("virtualDiagSofts");
        functionPrompt = getBundle().getString("functionPrompt");
        // With a reset item, the title is its own title, falling back to the generic reset title
        // if Gson returns null; otherwise the title is picked by AppUtils.useServiceResetTitle.
        if (getBundle() != null && getBundle().getString("resetVehicle") != null) {
            Logger.debug("resetlog", "CarIconFragmentForReset here.");
            resetItem = new Gson().fromJson(getBundle().getString("resetVehicle"), HomeMenuItem.class);
            Logger.debug("resetlog", "CarIconFragmentForReset here.hdResetItem=" + resetItem);
            resetTitleLeftMenu(resetItem != null ? resetItem.getTitle() : getString(R.string.diagnose_reset_title));
        } else {
            setTitle(AppUtils.useServiceResetTitle(mContext) ? com.renvenix.x431.diag.R.string.home_item_name_servicereset : R.string.diagnose_reset_title);
        }
        int itemLayoutId = GDApplication.useGlideIcons() ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide : com.renvenix.x431.diag.R.layout.item_txt;

        adapter = new CarHDPRO2Adapter(itemLayoutId, virtualSofts, mContext, false, this);
        // The same column count sizes the items and sets the grid span, so cells fill each row;
        // with the default of 6, each row holds six entries.
        int item_num = PreferenceHelper.getInstance(mContext).getInt("matco_icon_size", 6);
        adapter.updateLayoutParams(item_num);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, item_num));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(virtualSofts);
        // 设置空界面
        adapter.setEmptyView(getActivity().getLayoutInflater().inflate(com.renvenix.x431.diag.R.layout.no_data, null, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The download check is keyed by device serial number and package id; an entry
                // that is not downloaded only opens the upgrade prompt, with its name formatted
                // into the message.
                if (BrandResolver.getInstance(mContext).isSoftDownloaded(AppUtils.getSerialNo(getActivity()), virtualSofts.get(position).getVirSoftPackageId())) {
                    // Drops the first two characters of the virtual id and converts the rest to
                    // two hex bytes; this global is set before the lookup, so it changes even when
                    // the lookup then fails.
                    DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intToTwoHexBytes(virtualSofts.get(position).getVirtualId().substring(2));
                    SoftItem carIcon = BrandResolver.getInstance(mContext).findSoft(AppUtils.getSerialNo(getActivity()), virtualSofts.get(position).getVirSoftPackageId());
                    // A failed lookup is only logged, and the user sees nothing.
                    if (null == carIcon) {
                        Logger.error("softlookup", "carIcon == null ," + "序列号：" + AppUtils.getSerialNo(getActivity()) + "，" + "packid:" + virtualSofts.get(position).getVirSoftPackageId());
                    } else {
                        startDiagnose(carIcon, virtualSofts.get(position).getVirtualId(), virtualSofts.get(position).getVirSoftName());
                    }

                } else {
                    showUpdateDialog(getActivity(), GDApplication.isMatco() ? com.renvenix.x431.diag.R.string.matco_heavy_reset_tips : com.renvenix.x431.diag.R.string.vinscan_download_tip, virtualSofts.get(position).getVirSoftName());
                }
            }
        });
    }

    /**
     * 点击item诊断（对item的点击进行操作）
     *
     * @param carIcon
     * @param virtualId 虚拟车型项目id
     */
    public void startDiagnose(SoftItem carIcon, String virtualId, String virtualSoftName) {
        // 软件已安装
        if (carIcon.isInstalled()) {
            // Carries the selected software's details to whichever diagnosis path runs below.
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", carIcon.getVersionList());
            bundle.putString("carname", carIcon.getCarName());
            String carName = "";
            // In Chinese locale, the two listed package ids use the raw Chinese name while the
            // rest use the localized name, so "carname_zh" can hold a non-Chinese name elsewhere.
            if (AppUtils.isChineseLocale(mContext)) {
                if ("CHANGCHENGZY".equals(carIcon.getSoftPackageId()) || "CHANGCHENGNRJZY".equals(carIcon.getSoftPackageId())) {
                    carName = carIcon.getCarNameZh();
                } else {
                    carName = carIcon.getLocalizedCarName(mContext);
                }
            } else {
                carName = carIcon.getLocalizedCarName(mContext);
            }
            bundle.putString("carname_zh", carName);
            bundle.putString("softpackageid", carIcon.getSoftPackageId());
            bundle.putString("serialNum", carIcon.getSerialNo());
            bundle.putString("areaId", carIcon.getAreaId());
            bundle.putString("virtualId", virtualId);
            bundle.putString("virSoftName", virtualSoftName);
            // Input type "14" is written both globally and into the bundle; it is overwritten with
            // "4" only for EOBDEVI when the OBD model is enabled.
            DiagnoseConstants.DIAG_INPUT_TYPE = "14";
            bundle.putString("model", "14");
            // Integer.valueOf throws NumberFormatException if the reset item's function id is not
            // numeric.
            if (null != resetItem) {
                DiagnoseConstants.DATA_TYPE_HD_FUNID = Integer.valueOf(resetItem.getFunctionId());
            }
            if ("EOBDEVI".equalsIgnoreCase(carIcon.getSoftPackageId()) && GDApplication.useObdModel()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                bundle.putString("model", "4");
            }

            // Mode one stores the bundle in DiagBundleManager, sends it and marks diagnosis ready,
            // then finishes the host activity.
            if (isModeOne) {
                DiagBundleManager.getInstance().setBundle(bundle);
                DiagBundleManager.getInstance().sendBundle();
                DiagBundleManager.getInstance().setDiagnoseReady(true);
            } else if (isModeTwo) {
                // Mode two looks up the library using the serial saved under "heavydutySerialNo"
                // rather than carIcon's serial; if none is found, ActiveLibrary keeps its previous
                // path before the launch.
                LibraryInfo libraryInfo = BrandResolver.getInstance(mContext).findLibrary(PreferenceHelper.getInstance(getActivity()).getString("heavydutySerialNo"), carIcon.getSoftPackageId());
                if (libraryInfo != null) {
                    ActiveLibrary.currentLibPath = PathUtils.resolveLibPath(libraryInfo.getLib_path());
                }
                DiagnoseLauncher.getInstance().launch(bundle);
            } else {
                // The default path records this fragment's name in the session and passes the
                // bundle as the "select_version" extra; the return keeps the host activity alive.
                DiagnoseSession.getInstance().setCurrentFragment2(DiagnoseSession.resetHdFragmentName);
                AppUtils.launchActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
                return;
            }
            // Reached only from the two mode paths.
            getActivity().finish();

        } else {
            // A downloaded but uninstalled package only gets this notice, and no bundle is built.
            AppUtils.showSoftNotDownloaded(getActivity(), carIcon.getCarName());
        }
    }

    /**
     * 提示去升级软件列表
     */
    public final void showUpdateDialog(final Activity activity, int stringResource, String item_text) {
        // The button actions live in these overrides, because the buttons below are registered
        // with null listeners.
        BaseDialog dialog = new MessageDialog(activity) {
            @Override
            public void onPositiveClick(View v, int which) {
                super.onPositiveClick(v, which);
                // Only a successful login check sends the "show_update" broadcast through the
                // fragment's host activity.
                if (LoginTools.checkLogin(activity, 1)) {
                    Intent intent = new Intent("show_update");
                    CarIconFragmentForHDReset2.this.getActivity().sendBroadcast(intent);
                }

            }

            @Override
            public void onNegativeClick(View v, int which) {
                super.onNegativeClick(v, which);
            }
        };

        // 设置 title 和 信息
        dialog.setTitle(com.renvenix.x431.diag.R.string.remind_update_title);
        // The chosen string resource must take one format argument, which receives the software
        // name.
        String info = activity.getString(stringResource, item_text);
        dialog.setMessageText(info);
        // 设置按钮
        dialog.setNegativeButton(com.renvenix.x431.diag.R.string.btn_canlce, true, null);
        dialog.setPositiveButton(com.renvenix.x431.diag.R.string.go_upgradeCenter, true, null);
        dialog.applyButtonTheme(2);
        dialog.show();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.item_car_reset, container, false);
        Bundle bundle = getArguments();
        // Any value other than 1 or 2 leaves both flags false.
        if (bundle != null && bundle.containsKey("SELECT_MODEL")) {
            selectModel = bundle.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isModeOne = true;
                    break;
                case 2:
                    isModeTwo = true;
                    break;
                default:
                    break;
            }
        }
        // Must be found here because initAdapter, run later from onActivityCreated, sets its
        // layout manager and adapter.
        recyclerView = (RecyclerView) view.findViewById(com.renvenix.x431.diag.R.id.rv_car);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateFragmentView because initAdapter needs the host
        // activity's layout inflater for the empty view.
        initAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
