package app.diagnose.session;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.im.fragment.RemoteDefaultFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForADAS;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentResetForRed;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoHDDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;

import app.util2.AdasHelper;
import app.util2.AppUtils;
import app.core.pro.util.brand.BrandResolver;
import app.util2.soft.SoftItem;
import app.ui.listener.VehicleInfoCallback;
import app.net.server.update.UpdateUrlConstants;
import app.report.workorder.WorkOrderReportManager;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;

/**
 * 类说明：诊断页面控制
 *
 */
public class DiagnoseSession {
    public String logTag = "XEE";
    public DiagnoseActivity diagnoseActivity = null;
    //当前Fragment
    public String currentFragment2 = "";
    public String diagnoseType = "";
    public boolean enabledFlag = false;
    //自动诊断
    public final static String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();
    public final static String AUTO_HD_DIAG_FRAGMENT = AutoHDDiagnoseFragment.class.getName();
    /**
     * This is evaluated once, when the class loads. Case 0 compares against a fresh
     * getDiagClassName() call, but it stores this cached value in diagnoseType and in the
     * TRADITION_DIAG argument.
     */
    public final static String appId = GDApplication.getDiagClassName();
    public final static String resetFragmentName = CarIconFragmentForReset.class.getName();
    public final static String bmsFragmentName = CarIconFragmentForBms.class.getName();
    public final static String onlineFragmentName = CarIconFragmentForOnline.class.getName();
    public final static String HDPRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
    public final static String historyFragmentName = HistoryFragment.class.getName();
    public final static String AUTO_IM_FRAGMENT = AutoIMDiagnoseFragment.class.getName();
    public final static String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public final static String autoBackgroundDiagnoseClassName = AutoBackgroundDiagnoseFragment.class.getName();
    public final static String vinFragmentName = InputVinFragment.class.getName();
    public final static String HISTORY_FRAGMENT = HistoricalRecordsFragment.class.getName();
    public final static String ADAS_FRAGMENT = CarIconFragmentForADAS.class.getName();
    public final static String resetHdFragmentName = CarIconFragmentForResetForHD.class.getName();

    public final static String hdJsonFragmentName = CarIconFragmentForHDJson.class.getName();
    public final static String msVinFragmentName = CarIconFragmentForMsVIN.class.getName();

    public boolean callbackEnabled;
    public boolean advancedReady;
    public boolean autoExit;
    public boolean autoDiagPreferred;
    public VehicleInfoCallback diagInfo;
    public Context context;
    public boolean allowMulodoVin;

    public interface IntCallback {
        void onResult(int value);
    }

