/*
 * Runs one vehicle diagnose session. It reads the launch Bundle, sorts the installed software
 * versions and, once a title update arrives, either runs a chain of edge-logic checks or connects
 * straight to the diagnose server. It then builds the start Bundle and sends it through the
 * Messenger held by the static diagnoseManager. It also handles async results by id (remote
 * account lookup, remote host address, print result), forwards list choices, remote messages and
 * the exit command, shows battery voltage and releases dialogs and the device link at exit. State
 * is shared through public fields and the static DiagnoseConstants and DiagnoseSession singletons,
 * so diagnoseManager and its running CarDiagInfo must be set before the start paths run.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogicCallback;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;

import im.chat.ChatMessageType;
import app.core.message.sender.ChatMessageSender;
import app.core.common.prefs.PreferenceHelper;
import app.core.common.utils.BitmapUtil;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.device.DeviceManager;
import app.sdk.core.util.DebugLog;
import diag.device.serial.SerialChecker;
import app.config.AppConfig;
import ext.core.pro.config.ServerConfig;
import app.diagnose.bind.DiagnoseDataHandler;
import diag.ui.systop.DiagnoseController;
import app.ui.dialog.LoadingDialog2;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import e.h.x.a.w.b.ActivityResultHost;
import ext.core.pro.feature.account.bean.UserAccountInfo;
import app.feature.diagnose.model.DiagnoseState;
import app.adas.model.CarDiagInfo;
import app.adas.model.ChatUserInfo;
import app.adas.model.SoftwareRecordDao;
import app.adas.model.SoftwareVersion;
import app.ui.dialog.BaseDialog;
import lib.base.app.widget.dialog.CommonDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PrintFailureDialog;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.SessionUtils;
import app.util2.SystemSelection;
import app.core.pro.util.brand.BrandResolver;
import ext.core.pro.util.record.VersionRecord;
import app.diagnose.session.DiagnoseSession;
import app.service.ActiveLibrary;
import app.core.diag.remote.RemoteTechInfo;
import app.core.vehicle.info.VehicleInfo2;
import message.model.ChatMessage;
import message.model.ChatRoom;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {
	/**
	 * Static, so every instance shares it; getDisplay reads the running CarDiagInfo from it and
	 * sendMessage reads the service Messenger from it.
	 */
	public static DiagnoseDataHandler diagnoseManager;
	public DiagnoseDeviceConnectManager deviceConnectManager;
	public DiagnoseEdgeParameters edgeParameters;
	public Context appContext;
	public Long startTime;
	public LoadingDialog2 diagnoseBusiness;
	public boolean isConnected;
	public String[] carSoftwareList;
	public MessageDialog alertDialog2;
	public BrandResolver adapterHelper;
	public ArrayList<SoftwareVersion> menuItems2;
	public DiagnoseCallback dataStore;
	public CommonDialog currentDialog;
	public ChatUserInfo currentDiagnoseInfo = null;
	public KeyEventCallback diagnoseListener = null;
	public DiagnoseController diagnoseHandler = null;
	public final int maxRetries;
	public boolean diagPaused;
	public String currentCarName;
	public String appName;
	public String softPackageId;
	public String areaId;
	public String carName;
	/**
	 * Reset to 0 by loadBundleArgs and passed on to handleAutoSearchResult.
	 */
	public int retryCount;
	public int diagnoseMode;
	public TextView voltageText;
	public View voltageLayout;
	/**
	 * Set in onTitleUpdate from PathUtils.isNewFrameFlag. It is sent as "IsNewFrame", returned by
	 * isNewFrame, and while true refreshVoltageView does nothing.
	 */
	public boolean hasLeftContainer;
	/**
	 * Zeroed at each startDiagnose, so the voltage view stays hidden until a positive value is
	 * set.
	 */
	public int voltageValue;
	/**
	 * Set as replyTo on every message sent to the diagnose service, so replies come back to this
	 * side.
	 */
	public Messenger replyMessenger;
	/**
	 * Set when a send throws anything other than DeadObjectException, or when no service Messenger
	 * exists while diagnose is active.
	 */
	public boolean serviceSendFailed;
	/**
	 * Lets startDiagnose go on once without a device connection; that path sets it back to false.
	 */
	public boolean isDataReady;
	public boolean isCarSoftwareReady;
	public int panelState;
	public Handler uiHandler;

	// Sorts software versions from newest to oldest
	public class VersionComparator implements Comparator<SoftwareVersion> {
		@Override
		public int compare(SoftwareVersion arg0, SoftwareVersion arg1) {
			double a = Double.parseDouble(arg0.getVersion().replace("V", ""));
			double b = Double.parseDouble(arg1.getVersion().replace("V", ""));
			// A positive result when arg1 is larger puts the larger version first, giving
			// descending order: V10.00 sorts before V2.10.
			if (b > a) {
				return 1;
			} else if (b < a) {
				return -1;
			}
			return 0;
		}
	}

	@Override
	public void onSuccess(int id, Object object) {
		// Dispatches an async result by its id; ids not handled here go to the base class.
		switch (id) {
		case 40033:

			// Assumes a remote session exists: currentDiagnoseInfo is used without a null check
			// when the account has a user name.
			UserAccountInfo useraccount = (UserAccountInfo) object;
			if (useraccount != null && !TextUtils.isEmpty(useraccount.getUserName())) {
				currentDiagnoseInfo.setOtherUseName(useraccount.getUserName());
				currentDiagnoseInfo.setIndetify(1);
				currentDiagnoseInfo.setOtherVer(3);
				currentDiagnoseInfo.setOtherUseID(useraccount.getCc());
				setupChatFragment();
				Logger.info("remote_diag", "SN查询，查询到用户账号CC:" + currentDiagnoseInfo.getOtherUseID() + " userName:" + currentDiagnoseInfo.getOtherUseName());
			}
			// The service is bound even when no account name came back, unless binding is already
			// in progress.
			if (!getDisplay().isBinding()) {
				diagnoseManager.bindDiagnoseService(2);
			}

			break;

		// Always resets diagnoseMode. The remote host ip, port and domain are stored only when a
		// remote session is active.
		case 20014:
			diagnoseMode = 0;
			if (currentDiagnoseInfo != null) {
				SoftwareRecordDao diagnoseEntity = (SoftwareRecordDao) object;
				PreferenceHelper.getInstance(appContext).putString("device_remote_host_ip", diagnoseEntity.getIp());
				PreferenceHelper.getInstance(appContext).putInt("device_remote_host_port", diagnoseEntity.getPort());
				PreferenceHelper.getInstance(appContext).putString("device_remote_host_domain", diagnoseEntity.getDomain());
				saveServiceAddress(diagnoseEntity.getIp(), diagnoseEntity.getPort(), diagnoseEntity.getDomain());
			}
			break;
		case 20013:
			if (diagnoseListener != null) {
				diagnoseListener.onBack();
			}
			getDisplay().setPrinting(false);
			DialogUtils.dismissLoading(appContext);
			// A print result; unboxing fails if the object is null. The value 4095 takes the
			// branch below, which shows a dialog or a toast depending on the printer-settings
			// preference.
			Integer result = (Integer) object;

			BitmapUtil.showPrintResult(this, result);
			if (result.intValue() == 4095) {
				if (PreferenceHelper.getInstance(getApplicationContext()).getBoolean(AppConfig.showPrinterSettingKey, false)) {
					PrintFailureDialog dialog = new PrintFailureDialog(appContext);
					dialog.show();

				} else {
					ToastUtils.show(this, com.launch.core.R.string.print_connect_printer);
				}

			}
			break;

		default:
			super.onSuccess(id, object);
			break;
		}

	}

	@Override
	public void setDisplay(CarDiagInfo mDiagEntity) {
		diagnoseManager.setRunningInfo(mDiagEntity);
	}

	public void startDiagnose(final String path, final String lang) {
		// An empty or null path is only logged and nothing starts.
		voltageValue = 0;
		if (path == null || path.equals("")) {
			Logger.debug("diag_path", "activity diag path: " + path);
			return;
		}

		if (GDApplication.isMotorEdition() || GDApplication.isOfflineEdition()) {
			checkOnlineConfig();
		}
		if (AppUtils.isSmartPackageEnabled(appContext)) {
			SystemSelection.saveSoftPackage(appContext, getDisplay().getSoftPackageid());
		}
		// Collapses doubled slashes, e.g. "/lib//CAR/" becomes "/lib/CAR/". The cleaned path is
		// what the Bundle, the session and DiagnoseConstants receive.
		final String path2 = path.replaceAll("//", "/");
		final Bundle bundle = buildDiagnoseBundle();
		bundle.putBoolean("IsNewFrame", hasLeftContainer);

		bundle.putString("Lib_path", path2);
		bundle.putString("Lib_language", lang);
		bundle.putString("VehicleID", String.valueOf(getDisplay().getVID()));
		bundle.putString("Diagnostic_path", PathUtils.getDiagnosePath());
		bundle.putInt("DATASTREAM_PAGE_COUNT", DiagnoseConstants.DATASTREAM_PAGE);
		// Changes the global DIAG_INPUT_TYPE before it is copied into the Bundle below, and the
		// change stays for later sessions.
		if ("EOBDEVI".equalsIgnoreCase(getDisplay().getSoftPackageid())) {
			if (GDApplication.isEobdEdition()) {
				DiagnoseConstants.DIAG_INPUT_TYPE = "4";
			}
		}

		bundle.putString("DiagInType", DiagnoseConstants.DIAG_INPUT_TYPE);
		bundle.putString("LicensePlate", DiagnoseConstants.LICENSEPLATE);
		bundle.putString("AutoSearchSetArgs", DiagnoseConstants.DIAG_AutoSearchSetArgs);
		bundle.putBoolean("IsWebRemote", MainActivity.isWebRemoteMode());
		bundle.putString("TempFilePath", PathUtils.getTempPath());

		if (GDApplication.isMotorEdition() || GDApplication.isOfflineEdition()) {
			bundle.putBoolean("IsDiagGetSwitch", true);
			// Motor and offline editions ask the library for switch data and send two bytes set to
			// 1.
			byte[] switchs = new byte[] { 1, 1 };
			bundle.putByteArray("DiagSwitchData", switchs);
		}
		if (DiagnoseConstants.isStudyDiag) {
			bundle.putBoolean("isStudyDiag", true);
		}

		PreferenceHelper.getInstance(appContext).putBoolean("is_start_diagnoseactivity", false);
		boolean enableHistoryDiagnose = PreferenceHelper.getInstance(appContext).getBoolean("enable_history_diagnose", false);
		// This local shadows the softPackageId field. It is upper-cased only to test the "IMM_"
		// prefix, and getSoftPackageid must not return null here.
		String softPackageId = "";
		CarDiagInfo runningInfo = getDisplay();
		if (runningInfo != null) {
			softPackageId = runningInfo.getSoftPackageid().toUpperCase(Locale.getDefault());
		}

		// Packages starting with "IMM_" never run with history diagnose, whatever the preference
		// says, and also get "is_immo" further down.
		if (!TextUtils.isEmpty(softPackageId) && softPackageId.startsWith("IMM_")) {
			enableHistoryDiagnose = false;
		}
		bundle.putBoolean("EnableHistoryDiagnose", enableHistoryDiagnose);
		// Must run before the VIN, ADAS and ECU checks below, which read state from the same
		// session.
		DiagnoseSession.getInstance().initDiagnoseInfo(path2, uiHandler, dataStore);
		// When the VIN has been checked and vehicle data exists, the start is flagged as data
		// gathering and the collector's identity, GPS and vehicle fields are copied in.
		if (DiagnoseSession.getInstance().isVinChecked()) {

			VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
			if (vehicle != null) {
				DiagnoseConstants.diagDataGather = true;
				bundle.putBoolean("isDataGatherDiag", true);
				bundle.putBoolean("is_collect", true);
				bundle.putBoolean("is_ui_data_collect", DiagnoseSession.getInstance().isCallbackEnabled());
				bundle.putString("collecter_username", vehicle.getInput_tester());
				bundle.putString("collecter_phone", vehicle.getInput_mobile());
				bundle.putString("collect_places_longitude", vehicle.getLon());
				bundle.putString("collect_places_latitude", vehicle.getLat());
				bundle.putString("collect_places_latitude_type", vehicle.getGpsType());
				bundle.putString("vehicle_vin", vehicle.getVin());
				bundle.putString("vehicle_make", vehicle.getCar_series());
				bundle.putString("vehicle_model", vehicle.getModel());
				bundle.putString("vehicle_year", vehicle.getYear());

			}

		}
		if (DiagnoseSession.getInstance().matchesVehicleModel("ADAS_DIAG")) {
			bundle.putBoolean("is_adas", true);
		}

		if (!TextUtils.isEmpty(softPackageId) && softPackageId.startsWith("IMM_")) {
			bundle.putBoolean("is_immo", true);
		}
		final boolean mulThd = AppUtils.isMultiThreadEnabled(this, "MulThd");
		bundle.putBoolean("isSTD_MulThd_Open", mulThd);
		Logger.debug("remote_diag", "进入诊断信息:" + bundle.toString());
		switchLeftContainer();
		AppConfig.isCarIconDirty = false;
		if (RemoteTechInfo.enabled) {
			sendRemoteLog();
		}

		// With a device link or a TPMS module, the start goes straight to startDiagnoseWithBundle.
		// Otherwise the start is sent to the service only in certain cases, and every other case
		// posts 20503 to uiHandler and returns.
		if (DiagnoseConstants.driviceConnStatus || isTpmsModule() || isTpmsSupported()) {
			startDiagnoseWithBundle(path2, lang, bundle);
		} else {
			DialogUtils.dismissLoading(appContext);
			// An ECU-checked session or a pending isDataReady allows one start without a device;
			// isDataReady is used up here.
			if (DiagnoseSession.getInstance().isEcuChecked() || (isDataReady)) {
				isDataReady = false;
			} else {
				// Also allowed without a device: a motor edition or an unsupported device on a
				// "/TPMSRELEARN/" path, study diagnose, or any path containing "demo" in any case.
				if (((GDApplication.isMotorEdition() || AppUtils.isNotSupportedDevice(appContext)) && path2.contains("/TPMSRELEARN/")) || DiagnoseConstants.isStudyDiag
						|| path2.toUpperCase(Locale.ENGLISH).contains("DEMO")) {

				} else {
					uiHandler.sendEmptyMessage(20503);
					return;
				}

			}
			// The device-less path assumes a fixed 12 V and shows the loading state before sending
			// message 1, which carries the Bundle and replyMessenger.
			DiagnoseConstants.CurrentVehicleVoltage = "12";
			onSessionUpdate("100", "90", getString(com.renvenix.x431.diag.R.string.custom_diaglog_title), getString(com.renvenix.x431.diag.R.string.common_loading_tips), 12);
			DiagnoseConstants.DIAGNOSE_LIB_PATH = path2;
			DiagnoseConstants.DIAGNOSE_LANGUAGE = lang;
			Message l = Message.obtain(null, 1);
			l.replyTo = replyMessenger;
			l.setData(bundle);
			sendMessage(l);
		}

		// Study diagnose resets the session after the start request is issued.
		if (DiagnoseConstants.isStudyDiag) {
			SessionUtils.resetSession();
		}
	}

	public final void sendRemoteStopMessage() {
		// Does nothing outside a remote session. Otherwise it sends a single-chat message of type
		// 10 to the other user, with the extra "content" set to "stop".
		if (currentDiagnoseInfo == null) {
			return;
		}

		ChatRoom chatRoom = new ChatRoom(currentDiagnoseInfo.getOtherUseID(), "", ChatMessageType.Category.single);

		ChatMessage chatMessage = chatRoom.createMessage(10);
		chatMessage.setText(getString(com.renvenix.x431.diag.R.string.canlce_remotediag));
		chatMessage.putExtra("content", "stop");

		new ChatMessageSender().send(chatMessage);
	}

	@Override
	public boolean isNewFrame() {
		return hasLeftContainer;
	}

	public final void diagnoseWithEdgeLogic(final String path, final String lang) {
		// Builds a chain of responsibility from edge-logic classes. Each class is created through
		// its no-arg constructor and initialised with shared parameters and one callback.
		// Forbidden nodes are dropped, the rest are sorted and linked, and the first is started.
		// With no usable node, the code falls back to connectDiagnoseServer.
		long delvestart = System.currentTimeMillis();
		List<Class> validSortDiagnoseEdgeLogicList = deviceConnectManager.findEdgeLogicClasses(appContext);
		if (DebugLog.enabled) {
			DebugLog.log("DiagnoseActivity", "find diagnoseEdgeLogicChainList use " + (System.currentTimeMillis() - delvestart) + " ms");
		}
		if (validSortDiagnoseEdgeLogicList.size() != 0) {
			if (DebugLog.enabled) {
				DebugLog.log("DiagnoseActivity", "处理诊断启动初始化，用于处理一些诊断边缘逻辑，比如天猫精灵接头认证 kty2019/02/10 add");
			}
			// 处理诊断启动初始化，用于处理一些诊断边缘逻辑
			IDiagnoseEdgeLogicCallback diagnoseEdgeLogicCallback = new IDiagnoseEdgeLogicCallback() {

				@Override
				public void diagnoseStartFailed(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic) {
					// On failure, a node that needs a break runs its own failure action and stops
					// the chain. Otherwise the next node starts, and after the last node resources
					// are released and the screen exits.
					if (notifyDiagnoseEdgeLogic.isNeedBreak()) {
						notifyDiagnoseEdgeLogic.startFailedAction();
					} else if (nextDiagnoseEdgeLogic != null) {
						nextDiagnoseEdgeLogic.diagnoseStart();
					} else {
						// 走完了责任链，终止诊断，退出诊断界面
						releaseDiagnoseResources3();
						onDiagnoseExit(null);
					}
				}

				@Override
				public void diagnoseStartSuccessfully(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic) {
					// On success, a breaking node or the last node moves on to applyTextPair with
					// the original path and language; otherwise the next node starts.
					if (notifyDiagnoseEdgeLogic.isNeedBreak()) {
						applyTextPair(DiagnoseActivity.this, path, lang);
					} else if (nextDiagnoseEdgeLogic != null) {
						nextDiagnoseEdgeLogic.diagnoseStart();
					} else {
						applyTextPair(DiagnoseActivity.this, path, lang);
					}

				}
			};

			// One parameter object is shared by every node. The package id and version are filled
			// in only when running info exists.
			edgeParameters = new DiagnoseEdgeParameters();
			edgeParameters.setSerialNo(PreferenceHelper.getInstance(appContext).getString("serialNo"));
			edgeParameters.setDiagnosePath(path);
			edgeParameters.setDiagnoseLanguage(lang);
			if (getDisplay() != null) {

				edgeParameters.setSoftPackageid(getDisplay().getSoftPackageid());
				edgeParameters.setSoftVersion(getDisplay().getSoftVersion());
			}
			List<IDiagnoseEdgeLogic> validSortDiagnoseEdgeLogicList2 = new ArrayList<IDiagnoseEdgeLogic>();
			for (Class clazz : validSortDiagnoseEdgeLogicList) {
				IDiagnoseEdgeLogic diagnoseEdgeLogic = null;
				try {
					// Classes that cannot be instantiated are only logged and skipped, so the
					// chain is shorter.
					diagnoseEdgeLogic = (IDiagnoseEdgeLogic) clazz.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (diagnoseEdgeLogic != null) {
					diagnoseEdgeLogic.diagnoseInit(appContext, edgeParameters, diagnoseEdgeLogicCallback);
					if (!diagnoseEdgeLogic.isForbidden()) {
						validSortDiagnoseEdgeLogicList2.add(diagnoseEdgeLogic);
					}
				}
			}
			if (validSortDiagnoseEdgeLogicList2.size() != 0) {
				Collections.sort(validSortDiagnoseEdgeLogicList2, new Comparator<IDiagnoseEdgeLogic>() {
					@Override
					public int compare(IDiagnoseEdgeLogic lhs, IDiagnoseEdgeLogic rhs) {
						// Sorts by getSortNo in descending order: nodes numbered 1, 5, 3 run as 5,
						// 3, 1.
						if (rhs.getSortNo() < lhs.getSortNo()) {
							return -1;
						} else if (rhs.getSortNo() > lhs.getSortNo()) {
							return 1;
						}
						return 0;
					}
				});

				// 设置下一个节点
				for (int index = 0; index < validSortDiagnoseEdgeLogicList2.size() - 1; index++) {
					validSortDiagnoseEdgeLogicList2.get(index).setNext(validSortDiagnoseEdgeLogicList2.get(index + 1));
				}
				if (DebugLog.enabled) {
					DebugLog.log("DiagnoseActivity", "validSortDiagnoseEdgeLogicList " + validSortDiagnoseEdgeLogicList2);
				}

				validSortDiagnoseEdgeLogicList2.get(0).diagnoseStart();
			} else {
				connectDiagnoseServer(path, lang);
			}

		} else {
			connectDiagnoseServer(path, lang);
		}
	}

	public void sendExitCommand() {
		// 向诊断服务发送退出命令
		if (diagnoseHandler != null) {
			// Code 101 is sent only when a controller exists; otherwise the call is silently
			// ignored.
			diagnoseHandler.sendCommandCode(101);
		}
	}

	@Override
	public void onTitleUpdate(String carName, String serialNo) {
		// In CAN analyzer mode this only tells the current analyzer fragment to start waiting, and
		// no diagnose starts.
		if (getIntent() != null && getIntent().hasExtra("can_analyzer")) {
			Fragment currentF = getFragmentManager().findFragmentByTag(DiagnoseSession.getInstance().getCurrentFragmentName());
			if (currentF instanceof CanAnalyzerFragment) {
				((CanAnalyzerFragment) currentF).startWaiting();
			} else if (currentF instanceof CanAnalyzerFragmentSimple) {
				((CanAnalyzerFragmentSimple) currentF).startWaitingConnection();

			}
			return;
		}

		// The first argument is also passed on below as the path and the second as the language.
		hasLeftContainer = PathUtils.isNewFrameFlag(carName, "NEW_FRAME");

		boolean tryFlag = PreferenceHelper.getInstance(appContext).getBoolean("tryFlag", false);
		// In trial mode without login, the time since "tryFlagStartTime" is compared with
		// "totalDiagTime". If the start was 1000 ms ago and the total is 5000 ms, then 1000 < 5000
		// and the screen finishes; otherwise the start time is saved and syncing is turned on.
		if (tryFlag) {
			if (!AppConfig.isLoggedIn) {
				startTime = System.currentTimeMillis();
				long lastStartTime = PreferenceHelper.getInstance(appContext).getLong("tryFlagStartTime", 0L);
				long currentTimes = startTime - lastStartTime;

				final long allStartTimes = PreferenceHelper.getInstance(appContext).getLong("totalDiagTime", 0L);
				if (currentTimes < allStartTimes) {
					ToastUtils.showLong(appContext, getResources().getString(com.renvenix.x431.diag.R.string.tryflag_illegal_operation));
					AppConfig.isSyncing = false;
					finish();
					return;
				} else {
					PreferenceHelper.getInstance(appContext).putLong("diagStartTime", startTime);
					AppConfig.isSyncing = true;
				}
			}
		}

		// TPMS, or having no device link, skips the edge-logic chain and connects at once.
		if (isTpmsModule() || isTpmsSupported() || !DiagnoseConstants.driviceConnStatus) {
			connectDiagnoseServer(carName, serialNo);
		} else {
			if (GDApplication.isOfflineEdition()) {
				DialogUtils.showLoading(appContext, appContext.getString(com.renvenix.x431.diag.R.string.please_wait), true);
			}
			diagnoseWithEdgeLogic(carName, serialNo);

		}

	}

	public final void loadBundleArgs(final Bundle bundle) {
		// A null Bundle leaves every field as it was. The car name comes from "carname_zh" when
		// the current language is Chinese.
		if (bundle != null) {
			boolean isCn = LanguageUtil.getCurrentLanguage().equalsIgnoreCase("zh");
			appName = bundle.getString(isCn ? "carname_zh" : "carname");
			areaId = bundle.getString("areaId");
			softPackageId = bundle.getString("softpackageid");
			// The carName field holds the stored serial number, and together with softPackageId it
			// selects the version records below.
			carName = PreferenceHelper.getInstance(this).getString("serialNo");
			retryCount = 0;
			// A "vin_scan" extra becomes currentCarName and sets diagPaused; without it both are
			// cleared.
			if (bundle.getString("vin_scan") != null) {
				currentCarName = bundle.getString("vin_scan");
				diagPaused = true;
			} else {
				currentCarName = "";
				diagPaused = false;
			}
			DiagnoseConstants.DIAG_INPUT_TYPE = bundle.getString("model") != null ? bundle.getString("model") : "0";

			List<VersionRecord> softs = adapterHelper.queryRecords(carName, softPackageId);
			menuItems2 = adapterHelper.toArrayList(softs);
			// With records, they are sorted newest first and passed to handleAutoSearchResult.
			// With none, a partner callback is told that autosearch is not downloaded (only for
			// "AUTOSEARCH"), and the version page opens.
			if (menuItems2 != null) {
				Collections.sort(menuItems2, new VersionComparator());
				handleAutoSearchResult(retryCount, bundle);
			} else {
				if (dataStore != null && "AUTOSEARCH".equalsIgnoreCase(softPackageId)) {
					Logger.debug("PARTNER", "partner autosearch not down load");
					dataStore.onPowerChanged(false);
				}
				AppUtils.showVersionPage(this, softPackageId);

			}
		}

	}

	public void sendRemoteOtherMessage(String data, int type) {
		String json = null;
		Message msg = Message.obtain(null, 104);
		msg.replyTo = replyMessenger;
		JSONObject object = new JSONObject();
		Bundle bundle = new Bundle();
		// When remote-other mode is on, the JSON goes to the service as message 104. In web remote
		// mode it goes through ActiveLibrary. In any other mode it is dropped.
		json = JsonUtils.specialRemoteOtherJsonUser(object, data, type);

		if (MainActivity.isRemoteOtherEnabled()) {
			bundle.putString("remote_other_message", json);
			msg.setData(bundle);
			sendMessage(msg);
		} else if (MainActivity.isWebRemoteMode()) {
			ActiveLibrary.getInstance().sendText(json);
		}
	}

	@Override
	public void refreshVoltageView() {
		// The layout is looked up on every call. It is only ever made visible here, never hidden,
		// so a stale value stays on screen.
		if (!hasLeftContainer) {
			voltageText = (TextView) findViewById(com.renvenix.x431.diag.R.id.volatage_text);
			View layout = voltageLayout = findViewById(com.renvenix.x431.diag.R.id.volatage_layout);
			if (voltageText != null && voltageValue > 0) {
				layout.setVisibility(View.VISIBLE);
				voltageText.setVisibility(View.VISIBLE);
				// Voltage is kept in millivolts
				float volts = voltageValue / 1000.0F;
				// For example, 12600 gives 12.6F, formatted as "12.60V" (the decimal mark follows
				// the default locale).
				voltageText.setText(String.format("%.2f%s", Float.valueOf(volts), "V"));
			}
		}
	}

	public void releaseDiagnoseResources3() {
		// A failed dismiss is only logged, so the rest of the teardown still runs.
		try {
			BaseDialog dialog = diagnoseBusiness;
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.setDiagnoseActive(false);
		setForeground(false);
		int connectState = DeviceManager.getInstance().getConnectState();
		// && binds tighter than ||. The status is cleared when the state is not 0, 1 or 2, or when
		// a serial port is in use but not connected.
		if (connectState != 0 && connectState != 1 && connectState != 2 || SerialChecker.isSerialPort() && !SerialChecker.isSerialConnected()) {
			DiagnoseConstants.driviceConnStatus = false;
		}
		// The device link is kept open when BaseActivity.keepConnection is set.
		if (!BaseActivity.keepConnection) {
			DeviceManager.getInstance().closeConnection();
		}
		DiagnoseState.reset();
	}

	/**
	 * Synchronized so concurrent senders use the Messenger one at a time. A DeadObjectException is
	 * only logged and shows no dialog. Other failures, or a missing Messenger while diagnose is
	 * active, set serviceSendFailed and show the disconnect dialog. A missing Messenger while
	 * inactive is ignored.
	 */
	public synchronized void sendMessage(Message msg) {
		Messenger messenger = diagnoseManager.getServiceMessenger();
		if (messenger != null) {
			try {
				messenger.send(msg);
				return;
			} catch (DeadObjectException e) {
				Logger.debug("diag_msg", "android.os.DeadObjectException");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				serviceSendFailed = true;
			}
		} else {
			if (!MainActivity.isDiagnoseActive()) {
				return;
			}
			serviceSendFailed = true;
		}
		showDisconnectDialog(false);
	}

	@Override
	public CarDiagInfo getDisplay() {
		DiagnoseDataHandler manager = DiagnoseActivity.diagnoseManager;
		return manager != null ? manager.getRunningInfo() : null;
	}

	@Deprecated
	public final void legacyNoop() {}

	public final void sendRemoteLog() {
		// Sends the server URL as text through ActiveLibrary.
		String content = ServerConfig.getServerUrl();
		ActiveLibrary.getInstance().sendText(content);
	}

	@Override
	public void onListAction(String commandCode, ArrayList<String> elements, int selectedIndex) {
		// Forwards the selection to the service with replyMessenger, so the answer comes back to
		// this side.
		diagnoseManager.sendMessageList(commandCode, elements, selectedIndex, replyMessenger);
	}
}
