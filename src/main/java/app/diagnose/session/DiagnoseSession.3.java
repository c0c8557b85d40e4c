package app.diagnose.session;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.StoreSettingActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.pro.feature.account.model.UserInfo;
import app.api.QueryCallback;
import app.maintain.station.DataStreamManager;
import app.maintain.station.VinInputDialog;
import app.norledor.report.NorleDorReportManager;
import app.core.pro.feature.external.MrDiagnoseManager;
import app.htt.report.HttReporter;
import app.chery.report.FileUtils;
import app.util2.ApkDownloader;
import app.util2.AppUtils;
import app.core.pro.logic.DeviceHelper;
import app.core.pro.module.ecology.store.StoreInfoManager;
import app.diag.checkitem.StoreInfoQuery;
import app.core.pro.module.partner.PartnerAppManager;
import app.listener.AbstractResultListener;
import app.ui.listener.VehicleInfoCallback;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.service.ActiveLibrary;
import app.core.service.model.VehicleInfo2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断会话：负责诊断界面的跳转、生态应用的启动以及诊断报告的转发
 */
public class DiagnoseSession {

    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
    public static final String autoBackgroundDiagnoseClassName = AutoBackgroundDiagnoseFragment.class.getName();

    public Activity activity;

    public String deviceSerialNo;

    public String vciSerialNo;

    public Context context;

    public PreferenceHelper configStore;

    public Bundle pendingBundle;

    public int joinType = -1;
    public DiagnoseActivity diagnoseActivity = null;

    /**
     * 当前fragment
     */
    public String currentFragment2 = "";

    public String diagnoseType = "";

    public boolean flagE = false;

    /**
     * 保存fragment的tag
     */
    public ArrayList<String> fragmentTags = new ArrayList<>();

    public long startTime = 0L;

    public long lastReportTime = 0L;

    /**
     * 上次上传的故障码JSON
     */
    public String lastFaultCodeJson;

    public String pendingModule;

    public String pendingVin;

    public VehicleInfo2 vehicleInfo;

    public VehicleInfoCallback diagInfo;

    public String carSourceType;

    public String lastDiagType;

    public boolean isModelFromService = false;

    public boolean isYearFromService = false;

    public boolean flagP = false;

    public boolean flagT;

    public String vinSource;

    public JSONObject extraJson;

    public boolean diagnoseBusy;

    public boolean isX431Insurance;

    public int businessType;

    public boolean isManualDiag;

    public boolean isMRDiagType;

    public int mrDiagType;

    public ArrayList<BasicSystemStatusBean> systemStatusList;

    public int countI0;

    public boolean isNeedStream;

