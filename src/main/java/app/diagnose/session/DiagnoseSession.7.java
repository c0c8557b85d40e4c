package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;

import app.base.service.order.ServiceOrder;
import app.base.ui.callback.DialogCallback;
import app.feature.diagnose.DiagnoseStateManager;
import app.feature.diagnose.ResultDispatcher;
import app.feature.diagnose.model.DiagnoseState;
import app.feature.diagnose.model.FaultRecord;
import app.feature.diagnose.model.SystemRecord;
import app.feature.plate.store.PlateStore;
import app.feature.soft.helper.SoftPackageHelper;
import app.feature.soft.remote.RemoteWaitManager;
import app.maintain.station.SystemItem;
import app.ui.dialog.DialogUtil;
import app.ui.dialog.WaitDialog;
import app.util.AppConfig;
import app.util2.PathUtil;
import app.lib.pro.util.ini.IniFile;
import lib.common.util.CommonUtil;
import lib.log.LogUtil;
import common.util.ToastUtil;
import lib.remote.RemoteManager;
import lib.remote.model.DiagReportInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Holds the state of one diagnosis run: vehicle, report, soft package, external-launch data and
 * wait dialog. It is reached through the static instance. Its fields are public and mutable, and
 * only the StdCfg.ini writes are synchronized.
 */
public class DiagnoseSession {
	public static DiagnoseSession instance;
	public static String defaultDiagMode = "8";
	public static final String autoDiagnoseClassName = AutoDiagnoseFragment.class.getName();
	public static final String resetFragmentName = CarIconFragmentForReset.class.getName();
	public static final String bmsFragmentName = CarIconFragmentForBms.class.getName();
	public static final String HDPRO_FRAGMENT = CarIconFragmentForHDPRO.class.getName();
	public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
	public static final String vinFragmentName = InputVinFragment.class.getName();
	public DiagReportInfo reportInfo;
	public Context context;
	public ServiceOrder serviceOrder;
	public JSONObject extraJson;
	public WaitDialog waitDialog;
	public DialogCallback waitCallback;
	public List<SystemItem> systemItems;
	public boolean largeScreen;
	public boolean tuvVinDiag;
	public List<SystemRecord> systemRecords;
	public List<FaultRecord> faultRecords;
	public String softPackageId;
	public String softName;
	public String softVersion;
	public Activity activity;
	public Bundle diagBundle;
	public OnStateListener stateListener;
	public String vinFromApk;
	public String plateFromApk;
	public String diagTypeFromApk;
	public String packageIdFromApk;
	public String deviceSerialNo;
	public String vciSerialNo;
	public String logTag = "XEE";
	public DiagnoseActivity diagnoseActivity = null;
	public String currentFragmentName = "";
	public boolean started = false;
	public String entryType = "";
	public boolean traceEnabled = false;
	public int connectMode = 2;
	public boolean reportSaved = false;
	public boolean manualMode = false;
	public String remoteMessage = "";
	public boolean autoBack = true;
	public boolean vinConfirmed;
	public boolean plateConfirmed;
	public boolean specialMode;
	public String vinSource;
	public final boolean tablet;
	public int specialModeType;
	public String carBrand;
	public String carModel;
	public String carYear;
	public String carSeries;
	public boolean mileageRead;
	public boolean fromExternalApk;
	public boolean insuranceMode;
	public int businessType;
	public boolean thirdPartyMode;
	public boolean serviceResult;
	public ArrayList<BasicSystemStatusBean> systemStatusList;
	public boolean callbackPending;
	public boolean quickMode;

	public interface OnStateListener {
		void onStateChanged(int state);
	}

