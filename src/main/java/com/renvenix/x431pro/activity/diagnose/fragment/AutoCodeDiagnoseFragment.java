/*
 * Runs the automatic vehicle identification screen and starts diagnosis from it. onActivityCreated
 * reads the VIN, plate, mode and package ids from the session, then finds a vehicle software
 * package in one of two ways: a plate/VIN lookup (requestAutoCode), or an AutoSearch scan whose
 * result arrives through onErrorMessage or onVehicleSelected. Every path ends in checkSoftware. It
 * offers a choice when there are several comma-separated ids; otherwise it downloads the package
 * if needed and starts diagnosis. Download listener events are posted as messages to the handler,
 * which writes the on-screen log and, in direct mode, sends status broadcasts. Failures and user
 * exits end the activity through DiagnoseSession.finishActivityForResult with a numeric code.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.common.util.search.AutoSearchResult;
import app.core.common.util.search.AutoSearchSoftInfo;
import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.prefs.PreferenceHelper;
import app.caricon.ViewPagerAdapter;
import app.ui.listener.DataCallback;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import diag.ui.systop.SettingsManager;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import app.diag.checkitem.CarInfo;
import app.config.LoginTools;
import app.diagnose.session.DiagnoseSession;
import app.listener.AbstractResultListener;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.pro.util.brand.BrandResolver;
import app.util2.soft.SoftItem;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ZenlaNoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement DiagnoseViewCallback. The fragment registers itself there as
 * diagnose and key callback, so session events arrive through the overridden methods below.
 */
