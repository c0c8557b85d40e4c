package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.CircuitDiagramFragment;

import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.DiagnoseNavigator;
import app.diagnose.bind.PinCheckView;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import app.util2.BusinessExpiryChecker;
import core.util.ToastUtils;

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
        return openPage(className, new Intent());
    }

    /** Opens the screen of the given class name with the extras of intent. */
    public boolean openPage(String className, Intent intent) {
        return openPage(activity, className, intent.putExtra("fromMain", fromMain));
    }

    /**
     * Opens the screen of the given class name from host: inside MainActivity when host is one of
     * its screens, as a new screen otherwise; false when no such screen is installed.
     */
    public static boolean openPage(Activity host, String className, Intent intent) {
        if (host == null) {
            return false;
        }
        intent.setClassName(host, className);
        if (host.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            if (host instanceof BaseActivity) {
                ((BaseActivity) host).openPageInMain(Class.forName(className), intent);
            } else {
                host.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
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
        // Back on the home page with no diagnosis running: the data collection that the tile set up (resetWithFlag) is left.
        if (!com.renvenix.x431pro.activity.MainActivity.isDiagnosing() && !DiagnoseSession.getInstance().isDiagnosing()) {
            DiagnoseSession.getInstance().isRecording = false;
        }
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

    /** The title's sign-in item (shown while signed out) opens the sign-in screen. */
    public void onTitleRightClick() {
        LoginTools.requireLogin(activity, 1);
    }

    /** The work orders ("0") or the vehicle pick-up ("1"): the workshop's app, or in the small ecology edition
     * the store's work order screens (DiagnoseSession.startEcology). */
    public void onJobSheetChanged(String state, int requestCode) {
        jobSheetState = state;
        DiagnoseSession.getInstance().startEcology(activity, state, 0, requestCode);
    }

    // Diagnosis: the car list in the diagnosis screen inside the main screen, where it hears that the
    // software list was read (event 146)
    public void startDiagnose(boolean aiDiagnose) {
        if (checkTrialExpired() || checkDiscontinued()) {
            return;
        }
        Intent intent = new Intent().putExtra("diagnose_flag", DiagnoseSession.msVinFragmentName);
        intent.putExtra("aiDiagnose", aiDiagnose);
        DiagnoseNavigator.getInstance().navigate(intent, 0);
    }

    public void checkConfigThenInit() {
        startDiagnose(false);
    }

    /** The mall (the home Mall tile, the online shop's launch shop): the shop of this device, once signed in. */
    public void startGuardedDiag() {
        if (ensureLoggedIn()) {
            openMallProduct(PreferenceHelper.getInstance(activity).getString("serialNo", ""));
        }
    }

    public void startDiagnoseIfIdle() {
        startDiagnose(false);
    }

    /** The reset tile: the diagnosis screen opens at the reset cars (diagnose_flag resetFragmentName), behind the
     * expiry checks of the other diagnosis entries. */
    public void openDiagnoseWithSoft() {
        if (checkTrialExpired() || checkDiscontinued()) {
            return;
        }
        DiagnoseSession.getInstance().enterDiagnose(activity, DiagnoseSession.resetFragmentName);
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

    /** The diagnosis history (the diagnosed vehicles), opened as the diagnosis entries open it. */
    public void openDiagnoseRecord() {
        DiagnoseSession.getInstance().enterDiagnose(activity, DiagnoseSession.historyType);
    }

    public void openEcuFlashData() {
        openPage(PKG + "data.ReportActivity");
    }

    /** The circuit diagram screen shows its entry page, the search. */
    public void openCircuitDiagram() {
        openPage(PKG + "diagnose.CircuitActivity", new Intent()
                .putExtra("fragmentName", CircuitDiagramFragment.class.getName())
                .putExtra("title", activity.getString(R.string.search_circuit_diagram)));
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

    /** Tire pressure is a diagnosis of the TPMS software (DiagnoseSession's "TPMS_DIAG" entry). */
    public void openTirePressureFromHome() {
        openTirePressure(activity);
    }

    /** Opens tire pressure from another screen (the tools screen's help tile). */
    public void openTirePressure(Activity host) {
        DiagnoseSession.getInstance().enterDiagnose(host, "TPMS_DIAG");
    }

    public void openRepairInfo() {
        openPage(PKG + "info.RepairInfoActivity");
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
        openPage(host, PKG + "other.ProductNewsActivity", new Intent());
    }

    public void openOnlineService() {
        openPage(PKG + "help.HelpActivityNew");
    }

    public void openQuickStart() {
        openPage(PKG + "help.HelpActivityNew");
    }

    public void openTrainingVideo() {
        openPage(PKG + "help.HelpActivityNew");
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

    /** The immo page: the tools page's immo tiles (the package name that ToolsSecondFragment lists them for). */
    public void startImmoProg() {
        openPage(PKG + "other.ImmoActivity", new Intent().putExtra("packageName", "name_immo_eurotabiii"));
    }

    /** The OBD pin check: the diagnosis screen asks for the VIN (PinCheckView.startPinCheck), then the pin page opens. */
    public void openObdPinCheck() {
        if (openPage(PKG + "diagnose.DiagnoseActivity")) {
            PinCheckView.getInstance().startPinCheck(DiagnoseSession.getInstance().diagnoseActivity, false);
        }
    }

    /** The diagnosis screen opens the CAN analyzer when its intent holds "can_analyzer". */
    public void openCanAnalyzer() {
        openPage(PKG + "diagnose.DiagnoseActivity", new Intent().putExtra("can_analyzer", new android.os.Bundle()));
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

    /** The feedback screen with the data collection pages. */
    public void openDataCollectManager() {
        openPage(PKG + "setting.FeedbackActivity", new Intent().putExtra("isDataCollectManager", true));
    }

    /** The diagnosis car list, as startDiagnose opens it, for a diagnosis that collects data when flag is set
     * (DiagnoseSession.isDataCollecting); an expired period stops it first. */
    public void resetWithFlag(boolean flag) {
        if (checkTrialExpired() || checkDiscontinued()) {
            return;
        }
        DiagnoseSession.getInstance().isRecording = flag;
        startDiagnose(false);
    }

    public void openVehicleVoltage() {
        openPage(PKG + "mine.VehicleVoltageActivity");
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

    public void handleEvent(Object sender, int key, Object... values) {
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

    /** True (and the caller stops) when the device's business period has run out; the expiry tip shows. */
    public boolean checkTrialExpired() {
        if (!AppUtils.isDiagnoseLocked(activity)) {
            return false;
        }
        BusinessExpiryChecker.showExpiryTip(activity);
        return true;
    }

    /** True (and the caller stops) when diagnosis is blocked for this user. */
    public boolean checkDiscontinued() {
        return AppUtils.isDiagnoseBlocked(activity);
    }

    /** The key programmer is an app of its own (the upgrade list's Key_Programmer_APP): started by its package, or the user is told it is not installed. */
    public void openKeyProgrammer() {
        Intent keyProgrammer = activity.getPackageManager().getLaunchIntentForPackage("com.xhorse.assembly");
        if (keyProgrammer != null) {
            activity.startActivity(keyProgrammer);
        } else {
            ToastUtils.show(activity, String.format(activity.getString(R.string.tips_not_installed), activity.getString(R.string.key_program)));
        }
    }

    public void openBatteryTest() {
        openNewEnergyDiagnosis();
    }

    public void startEnergyCheck() {
        openNewEnergyDiagnosis();
    }

    /** Opens the diagnosis list at the given new-energy reset software, e.g. "EV_RESET_OBC". */
    public void startEvReset(String softPackageId) {
        openPage(PKG + "diagnose.CarIconActivity", new Intent().putExtra("softPackageId", softPackageId));
    }

    /** The software package of a device that lacks a module: its shop page. */
    public void openSoftwarePackage(String serialNo) {
        openMallProduct(serialNo);
    }

    /** The mall of the device (its parts shop and its software shop, the launch shop), for that serial number:
     * opened anew, as a mall kept from before shows the shops of the serial it was opened for. */
    public void openMallProduct(String serialNo) {
        if (activity != null && activity.getParent() instanceof com.renvenix.x431pro.activity.MainActivity) {
            ((com.renvenix.x431pro.activity.MainActivity) activity.getParent()).closeChild(com.renvenix.x431pro.activity.shopping.ShoppingActivity.class);
        }
        openPage(PKG + "shopping.ShoppingActivity", new Intent().putExtra("sn", serialNo));
    }
}
