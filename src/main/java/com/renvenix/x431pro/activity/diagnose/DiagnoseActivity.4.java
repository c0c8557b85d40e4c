/*
 * Runs a vehicle diagnosis session. It packs device and software details into a Bundle for the
 * diagnose service, and it forwards command bytes, text and paged messages to that service through
 * the static diagnoseManager, with replyMessenger as the reply address. handleAutoSearchResult
 * resolves install and so paths for the chosen entry of menuItems2 and builds the auto-search
 * argument string in the static DiagnoseConstants.DIAG_AutoSearchSetArgs. It then calls
 * startDiagnose, which either goes straight to onTitleUpdate or goes through onDialogResult or a
 * confirm dialog first. State is shared through public fields and the DiagnoseSession singleton,
 * so callers set fields such as carName, menuItems2 and diagnoseConfig before invoking these
 * methods.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragmentSimple;
import com.renvenix.x431pro.activity.wallet.WalletRewardActivity;

import app.config.AppConfig;
import app.diagnose.bind.DiagnoseDataHandler;
import lib.common.app.feature.diagnose.EcuHandler;
import app.ui.listener.ActionCallback;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseDataCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.MessageCallback;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import lib.common.app.module.upgrade.FeatureConfig;
import app.adas.model.ChatUserInfo;
import app.adas.model.SoftwareVersion;
import app.maintain.station.VinInputDialog;
import app.util2.PathUtils;
import app.util2.ProductUtils;
import app.util2.soft.SoftItem;
import app.diagnose.session.DiagnoseSession;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ZenlaNoDialog;
import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.core.remote.CyOrderInfo;
import device.TpmsCache;
import app.sdk.core.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({"HandlerLeak"})
public class DiagnoseActivity extends BaseActivity implements DiagnoseViewCallback, ActivityResultHost {
	// When true, checkAndStartFlow shows no VIN prompt, and handleAutoSearchResult uses FunType=16
	// if the bundle carries no FunType.
	public boolean autoSearch;
	public Context appContext;
	// Both getUpdateInfo and getVehicleDevice return this same object.
	public ChatUserInfo currentDiagnoseInfo = null;
	public ActivityResultListener activityCallback = null;
	// Indexed by selectIndex in handleAutoSearchResult; the chosen entry supplies the version for
	// path lookup and the language passed to startDiagnose.
	public ArrayList<SoftwareVersion> menuItems2;
	public DiagnoseCallback dataStore;
	// The field and its getter share a name; scheduleHandlerDelay posts to it, so it must be
	// assigned before that call.
	public Handler getHandler;
	// Created lazily by getVersionInfo, so that method never returns null.
	public CyOrderInfo dialogHolder;

	// Returns null until the static diagnoseManager has been assigned.
	public DiagnoseUIDataBusiness getDiagnoseUIDataBusiness() {
		return diagnoseManager != null ? diagnoseManager.getUiDataBusiness() : null;
	}
	public MessageCallback callback;
	public ActionCallback connectionState;


	public boolean isDestroyed;
	public Messenger replyMessenger;
	// When true, buildDiagnoseBundle adds vin_scan, and auto-search picks the write variants that
	// carry the VIN instead of the read variants.
	public boolean diagPaused;
	// Reset to false at the start of every handleAutoSearchResult call; it becomes true only on
	// the QUICKVIN write path, and its negation is passed to startDiagnose as showSubtitle.
	public boolean isDataReady;
	public String selectedSoftName;
	public View contentView;
	public void setCurrentSession(ActionCallback actionCallback) {
		connectionState = actionCallback;
	}

	/**
	 * 向诊断服务发送命令数据
	 * @param type    数据类型
	 * @param decrypt 数据内容
	 */
	@Override
	public void onBytesReceived(int type, byte[] decrypt) {
		// Message what-code 29 carries the type under "type" and the bytes under "cmd"; replyTo
		// lets the service answer this activity.
		Message message = Message.obtain(null, 29);
		message.replyTo = getReplyMessenger();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putByteArray("cmd", decrypt);
		message.setData(bundle);
		sendMessage(message);
	}

	public MessageDialog getDialog() {
		return alertDialog;
	}

	// Prompts for a VIN only when autoSearch is false and the session is in neither the
	// no-VIN-prompt mode nor FUN_TYPE_7 mode; diagnosis info is cleared before the prompt.
	public final void checkAndStartFlow() {
		if (!autoSearch && !DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_NO_VIN_PROMPT)) {
			if (!DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_FUN_TYPE_7)) {
				// 清除诊断信息
				DiagnoseSession.getInstance().clearDiagInfo();
				// The TPMSGUN_DIAG model also needs the diagnose state cleared, which other
				// passenger flows keep.
				if (DiagnoseSession.getInstance().isEntryType("TPMSGUN_DIAG")) {
					DiagnoseSession.getInstance().clearDiagnoseState();
				}
				boolean isAllowManual;
				// Manual entry is allowed only on devices that are not check or analyzer devices
				// and not in HTT_M_CHECK_DIAG mode; the other branch always clears the diagnose
				// state.
				if (!ProductUtils.isCheckDevice(appContext) && !DiagnoseSession.getInstance().isEntryType("HTT_M_CHECK_DIAG")
						&& !ProductUtils.isAnalyzerDevice(appContext)) {
					isAllowManual = true;
				} else {
					// If the CAN analyzer fragment is current, its own VIN dialog is shown and the
					// generic prompt is skipped.
					if (CanAnalyzerFragmentSimple.class.getName().equals(DiagnoseSession.getInstance().getCurrentFragmentName())) {
						DiagnoseSession.getInstance().clearDiagnoseState();
						VinInputDialog.showForCanAnalyzer(this);
						return;
					}
					DiagnoseSession.getInstance().clearDiagnoseState();
					isAllowManual = false;
				}
				VinInputDialog.show(this, isAllowManual);
			}
		}
	}

	public MessageDialog alertDialog;

	// Static, so it is shared by every instance; onCommandResult, setDataCallback and
	// onDownloadProgress call it directly, so it must be set before any of them runs.
	public static DiagnoseDataHandler diagnoseManager;

	@Override
	public int getStatus() {
		// Returns a width in pixels rather than a status code. With a 1080 px screen and a visible
		// left panel: if the close layout is GONE the result is 1080*0.65 = 702; otherwise it is
		// 1080*26/27 = 1040; without the panel it stays 1080.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		if (hasLeftContainer){
			View leftContentViewContainer2 = findViewById(R.id.layout_fragment_left_contanier);
			if (null != leftContentViewContainer2 && leftContentViewContainer2.getVisibility() == View.VISIBLE) {
				View leftContentViewCloseLayout = leftContentViewContainer2.findViewById(R.id.left_view_close_layout);
				if (null != leftContentViewCloseLayout) {
					if (leftContentViewCloseLayout.getVisibility() == View.GONE) {
						screenWidth = (int) (screenWidth * 0.65D);
					} else {
						screenWidth = (int) (screenWidth * (26.0D / 27D));
					}
				}
			}
		}
		return screenWidth;
	}
	public BaseDialog alertDialog2;
	public String currentCarName;
	public String carName;
	public String softPackageId;
	public EcuHandler connectionHelper2;
	public String[] carSoftwareList;
	public String appName;
	public PathUtils diagnoseConfig;

	// Exposed through getSelectedPosition.
	public int retryCount;
	public boolean hasLeftContainer;

	public Handler getHandler() {
		return getHandler;
	}

	public MessageDialog exitDialog;
	// Returns early while the dialog is already showing, so repeated calls never stack dialogs.
	// Confirm exits remote diagnosis, refreshes the view only when the diagnose status is 1, and
	// then reports step 1.
	public final void showExitDialog() {
		if (exitDialog != null && exitDialog.isShowing())
			return;
		exitDialog = new MessageDialog(this.appContext, com.launch.core.R.string.dialog_remotediag_handler_title, R.string.dialog_remotediag_handler_MSG_ExitTip,
				false);
		exitDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogUtils.exitRemoteDiagnose(getAppContext(DiagnoseActivity.this));
				if (DiagnoseActivity.this.getDisplay().getDiagnoseStatue() == 1) {
					DiagnoseActivity.refreshDiagnoseView(DiagnoseActivity.this);
				}

				onStepChanged(1);
			}
		});
		exitDialog.setNegativeButton(R.string.btn_canlce, true, null);
		exitDialog.show();
	}
	// Reported by isRunning.
	public boolean exitDialogFlag;
	public String currentSoftwareId;
	public boolean isConnecting;

	@Override
	public ChatUserInfo getUpdateInfo() {
		return currentDiagnoseInfo;
	}

	public DiagnoseCallback getDiagnoseCallback() {
		return dataStore;
	}

	public void setCallbackText(String text) {
		if (dataStore != null) {
			dataStore.onTitleChanged(text);
		}
	}

	@Override
	public void onCommandResult(String str, String debugTag, int sequence) {
		// Requires diagnoseManager to be set; replies from the service go to replyMessenger.
		diagnoseManager.sendTextMessage(str, debugTag, sequence, replyMessenger);
	}

	public boolean isRunning() {
		return exitDialogFlag;
	}

	// Does nothing while connectionHelper2 is null.
	public void sendToEcuHandler(Object handler) {
		if (connectionHelper2 != null) {
			connectionHelper2.send(handler);
		}
	}

	@Override
	public void setDataCallback(DiagnoseDataCallback dataCallback) {
		diagnoseManager.setFragmentCallback(dataCallback);
	}

	public final Bundle buildDiagnoseBundle() {
		// Side effect: stores the upper-cased package id, using the default locale, as
		// currentSoftwareId; the same value is sent under "carName".
		currentSoftwareId = getDisplay().getSoftPackageid().toUpperCase(Locale.getDefault());
		Bundle bundle = new Bundle();
		bundle.putString("serialNum", getDisplay().getSerialNum());
		bundle.putString("appVer", getDisplay().getAppVersion());
		bundle.putString("carName", getDisplay().getSoftPackageid().toUpperCase(Locale.getDefault()));
		bundle.putString("parentSoftPackageId", ProductUtils.getParentSoftPackageId(appContext, getDisplay().getSerialNum(), getDisplay().getSoftPackageid().toUpperCase(Locale.getDefault())));
		bundle.putString("softVer", getDisplay().getSoftVersion());
		bundle.putString("softLan", getDisplay().getSoftLan());

		// If the display has no bin version, it falls back to the TpmsCache entry for this serial
		// number and writes that value back to the display, so later calls reuse it.
		if (TextUtils.isEmpty(getDisplay().getBinVersion())){
			String tpmsuuid = TpmsCache.getInstance(PathUtils.getBinVersionDir()).getVersion(getDisplay().getSerialNum());
			if (!TextUtils.isEmpty(tpmsuuid)) {
				getDisplay().setBinVersion(tpmsuuid);
			}
		}
		DebugLog.log(simpleClassName, "downloadVersion=" + getDisplay().getBinVersion());
		bundle.putString("binVer", getDisplay().getBinVersion());
		// vin_scan is added only while diagPaused is set.
		if (diagPaused) {
			bundle.putString("vin_scan", getDisplay().getVin());
		}
		boolean diagnoseLogSwitch = PreferenceHelper.getInstance(appContext).getBoolean("diagnose_log_switch", false);
		bundle.putBoolean("diagnoseLogSwitch", diagnoseLogSwitch);
		bundle.putBoolean("diagnoseLogWithAutosearchSwitch", PreferenceHelper.getInstance(appContext).getBoolean("diagnose_log_with_autosearch_switch", false));
		String diagnoseLogPath;
		// Alternate log mode writes to the indexed log path 1 instead of the default log path.
		if (DiagnoseSession.getInstance().isAlternateLogMode()) {
			diagnoseLogPath = PathUtils.getIndexedLogPath(1);
		} else {
			diagnoseLogPath = PathUtils.getLogPath();
		}
		bundle.putString("diagnoseLogPath", diagnoseLogPath);
		bundle.putString("specificLogsPath", PathUtils.getSpecificLogsPath());
		Logger.info("DiagnoseActivity", "diagnoseLogSwitch=" + diagnoseLogSwitch + " diagnoseLogPath = "+ diagnoseLogPath);
		return bundle;
	}

	/**
	 * @param carName 车的名称
	 * @param str     车的路径
	 * @param path    车对应的语言
	 */
	public final void startDiagnose(String carName, String str, String path, boolean showSubtitle) {
		Logger.debug("DiagTrace", "packageId=" + softPackageId + ",name=" + carName);
		if (carName.equalsIgnoreCase("Demo") || carName.equalsIgnoreCase("演示程序") || carName.equalsIgnoreCase("演示程式") || "HD_DEMO".equals(softPackageId)) {
			// In trial mode without a login, the start time is stored under diagStartTime and the
			// syncing flag is raised.
			if (PreferenceHelper.getInstance(appContext).getBoolean("tryFlag", false) && !AppConfig.isLoggedIn){
				Long diagStartTime = System.currentTimeMillis();
				PreferenceHelper.getInstance(appContext).putLong("diagStartTime",diagStartTime);
				AppConfig.isSyncing = true;
			}
			// A bluetooth question is asked only when the diagnose status is at least 2, no device
			// is linked and no plate is required. The left button maps to onDialogResult(0), the
			// right one releases resources and then enters.
			if (getDisplay().getDiagnoseStatue() >= 2){
				if (!MainActivity.isDeviceLinked()&&!DiagnoseSession.getInstance().isPlateRequired()){
					if (!DiagnoseConstants.DIAG_INPUT_TYPE.equals("2")){
						ConfirmDialog alertDialog = new ConfirmDialog() {
							@Override
							public void onLeftClick() {
								onDialogResult(0, str, path);
							}

							@Override
							public void onRightClick() {
								releaseDiagnoseResources3();
								onTitleUpdate(str, path);
							}
						};
						alertDialog.showDialog(this, R.string.dialog_title_default, R.string.if_connect_bluetooth_message, R.string.if_connect_bluetooth_left_btn,
								R.string.if_connect_bluetooth_right_btn, false);
					}else {
						releaseDiagnoseResources3();
						onTitleUpdate(str, path);
					}
				}else {
					onTitleUpdate(str, path);
				}
			}else {
				onTitleUpdate(str, path);
			}
		} else {
			if (!showSubtitle || (PathUtils.hasFeature(str,"DIRENTER") && GDApplication.isSupportDirectEnter())) {
				onTitleUpdate(str, path);
			} else {
				onDialogResult(-1, str, path);
			}
		}
	}

	// Only deletes the native libraries through DiagnoseSession; no service call is made here.
	public final void stopDiagnoseService() {
		DiagnoseSession.deleteNativeLibs(appContext);
	}

	@Override
	public void onDownloadProgress(String str, String name, int position, int total) {
		diagnoseManager.sendPagedMessage(str, name, position, total, replyMessenger);
	}

	// Returns isDownloading, not autoSearch.
	public boolean isAutoSearchEnabled() {
		return isDownloading;
	}

	public ZenlaNoDialog dataStreamHandler;
	// A null array shows nothing, and empty entries are skipped. For example {"ECUAID", "", "abc"}
	// yields two items: a checked, localized "other" item with id ECUAID, and the item that
	// BrandResolver finds for "ABC". The dialog cannot be cancelled.
	public void showSelectDialog(String[] obj, AdapterView.OnItemClickListener listener) {
		if (obj == null) {
			return;
		}
		List<SoftItem> list = new ArrayList<SoftItem>();
		for (String contents : obj) {
			if (!(TextUtils.isEmpty(contents))) {
				String index = contents.toUpperCase();
				SoftItem softItem;
				if (contents.equalsIgnoreCase("ECUAID")) {
					softItem = new SoftItem();
					softItem.setName(appContext.getResources().getString(R.string.other_name));
					softItem.setDisplayName(softItem.getName());
					softItem.setSoftPackageId(index);
					softItem.setChecked(true);
				} else {
					softItem = BrandResolver.getInstance(appContext).findSoftItem(index);
				}
				list.add(softItem);
			}
		}
		dataStreamHandler = new ZenlaNoDialog(appContext, list, listener);
		dataStreamHandler.setCancelable(false);
		dataStreamHandler.show();
	}

	public boolean isDownloading;

	@Override
	public CyOrderInfo getVersionInfo() {
		if (dialogHolder == null) {
			dialogHolder = new CyOrderInfo();
		}
		return dialogHolder;
	}

	public ChatUserInfo getVehicleDevice() {
		return currentDiagnoseInfo;
	}

	public final void openWalletReward(){
		startActivity(new Intent(appContext, WalletRewardActivity.class));
	}

	public int getSelectedPosition() {
		return retryCount;
	}

	// Returns silently, with isDataReady already false, when the config, list or car name is
	// missing or the index is past the end of menuItems2.
	public final void handleAutoSearchResult(int selectIndex, Bundle bundle) {
		isDataReady = false;
		if (diagnoseConfig == null || menuItems2 == null || carName == null) {
			return;
		}

		if (selectIndex >= menuItems2.size())
			return;
		String version = menuItems2.get(selectIndex).getVersion();
		String installPath = diagnoseConfig.getInstallPath(appContext, carName, softPackageId, version);
		String soPath = diagnoseConfig.getSoPath(appContext, carName, softPackageId, version);
		// Argument building runs only for the AUTOSEARCH and HD_AUTOSEARCH ids, case-insensitive.
		// Precedence is: an explicit FunType in the bundle, then autoSearch (16), then FUN_TYPE_7
		// mode (7), then the features in FunPara.so. If no branch matches, the static argument
		// string keeps its previous value.
		if ("AUTOSEARCH".equalsIgnoreCase(softPackageId)||"HD_AUTOSEARCH".equalsIgnoreCase(softPackageId)) {
			// auto_type defaults to 0; the value 40 selects the USA variants for heavy-duty cars.
			int position = bundle.getInt("auto_type", 0);
			if (bundle.containsKey("FunType")) {
				DiagnoseConstants.DIAG_AutoSearchSetArgs = bundle.getString("FunType");
			} else {
				if (autoSearch){
					DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=16}";
				} else if (DiagnoseSession.getInstance().isEntryType(DiagnoseSession.MODE_FUN_TYPE_7)) {
					DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=7}";
				} else {
					String funPara = soPath + File.separator + "FunPara.so";
					if (diagPaused) {
						    // isDataReady is true only for NorleDor with asanmode support and a
						    // QUICKVIN function; it adds an INIT=2 part and comma separators.
						    if (GDApplication.isNorleDor()&& FeatureConfig.getInstance().getAsanmodeSupport() && PathUtils.hasFunction(funPara, "QUICKVIN")) {
								isDataReady = true;
							} else {
								isDataReady = false;
							}

						// Example: a passenger car with WRITE_INFO and currentCarName "X" gives
						// "{FunType=2}{VIN=X}", or "{FunType=2},{VIN=X},{INIT=2}" when isDataReady
						// is true.
						if (ProductUtils.isPassengerCar(carName, appContext)) {
							if (PathUtils.hasFunction(funPara, "WRITE_INFO")) {
								DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=2}" + "{VIN=" + currentCarName + "}";
								if (isDataReady){
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=2}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
								}
							}
						} else if (ProductUtils.isHeavyDuty(carName, appContext)) {
							if (position == 40) {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
									}
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + ",{VIN=" + currentCarName + "},{INIT=2}";
									}
								}
							}
						} else if (ProductUtils.isCommercialVehicle(carName, appContext)) {
							if (ProductUtils.isUsaRegion(appContext)) {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=9}" + ",{VIN=" + currentCarName + "}" +",{INIT=2}";
									}
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_WRITE_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + "{VIN=" + currentCarName + "}";
									if (isDataReady){
										DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=4}" + ",{VIN=" + currentCarName + "},{INIT=2}";
									}
								}
							}
						}
					} else {
						if (ProductUtils.isPassengerCar(carName, appContext)) {
							if (PathUtils.hasFunction(funPara, "READ_INFO")) {
								DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=1}";
							}
						} else if (ProductUtils.isHeavyDuty(carName, appContext)) {
							if (position == 40) {
								if (PathUtils.hasFunction(funPara, "HD_READ_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=8}";
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_READ_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=3}";
								}
							}
						} else if (ProductUtils.isCommercialVehicle(carName, appContext)) {
							if (ProductUtils.isUsaRegion(appContext)) {
								if (PathUtils.hasFunction(funPara, "HD_READ_USA")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=8}";
								}
							} else {
								if (PathUtils.hasFunction(funPara, "HD_READ_INFO")) {
									DiagnoseConstants.DIAG_AutoSearchSetArgs = "{FunType=3}";
								}
							}
						}
					}
				}
			}
			Logger.info("XEE","最终AUTOSEARCH进入方式:"+DiagnoseConstants.DIAG_AutoSearchSetArgs);
		}

		// An empty or null install path shows a vehicle-data failure message instead. Exceptions
		// from filling info or starting are caught and printed, so no dialog appears for them.
		if (installPath != null && installPath.length() != 0) {
			try {
				fillDiagnoseInfo(selectIndex);
				Logger.debug(simpleClassName, "path=" + installPath);
				// appName is passed as the car name; a QUICKVIN write sets isDataReady, so
				// showSubtitle is false and a non-demo package enters directly.
				startDiagnose(appName, installPath, menuItems2.get(selectIndex).getLanguage(), !isDataReady);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			BaseDialog alertDialog = new MessageDialog(appContext, R.string.dialog_title_default, R.string.msg_get_vehicle_data_failed_with_connector_changed, false);
			alertDialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			alertDialog.show();
		}

	}

	// Posts what-code 20505 with arg1 1 to getHandler after 1000 ms; getHandler must be non-null.
	public void scheduleHandlerDelay() {
		Message message = getHandler.obtainMessage(20505, 1, 0);
		getHandler.sendMessageDelayed(message, 1000L);
	}
}