public class AutoCodeDiagnoseFragment extends BaseFragment implements
		DiagnoseCallback, KeyEventCallback {
	/**
	 * Tag used only by the receiver's debug log; the other log calls pass literal tags.
	 */
	public String logTag = "XEE";
	/**
	 * Filled from the session's VIN segments in onActivityCreated, then overwritten by lookup or
	 * AutoSearch results.
	 */
	public String vin = "", plate = "";
	/**
	 * 汽车品牌
	 */
	public String carBrand = "";
	/**
	 * 车型
	 */
	public String marketModel = "";
	/**
	 * 年款
	 */
	public String year = "";
	/**
	 * Inflated separately in initViews and handed to the pager as its only page.
	 */
	public View rootView;
	public ViewPager viewPager = null;
	public ViewPagerAdapter pagerAdapter;
	public DiagnoseViewCallback hostCallback = null;
	/**
	 * Read from the third VIN segment. Exactly "1" (ignoring case) selects direct mode; "2" takes
	 * its own branch in startDiagnose.
	 */
	public String diagnoseMode;
	/**
	 * 车型软件包ID，可能是一个或者多个软件包ID，多个用逗号分隔
	 */
	public String softPackageId = "";
	/**
	 * Set by onErrorMessage from the parsed AutoSearch text; matchAutoSearchInfo reads its entries
	 * to fill a missing model or year.
	 */
	public AutoSearchResult autoSearchResult;

	/**
	 * Posted by startTimeout. If no vehicle result arrives within timeoutMillis, the handler
	 * continues with empty values.
	 */
	public final int msgTimeout = 0x2100;// 识别车辆超时
	/**
	 * 30 * 1000 = 30000 ms.
	 */
	public final int timeoutMillis = 30 * 1000;

	/**
	 * Download failures carry the error code in msg.obj; -200 selects the storage-space message.
	 */
	public final int msgDownloadFailed = 0x2101;// 下载软件包失败
	public final int msgInstallSuccess = 0x2102;// 安装软件包成功
	public final int msgDownloadSuccess = 0x2103;// 下载成功
	/**
	 * Both progress messages carry an Integer percentage in msg.obj.
	 */
	public final int msgDownloadProgress = 0x2104;// 下载进度
	public final int msgInstallProgress = 0x2105;// 安装进度

	// 是否已经检测到设备连接
	public boolean deviceConnected = false;

	public final int statusIdle = 0x00;
	public final int statusStart = 0x01;
	public final int statusSuccess = 0x02;
	public final int statusSync = 0x03;
	public final int statusIdentify = 0x04;
	public final int statusDiagnose = 0x05;

	public final int connectOk = 0x01;
	public final int connectNone = 0x00;
	public final int connectFail = 0x02;

	// 是否已启动AutoSearch识别车辆
	public boolean autoSearchStarted = false;

	/**
	 * Bound in initViews. showMessage and the step updates need these views, so initViews must run
	 * before any of them.
	 */
	public TextView step1Text, step2Text, messageTip;
	public ImageView connecterImage, obdImage, allowStep1Image;
	public ProgressBar step1Progress, step2Progress;
	/**
	 * Only one confirm dialog is kept; showConfirmDialog dismisses the previous one first.
	 */
	public MessageDialog confirmDialog;

	public boolean connectFailed = false;
	/**
	 * Set in startDiagnose and replayed by initViews when the view is rebuilt.
	 */
	public boolean diagStarted = false; // 已启动诊断

	/**
	 * Registered in onActivityCreated and unregistered in onDestroyView. It handles the
	 * soft-selection answer and the cancel command.
	 */
	public final BroadcastReceiver diagReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug(logTag, " receive action: " + action);
			if(!isAdded()){
				return;
			}
			if (action.equalsIgnoreCase("X431_SELECT_DIAG_SOFT")) { // 选择的车型
				// A missing extra defaults to 0, the first offered package.
				int selectItem = intent.getIntExtra("select_item", 0);
				if(-1 == selectItem){ // -1：不选择软件，直接结束
					DiagnoseSession.getInstance().finishActivityForResult(5, "");
					return;
				}
				if(!isAdded()){
					return;
				}
				// Ignores answers before softIds exists (it is set only on the multi-id path) and
				// indexes past its end.
				if (softIds == null || selectItem >= softIds.length) {
					return;
				}
				Logger.info("XEE", "收到选择的软件：" + softIds[selectItem]);
				// The chosen single id has no comma, so checkSoftware takes its single-package
				// branch.
				softPackageId = softIds[selectItem];
				checkSoftware();
			}else if (action.equalsIgnoreCase("X431_CANCEL_DIAGNOSE")) {
				Logger.info("XEE", "收到终止诊断的命令");
				// In the foreground the pending diagnosis is cancelled. The activity is kept if
				// the session still holds system status entries; otherwise it finishes with code
				// 5.
				if(MainActivity.isForeground()){
					DiagnoseSession.getInstance().cancelPendingDiag();
					if(DiagnoseSession.getInstance().getSystemStatusList().size() != 0){
						return;
					}
				}
				DiagnoseSession.getInstance().finishActivityForResult(5, "");
			} 
		}
	};

	/**
	 * Download listener events are posted here so UI updates happen on this handler's thread.
	 * Messages arriving after the fragment is detached are dropped.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isAdded()){
				return;
			}
			switch (msg.what) {
				case msgTimeout:
					// 超时：取消等待，按空结果继续
					if (MainActivity.isForeground()) {
						DiagnoseSession.getInstance().cancelPendingDiag();
					}
					// Empty VIN and ids let onVehicleSelected run its usual path, so the flow goes
					// on with whatever package id is already held.
					onVehicleSelected("", "", "");
					break;
	
				case msgDownloadFailed:
					String err;
					// An error of -200 gives the storage-space text and, in direct mode, finish
					// code 10; any other error gives the download hint and code 7.
					if (-200 == (Integer) msg.obj) {
						err = getString(R.string.txt_less_storage_space);
					} else {
						err = getString(R.string.soft_download_tip,BrandResolver.getInstance(mContext).getSoftDisplayName(mContext, softPackageId));
					}
					showConfirmDialog(err);
					// The tip text turns red here and nothing in this class turns it back.
					messageTip.setTextColor(mContext.getResources().getColor(R.color.red_500));
					showMessage("车型软件下载失败", false);
					if (isDirectMode()) {
						DiagnoseSession.getInstance().finishActivityForResult(
								(Integer) msg.obj == -200 ? 10 : 7, "");
					}
					break;
	
				case msgInstallSuccess:
					// Install success sends a 100/100 status in direct mode, then starts
					// diagnosis.
					if (isDirectMode()) {
						DiagnoseSession.getInstance().sendDiagStatusBroadcast(2, 1, "车型软件安装成功", 100, 100);
					}
					startDiagnose();
					showMessage("车型软件安装成功", false);
					break;
	
				case msgDownloadSuccess:
					if (isDirectMode()) {
						DiagnoseSession.getInstance().sendDiagStatusBroadcast(1, 1, "车型软件下载成功", 100, 100);
					}
					// Only reports progress; diagnosis starts later on msgInstallSuccess.
					showMessage("车型软件下载成功,开始安装", false);
					break;
	
				case msgDownloadProgress:
					if (isDirectMode()) {
						DiagnoseSession.getInstance().sendDiagStatusBroadcast(1, 0, "车型软件下载中", (Integer) msg.obj, 100);
					}
					showMessage("车型软件下载中 ..." + msg.obj + "%", false);
					break;
					
				case msgInstallProgress :
					if (isDirectMode()) {
						DiagnoseSession.getInstance().sendDiagStatusBroadcast(2, 0, "正在安装车型软件", (Integer) msg.obj, 100);
					}
					showMessage("正在安装车型软件 ..." + msg.obj + "%", false);
					break;
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement DiagnoseViewCallback is rejected at once with a
			// ClassCastException.
			hostCallback = (DiagnoseViewCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallback.OnMenuOnClickListener");
		}
		SettingsManager.getInstance().apply(getActivity(), false);
		if (GDApplication.isPadx()) {
			setBackGround(R.attr.some_page_of_background_theme);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Only the pager is inflated here. Its page content is built later in initViews, which
		// needs viewPager to exist.
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// Phones without the throttle flag get a VIN-related title: max_hd_vin on Maximus4,
		// max_vin on the Max VIN edition, intelligent_identification_vehicles otherwise. Tablets
		// or throttle builds always get auto_detect.
		setTitle(!AppUtils.isTablet(mContext) && !GDApplication.isThrottle() ? (
						GDApplication.isMaximus4() ? R.string.max_hd_vin : 
							((GDApplication.isMaxVinEdition() && !GDApplication.isThrottle()) ? R.string.max_vin : R.string.intelligent_identification_vehicles)) : R.string.auto_detect);
		setBottomMenuVisibility(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registrations made in onActivityCreated, so the host stops calling into a
		// fragment whose views are gone.
		DiagnoseSession.getInstance().setAutoDiagnose(false);
		if(hostCallback != null){
			hostCallback.setDiagnoseCallback(null);
			hostCallback.setKeyCallback(null);
		}
		mContext.unregisterReceiver(diagReceiver);
	}

	/**
	 * Each call queues another timeout message; onVehicleSelected removes all pending ones at
	 * once.
	 */
	public void startTimeout() {
		Message msg = new Message();
		msg.what = msgTimeout;
		handler.sendMessageDelayed(msg, timeoutMillis);
	}

	@Override
	public void onErrorMessage(String msg) {
		// Parses the AutoSearch text with the device locale, publishes its VIN globally, and
		// passes the VIN and soft ids on with an empty autocode.
		DiagnoseConstants.VIN_CODE = (autoSearchResult = StringUtils.parseAutoSearchResult(msg, AppUtils.getLocaleConfig(mContext))).getVin();
		onVehicleSelected(autoSearchResult.getVin(), "", autoSearchResult.getSoftIds());
	}

	@Override
	public void onFinished() {
		// When the session reports it has finished, a result is expected within 30 s or the
		// handler's timeout takes over.
		startTimeout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DiagnoseSession.getInstance().setAutoDiagnose(true);
		// initViews must come first, because the showMessage calls below write to messageTip.
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("X431_SELECT_DIAG_SOFT");
		intentFilter.addAction("X431_CANCEL_DIAGNOSE");
		mContext.registerReceiver(diagReceiver, intentFilter);

		hostCallback.setDiagnoseCallback(this);
		hostCallback.setKeyCallback(this);

		// 设置VIN等信息
		String[] vinInfo = DiagnoseSession.getInstance().getVinSegments();
		DiagnoseConstants.VIN_CODE = vinInfo[0];
		vin = vinInfo[0];
		plate = DiagnoseConstants.LICENSEPLATE = vinInfo[1];
		diagnoseMode = vinInfo[2];
		softPackageId = vinInfo[3];
		softPackageId = DiagnoseSession.getInstance().resolveSoftPackageIds(mContext, softPackageId);
		showMessage(getResources().getString(R.string.diagnose_report_plate_number) + DiagnoseConstants.LICENSEPLATE, true);
		if (!StringUtils.isEmpty(vin)) {
			showMessage(getResources().getString(R.string.Historical_records_vin_txt) + DiagnoseConstants.VIN_CODE, true);
		}

		// With no VIN, no package id and no verified VIN there is nothing to identify, so the
		// activity ends with code 1.
		if(StringUtils.isEmpty(vin) && StringUtils.isEmpty(softPackageId) && !AppUtils.isVinVerified(mContext)){ 
			DiagnoseSession.getInstance().finishActivityForResult(1, "");
			return;
		}
		
		if (isDirectMode()) {
			DiagnoseSession.getInstance().sendStatus(4, 0, "正在识别车型");
		}
		showMessage(mContext.getString(R.string.identify_now), false);

		// Small-S projects without a verified VIN take car info from AutoSearchManager when a
		// package id was given. They either scan for a VIN first or go straight to the software
		// check.
		if (AppUtils.isSmallSProject(mContext) && !AppUtils.isVinVerified(mContext)) {
			CarInfo carInfo = AutoSearchManager.getInstance().getCarInfo();
			if (!StringUtils.isEmpty(softPackageId)) {
				carBrand = carInfo.getCar_brand();
				marketModel = carInfo.getCar_model();
				year = carInfo.getYear();

				// Prefixing "" keeps serialNo a non-null String, so startsWith cannot throw even
				// if no value is stored.
				String serialNo = "" + PreferenceHelper.getInstance(mContext).getString("serialNo");
				if (!serialNo.startsWith("98454") && StringUtils.isEmpty(vin)) {
					Logger.info("devlog", "vin为空，无论前台后台均去AUTOSEARCH读取VIN");
					startAutoSearch();
				}else{
					Logger.info("devlog", "已经传递有packageID:" + softPackageId + " 就不走力洋查询了 vin:" + vin);
					checkSoftware();
				}
				return;
			}
		}
		
		// Every other case asks the session to identify the vehicle by VIN/plate.
		requestAutoCode();
	}

	/**
	 * An empty id marks step 1 failed, resets autoSearchDone and finishes with code 1. A comma
	 * means several candidates. A single id fills in vehicle details, then either starts diagnosis
	 * or downloads the package first.
	 */
	public final void checkSoftware() {
		if (StringUtils.isEmpty(softPackageId)) {
			updateStepStatus(false, false);
			autoSearchDone = false;
			DiagnoseSession.getInstance().finishActivityForResult(1, "");
			return;
		}
		
		updateStepStatus(true, false);
		if (softPackageId.contains(",")) { // 存在多个软件包ID
			// For example "A,B" gives ["A","B"]; the broadcast receiver later picks from this
			// array by index.
			softIds = softPackageId.split(",");
			// In direct mode on non-small-S builds the names go out as a status, and the choice
			// comes back as the X431_SELECT_DIAG_SOFT broadcast instead of a dialog.
			if (isDirectMode() && !AppUtils.isSmallSProject(mContext)) {
				String diagSoftNames = "";
				if (softIds != null && softIds.length > 0) {
					for (int i = 0; i < softIds.length; i++) {
						// Joins display names without a trailing comma: "Name A,Name B".
						if (i == softIds.length - 1) {
							diagSoftNames += BrandResolver.getInstance(mContext).findSoftItem(softIds[i]).getDisplayName(mContext);
						} else {
							diagSoftNames += BrandResolver.getInstance(mContext).findSoftItem(softIds[i]).getDisplayName(mContext) + ",";
						}
					}
				}
				DiagnoseSession.getInstance().sendStatus(3, 0, diagSoftNames);
			} else {
				// 显示列表让用户选择
				showZenlaNoDialog(softIds,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								if (zenlaNoDialog != null) {
									zenlaNoDialog.dismiss();
								}

								SoftItem softItem = (SoftItem) parent.getItemAtPosition(position);
								// The picked item's id replaces the comma list before details are
								// matched and shown.
								softPackageId = softItem.getSoftId();
								matchAutoSearchInfo();
								showIdentifyResult();
								if (softItem.isDownloaded()) {
									startDiagnose();
								} else {
									downloadSoftware();
								}
							}
						}
				);
			}
		} else {
			matchAutoSearchInfo();
			showIdentifyResult();
			if (BrandResolver.getInstance(mContext).findSoftItem(softPackageId).isDownloaded()) {
				startDiagnose();
			} else {
				downloadSoftware();
			}
		}
	}

	/**
	 * Shared by onStart and onRetry, so a progress message is posted only when the value changes
	 * from the last one of either kind.
	 */
	public int lastProgress;
	public AlertDialogHelper exitDialog;
	@Override
	public void onPowerChanged(boolean power) {
		Logger.info("XEE", "蓝牙连接返回:" + power);
		if (getActivity() == null || !isAdded()) {
			return;
		}
		if (power) {
			// The first connection in direct mode reports success once. If AutoSearch has not
			// started, a start status follows after 1 s unless the fragment has been detached by
			// then.
			if (!deviceConnected && isDirectMode()) {
				DiagnoseSession.getInstance().sendStatus(0, 1, "设备连接成功");
				deviceConnected = true;
				if(!autoSearchStarted){
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							if(!isAdded()){
								return;
							}
							DiagnoseSession.getInstance().sendStatus(5, 0, "启动诊断，请稍等");
						}
					}, 1000L);
				}
			}
			
			// Step 2 shows success only once a package id is known.
			if(!StringUtils.isEmpty(softPackageId)){
				connectFailed = true;
				showMessage("设备连接成功,开始启动诊断...", false);
				showConnectResult(power);
			}
		} else { 
			connectFailed = false;
			showMessage("设备连接失败", false);
			showConnectResult(power);
			// A lost or failed connection ends the activity with code 4 after marking step 2
			// failed.
			DiagnoseSession.getInstance().finishActivityForResult(4, "");
		}
	}

	public final void installSoftware(final int updateType) {
		// The return code from requestSoftware decides the outcome: 1 finishes with code 2, 2
		// finishes with code 9, and any other value leaves the activity running.
		int ret = AppUtils.requestSoftware(getActivity(), "", softPackageId, updateType);
		switch (ret) {
		case 1:
			DiagnoseSession.getInstance().finishActivityForResult(2, "");
			break;

		case 2:
			DiagnoseSession.getInstance().finishActivityForResult(9, "");
			break;
		}
	}

	/**
	 * 是否是直接模式
	 */
	public final boolean isDirectMode() {
		// Calling equalsIgnoreCase on the literal means a null diagnoseMode gives false instead of
		// throwing.
		return "1".equalsIgnoreCase(diagnoseMode);
	}

	/**
	 * 是否是小S项目的直接模式
	 */
	public final boolean isAutoSearchMode() {
		return AppUtils.isSmallSProject(mContext) && isDirectMode();
	}

	/**
	 * Marks step 1 done and shows step 2. The session's auto-diagnose flag stays on only in
	 * small-S direct mode.
	 */
	public final void startDiagnose() {
		updateStepStatus(true, true);
		diagStarted = true;
		
		if(!isAutoSearchMode()) {
			DiagnoseSession.getInstance().setAutoDiagnose(false);
		}
		if (isDirectMode()) { // 正在启动诊断
			if (deviceConnected) {
				DiagnoseSession.getInstance().sendStatus(5, 0, "启动诊断，请稍等");
			}else{
				DiagnoseSession.getInstance().sendStatus(0, 0, "开始连接设备");
			}
		}
		
		// Direct mode only checks package status; codes 1 and 2 finish with codes 2 and 9.
		if (isDirectMode()) { // 直接模式：检查车型软件状态
			int ret = AppUtils.checkSoftwareStatus(getActivity(), softPackageId, "5");
			switch (ret) {
			case 1:
				DiagnoseSession.getInstance().finishActivityForResult(2, "");
				break;

			case 2:
				DiagnoseSession.getInstance().finishActivityForResult(9, "");
				break;
			}
		} else { // 下载车型版本
			if ("2".equalsIgnoreCase(diagnoseMode)) {
				// Mode "2" returns early while StringUtils.isThrottled reports a call within the
				// 3000 ms window.
				if(StringUtils.isThrottled(3000L, 4373)){
					return;
				}
				// A small-S run with a package id but no VIN stops after the download-status check
				// and never reaches installSoftware.
				if(AppUtils.isSmallSProject(mContext)&& StringUtils.isEmpty(vin) && !StringUtils.isEmpty(softPackageId)){
					int ret = AppUtils.checkDownloadStatus(getActivity(), softPackageId);
					switch (ret) {
					case 1:
						Logger.warn("devlog", "没有下载:" + softPackageId);
						DiagnoseSession.getInstance().finishActivityForResult(2, "");
						break;

					case 2:
						DiagnoseSession.getInstance().finishActivityForResult(9, "");
						break;
					}
					return;
				}
			} else {
				// Other non-direct modes ignore repeat starts within 3000 ms.
				if(NetworkUtils.isFastClick(3000L)){
					return;
				}
			}
			installSoftware(1);
		}
	}

	public final void downloadSoftware() {
		if (isDirectMode()) {
			DiagnoseSession.getInstance().sendDiagStatusBroadcast(1, 0, "车型软件未下载，开始下载,请稍等", -1, 100);
		}
		
		// Without network or login nothing can be downloaded, so both cases end with code 7.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			DiagnoseSession.getInstance().finishActivityForResult(7, "");
			return;
		}
		
		if(!LoginTools.isLoggedIn(mContext)){ // 未登录不能下载
			DiagnoseSession.getInstance().finishActivityForResult(7, "");
			return;
		}
		
		AbstractResultListener callback = new AbstractResultListener() {
			@Override
			public void onStart(String key, int taskType) {
				super.onStart(key, taskType);
				// onStart values are forwarded as download progress; for example 10, 10, 25 posts
				// only 10 and 25.
				if(taskType != lastProgress){
					Message message = Message.obtain(handler);
					message.what = msgDownloadProgress;
					message.obj = taskType;
					message.sendToTarget();
					lastProgress = taskType;
				}
			}

			@Override
			public void onCancel(String key) {
				super.onCancel(key);
			}

			@Override
			public void onComplete(String key) {
				super.onComplete(key);
			}

			@Override
			public void onRetry(String key, int taskType) {
				super.onRetry(key, taskType);
				// onRetry values are forwarded as install progress, deduplicated through the same
				// lastProgress field.
				if(taskType != lastProgress){
					Message message = Message.obtain(handler);
					message.what = msgInstallProgress;
					message.obj = taskType;
					message.sendToTarget();
					lastProgress = taskType;
				}
			}

			@Override
			public void onError(String key, int error) {
				if(!isAdded()){
					return;
				}
				// Error 0 here posts install success, which starts diagnosis; any other value
				// posts the download failure with that code.
				handler.sendMessage(error == 0 ? handler.obtainMessage(msgInstallSuccess) : handler.obtainMessage(msgDownloadFailed, error));
			}

			@Override
			public void onFinish(String key, int error) {
				super.onFinish(key, error);
				if(!isAdded()){
					return;
				}
				// 0 表示成功
				if(error != 0){
					// A non-zero finish code reaches the handler as msg.obj, where -200 is treated
					// differently from other codes.
					Message message = new Message();
					message.what = msgDownloadFailed;
					message.obj = error;
					handler.sendMessage(message);
				}else{
					handler.sendEmptyMessage(msgDownloadSuccess);
				}
			}

			@Override
			public void onDestroy() {
				isAdded();
			}
		};

		// The package id is normalized through StringUtils before the session starts the download.
		DiagnoseSession.getInstance().startDiagnose(mContext, StringUtils.normalizePackageId(softPackageId), callback);
	}

	/**
	 * Direct mode only. Sends VIN, brand, model, year and plate as JSON; when no brand is known,
	 * the package id is sent in its place.
	 */
	public final void reportVehicleInfo() {
		if(!isDirectMode()){
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("vin", vin);
			obj.put("brand", StringUtils.isEmpty(carBrand) ? softPackageId : carBrand);
			obj.put("model", marketModel);
			obj.put("year", year);
			obj.put("plate", plate);
			DiagnoseSession.getInstance().sendStatus(4, 1, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确定按钮，点击后退出诊断
	 */
	public final void showConfirmDialog(String msg) {
		// Direct mode shows no dialog; there the handler ends the activity by result code instead.
		if(isDirectMode()){
			return;
		}
		if(confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		confirmDialog = new MessageDialog(
				getActivity(),
				getString(R.string.dialog_title_default),
				msg,
				true);
		confirmDialog.setPositiveButton(R.string.btn_confirm, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						DiagnoseSession.getInstance().finishActivityForResult(7, "");
					}
				});
		confirmDialog.show();
	}

	@Override
	public void onTitleChanged(String message) {
		showMessage(message, false);
	}
	
	public final void initViews() {
		// Inflated without a parent and placed in the pager as its single page.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_auto_code_diagnose, null);
		connecterImage = (ImageView) rootView.findViewById(R.id.image_connecter);
		obdImage = (ImageView) rootView.findViewById(R.id.image_obd);
		allowStep1Image = (ImageView) rootView.findViewById(R.id.image_allow_step1);
		step1Progress = (ProgressBar)rootView.findViewById(R.id.progressbar_step1);
		step2Progress = (ProgressBar)rootView.findViewById(R.id.progressbar_step2);
		step1Text = (TextView) rootView.findViewById(R.id.tv_step1);
		step2Text = (TextView) rootView.findViewById(R.id.tv_step2);
		messageTip = (TextView) rootView.findViewById(R.id.tv_message_tip);
		ArrayList<View> views = new ArrayList<View>();
		views.add(rootView);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// These editions use theme-attribute images and progress drawables instead of the default
		// ones.
		if (GDApplication.isMaxVinEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
			obdImage.setImageResource(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_decode_vin));
			step1Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_progress)));
			step2Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_progress)));
		}
		
		// 视图重建后恢复步骤状态
		if(autoSearchDone && !connectFailed) {
			// Replays step 1 (and step 2 if diagnosis started) when the view is recreated after
			// identification.
			updateStepStatus(autoSearchDone, diagStarted);
		}else if(connectFailed) {
			showConnectResult(connectFailed);
		}
	}

	/**
	 * Set only when checkSoftware splits a comma list; read by the broadcast receiver to map an
	 * index to an id.
	 */
	public String[] softIds;
	/**
	 * Set true when onVehicleSelected finishes, reset when checkSoftware finds no id; initViews
	 * uses it to restore the step display.
	 */
	public boolean autoSearchDone = false;
	/**
	 * 请求智能识别车辆
	 */
	public final void requestAutoCode() {
		// On data the bundle's autoCode becomes the package id, the vehicle details are reported,
		// and the software is checked. On failure the fragment falls back to an AutoSearch scan.
		DiagnoseSession.getInstance().startDiagnoseWithPlate(getActivity(), DiagnoseConstants.VIN_CODE,
				new DataCallback() { 
					@Override
					public void onData(Bundle bundle) {
						if(!isAdded()){
							return;
						}
						softPackageId = bundle.getString("autoCode");
						carBrand = bundle.getString("carBrand");
						marketModel = bundle.getString("market_car_model");
						year = bundle.getString("year");
						plate = bundle.getString("plate");
						reportVehicleInfo();
						checkSoftware();
					}

					@Override
					public void onFailed() {
						if(!isAdded()){
							return;
						}
						startAutoSearch();
					}
				});
	}
	
	/**
	 * Download requests from the session get no reaction here; downloads go through
	 * downloadSoftware.
	 */
	@Override
	public void onDownloadRequested(String packageId, String path, String lang,
			boolean dialog) {

	}

	@Override
	public void onVehicleSelected(String vin, String autocode, String softPackageId) {
		Logger.info("devlog", "getVinByAutoSearch vin:" + vin + " softid:" + softPackageId);
		if (getActivity() == null || !isAdded()) {
			return;
		}
		
		// A result has arrived, so any pending 30 s timeout is dropped.
		handler.removeMessages(msgTimeout);
		this.vin = vin;
		DiagnoseConstants.VIN_CODE = vin;
		String softPackageIds = DiagnoseSession.getInstance()
				.resolveSoftPackageIds(mContext, softPackageId);
		
		if (StringUtils.isEmpty(this.softPackageId)) {
			this.softPackageId = softPackageIds;
		} else {
			if (!StringUtils.isEmpty(softPackageIds) && !softPackageIds.toUpperCase().contains(this.softPackageId.toUpperCase())) {
				Logger.warn("devlog", "autoSearch读取来软件包ID与工单的软件包ID不匹配 改用autoSearch读取这个值： softid:" + softPackageIds + "  工单softid:" + this.softPackageId);
				this.softPackageId = softPackageIds;
				this.carBrand = "";
				this.marketModel = "";
				this.year = "";
			}
		}
		
		// Small-S projects with a VIN query vehicle info first. Only non-empty brand, model, year
		// and autoCode values overwrite the held ones, and both outcomes then check the software.
		if (AppUtils.isSmallSProject(mContext) && !StringUtils.isEmpty(this.vin)) {
			Logger.warn("devlog", "小S项目，开始力洋查询AUTOSEARCH读取出来的VIN:" + this.vin);
			showMessage(getResources().getString(R.string.Historical_records_vin_txt) + this.vin, true);
			AutoSearchManager.getInstance().queryVinInfo(mContext, this.vin, this.softPackageId, new DataCallback() {

				@Override
				public void onData(Bundle bundle) {
					if (!isAdded()) {
						return;
					}
					String autoCode = bundle.getString("autoCode");

					if (!StringUtils.isEmpty(bundle.getString("carBrand"))) {
						carBrand = bundle.getString("carBrand");
					}
					if (!StringUtils.isEmpty(bundle.getString("market_car_model"))) {
						marketModel = bundle.getString("market_car_model");
					}
					if (!StringUtils.isEmpty(bundle.getString("year"))) {
						year = bundle.getString("year");
					}

					if (!StringUtils.isEmpty(autoCode)) {
						Logger.warn("devlog", "小S项目，采用力洋返回的packageid:" + autoCode);
						AutoCodeDiagnoseFragment.this.softPackageId = autoCode;
					}
					autoSearchDone = true;
					checkSoftware();
				}

				@Override
				public void onFailed() {
					if (!isAdded()) {
						return;
					}
					autoSearchDone = true;
					checkSoftware();
				}
			});
		}else{
			autoSearchDone = true;
			reportVehicleInfo();
			checkSoftware();
		}
	}

	public ZenlaNoDialog zenlaNoDialog = null;
	/**
	 * 显示车型软件列表提示，让用户选择
	 */
	public void showZenlaNoDialog(String[] softIds, AdapterView.OnItemClickListener listener) {
		if(softIds == null) {return;}
		List<SoftItem> zenlaNo = new ArrayList<SoftItem>();
		SoftItem softItem = null;
		for(String softId : softIds) {
			if(StringUtils.isEmpty(softId)){continue;}
			softId = softId.toUpperCase();
			softItem = BrandResolver.getInstance(mContext).findSoftItem(softId);
			zenlaNo.add(softItem);
		}
		if(zenlaNoDialog != null){
			zenlaNoDialog.dismiss();
		}
		zenlaNoDialog = new ZenlaNoDialog(mContext, zenlaNo, listener);
		zenlaNoDialog.setCancelable(false);
		zenlaNoDialog.show();
	}

	public String messageLog = "";
	/**
	 * With ahead true, msg is added to messageLog for good. With false it is shown after the log
	 * only until the next call. Example: log "A\n", then ("B", false) shows "A\nB\n", then ("C",
	 * true) shows "A\nC\n".
	 */
	public final void showMessage(String msg, boolean ahead) {
		messageTip.setVisibility(View.VISIBLE);
		if(ahead){
			messageLog = messageLog + msg + "\n";
			messageTip.setText(messageLog);
		}else{
			messageTip.setText(messageLog + msg + "\n");
		}
	}

	@Override
	public void onBack() {
	}
	
	/**
	 * Hides the step 2 spinner; a failure also turns the step 2 text red.
	 */
	public void showConnectResult(boolean flag) {
		step2Progress.setVisibility(View.INVISIBLE);
		if(flag){
			step2Text.setText(R.string.success);
		}else{
		    step2Text.setText(R.string.failed);
		    step2Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
		}
	}
	
	/**
	 * 更新步骤状态
	 */
	public void updateStepStatus(boolean success, boolean startDiagnose){
		step1Progress.setVisibility(View.INVISIBLE);
		if(!success){
			step1Text.setText(R.string.failed);
			step1Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
		}else{
			step1Text.setText(R.string.success);
			if(startDiagnose){
				if(StringUtils.isSmallScreen(mContext) || isMultiWindow){
					if(GDApplication.isMaxVinEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()){
						allowStep1Image.setImageResource(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_allow_normal_h));
					}else{
						allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					}
				}else{
					if(GDApplication.isMaxVinEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()){
						allowStep1Image.setImageResource(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_allow_normal_v));
					}else{
						allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
					}
				}
				
				step2Progress.setVisibility(View.VISIBLE);
				step2Text.setVisibility(View.VISIBLE);

				if(GDApplication.isMaxVinEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()){
					connecterImage.setImageResource(AppUtils.getThemeAttr(mContext, R.attr.vin_scan_connect_vin));
				}else{
					connecterImage.setImageResource(R.drawable.vin_scan_step1_normal);
				}
			}
		}
	}
	
	/**
	 * Uses the first AutoSearch entry whose id matches the package id (ignoring case) to fill an
	 * empty model or year, and resolves the brand from the id. Only a model or year fill sets
	 * needUpdate and updates the VIN library.
	 */
	public final void matchAutoSearchInfo() {
		if(autoSearchResult == null || autoSearchResult.getAutoSearchSoftInfoArrayList().size() == 0){
			return;
		}
		boolean needUpdate = false;
		for(AutoSearchSoftInfo info : autoSearchResult.getAutoSearchSoftInfoArrayList()){
			if(info.getSoftID().equalsIgnoreCase(softPackageId)){
				if(StringUtils.isEmpty(marketModel)){ // 需要读取车型
					needUpdate = true;
					marketModel = info.getModel();
				}
				
				if(StringUtils.isEmpty(year)){ // 需要读取年款
					needUpdate = true;
					year = info.getYear();
				}
				if(StringUtils.isEmpty(carBrand)) { // 需要读取品牌
					carBrand = BrandResolver.getInstance(mContext).resolveBrand(softPackageId);
				}
				break;
			}
		}
		
		if(needUpdate){ 
			Logger.info("devlog", "说明力洋没有返回车型或年款，但是AUTOSEARCH返回了车型年款，则采用autosearch返回的车型:" + marketModel + " 年款:" + year + " 品牌:" + carBrand);
			DiagnoseSession.getInstance().updateVinLibrary(
					autoSearchResult, softPackageId);
			if (AppUtils.isSmallSProject(mContext)) {
				AutoSearchManager.getInstance().updateCarInfo(carBrand, marketModel, year);
			}
		}
	}

	/**
	 * Example: brand "X" and year "2015" with a VIN give "识别成功 ID:id 品牌:X 年款:2015". After
	 * AutoSearch with no details, only "识别成功 ID:id" is shown.
	 */
	public final void showIdentifyResult() {
		String result = "";
		if(!StringUtils.isEmpty(carBrand)){ // 车系品牌
			result += " 品牌:" + carBrand;
		}
		
		if(!StringUtils.isEmpty(marketModel)){ // 车型
			result += " 车型:" + marketModel;
		}
		
		if(!StringUtils.isEmpty(year)){ // 年款
			result += " 年款:" + year;
		}
		
		if(autoSearchStarted && StringUtils.isEmpty(result)){
			showMessage("识别成功 ID:" + softPackageId, true);
			return;
		}
		
		showMessage((StringUtils.isEmpty(vin) ? "ID:" : "识别成功 ID:") + softPackageId + result, true);
	}
	
	/**
	 * An empty VIN starts AutoSearch by type "8"; otherwise AutoSearch is started for that VIN.
	 */
	public final void startAutoSearch(){
		autoSearchStarted = true;
		showMessage("开启AutoSearch识别车辆...", true);
		if(isDirectMode()){
			DiagnoseSession.getInstance().sendStatus(0, 0, "开始连接设备");
		}
		if(StringUtils.isEmpty(vin)){ // VIN为空时按类型启动AutoSearch
			AppUtils.launchAutoSearchByType(getActivity(), "8");
		}else{
			AppUtils.launchAutoSearchByVin(getActivity(), vin);
		}
	}
	
	/**
	 * Every back key-down is consumed. In auto-code diagnosis it either shows a toast (when
	 * MainActivity is not in the foreground and connectFailed is false) or asks to confirm exit,
	 * which finishes with code 3. Other keys are not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(DiagnoseSession.getInstance().isAutoCodeDiagnose()){
				if(!MainActivity.isForeground() && !connectFailed){
					ToastUtils.show(getActivity(), R.string.connecting_device_tip);
				}else{
					if(exitDialog == null){
						exitDialog = new AlertDialogHelper(mContext);
					}
					exitDialog.show(R.string.dialog_diagnose_exit, new AlertDialogHelper.AlertCallback() {

						@Override
						public void onCancel() {
						}

						@Override
						public void onConfirm() {
							DiagnoseSession.getInstance().finishActivityForResult(3, "");
						}
					});
				}
			}
			return true;
		}
		return false;
	}
}
