package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;

import app.config.LoginTools;
import app.diagnose.session.DiagnoseNavigator;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;

/**
 * The home screen's actions: each entry of the home screen (a tile, a button, a menu entry)
 * opens its screen through here, inside the host when the host is held by the main screen, or
 * as a new screen otherwise.
 */
public class HomePresenter {
    public static final String PKG = "com.renvenix.x431pro.activity.";
    public static HomePresenter instance;

    public BaseActivity activity;
    public boolean fromMain = true;
    public boolean resumed;
    public boolean started;
    public String jobSheetState = "0";

    public HomePresenter(BaseActivity activity) {
        this.activity = activity;
        instance = this;
    }

    /**
     * The presenter of the home screen shown last.
     */
    public static HomePresenter getInstance() {
        return instance;
    }

    /**
     * Opens the screen of the given class name; false when no such screen is installed.
     */
    public boolean openPage(String className) {
        Activity host = activity;
        if (host == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(host, className);
        if (host.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        intent.putExtra("fromMain", fromMain);
        host.startActivity(intent);
        return true;
    }

    public void init() {
        fromMain = true;
    }

    public void setFromMain(boolean fromMain) {
        this.fromMain = fromMain;
    }

    public void initHomeLayout(boolean refresh) {
        if (refresh && activity != null) {
            activity.recreate();
        }
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
        instance = this;
    }

    public void refreshOnResume() {
        instance = this;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onEvent(Object sender, int key, Object... values) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onTitleRightClick() {
        openPage(PKG + "setting.SettingActivity");
    }

    public void onJobSheetChanged(String state, int requestCode) {
        jobSheetState = state;
        openPage(PKG + "ecology.workOrder.WorkOrderActivity");
    }

    // Diagnosis: the car list in the diagnosis screen inside the main screen, where it hears that the
    // software list was read (event 146)
    public void startDiagnose(boolean aiDiagnose) {
        Intent intent = new Intent().putExtra("diagnose_flag", DiagnoseSession.msVinFragmentName);
        intent.putExtra("aiDiagnose", aiDiagnose);
        DiagnoseNavigator.getInstance().navigate(intent, 0);
    }

    public void checkConfigThenInit() {
        startDiagnose(false);
    }

    public void startGuardedDiag() {
        startDiagnose(false);
    }

    public void startDiagnoseIfIdle() {
        startDiagnose(false);
    }

    public void openDiagnoseWithSoft() {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    public void openCarIconOnline() {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    public void openNewEnergyDiagnosis() {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    public void calibrateIfAllowed() {
        openAdasCalibration();
    }

    public void openAdasCalibration() {
        openPage(PKG + "ADAS.ADASActivity");
    }

    public void openDiagnoseRecord() {
        openPage(PKG + "data.DataActivity");
    }

    public void openEcuFlashData() {
        openPage(PKG + "data.ReportActivity");
    }

    public void openCircuitDiagram() {
        openPage(PKG + "diagnose.CircuitActivity");
    }

    public void openUpgrade() {
        openPage(PKG + "upgrade.UpgradeActivity");
    }

    public void openDeviceSoft() {
        openUpgrade();
    }

    public void openFeedbackDiag() {
        openPage(PKG + "setting.FeedbackActivity");
    }

    public void openOtherPage() {
        openPage(PKG + "other.OtherActivity");
    }

    public void openMore() {
        openOtherPage();
    }

    public void openPersonalCenter() {
        openPage(PKG + "mine.MineActivity");
    }

    public void openToolbox() {
        openPage(PKG + "tools.ToolBoxActivity");
    }

    public void openTirePressureFromHome() {
        openPage(PKG + "tpms.TpmsActivity");
    }

    /** Opens tire pressure from another screen (the tools screen's help tile). */
    public void openTirePressure(Activity host) {
        Intent intent = new Intent();
        intent.setClassName(host, PKG + "tpms.TpmsActivity");
        host.startActivity(intent);
    }

    public void openRepairInfo() {
        openPage(PKG + "info.InfoActivity");
    }

    public void openDataLookup() {
        openRepairInfo();
    }

    public void openFittingSearch() {
        openPage(PKG + "fittingsearch.FittingSearchActivity");
    }

    public void openBusinessSearch() {
        openPage(PKG + "centralControl.MaintenanceStationActivity");
    }

    public void openDiagNews() {
        openPage(PKG + "other.ProductNewsActivity");
    }

    public static void openProductNews(Activity host) {
        Intent intent = new Intent();
        intent.setClassName(host, PKG + "other.ProductNewsActivity");
        host.startActivity(intent);
    }

    public void openOnlineService() {
        openPage(PKG + "help.HelpActivityNew");
    }

    public void openQuickStart() {
        openPage(PKG + "help.HelpActivity");
    }

    public void openTrainingVideo() {
        openPage(PKG + "help.HelpActivity");
    }

    public void openDataUsage() {
        openPage(PKG + "data.DataActivity");
    }

    public void openRemoteDiagnosis() {
        openPage("com.renvenix.im.NewIMActivity");
    }

    public void openRemoteDiagnosisW() {
        openRemoteDiagnosis();
    }

    public void startRemoteDiag(BaseActivity host) {
        openRemoteDiagnosis();
    }

    public void startImmoProg() {
        openPage(PKG + "other.ImmoActivity");
    }

    public void openObdPinCheck() {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    /** The diagnosis screen opens the CAN analyzer when its intent holds "can_analyzer". */
    public void openCanAnalyzer() {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, PKG + "diagnose.DiagnoseActivity")
                    .putExtra("fromMain", fromMain).putExtra("can_analyzer", new android.os.Bundle()));
        }
    }

    public void openOnlineSupport() {
        openOnlineService();
    }

    public void openTabletSettings() {
        if (activity != null) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    public void openNewEnergyStation(String title) {
        openPage(PKG + "centralControl.MaintenanceStationActivity");
    }

    public void openCustomerService(String title) {
        openOnlineService();
    }

    public void openDataCollectManager() {
        openPage(PKG + "setting.SettingActivity");
    }

    public void resetWithFlag(boolean flag) {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    public void openVehicleVoltage() {
        openPage(PKG + "diagnose.CarIconActivity");
    }

    public void startDiagnoseWithMode(boolean aiDiagnose, int mode) {
        startDiagnose(aiDiagnose);
    }

    // The names other screens use; each hands on to the member above that does the job.

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    public void handleMessage2(Object sender, int key, Object... values) {
        onEvent(sender, key, values);
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onResumeLogic() {
        refreshOnResume();
    }

    public void release() {
        onDestroy();
    }

    /** The menu's home entry: back to the home screen's own state. */
    public void onMenuHome() {
        init();
    }

    public void openDiagnosisCenter() {
        startDiagnose(false);
    }

    public void startLearnDiag() {
        startDiagnose(false);
    }

    /** The AI diagnosis entry. */
    public void checkPurchaseRecord() {
        startDiagnose(true);
    }

    /** Signed in, or the login page opens. */
    public boolean ensureLoggedIn() {
        return LoginTools.checkLogin(activity, 1);
    }

    /** True (and the caller stops) when the device's business period has run out. */
    public boolean checkTrialExpired() {
        return AppUtils.isDiagnoseLocked(activity);
    }

    /** True (and the caller stops) when diagnosis is blocked for this user. */
    public boolean checkDiscontinued() {
        return AppUtils.isDiagnoseBlocked(activity);
    }

    public void openKeyProgrammer() {
        startImmoProg();
    }

    public void openBatteryTest() {
        openNewEnergyDiagnosis();
    }

    public void startEnergyCheck() {
        openNewEnergyDiagnosis();
    }

    /** Opens the diagnosis list at the given new-energy reset software, e.g. "EV_RESET_OBC". */
    public void startEvReset(String softPackageId) {
        Intent intent = new Intent();
        intent.setClassName(activity, PKG + "diagnose.CarIconActivity");
        intent.putExtra("softPackageId", softPackageId);
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }

    /** The software package of a device that lacks a module: its shop page. */
    public void openSoftwarePackage(String serialNo) {
        openMallProduct(serialNo);
    }

    /** The shop page of the device's renewal. */
    public void openMallProduct(String serialNo) {
        Intent intent = new Intent();
        intent.setClassName(activity, PKG + "onlineshop.OnlineShopActivity");
        intent.putExtra("serialNo", serialNo);
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }
}