    /**
     * 根据类型跳转到对应的诊断页面
     *
     * @param type       页面类型
     * @param diagnoMode 诊断模式
     */
    public final void navigateTo(int type, int diagnoMode) {
        // currentFragment2 guards most cases against reopening the same page. When it already
        // names the target page, the case skips returnToPrevious and the fragment swap, so a
        // repeated call keeps the current stack. Each check tests isEmpty first, so a null or
        // empty value always counts as a different page. A type with no case, such as -1 or 34,
        // changes nothing.
        Logger.debug(logTag, "之前的界面:"
                + currentFragment2);
        switch (type) {
            case 0:
                diagnoseType = appId;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(GDApplication.getDiagClassName())) {
                    returnToPrevious();
                    currentFragment2 = GDApplication.getDiagClassName();
                    Bundle bundle_diag = new Bundle();
                    bundle_diag.putString("TRADITION_DIAG", appId);
                    // false is passed for the third argument here and in every other call to
                    // replaceFragmentWithBackStack, so all pages go through the same path.
                    diagnoseActivity.replaceFragmentWithBackStack(
                            GDApplication.getDiagClassName(), bundle_diag, false);
                }
                break;
            case 2:
                diagnoseType = autoDiagnoseClassName;
                // Both flags are set before any page check, so they follow the latest mode even
                // when the page is not swapped. Mode 20 sets only callbackEnabled, mode 30 sets
                // only advancedReady, and any other mode clears both.
                this.callbackEnabled = diagnoMode == 20;
                this.advancedReady = diagnoMode == 30;
                Bundle bundleNew = this.getSavedBundle();
                // A saved bundle holding "vehicles_list" leads to vehicle selection instead. This
                // branch has no same-page check, so it always calls returnToPrevious and swaps the
                // page. isScanPlateIN is written into the saved bundle itself, not into the new
                // bundle passed to the fragment.
                if (bundleNew != null && bundleNew.containsKey("vehicles_list")) {
                    Logger.info("XEE",
                            "车牌查询VIN后进入车型选择界面");
                    bundleNew.putString("isScanPlateIN", "");
                    returnToPrevious();
                    currentFragment2 = VehiclesInfoCheckFragment.class.getName();
                    Bundle bundle = new Bundle();
                    bundle.putInt("diagnose_mode", diagnoMode);
                    diagnoseActivity.replaceFragmentWithBackStack(
                            VehiclesInfoCheckFragment.class.getName(),
                            bundle, false);
                } else {
                    if (TextUtils.isEmpty(currentFragment2)
                            || !currentFragment2.equals(AutoDiagnoseFragment.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = AutoDiagnoseFragment.class.getName();
                        Bundle bundle_auto_diag = new Bundle();
                        bundle_auto_diag.putInt("diagnose_mode", diagnoMode);
                        diagnoseActivity.replaceFragmentWithBackStack(
                                AutoDiagnoseFragment.class.getName(),
                                bundle_auto_diag, false);
                    }
                }
                break;
            case 1:
                diagnoseType = resetFragmentName;
                if (AppUtils.isRedTheme(context)) {
                    if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(CarIconFragmentResetForRed.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = CarIconFragmentResetForRed.class.getName();
                        diagnoseActivity.replaceFragment(CarIconFragmentResetForRed.class.getName());
                    }
                } else {
                    if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(CarIconFragmentForReset.class.getName())) {
                        returnToPrevious();
                        currentFragment2 = CarIconFragmentForReset.class.getName();
                        diagnoseActivity.replaceFragment(CarIconFragmentForReset.class.getName());
                    }
                }
                break;
            case 3: {
                diagnoseType = onlineFragmentName;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(CarIconFragmentForOnline.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = CarIconFragmentForOnline.class.getName();
                    diagnoseActivity.replaceFragment(CarIconFragmentForOnline.class.getName());
                }
                break;
            }
            case 4: {
                diagnoseType = historyFragmentName;
                if (TextUtils.isEmpty(currentFragment2)
                        || !currentFragment2.equals(HistoryFragment.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = HistoryFragment.class.getName();
                    diagnoseActivity.replaceFragment(HistoryFragment.class.getName());
                }
                break;
            }
            case 5:
                this.diagnoseType = "RemoteDiag";
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals("RemoteDiag")) {
                    // currentFragment2 is cleared here and the remote page is opened without a
                    // recorded name. The next navigateTo call for any type therefore passes its
                    // same-page check.
                    this.currentFragment2 = "";
                    returnToPrevious();
                    this.diagnoseActivity.replaceFragment(RemoteDefaultFragment.class.getName());
                    return;
                }
                return;
            case 6:
                diagnoseType = AUTO_IM_FRAGMENT;
                // diagnoseType is already set above, so a repeated type 6 call updates it without
                // reopening the page or resetting input_type.
                if (!TextUtils.isEmpty(currentFragment2) && currentFragment2.equals(AUTO_IM_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                currentFragment2 = AUTO_IM_FRAGMENT;
                Bundle bundle = new Bundle();
                bundle.putString("input_type", "7");
                bundle.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AUTO_IM_FRAGMENT,
                        bundle, false);
                break;
            case 7:
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals(AutoCodeDiagnoseFragment.class.getName())) {
                    returnToPrevious();
                    String str = autoCodeFragmentName;
                    currentFragment2 = str;
                    Bundle bundleNewData = new Bundle();
                    bundleNewData.putInt("diagnose_mode", diagnoMode);
                    // 满足任一条件时改用自动诊断页面，工单就绪时打开重型车自动诊断
                    if (this.autoDiagPreferred || this.allowMulodoVin || WorkOrderReportManager.getInstance().isWorkOrderReady()) {
                        str = autoDiagnoseClassName;
                        // currentFragment2 holds the auto-diagnose name even when the heavy-duty
                        // page opens below. That name no longer matches the auto-code name in this
                        // case's guard, so the next type 7 call swaps the page again.
                        currentFragment2 = str;
                        if (WorkOrderReportManager.getInstance().isWorkOrderReady()) {
                            diagnoseActivity.replaceFragmentWithBackStack(AUTO_HD_DIAG_FRAGMENT, bundleNewData, false);
                            this.diagnoseType = autoCodeFragmentName;
                            return;
                        }
                    }
                    diagnoseActivity.replaceFragmentWithBackStack(str, bundleNewData, false);
                    // diagnoseType is autoCodeFragmentName on every path of type 7, including the
                    // path that skips the swap.
                    this.diagnoseType = autoCodeFragmentName;
                } else {
                    this.diagnoseType = autoCodeFragmentName;
                }
                return;
            // Background diagnosis reports diagnoseType as autoCodeFragmentName, the same as type
            // 7, on both the skip path and the swap path.
            case 13:
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(autoBackgroundDiagnoseClassName)) {
                    this.diagnoseType = autoCodeFragmentName;
                    return;
                }
                returnToPrevious();
                String str2 = autoBackgroundDiagnoseClassName;
                currentFragment2 = str2;
                Bundle bundleN = new Bundle();
                bundleN.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(str2, bundleN, false);
                this.diagnoseType = autoCodeFragmentName;
                return;
            case 8:
                if (TextUtils.isEmpty(this.currentFragment2) || !this.currentFragment2.equals(ReportListFragment.class.getName())) {
                    returnToPrevious();
                    currentFragment2 = ReportListFragment.class.getName();
                    this.diagnoseActivity.replaceFragment(ReportListFragment.class.getName());
                }
                // diagnoseType is set whether or not the page was swapped, so a repeated call
                // still updates it.
                this.diagnoseType = "REPORT_LIST_BY_VIN";
                return;
            case 9:
                if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(vinFragmentName)) {
                    returnToPrevious();
                    currentFragment2 = vinFragmentName;
                    diagnoseActivity.replaceFragment(currentFragment2);
                }
                this.diagnoseType = vinFragmentName;
                return;
            case 10:
                if (TextUtils.isEmpty(currentFragment2) || !currentFragment2.equals(HISTORY_FRAGMENT)) {
                    returnToPrevious();
                    currentFragment2 = HISTORY_FRAGMENT;
                    // The saved bundle is passed through as the fragment's arguments. Case 2
                    // treats that bundle as possibly null, and no null check is made here.
                    replaceFragment(HistoricalRecordsFragment.class.getName(), getSavedBundle(), false);
                }
                this.diagnoseType = HISTORY_FRAGMENT;
                return;
            case 11:
                // Type 11 has no same-page check, so every call runs returnToPrevious and opens a
                // fresh AI page.
                returnToPrevious();
                currentFragment2 = AIDiagnoseFragment.class.getName();
                setDiagType(appId);
                Bundle bundle_auto_diag2 = new Bundle();
                bundle_auto_diag2.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AIDiagnoseFragment.class.getName(),
                        bundle_auto_diag2, false);
                break;
            case 12:
                diagnoseType = "ADAS_DIAG";
                // Case 2 records the same AutoDiagnoseFragment name. Moving between the type 2
                // page and type 12 therefore only changes diagnoseType, plus the two mode flags
                // for type 2. The page and the diagnose_mode it was opened with stay as they were,
                // unless type 2 takes the vehicles_list branch.
                if (!TextUtils.isEmpty(currentFragment2) && currentFragment2.equals(AutoDiagnoseFragment.class.getName())) {
                    return;
                }
                returnToPrevious();
                currentFragment2 = AutoDiagnoseFragment.class.getName();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("diagnose_mode", diagnoMode);
                diagnoseActivity.replaceFragmentWithBackStack(AutoDiagnoseFragment.class.getName(),
                        bundle3, false);
                break;
            case 14:
                // Type 14 launches the TPMS module without returnToPrevious and leaves
                // currentFragment2 as it was.
                AppUtils.launchModule(diagnoseActivity,
                        "TPMS");
                diagnoseType = "TPMS_DIAG";
                break;
            case 15:
                // carSerialNo is copied into the serialNo preference before TPMS launches, and a
                // missing carSerialNo writes an empty string. Types 16, 17 and 28 to 33 read
                // serialNo for their lookups, so this copy changes what they find later.
                String sn = PreferenceHelper.getInstance(diagnoseActivity).getString("carSerialNo", "");
                PreferenceHelper.getInstance(diagnoseActivity).putString("serialNo", sn);
                AppUtils.launchModule(diagnoseActivity,
                        "TPMS");
                diagnoseType = "TPMSGUN_DIAG";
                // No fragment is swapped here, but the guard state now names the TPMS page, so the
                // next type that opens a page passes its same-page check.
                currentFragment2 = TpmsSoftinfoFragment.class.getName();
                break;
            case 16:
                // Types 16, 17 and 28 to 33 follow one pattern. They look up a package by key and
                // by the serialNo preference, then open version selection. findSoft's result is
                // used without a null check, so the lookup must find a package. These cases do not
                // call returnToPrevious and do not update currentFragment2.
                SoftItem softItem = BrandResolver.getInstance(context).findSoft(UpdateUrlConstants.KEY_HTT_M, PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew9 = new Bundle();
                bundleNew9.putString("versionlist", softItem.getVersionList());
                bundleNew9.putString("carname", softItem.getSoftName());
                bundleNew9.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew9.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew9.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew9.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew9);
                diagnoseType = "HTT_M_CHECK_DIAG";
                // The mode is stored as text, so mode 3 gives "3". Among the lookup cases, only
                // this one writes DIAG_INPUT_TYPE.
                DiagnoseConstants.DIAG_INPUT_TYPE = "" + diagnoMode;
                break;
            case 17:
                SoftItem softItem2 = BrandResolver.getInstance(context).findSoft("RESETPROG", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew2 = new Bundle();
                bundleNew2.putString("versionlist", softItem2.getVersionList());
                bundleNew2.putString("carname", softItem2.getSoftName());
                bundleNew2.putString("carname_zh", softItem2.getLocalizedName(context));
                bundleNew2.putString("softpackageid",
                        softItem2.getSoftPackageId());
                bundleNew2.putString("serialNum",
                        softItem2.getSerialNo());
                bundleNew2.putString("areaId", softItem2.getAreaId());
                openSoftVersionSelect(bundleNew2);
                diagnoseType = "IMMO_PROG";
                break;
            case 18: {
                // This is set before the download and ADAS checks, so it stays "10" even when the
                // case returns early with a toast.
                DiagnoseConstants.DIAG_INPUT_TYPE = "10";
                Bundle bundleNew1 = new Bundle();
                // Device type 1 picks the heavy-duty demo package, and any other value picks
                // "DEMO".
                String fileName = AdasHelper.getDeviceType() == 1 ?
                        "HD_DEMO" : "DEMO";
                SoftItem softItem1 = BrandResolver.getInstance(context).findSoftByName(fileName);
                if (!softItem1.isDownloaded()) {
                    ToastUtils.showText(context, softItem1.getSoftName() + context.getString(R.string.software_not_download));
                    return;
                }
                if (!softItem1.isAdasSupported()) {
                    ToastUtils.showResource(context, R.string.not_support_adas_diagnose);
                    return;
                }
                // Unlike the lookup cases, this bundle gets no serialNum. The page is also swapped
                // without returnToPrevious, and currentFragment2 is left unchanged.
                bundleNew1.putString("versionlist", softItem1.getVersionList());
                bundleNew1.putString("carname", softItem1.getSoftName());
                bundleNew1.putString("carname_zh", softItem1.getLocalizedName(context));
                bundleNew1.putString("softpackageid", softItem1.getSoftPackageId());
                bundleNew1.putString("areaId", softItem1.getAreaId());

                diagnoseActivity.replaceFragmentWithBackStack(SelectSoftVersionFragment.class.getName(), bundleNew1, false);
                diagnoseActivity.setTitle(R.string.adas_demo);
                this.diagnoseType = "ADAS_DEMO";
                return;
            }
            case 19:
                this.diagnoseType = ADAS_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(ADAS_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = ADAS_FRAGMENT;
                this.diagnoseActivity.replaceFragmentWithBackStack(ADAS_FRAGMENT, new Bundle(), false);
                return;
            case 20:
                this.diagnoseType = bmsFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(bmsFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = bmsFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(bmsFragmentName, new Bundle(), false);
                return;
            case 21:
                this.diagnoseType = resetHdFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(resetHdFragmentName)) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = resetHdFragmentName;
                this.diagnoseActivity.replaceFragmentWithBackStack(resetHdFragmentName, new Bundle(), false);
                return;
            case 22:
                this.diagnoseType = "ENERGY_DIAG";
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals("ENERGY_DIAG")) {
                    return;
                }
                returnToPrevious();
                this.currentFragment2 = "ENERGY_DIAG";
                this.diagnoseActivity.replaceFragmentWithBackStack("ENERGY_DIAG", new Bundle(), false);
                return;
            case 23:
                this.diagnoseType = "HD_ONLINE_PROGRAM";
                // Types 23 and 24 open the same hdJsonFragmentName page. Switching between them
                // only changes diagnoseType, and the fragment keeps the state from its first open.
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(hdJsonFragmentName)) {
                    return;
                }
                returnToPrevious();
                String str3 = hdJsonFragmentName;
                this.currentFragment2 = str3;
                this.diagnoseActivity.replaceFragmentWithBackStack(str3, new Bundle(), false);
                return;
            case 24:
                this.diagnoseType = "HD_CALIBRATION";
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(hdJsonFragmentName)) {
                    return;
                }
                returnToPrevious();
                String str4 = hdJsonFragmentName;
                this.currentFragment2 = str4;
                this.diagnoseActivity.replaceFragmentWithBackStack(str4, new Bundle(), false);
                return;
            case 25:
                this.diagnoseType = HDPRO_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(HDPRO_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                String str5 = HDPRO_FRAGMENT;
                this.currentFragment2 = str5;
                this.diagnoseActivity.replaceFragmentWithBackStack(str5, new Bundle(), false);
                return;
            case 26:
                this.diagnoseType = AUTO_HD_DIAG_FRAGMENT;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(AUTO_HD_DIAG_FRAGMENT)) {
                    return;
                }
                returnToPrevious();
                String str6 = AUTO_HD_DIAG_FRAGMENT;
                this.currentFragment2 = str6;
                Bundle bundleHd = new Bundle();
                bundleHd.putInt("diagnose_mode", diagnoMode);
                this.diagnoseActivity.replaceFragmentWithBackStack(str6, bundleHd, false);
                return;
            case 27:
                this.diagnoseType = msVinFragmentName;
                if (!TextUtils.isEmpty(this.currentFragment2) && this.currentFragment2.equals(msVinFragmentName)) {
                    return;
                }
                returnToPrevious();
                String str7 = msVinFragmentName;
                this.currentFragment2 = str7;
                Bundle bundleNewData7 = new Bundle();
                bundleNewData7.putInt("diagnose_mode", diagnoMode);
                this.diagnoseActivity.replaceFragmentWithBackStack(str7, bundleNewData7, false);
                return;

            // Cases 16 through 33 share one switch scope. softItem is declared in case 16, and
            // softItem2 and bundleNew2 in case 17. bundleNew1 is declared here and reused by cases
            // 30 to 33. Case 18 is wrapped in braces, so its own bundleNew1 does not clash with
            // this one. Bracing or removing case 16, 17 or 28 stops the later cases compiling.
            // Each case must assign these variables before reading them.
            case 28://compa
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_COMPA", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                Bundle bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "COMPA_CHECK";
                break;
            case 29:
                softItem2 = BrandResolver.getInstance(context).findSoft("EV_RESET_DCDC", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew2 = new Bundle();
                bundleNew2.putString("versionlist", softItem2.getVersionList());
                bundleNew2.putString("carname", softItem2.getSoftName());
                bundleNew2.putString("carname_zh", softItem2.getLocalizedName(context));
                bundleNew2.putString("softpackageid",
                        softItem2.getSoftPackageId());
                bundleNew2.putString("serialNum",
                        softItem2.getSerialNo());
                bundleNew2.putString("areaId", softItem2.getAreaId());
                openSoftVersionSelect(bundleNew2);
                diagnoseType = "DCDC_CHECK";
                break;
            case 30:
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_OBC", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "OBC_CHECK";
                break;
            case 31://48v
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_MHEV", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "TEST48V_CHECK";
                break;
            case 32://bcr
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_BCR", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "BCR_CHECK";
                break;
            case 33:
                softItem = BrandResolver.getInstance(context).findSoft("EV_RESET_HVPO", PreferenceHelper.getInstance(context).get(
                        "serialNo"));
                bundleNew1 = new Bundle();
                bundleNew1.putString("versionlist", softItem.getVersionList());
                bundleNew1.putString("carname", softItem.getSoftName());
                bundleNew1.putString("carname_zh", softItem.getLocalizedName(context));
                bundleNew1.putString("softpackageid",
                        softItem.getSoftPackageId());
                bundleNew1.putString("serialNum",
                        softItem.getSerialNo());
                bundleNew1.putString("areaId", softItem.getAreaId());
                openSoftVersionSelect(bundleNew1);
                diagnoseType = "HVPO_CHECK";
                break;
        }
    }
}
