/*
 * Maps a home screen action id string to one presenter call, activity launch or web page. Two
 * preference strings are read first. Together with device flags and LoginTools.checkLogin, they
 * gate several actions; because || short-circuits, the login check runs only when the earlier
 * conditions fail. Ids not listed are recorded with ActionTracker and, when a url is given, open
 * that url in a web page.
 */
package home.dispatch;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.home.HomePresenter;
import app.help.HelpLauncher;
import app.config.AppConfig;
import app.config.LoginTools;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util2.StringUtils;
import app.util2.UrlFormatter;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import diag.device.serial.SerialChecker;

/**
 * Dispatches a home screen action id to the matching presenter or activity call.
 */
public class HomeActionDispatcher {

    /**
     * actionId must not be null, since a switch on a null String throws NullPointerException;
     * title and url are used only by the web-page and default cases.
     */
    public static void dispatchHomeAction(BaseActivity activity, String actionId,
                                   String title, String url, HomePresenter presenter) {

        // A non-empty value lets certain cases skip the login check; both are read on every call,
        // even for actions that ignore them.
        String traDiag = PreferenceHelper.getInstance(activity).getString("HDPRO_TraditionalDiagnosis", "");
        String resetConfig = PreferenceHelper.getInstance(activity).getString("reset_configration", "");

        Logger.info("kelan", "----------homeClickOnAction-------------:" + actionId);

        switch (actionId) {

            // ---------- Online service / Diagnostic feedback ----------
            case "online_support":
                presenter.openOnlineService();
                break;

            case "diagnostic_feedback":
                presenter.openFeedbackDiag();
                break;

            case "community":
                // The page opens and the visit is recorded only when checkLogin returns true.
                if (LoginTools.checkLogin(activity, 1)) {
                    String communityUrl = UrlFormatter.format(activity, url);
                    Logger.debug("社区：" + communityUrl);
                    NormalWebActivity.open(
                            activity,
                            communityUrl,
                            title
                    );
                    ActionTracker.getInstance().record(AppUtils.getTrackingId(activity), title);
                }
                break;

            case "registered_vehicle":
                // Shares its call with work_orders, which passes "0" instead of "1" with the same
                // second argument.
                presenter.onJobSheetChanged("1", 40961);
                break;

            case "products":
                HelpLauncher.openIntroVideo(activity);
                break;

            case "product_specification":
                HelpLauncher.openProductManual(activity);
                break;

            case "site_faq":
                HelpLauncher.openFaq(activity);
                break;

            case "customer_management":
                if (LoginTools.checkLogin(activity, 1)) {
                    String crmUrl = UrlFormatter.format(activity, url);
                    Logger.debug("客户管理：" + crmUrl);
                    NormalWebActivity.open(
                            activity,
                            crmUrl,
                            title
                    );
                    ActionTracker.getInstance().record(AppUtils.getTrackingId(activity), title);
                }
                break;

            case "parts_search":
                presenter.openFittingSearch();
                break;

            case "find_business":
                presenter.openBusinessSearch();
                break;

            case "tpms_diagnostics":
                presenter.openTirePressureFromHome();
                break;

            case "online_programming":
                presenter.openCarIconOnline();
                break;

            case "find_data":
                presenter.openDataLookup();
                break;

            case "settings":
                activity.openActivity(SettingActivity.class, null);
                break;

            case "diagnostic_records":
                presenter.openDiagnoseRecord();
                break;

            case "brush_data_management":
                presenter.openEcuFlashData();
                break;

            case "circuit_diagram":
                presenter.openCircuitDiagram();
                break;

            case "cloud_diagnostics":
                // Re-initialises the home layout instead of opening a screen.
                presenter.initHomeLayout(true);
                break;

            case "demarcate_function":
                // checkLogin is called only when traDiag is empty; a non-empty value calibrates
                // directly.
                if (!StringUtils.isEmpty(traDiag) || LoginTools.checkLogin(activity, 1)) {
                    presenter.calibrateIfAllowed();
                }
                break;

            case "personal_center":
                presenter.openPersonalCenter();
                break;

            case "diagnostic_info":
                presenter.openDiagNews();
                break;

            // Both ids open the same device software screen.
            case "tablet_settings":
            case "device_soft_local_apk":
                presenter.openDeviceSoft();
                break;

            case "new_energy_diagnosis":
                presenter.openNewEnergyDiagnosis();
                break;

            case "store":
                presenter.startGuardedDiag();
                break;

            case "one_click_system":
                presenter.startDiagnose(false);
                break;

            case "remote_diagnosis":
            case "super_remote_diagnosis":
                // With merging off, a stored serial that passes SerialChecker starts remote
                // diagnosis directly. An empty or rejected serial clears AppConfig.isEditMode and
                // opens the remote diagnosis screen instead.
                if (GDApplication.isRemoteMergeEnabled()) {
                    presenter.openRemoteDiagnosisW();
                } else {
                    String deviceSerial = PreferenceHelper.getInstance(activity).get("serialNo");
                    if (!TextUtils.isEmpty(deviceSerial)
                            && SerialChecker.checkSerial(activity, deviceSerial)) {
                        presenter.startRemoteDiag(activity);
                    } else {
                        AppConfig.isEditMode = false;
                        presenter.openRemoteDiagnosis();
                    }
                }
                break;

            case "work_orders":
                presenter.onJobSheetChanged("0", 40961);
                break;

            case "training_videos":
                presenter.openTrainingVideo();
                break;

            case "maintenance_data":
                presenter.openRepairInfo();
                break;

            case "maintenance_data_hw":
                // This id only clears the presenter's from-main flag; nothing is opened here.
                presenter.setFromMain(false);
                break;

            case "traffic_query":
                presenter.openDataUsage();
                break;

            case "quick_start":
                presenter.openQuickStart();
                break;

            case "specific_function":
                // The login check is reached only on HdPro devices with an empty reset
                // configuration; any other device, or a stored configuration, opens at once.
                if ((!StringUtils.isEmpty(resetConfig)
                        || !GDApplication.isHdPro())
                        || LoginTools.checkLogin(activity, 1)) {
                    presenter.openDiagnoseWithSoft();
                }
                break;

            case "upgrade_center":
                presenter.openUpgrade();
                break;

            case "flash_function":
                // Same gate as demarcate_function: an empty traDiag requires checkLogin to return
                // true.
                if (!StringUtils.isEmpty(traDiag) || LoginTools.checkLogin(activity, 1)) {
                    presenter.startDiagnoseIfIdle();
                }
                break;

            case "adas_fun":
                presenter.openAdasCalibration();
                break;

            case "vehicle_coverage_hw":
                TestableModelsActivity.start(activity);
                break;

            case "traditional_diagnosis":
                // Unlike specific_function, this gate reads traDiag instead of resetConfig.
                if (!StringUtils.isEmpty(traDiag)
                        || !GDApplication.isHdPro()
                        || LoginTools.checkLogin(activity, 1)) {
                    presenter.checkConfigThenInit();
                }
                break;

            case "work_box":
                presenter.openToolbox();
                break;

            case "more":
                presenter.openMore();
                break;

            // no action for this entry
            case "device":
                // Listed so the id does nothing instead of falling into the default branch.
                break;

            default:
                // Every unlisted id is recorded, even when url is empty. The suffix test ignores
                // case, so "Shop_LOGIN" counts. The url is formatted only when checkLogin also
                // returns true; otherwise the raw url is still opened.
                Logger.debug("kelan", "额外功能ID：" + actionId + " title:" + title);
                ActionTracker.getInstance().record(AppUtils.getTrackingId(activity), title);
                if (!StringUtils.isEmpty(url)) {
                    NormalWebActivity.openUrl(
                            activity,
                            (actionId.toLowerCase().endsWith("_login")
                                    && LoginTools.checkLogin(activity, 1))
                                    ? UrlFormatter.format(activity, url)
                                    : url,
                            title,
                            false
                    );
                }
                break;
        }
    }
}