	/**
	 * Ends a diagnosis and hands the result back. The bundle and remote state are cleared on every
	 * call, but everything else needs a live diagnoseActivity. With none, the call only does those
	 * two steps.
	 */
	public void finishActivityForResult(int code, String reportUrl) {
		LogUtil.log("DiagTrace", "finishAcitivityForResult code:" + code + " reportURL:" + reportUrl + " diagTypeFromApk:" + diagTypeFromApk);
		getInstance().setDiagBundle(null);
		if (GDApplication.isRemoteMode()) {
			DiagnoseStateManager.getInstance().updateState(0, null);
		}
		if (diagnoseActivity != null) {
			resetDiagnose();
			fromExternalApk = false;
			diagnoseActivity.externalLaunch = false;
			// "2": diagnosis was started in the foreground by an external APK
			if ("2".equals(diagTypeFromApk)) {
				// Cleared before the result is built, so a later call takes the background branch
				// instead of returning a result twice.
				diagTypeFromApk = "";
				Intent resultIntent = buildResultIntent(code, reportUrl);
				if (insuranceMode) {
					Bundle bundle = new Bundle();
					bundle.putString("REPORT_TRANSFER", resultIntent.getStringExtra("result"));
					bundle.putInt("BUSINESS_TYPE", businessType);
					bundle.putString("VCI_SERIAL_NO", vciSerialNo);
					bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
					resultIntent.putExtras(bundle);
					if (!CommonUtil.startOtherApp(diagnoseActivity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
						LogUtil.log("DiagTrace", "\u6ca1\u6709\u5b89\u88c5 com.eucheng.service");
						ToastUtil.showText(diagnoseActivity, "X431\u4fdd\u9669\u670d\u52a1APK\u672a\u5b89\u88c5");
					}
					DialogUtil.dismissAll(diagnoseActivity);
					// new Handler() binds to the calling thread's Looper, so this method must run
					// on a thread that has one, normally the main thread. The exit runs 1000 ms
					// later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LogUtil.log("DiagTrace", "isX431Insurance \u9000\u51fa\u524d\u53f0\u8bca\u65ad");
							SoftPackageHelper.exitDiagnose(diagnoseActivity, false);
						}
					}, 1000L);
					// Returns before the shared reset at the end of this method. On this path
					// insuranceMode, extraJson, serviceOrder and thirdPartyMode keep their values.
					return;
				}
				if (serviceResult) {
					ResultDispatcher.getInstance(context).dispatch(diagnoseActivity, resultIntent);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// -1 is Activity.RESULT_OK.
							diagnoseActivity.setResult(-1, resultIntent);
							diagnoseActivity.finish();
							LogUtil.log("DiagTrace", "\u9000\u51fa\u524d\u53f0\u8bca\u65ad");
						}
					}, 1000L);
				}
			} else {
				LogUtil.log("DiagTrace", "\u9000\u51fa\u540e\u53f0\u8bca\u65ad");
				// Outside standalone mode the activity is hosted by MainActivity's
				// LocalActivityManager. The cast needs getParent() to be a MainActivity, and the
				// simple class name must match the id the activity was started under.
				if (!GDApplication.isStandalone()) {
					((MainActivity) diagnoseActivity.getParent()).getLocalActivityManager()
							.destroyActivity(diagnoseActivity.getClass().getSimpleName(), true);
				}
				sendResultToMain(code, reportUrl);
				DialogUtil.dismissAll(context);
				clearVehicleData();
			}
			insuranceMode = false;
			extraJson = null;
			serviceResult = false;
			serviceOrder = null;
			thirdPartyMode = false;
			DiagnoseStateManager.getInstance().clear();
		}
	}

	public boolean isDemoType(String diagFlag) {
		return "DEMO".equalsIgnoreCase(diagFlag) || "MT_DEMO".equalsIgnoreCase(diagFlag);
	}

	public void setPlate(String plate) {
		DiagReportInfo info = reportInfo;
		if (info != null) {
			info.setPlate(plate);
			if (!CommonUtil.isEmpty(reportInfo.getVin())) {
				PlateStore.getInstance(context).savePlate(reportInfo.getVin(), plate);
			}
		}
	}

	public ServiceOrder getServiceOrder() {
		return serviceOrder;
	}

	public boolean isQuickMode() {
		return quickMode;
	}

	public void setManualMode(boolean manualMode) {
		this.manualMode = manualMode;
	}

	public Bundle getDiagBundle() {
		return diagBundle;
	}

	/**
	 * entryType starts as "" and must never be set to null, or this throws.
	 */
	public boolean isEntryType(String type) {
		return entryType.equals(type);
	}

	public void setRemoteTechAdvise(String advise) {
		DiagReportInfo info = reportInfo;
		if (info != null) {
			info.setRemote_tech_advise(advise);
			// Milliseconds divided by 1000 and truncated to whole seconds, e.g. 1234567 ms becomes
			// 1234 s.
			reportInfo.setDiag_end_time(System.currentTimeMillis() / 1000L);
		}
	}

	public boolean isVinConfirmed() {
		return vinConfirmed;
	}

	public boolean isTraceEnabled() {
		return traceEnabled;
	}

	public void setRemoteMessage(String message) {
		remoteMessage = message;
	}

	public String getCurrentFragmentName() {
		return currentFragmentName;
	}

	public boolean isServiceResult() {
		return serviceResult;
	}

	public void writeStdConfig(Context context, String key, String value) {
		try {
			// Locking on IniFile.class serializes every read-modify-write of StdCfg.ini in this
			// process. Any failure is only printed and the file is left as it was.
			synchronized (IniFile.class) {
				String path = PathUtil.getFilePath(context, "StdCfg.ini");
				IniFile iniFile = new IniFile(new File(path));
				// Values are stored with a trailing ';', e.g. "1" is written as "1;".
				iniFile.setValue("STD_CFG", key, value + ";");
				iniFile.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the given soft package ids (comma separated) by their related
	 * dedicated/generic packages, preferring the ones already downloaded.
	 */
	public String resolveSoftPackageIds(Context context, String softIds) {
		// With mapping enabled, the helper's conversion replaces everything below.
		if (AppConfig.isSoftIdMappingEnabled(context)) {
			return SoftPackageHelper.convertSoftIds(softIds);
		}
		// A null or empty input is returned as it came in.
		if (CommonUtil.isEmpty(softIds)) {
			return softIds;
		}
		String upperIds = softIds.toUpperCase();
		String result;
		// Each id with related packages contributes its downloaded candidate if one exists, or all
		// its candidates if none is downloaded. Ids without relations are kept as they are.
		if (upperIds.contains(",")) {
			String[] idArray = upperIds.split(",");
			List<String> relatedIds = new ArrayList<>();
			List<String> otherIds = new ArrayList<>();
			for (String softId : idArray) {
				if (!CommonUtil.isEmpty(softId)) {
					LogUtil.log("DiagTrace", "----\u5f00\u59cb\u67e5\u8be2-----------:" + softId);
					// An id already added as a candidate of an earlier id is not looked up again.
					// Repeated ids that have no relations are not deduplicated.
					if (relatedIds.contains(softId)) {
						LogUtil.log("DiagTrace",
								softId
								+ "----\u5bf9\u5e94\u7684\u4e13\u7528\u901a\u7528\u5df2\u7ecf\u67e5\u8be2\u8fc7\u4e86\uff0c\u4e0d\u9700\u8981\u518d\u67e5\u8be2\u4e86 ---------");
					} else {
						List<String> candidates = SoftPackageHelper.getRelatedSoftIds(softId);
						if (candidates.size() == 0) {
							LogUtil.log("DiagTrace",
									softId
									+ "--\u8868\u91cc\u4e0d\u5b58\u5728\u901a\u7528\u4e13\u7528\u5173\u7cfb\u6216\u5bf9\u5e94\u503c\u4e3a\u7a7a add ---");
							otherIds.add(softId);
						} else {
							Iterator iterator = candidates.iterator();
							while (iterator.hasNext()) {
								LogUtil.log("DiagTrace",
										"--\u5b58\u5728\u4e13\u7528\u6216\u901a\u7528---" + softId + " ----  "
										+ (String) iterator.next());
							}
							if (!candidates.contains(softId)) {
								// The id itself becomes a candidate, so it can be picked when it
								// is the one downloaded. This needs getRelatedSoftIds to return a
								// modifiable list.
								candidates.add(softId);
							}
							String downloaded = findDownloadedSoft(context, candidates);
							if (!TextUtils.isEmpty(downloaded)) {
								if (!relatedIds.contains(downloaded)) {
									relatedIds.add(downloaded);
								}
							} else {
								for (String candidate : candidates) {
									if (!relatedIds.contains(candidate)) {
										relatedIds.add(candidate);
									}
								}
							}
						}
					}
				}
			}
			// No id had relations, so the upper-cased input is returned unchanged.
			if (relatedIds.size() <= 0) {
				LogUtil.log("DiagTrace",
						"--\u6ca1\u6709\u4e13\u7528\u548c\u901a\u7528\u8f6f\u4ef6\uff0c\u6309\u539f\u6709\u903b\u8f91\u8d70---:"
						+ upperIds);
				return upperIds;
			}
			if (otherIds.size() > 0) {
				// Unrelated ids come first, then related ones. E.g. "A,B", where A relates to A2
				// (downloaded) and B has no relations, gives join([B, A2]).
				otherIds.addAll(relatedIds);
				result = CommonUtil.join(otherIds);
				LogUtil.log("DiagTrace",
						"--\u8fd4\u56de\u4e86\u4e13\u7528\u901a\u7528\u548c\u5176\u4ed6\u7c7b\u578b\u7684\u8f6f\u4ef6\u5305\uff0c\u91cd\u65b0\u7ec4\u88c5\u7684\u8f6f\u4ef6\u5305ID---:"
						+ result);
			} else {
				result = CommonUtil.join(relatedIds);
				LogUtil.log("DiagTrace",
						"--\u53ea\u8fd4\u56de\u4e86\u4e13\u7528\u548c\u901a\u7528\u8f6f\u4ef6\u5305:" + result);
			}
		} else {
			// Unlike the list path, the single id is not added to its own candidates. Only a
			// downloaded related package replaces it.
			List<String> candidates = SoftPackageHelper.getRelatedSoftIds(upperIds.toUpperCase());
			if (candidates.size() == 0) {
				LogUtil.log("DiagTrace",
						"\u4e0d\u5b58\u5728\u4e13\u7528\u901a\u7528\u7684\u8f66\u578b,\u6309\u539f\u6709\u903b\u8f91\u5904\u7406---"
						+ upperIds);
				return upperIds;
			}
			result = findDownloadedSoft(context, candidates);
			if (TextUtils.isEmpty(result)) {
				LogUtil.log("DiagTrace",
						"--\u53ea\u8fd4\u56de\u4e00\u4e2a\u901a\u7528\u6216\u4e13\u7528\u8f6f\u4ef6\u5305,\u90fd\u6ca1\u4e0b\u8f7d\uff0c\u6309\u539f\u6709\u903b\u8f91\u8d70----:"
						+ upperIds);
				return upperIds;
			}
			LogUtil.log("DiagTrace",
					"--\u53ea\u8fd4\u56de\u4e00\u4e2a\u901a\u7528\u6216\u4e13\u7528\u8f6f\u4ef6\u5305,\u5176\u4e2d\u5df2\u7ecf\u4e0b\u8f7d\u7684\u662f----:"
					+ result);
		}
		upperIds = result;
		return upperIds;
	}

	public boolean isThirdPartyMode() {
		return thirdPartyMode;
	}

	public void updateStdConfig(Context context, List<String> keys, boolean enable) {
		try {
			synchronized (IniFile.class) {
				String path = PathUtil.getFilePath(context, "StdCfg.ini");
				IniFile iniFile = new IniFile(new File(path));
				// Enabling writes each key freshly as "1;". Disabling only removes the keys. All
				// changes are saved once at the end.
				if (enable) {
					for (String key : keys) {
						iniFile.removeKey("STD_CFG", key);
						iniFile.setValue("STD_CFG", key, "1;");
					}
				} else {
					for (String key : keys) {
						iniFile.removeKey("STD_CFG", key);
					}
				}
				iniFile.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DiagnoseState getDiagnoseState() {
		DiagnoseActivity current = this.diagnoseActivity;
		if (current != null) {
			return current.getDiagnoseState();
		}
		return null;
	}

	/**
	 * Returns true while more pages may be opened; otherwise trims the page stack.
	 */
	public boolean checkPageLimit() {
		// Page limits are 6 in landscape, or 7 on a large screen, and 2 or 3 in portrait depending
		// on screen size.
		int portraitLimit = GDApplication.isSmallScreen() ? 2 : 3;
		Activity current = this.diagnoseActivity;
		if (current == null) {
			return false;
		}
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
		int limit = current.getResources().getConfiguration().orientation == 2 ? largeScreen ? 7 : 6 : portraitLimit;
		if (this.diagnoseActivity.getPageCount() < limit) {
			return true;
		}
		// At or over the limit the page stack is trimmed and false is still returned. E.g. in
		// portrait on a normal screen, a third page triggers trimming.
		this.diagnoseActivity.trimPages();
		return false;
	}

	public void setSoftInfo(String softPackageId, String softName, String softVersion) {
		this.softPackageId = softPackageId;
		this.softVersion = softVersion;
		this.softName = softName;
	}

	public String getEntryType() {
		return entryType;
	}

	public boolean isAutoBack() {
		return autoBack;
	}

	public void setTuvVinDiag(boolean tuvVinDiag) {
		this.tuvVinDiag = tuvVinDiag;
		LogUtil.logValue(logTag, "setTuvVinDiag=", tuvVinDiag);
	}

	/**
	 * Joins the present parts with spaces. E.g. engine "E", displacement "D" and cylinders "C"
	 * with no camshaft gives "E D C " with a trailing space.
	 */
	public String getEngineInfo() {
		DiagReportInfo info = reportInfo;
		String engineInfo = "";
		if (info == null) {
			return "";
		}
		if (!CommonUtil.isEmpty(info.getEngine())) {
			engineInfo = reportInfo.getEngine() + " ";
		}
		if (!CommonUtil.isEmpty(reportInfo.getDisplacement())) {
			engineInfo = engineInfo + reportInfo.getDisplacement() + " ";
		}
		if (!CommonUtil.isEmpty(reportInfo.getCylinders())) {
			engineInfo = engineInfo + reportInfo.getCylinders() + " ";
		}
		return !CommonUtil.isEmpty(reportInfo.getCamshaft()) ? engineInfo + reportInfo.getCamshaft() : engineInfo;
	}

	public void stopRemoteWaiting(Context context, boolean byUser) {
		// Only a pending wait is stopped, never a remote diagnosis already in progress. byUser
		// only selects which message is shown.
		if (RemoteWaitManager.getInstance().isWaiting() && !MainActivity.isRemoteDiagnosing()) {
			RemoteManager.getInstance().stopRemote();
			RemoteWaitManager.getInstance().stopWaiting();
			ToastUtil.showRes(context,
					byUser ? com.renvenix.x431.diag.R.string.web_remote_waiting_stop
					: com.renvenix.x431.diag.R.string.web_remote_waiting_stop2);
		}
	}

	public void setSystemItems(List<SystemItem> list) {
		systemItems = list;
	}

	public int getConnectMode() {
		return connectMode;
	}

	public boolean isAutoCodeFromApk() {
		return isEntryType(autoCodeFragmentName) && "2".equals(diagTypeFromApk);
	}

	public boolean setVINAndPlateFromAPK(String vin, String plate, String diagType, String packageId) {
		LogUtil.log("DiagTrace",
				"setVINAndPlateFromAPK:" + fromExternalApk + " vin:" + vin + " plate:" + plate + " type:" + diagType + " packageid:" + packageId);
		// A launch is accepted only when no external launch is active and no diagnosis is running.
		// systemStatusList must already be non-null here.
		if (!fromExternalApk && !MainActivity.isDiagnosing()) {
			fromExternalApk = true;
			resetDiagnose();
			clearVehicleData();
			// A null or empty VIN or plate is stored as "".
			vinFromApk = TextUtils.isEmpty(vin) ? "" : vin;
			plateFromApk = TextUtils.isEmpty(plate) ? "" : plate;
			packageIdFromApk = packageId;
			this.diagTypeFromApk = diagType;
			systemStatusList.clear();
			return true;
		}
		// A rejected launch still records diagType, so with "2" the caller gets result code 6
		// through the foreground branch.
		this.diagTypeFromApk = diagType;
		finishActivityForResult(6, "");
		return false;
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public void setStateListener(OnStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public Intent buildDiagnoseIntent(String diagnoseFlag, int diagnoseMode) {
		Intent intent = new Intent();
		intent.putExtra("diagnose_flag", diagnoseFlag);
		intent.putExtra("diagnose_mode", diagnoseMode);
		return intent;
	}

	public boolean isDiagnoseIdle() {
		// A remote diagnosis counts as idle. A missing state counts as busy, and status 0 is idle.
		if (MainActivity.isRemoteDiagnosing()) {
			return true;
		}
		return getDiagnoseState() != null && getDiagnoseState().getDiagnoseStatue() == 0;
	}

	public void showWaitDialog() {
		openWaitDialog(null, true);
	}

	public ArrayList<BasicSystemStatusBean> getSystemStatusList() {
		return systemStatusList;
	}

	public boolean isManualConnect() {
		return connectMode == 1;
	}

	public void showWaitDialogWithCallback(DialogCallback callback) {
		bindWaitDialog(true, callback);
	}

	public boolean isPlateConfirmed() {
		return plateConfirmed;
	}

	public final boolean isTraditionFlag() {
		LogUtil.log("XEE", "isTradiTionFlag currentFragmentName:" + currentFragmentName);
		// Only the first comparison ignores case.
		return SelectSoftVersionFragment.class.getName().equalsIgnoreCase(currentFragmentName)
				|| VehiclesInfoFragment.class.getName().equals(currentFragmentName) || RepariRecordFragment.class.getName().equals(currentFragmentName)
				|| VehiclesInfoCheckFragment.class.getName().equals(currentFragmentName) || AIDiagnoseFragment.class.getName().equals(currentFragmentName);
	}

	public void openWaitDialog(DialogCallback callback, boolean cancelable) {
		WaitDialog dialog = waitDialog;
		if (dialog != null) {
			// The cancel button is always hidden. A cancelable request leaves the dialog's
			// cancelable flag as it was, and the callback is kept only for non-cancelable dialogs.
			dialog.setShowCancelButton(false);
			if (!cancelable) {
				waitDialog.setCancelable(false);
				if (callback != null) {
					callbackPending = true;
					waitCallback = callback;
				}
			}
			waitDialog.show();
		}
	}

	public final void updateMileage(String mileage) {
		if (TextUtils.isEmpty(mileage)) {
			return;
		}
		LogUtil.log("XEE", "\u83b7\u53d6\u5230\u91cc\u7a0b:" + mileage);
		// "0", " " and empty values are ignored, as is any mileage while the diagnose status is 1.
		// diagnoseActivity must be non-null once reportInfo is set.
		if (!"0".equals(mileage) && !TextUtils.isEmpty(mileage) && !" ".equals(mileage) && reportInfo != null && diagnoseActivity.getDiagnoseState().getDiagnoseStatue() != 1) {
			mileageRead = true;
			reportInfo.setMileage(mileage);
			saveReportInfo();
			// The OBD mileage is set only after saveReportInfo() has been called.
			reportInfo.setObd_mileage(mileage);
		}
	}

	public boolean isTuvVinDiag() {
		return tuvVinDiag;
	}

	public void bindWaitDialog(boolean show, DialogCallback callback) {
		WaitDialog dialog = waitDialog;
		if (dialog != null) {
			// The callback is stored and flagged pending even when null, replacing any earlier
			// one.
			callbackPending = true;
			waitCallback = callback;
			dialog.setShowCancelButton(false);
			if (show) {
				waitDialog.show();
			}
		}
	}

	public List<FaultRecord> getFaultRecords() {
		return faultRecords;
	}

	public boolean isSpecialModeOne() {
		return specialMode && specialModeType == 1;
	}
}