    /**
     * 启动生态应用：保险服务、工单/接车或外部门店应用；诊断中则提示先退出诊断
     */
    public void startEcology(Activity activity, String isCar, int entryType, int requestCode) {
        // The ecology launch runs only when MainActivity reports no diagnosis, this session is not
        // running one and diagnoseBusy is false. Otherwise the user is asked to exit first, and
        // confirming brings DiagnoseActivity back to the front.
        if (!MainActivity.isDiagnosing() && !isDiagnoseRunning() && !diagnoseBusy) {
            // This clears per-vehicle state so the next diagnosis does not inherit the previous
            // source, extras or system status. systemStatusList must already be non-null, because
            // it is not created here.
            clearDiagInfo();
            carSourceType = "";
            lastDiagType = "";
            vinSource = "";
            extraJson = null;
            systemStatusList.clear();
            if (entryType == 1) {
                Bundle bundle = new Bundle();
                deviceSerialNo = DeviceHelper.getDeviceSerialNo(activity);
                // The assignment inside the call also stores the saved serial number on this
                // session as vciSerialNo.
                bundle.putString("VCI_SERIAL_NO", vciSerialNo = PreferenceHelper.getInstance(activity).getString("serialNo"));
                bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
                bundle.putInt("theme", PreferenceHelper.getInstance(activity).getInt("web_theme_color", 0));
                Logger.info("casey", "DEVICE_SERIAL_NO:" + deviceSerialNo);
                // launchApp returning false means the insurance service app could not be started,
                // so its package is downloaded and installed instead.
                if (!StringUtils.launchApp(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
                    // 保险服务应用未安装时先下载安装包
                    new ApkDownloader().download(activity,
                            DeviceHelper.getConfigValue(activity, "insure_service_apk_url", "http://insurance.example/ccc/app/api/apk/x431"),
                            "insure_service.apk", new ApkDownloader.DownloadCallback() {
                        @Override
                        public void onComplete(String path) {
                            Logger.info("casey", "\u4e0b\u8f7d\u5b8c\u6210:" + path);
                            // An empty path means the download produced no file, which is reported
                            // as a network problem.
                            if (!TextUtils.isEmpty(path)) {
                                DeviceHelper.installApk(activity, path, new Bundle());
                            } else {
                                ToastUtils.showToast(activity, R.string.net_exception_tips);
                            }
                        }
                    });
                }
                // Entry type 1 always ends here, whether or not the app launched. It never reaches
                // the store or partner paths below.
                return;
            }
            if (AppUtils.isXiaoS(activity)) {
                if (StoreInfoManager.getInstance().hasStoreInfo()) {
                    // Only isCar "1" opens PickUpActivity. Any other value, including null, opens
                    // WorkOrderActivity.
                    AppUtils.startActivityClass(activity, "1".equals(isCar) ? PickUpActivity.class : WorkOrderActivity.class, null);
                    Logger.info("casey",
                            "\u5df2\u6709\u95e8\u5e97\uff0c\u672c\u5730\u5df2\u7ecf\u67e5\u8be2\u8fc7\u95e8\u5e97\u4fe1\u606f:");
                } else {
                    // The loading dialog is dismissed in both callbacks, so every query outcome
                    // closes it.
                    LoadingDialog.show(activity, activity.getString(R.string.ecology_get_store_info_loading));
                    new StoreInfoQuery(activity).query(new QueryCallback() {
                        @Override
                        public void onFailure(int code) {
                            LoadingDialog.dismiss(activity);
                            // Failure code 1 only shows a network tip. Every other code is treated
                            // as having no store and offers the store settings page.
                            if (code == 1) {
                                ToastUtils.showToast(activity, activity.getString(R.string.network));
                                return;
                            }
                            Logger.error("casey", "\u95e8\u5e97\u67e5\u8be2\u4fe1\u606f\u5931\u8d25");
                            MessageDialog storeDialog = new MessageDialog(activity, R.string.dialog_title_default,
                                    R.string.ecology_no_store_tip, true);
                            storeDialog.setPositiveButton(R.string.ecology_goto_set, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StoreSettingActivity.start(activity);
                                    storeDialog.dismiss();
                                }
                            });
                            storeDialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    storeDialog.dismiss();
                                }
                            });
                            storeDialog.show();
                        }

                        @Override
                        public void onSuccess(Bundle result) {
                            LoadingDialog.dismiss(activity);
                            Intent intent = new Intent();
                            // The store data returned by the query is passed on as the extras of
                            // the started page.
                            intent.putExtras(result);
                            AppUtils.startActivityClass(activity,
                                    "1".equals(isCar) ? PickUpActivity.class : WorkOrderActivity.class, intent);
                        }
                    });
                }
                return;
            }
            // A UserInfo must already be stored, since its name and mobile are read without a null
            // check.
            UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(activity).getObject(UserInfo.class);
            Bundle bundle = new Bundle();
            bundle.putString("X431_PACKAGE", AppUtils.getAppPackageName(activity));
            bundle.putString("X431_ACTIVITY", "com.renvenix.x431pro.activity.diagnose.DiagnoseActivity");
            bundle.putString("user_id", PreferenceHelper.getInstance(activity).getString("user_id"));
            bundle.putString("user_name", userInfo.getUser_name());
            bundle.putString("user_phone", userInfo.getMobile());
            bundle.putString("token", PreferenceHelper.getInstance(activity).getString("token"));
            bundle.putString("is_car", isCar);
            bundle.putString("version", AppUtils.getVersionName(activity));
            bundle.putInt("theme", PreferenceHelper.getInstance(activity).getInt("web_theme_color", 0));
            // A successful launch returns its result via requestCode. Partner sync starts only
            // after that launch succeeds.
            if (!StringUtils.launchAppForResult(activity, "com.icarzoo", "com.icarzoo.pad.ui.MainActivity", bundle, requestCode)) {
                AppUtils.showMessage(activity, activity.getString(R.string.small_ecology_app));
            } else if (AppUtils.isPartnerSyncEnabled(activity)) {
                PartnerAppManager.getInstance().onPartnerAppStarted();
            }
        } else {
            Logger.info("casey", "\u6b63\u5728\u8bca\u65ad\u4e2d...");
            MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default,
                    R.string.exit_current_diagnose_frist, true);
            dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AppUtils.startActivityClass(activity, DiagnoseActivity.class, null);
                }
            });
            dialog.show();
        }
    }

    /**
     * 结束当前Fragment
     *
     * @param activity 用户可见的Activity
     * @param tag      目标Fragment的tag
     */
    public void detachFragmentByTag(Activity activity, String tag) {
        // A null activity or a missing tag does nothing. commitAllowingStateLoss lets the detach
        // run after state has been saved, at the cost of the change possibly being lost on
        // restore.
        if (activity != null) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 重置诊断
     */
    public void resetDiagnose() {
        // This clears vehicle info, then diagnose state, then reopens the VIN dialog on
        // diagnoseActivity, which must be set.
        clearDiagInfo();
        clearDiagnoseState();
        VinInputDialog.show(diagnoseActivity, false);
    }

    /**
     * 将诊断报告广播给外部应用；保险业务则直接打开保险服务的报告页
     */
    public void sendReportToOther(int code, String reportUrl) {
        // Reports are forwarded when the preference is on, or once for vinSource "1". vinSource is
        // cleared here, so later reports need the preference.
        if (PreferenceHelper.getInstance(context).getBoolean("is_enable_send_report_to_icarzoo", false) || "1".equalsIgnoreCase(vinSource)) {
            vinSource = "";
            Intent intent = buildReportIntent(code, reportUrl);
            String action;
            // The XiaoS check comes before the insurance check, so on XiaoS the report is always
            // broadcast.
            if (AppUtils.isXiaoS(context)) {
                action = "X431_REPORT_INFO_FOR_XIAO_S";
            } else {
                // For insurance business the report opens the insurance service's report page
                // instead, and no broadcast is sent.
                if (isX431Insurance) {
                    Bundle bundle = new Bundle();
                    bundle.putString("REPORT_TRANSFER", intent.getStringExtra("result"));
                    bundle.putInt("BUSINESS_TYPE", businessType);
                    if (!StringUtils.launchApp(diagnoseActivity, "com.eucheng.service", "com.eucheng.service.ui.ReportDetailActivity", bundle)) {
                        Logger.info("casey", "\u6ca1\u6709\u5b89\u88c5 com.eucheng.service");
                        ToastUtils.showToast(diagnoseActivity, "X431\u4fdd\u9669\u670d\u52a1APK\u672a\u5b89\u88c5");
                    }
                    return;
                }
                action = "X431_REPORT_INFO_FOR_ICARZOO";
            }
            intent.setAction(action);
            diagnoseActivity.sendBroadcast(intent);
            Logger.info("casey", "sendReportToOther code:" + code + " reportURL:" + reportUrl);
        }
    }

    /**
     * 带车牌打开工单页
     */
    public void openWorkOrder(Activity activity, String plate) {
        // This is the same reset as in startEcology, but with no check for an active diagnosis.
        clearDiagInfo();
        carSourceType = "";
        lastDiagType = "";
        vinSource = "";
        extraJson = null;
        systemStatusList.clear();
        Bundle bundle = new Bundle();
        bundle.putString("plate", plate);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        AppUtils.startActivityClass(activity, WorkOrderActivity.class, intent);
    }

    /**
     * 通过FragmentTransaction#detach分离所有已保存tag的Fragment
     */
    public final void detachAllFragments() {
        // Tags stay in fragmentTags and fragments are detached, not removed, so they remain in the
        // FragmentManager. Tags with no fragment are skipped.
        for (String tag : fragmentTags) {
            Fragment fragment = diagnoseActivity.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                diagnoseActivity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void openSoftVersionSelect(Bundle bundle) {
        // joinType is -1 when the bundle is null or has no "joinType" key.
        joinType = bundle != null && bundle.containsKey("joinType") ? bundle.getInt("joinType") : -1;
        returnToPrevious();
        clearDiagInfo();
        // currentFragment2 is set before the replace, so it already names the new page while the
        // replace runs.
        currentFragment2 = SelectSoftVersionFragment.class.getName();
        replaceFragment(SelectSoftVersionFragment.class.getName(), bundle, false);
    }

    public void uploadSystemStatus(ArrayList<BasicSystemStatusBean> data) {
        // Upload happens only for a known vehicle that is not the AUTOSEARCH package, and only
        // during remote diagnosis.
        if ((vehicleInfo != null) && (!"AUTOSEARCH".equalsIgnoreCase(vehicleInfo.getPackageId()))) {
            if (MainActivity.isRemoteDiagnose()) {
                JSONObject json = new JSONObject();
                try {
                    json.put(
                            "diagnose_data",
                            (data == null)
                                    ? DataStreamManager.getInstance(diagnoseActivity).toJson(
                                    DiagnoseProcessInfoUtil.getInstance()
                                            .getArSysData())
                                    : DataStreamManager.getInstance(diagnoseActivity).toJson(data));
                } catch (JSONException e) {
                    // A JSONException is only printed. The object then goes on without
                    // "diagnose_data".
                    e.printStackTrace();
                }

                String json1 = JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(json);
                // 这一步实现重复的不需要上传，禁止重复上传
                if (json1.equals(lastFaultCodeJson)) {
                    return;
                }

                lastFaultCodeJson = json1;
                // 调用上传服务
                ActiveLibrary.getInstance().uploadJson(json1);
            }
        }
    }

    /**
     * 开始扫描车牌
     */
    public void startPlateScan(Activity activity, int resultCode) {
        // If no scan activity can be started, a tip about the plate scan app is shown.
        if (!StringUtils.startScanActivity(activity, resultCode, 1)) {
            AppUtils.showMessage(activity, activity.getString(R.string.license_plate_scanapk));
        }
    }

    /**
     * 打开TPMS软件信息页
     */
    public void openTpmsSoftInfo(Bundle bundle) {
        returnToPrevious();
        clearDiagInfo();

        currentFragment2 = TpmsSoftinfoFragment.class.getName();
        replaceFragment(TpmsSoftinfoFragment.class.getName(), bundle, false);
    }

    public void setFlagP(boolean flag) {
        flagP = flag;
    }

    /**
     * 进入指定诊断模块；已在诊断中且模块不同时提示退出当前诊断
     */
    public void enterDiagnoseModule(Activity activity, String module, Bundle bundle) {
        Logger.info("robin",
                "\u8fdb\u5165\u8bca\u65ad\u6a21\u5757:" + module + " \u5f53\u524d\u7684\u8bca\u65ad\u6a21\u5757:" + diagnoseType
                + " currentFragment:" + currentFragment2);
        // When idle and the module differs, vehicle info, the study flag and the current fragment
        // are reset. DiagnoseActivity is then launched with the bundle under "tpmsgun_softinfo",
        // and the caller is remembered as activity.
        if (!MainActivity.isDiagnosing() && !isDiagnoseRunning()) {
            if (!isSameDiagnoseModule(module)) {
                vehicleInfo = null;
                DiagnoseConstants.isStudyDiag = false;
                currentFragment2 = null;
                diagnoseType = module;
                AppUtils.launchActivity(activity, DiagnoseActivity.class, new Intent().putExtra("tpmsgun_softinfo", bundle));
                this.activity = activity;
                return;
            }
        } else {
            Logger.info("robin", "\u6b63\u5728\u8bca\u65ad\u4e2d...");
            if (!isSameDiagnoseModule(module)) {
                showExitDialog(activity);
                return;
            }
        }
        // This is reached for the same module, idle or busy. It only brings DiagnoseActivity back
        // to the front.
        AppUtils.startActivityClass(activity, DiagnoseActivity.class, null);
    }

    /**
     * 使用已保存的序列号启动诊断
     */
    public void startDiagnose(Context context, String broadcastAction, AbstractResultListener resultListener) {
        // This overload always passes isVinFocused as true.
        startDiagnoseInternal(context, PreferenceHelper.getInstance(context).getString("serialNo"), broadcastAction, resultListener,
                true);
    }

    public void openVinDiagnose(Bundle bundle) {
        clearDiagInfo();
        returnToPrevious();
        // The VIN is kept in the static DiagnoseConstants.VIN_CODE, so it is shared beyond this
        // session. The bundle must be non-null.
        DiagnoseConstants.VIN_CODE = bundle.getString("VIN_CODE");
        String addLetter = DiagnoseConstants.VIN_CODE;
        AppUtils.applyVin(diagnoseActivity, addLetter);
    }

    public void setFlagT(boolean flag) {
        flagT = flag;
    }

    /**
     * 处理外部应用（工单、保险、norleDor、MR等）发起的诊断请求
     */
    public void handleExternalDiagnose(Intent intent) {
        diagnoseActivity.launchedExternally = true;
        String packageId = intent.hasExtra("package_id") ? intent.getStringExtra("package_id") : "";
        String vin;
        String plateKey;
        // Work-order keys win over the other pair. The plate key follows whichever VIN key was
        // chosen, so VIN and plate come from the same source.
        if (intent.hasExtra("vin_from_work_order")) {
            vin = intent.getStringExtra("vin_from_work_order");
            plateKey = "plate_from_work_order";
        } else {
            vin = intent.getStringExtra("vin_from_icarzoo");
            plateKey = "plate_from_icarzoo";
        }
        String plate = intent.getStringExtra(plateKey);
        // An "norleDor" extra replaces VIN and plate with the parsed values and forces
        // DiagnosticType "2". That value then keeps the task-to-back step below from running.
        if (intent.hasExtra("norleDor")) {
            NorleDorReportManager.getInstance().parseIntent(intent);
            vin = NorleDorReportManager.getInstance().getVin();
            plate = NorleDorReportManager.getInstance().getPlate();
            intent.putExtra("DiagnosticType", "2");
        }
        int diagType = 0;
        // isX431Insurance is reassigned on every call. businessType and isManualDiag change only
        // for insurance intents and otherwise keep their old values.
        isX431Insurance = intent.hasExtra("isX431Insurance") && intent.getBooleanExtra("isX431Insurance", false);
        if (isX431Insurance) {
            businessType = intent.getIntExtra("BUSINESS_TYPE", 0);
            isManualDiag = intent.getBooleanExtra("isManual", false);
            Logger.info("casey",
                    "***isX431Insurance***:" + isX431Insurance + " BUSINESS_TYPE:" + businessType + " isManualDiag_x431Insurance:" + isManualDiag);
        }
        // This method only sets isMRDiagType, never clears it. It also empties the saved serial
        // number.
        if (intent.hasExtra("MRDiagType")) {
            isMRDiagType = true;
            mrDiagType = intent.getIntExtra("MRDiagType", 0);
            Logger.info("casey", "***isMRDiagType***MRDiagType:" + mrDiagType);
            PreferenceHelper.getInstance(context).putString("serialNo", "");
        }
        // Nothing is dispatched unless setVinAndPlateFromApk accepts the VIN, plate and type.
        if (setVinAndPlateFromApk(vin, plate, intent.getStringExtra("DiagnosticType"), packageId)) {
            boolean isBackground = intent.hasExtra("is_normal_background_diagnose")
                    && intent.getBooleanExtra("is_normal_background_diagnose", false);
            isNeedStream = intent.hasExtra("isNeedStream") && intent.getBooleanExtra("isNeedStream", false);
            // The diagnose type codes are 60 for MR, 70 for norleDor, 50 for insurance and 0
            // otherwise. MR and norleDor always use the auto-code fragment, even when background
            // diagnosis is requested, and skip the task-to-back step.
            if (!isX431Insurance) {
                if (isMRDiagType) {
                    MrDiagnoseManager.getInstance(context).handleIntent(intent);
                    dispatchDiagnoseIntent(buildDiagnoseIntent(autoCodeFragmentName, 60));
                    return;
                }
                if (NorleDorReportManager.getInstance().isNorleDorDiagnose()) {
                    dispatchDiagnoseIntent(buildDiagnoseIntent(autoCodeFragmentName, 70));
                    return;
                }
            } else {
                diagType = 50;
            }
            dispatchDiagnoseIntent(buildDiagnoseIntent(isBackground ? autoBackgroundDiagnoseClassName : autoCodeFragmentName, diagType));
            // The task moves behind the caller only for DiagnosticType "1" on a non-XiaoS device
            // that is not in the foreground, and only when the diagnosis is not a background one.
            if ("1".equals(intent.getStringExtra("DiagnosticType")) && !AppUtils.isXiaoS(context)
                    && !AppUtils.isForegroundDevice(context) && !isBackground) {
                diagnoseActivity.moveTaskToBack(true);
            }
        }
    }

    /**
     * 使用已保存的序列号启动诊断
     */
    public void startDiagnose(Context context, String broadcastAction, AbstractResultListener resultListener, boolean isVinFocused) {
        startDiagnoseInternal(context, PreferenceHelper.getInstance(context).getString("serialNo"), broadcastAction, resultListener,
                isVinFocused);
    }

    /**
     * 刷新底部车辆信息显示
     */
    public void updateVehicleInfo() {
        if (vehicleInfo != null) {
            // When the display area is too small, the existing bottom texts are left unchanged.
            if (!isDisplayAreaEnough())
                return;
            // Model and year come from DiagnoseInfo unless they came from the service and are
            // non-empty.
            if (!isModelFromService
                    || StringUtils.isEmpty(vehicleInfo.getModel())) {
                vehicleInfo.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (!isYearFromService
                    || StringUtils.isEmpty(vehicleInfo.getYear())) {
                vehicleInfo.setYear(DiagnoseInfo.getInstance().getYear());
            }
            if (GDApplication.isPlateConvertEnabled()) {
                // Plate conversion applies only to EOBDEVI packages, and the result is written
                // back into vehicleInfo.
                if ("EOBDEVI".equalsIgnoreCase(vehicleInfo.getPackageId())) {
                    String plateStr = HttReporter.getInstance(context).resolvePlate(vehicleInfo.getPlate());
                    vehicleInfo.setPlate(plateStr);
                }
            }
            String plate = vehicleInfo.getPlate();
            // A disabled plate is only hidden from the texts. vehicleInfo keeps it.
            if (!AppUtils.isPlateEnabled()) {
                plate = "";
            }
            String[] mTitleString = null;
            if (GDApplication.isEngineDetailTitle()) {
                // An empty engine is set to "" so the join below never prints "null". For example,
                // year "2018", engine "", displacement "2.0L", cylinders "4" and camshaft "DOHC"
                // give "2018  2.0L 4 DOHC".
                if (StringUtils.isEmpty(vehicleInfo.getEngine())) {
                    vehicleInfo.setEngine("");
                }

                String engine = " ";
                if (!StringUtils.isEmpty(vehicleInfo.getDisplacement())) {
                    engine += vehicleInfo.getDisplacement() + " ";
                }
                if (!StringUtils.isEmpty(vehicleInfo.getCylinders())) {
                    engine += vehicleInfo.getCylinders() + " ";
                }
                if (!StringUtils.isEmpty(vehicleInfo.getCamshaft())) {
                    engine += vehicleInfo.getCamshaft();
                }
                // The order is plate, series, model, year with engine, VIN, then mileage.
                mTitleString = new String[6];
                mTitleString[0] = plate;
                mTitleString[1] = vehicleInfo.getCar_series();
                mTitleString[2] = vehicleInfo.getModel();
                mTitleString[3] = vehicleInfo.getYear() + " " + vehicleInfo.getEngine() + engine;
                mTitleString[4] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : vehicleInfo.getVin();
                mTitleString[5] = AppUtils.formatMileage(context, vehicleInfo.getMileage(), Boolean.TRUE);
            } else if (AppUtils.isCarSeriesVisible(context)) {
                mTitleString = new String[3];
                mTitleString[0] = plate;
                mTitleString[1] = vehicleInfo.getCar_series();
                mTitleString[2] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
            } else {
                if (FileUtils.isSingleVinLayout(context)) {
                    mTitleString = new String[1];
                    mTitleString[0] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
                } else {
                    // Demo mode with the DEMO package passes an empty array, so no bottom texts
                    // are shown.
                    if (AppUtils.isDemoMode(context) && "DEMO".equalsIgnoreCase(diagnoseActivity.getCurrentDiagnoseInfo().getSoftPackageid())) {
                        mTitleString = new String[0];
                    } else {
                        mTitleString = new String[3];
                        mTitleString[0] = plate;
                        mTitleString[1] = vehicleInfo.getCar_series() + " " + vehicleInfo.getModel() + " " + vehicleInfo.getYear();
                        mTitleString[2] = TextUtils.isEmpty(vehicleInfo.getVin()) ? "" : diagnoseActivity.getResources().getString(R.string.vin_code) + " " + vehicleInfo.getVin();
                    }
                }

            }
            diagnoseActivity.setBottomTexts(mTitleString);
        } else {
            // With no vehicle, titles are hidden only on the old UI and only when diagnoseActivity
            // exists.
            if (!GDApplication.isImNewUi()) {
                if (diagnoseActivity != null) {
                    diagnoseActivity.hideAllTitleTexts();
                }
            }
        }
    }

}
