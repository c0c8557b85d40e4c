/*
 * Builds the left-hand menu of a tool box screen and sets it up from the "toolboxtype" string in
 * the fragment bundle. initViews turns that string into one mode flag and hides the buttons that
 * type does not use. getFragmentTitle and onClick then read the same flags to choose a title, a
 * manual, a video link, a help page or a demo. Detection, manual, video, help and vehicle coverage
 * views open as right-side fragments; the demo and the firmware update start separate activities.
 * In tsgun mode the firmfix button starts a firmware check. DownloadManager callbacks and a
 * broadcast receiver feed back into checkFirmwareUpdate, which can open
 * TpmsgunFirmwareUpdateActivity. isStateSaved guards the back-stack pop in replaceFragment between
 * onSaveInstanceState and onResume.
 */
package com.renvenix.x431pro.activity.tools;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.help.fragment.OnlineHelpUrlFragment;
import com.renvenix.x431pro.activity.help.fragment.TrainingVideosFragment;
import com.renvenix.x431pro.activity.help.fragment.VehicleCoverageFragment;
import com.renvenix.x431pro.activity.setting.Xprog3OperationInfoFragment;
import com.renvenix.x431pro.activity.tpms.TpmsgunFirmwareUpdateActivity;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.location.gps.GpsSettings;
import device.TpmsCache;
import app.home.TitleFragmentActivity;
import app.core.pro.activity.download.callback.DownloadCallback;
import app.core.pro.activity.download.manager.DownloadManager;
import app.listener.AbstractResultListener;
import app.help.HelpLauncher;
import core.kit.pro.activity.help.HelpConstants;
import app.config.LoginTools;
import app.config.DeviceUtils2;
import app.report2.ActionTracker;
import app.util2.soft.SoftItem;
import app.core.pro.module.soft.model.X431PadSoftResponse;
import app.tpms.PreferenceStore;
import app.core.pro.util.GpsUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.ui.dialog.MessageDialog;

import java.util.List;

/**
 * 工具箱左边的
 *
 */
public class ToolBoxLeftFragment extends BaseFragment implements View.OnClickListener, DownloadCallback {
	/**
	 * Menu buttons handled by onClick. Before a click marks its own button, it clears the
	 * highlight on all seven through deactivateAllButtons, so at most one is highlighted; the demo
	 * button does not take part in this.
	 */
	private IconButton detectButton;
	private IconButton manualButton;
	private IconButton videoButton;
	private IconButton helpButton;
	private IconButton demoButton;
	private IconButton vehicleCoverageButton;
	private IconButton firmfixButton;
	// set after onSaveInstanceState, the back stack is not popped then
	private boolean isStateSaved;
	private String serialNo;// iTpms设备升级时所需要的sn号
	/**
	 * Read from preferences on a firmfix click and in gunSerialReceiver. When it is null or empty,
	 * checkFirmwareUpdate clears the stored max version and stops, and onDownloadResult skips its
	 * re-check.
	 */
	private String tpmsGunSerialNo;

	/**
	 * resetModeFlags clears all of these and initViews then sets at most one, so the if/else
	 * chains elsewhere never see two true at once. sensorSimulatorMode and multimeterS2Mode share
	 * the same manual and video, and scopebox2Mode and multimeterTwoChannelMode share the same
	 * manual.
	 */
	private boolean analyzeBatteryMode;
	private boolean endoscopeMode;
	private boolean o2_1Mode;
	private boolean o2_2Mode;
	private boolean xprog3Mode;
	private boolean sensorSimulatorMode;
	private boolean tsgunMode;
	private boolean scopebox2Mode;
	private boolean multimeterTwoChannelMode;
	private boolean multimeterS2Mode;
	/**
	 * Raw bundle value, passed unchanged to ToolBoxRightFragment when detect is clicked.
	 */
	private String toolBoxType;

	/**
	 * Created in onActivityCreated with this fragment as its callback, so onDownloadResult and
	 * onZenlaNoLoaded arrive here.
	 */
	private DownloadManager downloadManager;
	/**
	 * Holds the current GPS prompt so showGpsDialog can dismiss it before opening a new one.
	 */
	private MessageDialog gpsDialog;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds the seven buttons and routes every click to onClick, which switches on the view
		// id.
		View v = inflater.inflate(R.layout.toolbox_left_layout, container, false);
		detectButton = (IconButton) v.findViewById(R.id.btn_detect);
		manualButton = (IconButton) v.findViewById(R.id.btn_manual);
		videoButton = (IconButton) v.findViewById(R.id.btn_vedio);
		helpButton = (IconButton) v.findViewById(R.id.btn_help);
		demoButton = (IconButton) v.findViewById(R.id.btn_demo);
		vehicleCoverageButton = (IconButton) v.findViewById(R.id.btn_vehicle_coverage);
		firmfixButton = (IconButton) v.findViewById(R.id.btn_firmfix);

		detectButton.setOnClickListener(this);
		manualButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		demoButton.setOnClickListener(this);
		vehicleCoverageButton.setOnClickListener(this);
		firmfixButton.setOnClickListener(this);
		return v;
	}


	/**
	 * Checks the flags in a fixed order and returns an empty string when no flag is set, as
	 * happens for an unknown or missing type. For example, "tsgun" sets tsgunMode, and the result
	 * is the R.string.tsgun text.
	 */
	@Override
	public String getFragmentTitle() {
		String title = "";
		if (analyzeBatteryMode) {
			title = getString(R.string.title_analyze_battery);
		} else if (endoscopeMode) {
			title = getString(R.string.tool_item_name_endoscope);
		} else if (o2_1Mode) {
			title = getString(R.string.oscilloscope_name2);
		} else if (o2_2Mode) {
			title = getString(R.string.oscilloscope_name3);
		} else if (xprog3Mode) {
			title = getString(R.string.xprog3_us);
		} else if (sensorSimulatorMode) {
			title = getString(R.string.sensor_name2);
		} else if (multimeterS2Mode) {
			title = getString(R.string.multimeter_name2);
		} else if (tsgunMode) {
			title = getString(R.string.tsgun);
		} else if (scopebox2Mode) {
			title = getString(R.string.oscilloscope_scopebox_2);
		} else if (multimeterTwoChannelMode) {
			title = getString(R.string.hv_multimeter);
		}
		return title;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The manager must exist before the receiver is registered, because gunSerialReceiver
		// calls downloadManager.checkDownloadState as soon as its broadcast arrives.
		downloadManager = new DownloadManager(mContext, this);
		initViews();
		registerSerialReceiver();
	}


	private void initViews() {
		// Starts from a known state: detect highlighted, no mode flag set, every button visible.
		// The branches below then only hide buttons.
		deactivateAllButtons();
		detectButton.setActivated(true);
		resetModeFlags();
		showAllButtons();

        // A null type matches none of the equals calls, because each is called on a literal, so it
        // reaches the final else.
        toolBoxType = getBundle().getString("toolboxtype");
        Logger.debug("ToolBox", "ToolBoxLeftFragment.initViews enter.");
		// Branches that do not return fall through to hide vehicle coverage and firmfix. Those two
		// buttons therefore stay visible only for "tsgun" and for unknown types. For example,
		// "o2-2scopebox" hides just those two and keeps help and demo.
		if ("analyzeBattery".equals(toolBoxType)) {
			analyzeBatteryMode = true;
			demoButton.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);
		} else if ("vedioScope".equals(toolBoxType)) {
			endoscopeMode = true;
			helpButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
		} else if ("o1-2scopebox".equals(toolBoxType)) {
			o2_1Mode = true;
            demoButton.setVisibility(View.GONE);
		} else if ("o2-2scopebox".equals(toolBoxType)) {
			o2_2Mode = true;
		} else if ("xprog3".equals(toolBoxType)) {
			xprog3Mode = true;
			helpButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
		} else if ("SensorSimulator".equals(toolBoxType)) {
			sensorSimulatorMode = true;
			helpButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
		} else if ("Multimeter_S2_2".equals(toolBoxType)) {
			multimeterS2Mode = true;
            helpButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
		} else if("tsgun".equals(toolBoxType)){
			tsgunMode = true;
			helpButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
			// Returns early so vehicle coverage and firmfix stay visible; both buttons act only in
			// tsgunMode.
			return;
		} else if("scopebox_2chanel".equals(toolBoxType)){
			scopebox2Mode = true;
			helpButton.setVisibility(View.GONE);
			vehicleCoverageButton.setVisibility(View.GONE);
			firmfixButton.setVisibility(View.GONE);
            demoButton.setVisibility(View.GONE);
			// Hides vehicle coverage and firmfix in its own branch and returns, so the shared
			// lines below are not needed here.
			return;
		} else if("multimeter_2chanel".equals(toolBoxType)){
			multimeterTwoChannelMode = true;
			demoButton.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);
			vehicleCoverageButton.setVisibility(View.GONE);
			firmfixButton.setVisibility(View.GONE);
			return;
		} else {
			return;
		}
		// Reached only by the analyzeBattery, vedioScope, o1-2, o2-2, xprog3, SensorSimulator and
		// Multimeter_S2_2 branches.
		vehicleCoverageButton.setVisibility(View.GONE);
		firmfixButton.setVisibility(View.GONE);
	}



	@Override
	public void onClick(View v) {
		// Drops the click whenever isFastClick(300L) returns true.
		if (NetworkUtils.isFastClick(300L)) {
			return;
		}
		switch (v.getId()) {
			// The right fragment gets the same toolboxtype, so it can build itself for the current
			// tool. The position argument is ignored by this class's replaceFragment.
			case R.id.btn_detect:
				deactivateAllButtons();
				detectButton.setActivated(true);
				Bundle mBundle = new Bundle();
				mBundle.putString("toolboxtype", this.toolBoxType);
				replaceFragment(ToolBoxRightFragment.class.getName(),mBundle, 1);
				break;
			// Each mode gives openManual an asset prefix, a title and a request code. xprog3 opens
			// a fragment instead. With no mode set, nothing opens, but the manual button still
			// becomes highlighted.
			case R.id.btn_manual:
				deactivateAllButtons();
				manualButton.setActivated(true);
				if (analyzeBatteryMode) {
					openManual("bst360_user_manual_", getString(R.string.bst360_user_manual), 64);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "360\u7535\u74f6\u5939");
				} else if (endoscopeMode) {
					openManual(HelpConstants.VEDIOSCOPE_MANUAL_PREFIX, getString(R.string.tool_item_name_endoscope), 62);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "vedioscope Manual");
				} else if (o2_1Mode) {
					openManual("o2_1_user_manual_", getString(R.string.help_o2_1_user_manual), 62);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "O2-1 User Manual");
				} else if (o2_2Mode) {
					openManual(HelpConstants.O2_2_MANUAL_PREFIX, getString(R.string.oscilloscope_name3), 62);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "O2-2 User Manual");
				} else if (xprog3Mode) {
					replaceFragment(Xprog3OperationInfoFragment.class.getName(), 1);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "X-431 PROG 3 Operation Info");
				} else if (sensorSimulatorMode || multimeterS2Mode) {
					openManual("s2_2_user_manual_", getString(R.string.help_s2_2_user_manual), 63);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "S2-2 User Manual");
				}else if(tsgunMode){
					// The manual name is the prefix plus a language code plus "_". For example,
					// language "zh" with country "CN" (any case) gives prefix + "cn_", and
					// language "de" gives prefix + "de_".
					String language = LanguageUtil.getLanguage();
					String country = LanguageUtil.getCountry();
					if(language.equals("zh") && "CN".equalsIgnoreCase(country)) {
						language = "cn";
					}
					String manual = HelpConstants.TSGUN_MANUAL_PREFIX + language + "_";

					// fall back to the generic manual when none exists for this language
					if (TextUtils.isEmpty(HelpLauncher.findDocPath(getActivity(), manual))) {
						manual = HelpConstants.TSGUN_MANUAL_PREFIX;
					}


					openManual(manual, getString(R.string.help_user_manual), 84);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), "Tsgun Operate Guide");
				} else if(scopebox2Mode || multimeterTwoChannelMode){
					openManual("scopebox_2_user_manual_", getString(R.string.help_scope_2_user_manual), 85);
					ActionTracker.getInstance().record(AppUtils.getDeviceSerial(mContext), " Scopebox User Manual-2 User Manual");
				}
				break;
			// The link reaches TrainingVideosFragment through its static url field, which must be
			// set before replaceFragment creates the fragment. Each mode passes
			// NetworkUtils.getUrl a key and the literal link.
			case R.id.btn_vedio:
				deactivateAllButtons();
				videoButton.setActivated(true);
				String youTubeLink = "";
				if (analyzeBatteryMode) {
					youTubeLink = "https://www.youtube.com/user/ExampleChannel";
					youTubeLink = NetworkUtils.getUrl(mContext, "BST360_Videos", youTubeLink);
				} else if (endoscopeMode) {
					youTubeLink = "https://www.youtube.com/watch?v=OKbopsJQVKg";
					youTubeLink = NetworkUtils.getUrl(mContext, "vedioscope_Videos", youTubeLink);
				} else if (o2_1Mode) {
					youTubeLink = "https://youtu.be/GGIVeoZVwTw";
					youTubeLink = NetworkUtils.getUrl(mContext, "O2_1_Videos", youTubeLink);
				} else if (o2_2Mode) {
					youTubeLink = "https://www.youtube.com/user/ExampleChannel";
					youTubeLink = NetworkUtils.getUrl(mContext, "O2_2_Videos", youTubeLink);
				} else if (xprog3Mode) {
					youTubeLink = "https://www.youtube.com/user/ExampleChannel";
					youTubeLink = NetworkUtils.getUrl(mContext, "Xprog3_Videos", youTubeLink);
				} else if(tsgunMode){
					youTubeLink = "https://www.youtube.com/user/ExampleChannel";
					youTubeLink = NetworkUtils.getUrl(mContext, "Tpms_Videos", youTubeLink);
				} else if (sensorSimulatorMode || multimeterS2Mode) {
					youTubeLink = "https://www.youtube.com/user/ExampleChannel";
					youTubeLink = NetworkUtils.getUrl(mContext, "S2_2_Videos", youTubeLink);
				} else {
					// The static url is cleared first because it keeps the last value assigned,
					// which would otherwise carry over from an earlier mode.
					TrainingVideosFragment.url = "";
					if (AppUtils.isLoginRequired(mContext)) {
						LoginTools.requireLogin(mContext, 1);
					}
					replaceFragment(TrainingVideosFragment.class.getName(), 1);
					break;
				}
				TrainingVideosFragment.url = youTubeLink;
				replaceFragment(TrainingVideosFragment.class.getName(), 1);
				break;
			// Only o2_1Mode and o2_2Mode open a page. They build base + "lanid=" + getLanId() +
			// "&size=3", so if getLanId returned 1002 the query would be "lanid=1002&size=3".
			case R.id.btn_help:
				deactivateAllButtons();
				helpButton.setActivated(true);
				if (analyzeBatteryMode) {
				} else if (o2_1Mode) {
					TrainingVideosFragment.url = "http://help.example/static/osc/help.html?lanid=1002&size=3";
					String url = NetworkUtils.getUrl(mContext, "O2_1_HELP", "http://help.example/static/osc/help.html?");
					StringBuffer sb = new StringBuffer(url);
					sb.append("lanid="); //$NON-NLS-1$
					sb.append(DeviceUtils2.getLanId());
					sb.append("&size=3");
					OnlineHelpUrlFragment.url = sb.toString();
					replaceFragment(OnlineHelpUrlFragment.class.getName(), 1);
				} else if (o2_2Mode) {
					String url = NetworkUtils.getUrl(mContext, "O2_2_help", "http://help.example/static/osc/help_v2.html?");
					StringBuffer sb = new StringBuffer(url);
					sb.append("lanid="); //$NON-NLS-1$
					sb.append(DeviceUtils2.getLanId());
					sb.append("&size=3");
					Logger.debug("ToolBox","o2-2.url="+sb.toString());
					OnlineHelpUrlFragment.url = sb.toString();
					replaceFragment(OnlineHelpUrlFragment.class.getName(), 1);
				} else if (xprog3Mode) {
				} else if (sensorSimulatorMode || multimeterS2Mode) {
				}
				break;
			// Unlike the other buttons, demo changes no highlight. Only o2_2Mode acts, starting an
			// activity by explicit package and class name with Mode "Demo" and isHelp false.
			case R.id.btn_demo:
				if (analyzeBatteryMode) {
				} else if (endoscopeMode) {

				} else if (o2_1Mode) {

				} else if (o2_2Mode) {
					Intent i = new Intent();
					i.setClassName("com.renvenix.scope", "com.owon.vds.launch.MainActivity");
					i.putExtra("Mode", "Demo");
					i.putExtra("isHelp", false);
					startActivity(i);
				} else if (xprog3Mode) {

				}
				break;
			// Acts only in tsgunMode. When the network is down it shows a toast and opens nothing.
			case R.id.btn_vehicle_coverage:
				deactivateAllButtons();
				vehicleCoverageButton.setActivated(true);
				if(tsgunMode){
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						ToastUtils.showShortToast(mContext, R.string.network);
					} else {
						VehicleCoverageFragment.url = AppUtils.getVehicleCoverageUrl(mContext);
						replaceFragment(VehicleCoverageFragment.class.getName(), 1);
					}
				}

				break;
			// Firmfix order in tsgun mode: require a device serial, run the GPS check, load both
			// serials from preferences, then check with checkNetwork and downloadIfNecessary both
			// true. The first two checks return without touching the serial fields.
			case R.id.btn_firmfix:
				deactivateAllButtons();
				firmfixButton.setActivated(true);
				if(tsgunMode){
					if (TextUtils.isEmpty(AppUtils.getSerialNo(mContext))) {
						ToastUtils.showToast(mContext, R.string.sos_serial_empty);
						return;
					}
					if (GpsUtils.isGpsEnabled(mContext)) {
						showGpsDialog();
						return;
					}
					serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
					tpmsGunSerialNo = PreferenceHelper.getInstance(mContext).getString("TpmsGunSerialNo");
					checkFirmwareUpdate(true, true);
				}

				break;
			default:
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag here lets replaceFragment pop the back stack again once the fragment
		// is resumed.
		isStateSaved = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Once state is saved, popping the back stack would throw IllegalStateException, so
		// replaceFragment skips the pop while this is true.
		isStateSaved = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onActivityCreated, so the receiver is not left
		// registered after the fragment is destroyed.
		if (gunSerialReceiver != null)
			getActivity().unregisterReceiver(gunSerialReceiver);
	}

	@Override
	public void onComplete() {

	}

	/**
	 * 替换成指定的Fragment
	 */
	@Override
	public void replaceFragment(String selectedItem, int position) {
		// Delegates with an empty bundle; position is not used further.
		replaceFragment(selectedItem, new Bundle(), position);
	}

	/**
	 * 替换成指定的Fragment
	 */
	@Override
	public void replaceFragment(String selectedItem, Bundle bundle, int position) {
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, so
		// the new right fragment replaces the old one instead of stacking on it. The pop is
		// skipped while isStateSaved is true.
		if (getFragmentManager().getBackStackEntryCount() > 0 && !isStateSaved)
			getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		super.replaceFragment(selectedItem, bundle, false);
	}

	/**
	 * 重置Mode标志位
	 */
	private void resetModeFlags() {
		// Called by initViews before a new type is applied, so no flag from an earlier setup
		// survives.
		analyzeBatteryMode = false;
		endoscopeMode = false;
		o2_1Mode = false;
		o2_2Mode = false;
		xprog3Mode = false;
		sensorSimulatorMode = false;
		multimeterS2Mode = false;
		tsgunMode = false;
		scopebox2Mode = false;
		multimeterTwoChannelMode = false;
	}

	/**
	 * Restores visibility that an earlier initViews branch may have set to GONE.
	 */
	private void showAllButtons() {
		detectButton.setVisibility(View.VISIBLE);
		manualButton.setVisibility(View.VISIBLE);
		videoButton.setVisibility(View.VISIBLE);
		helpButton.setVisibility(View.VISIBLE);
		demoButton.setVisibility(View.VISIBLE);
		vehicleCoverageButton.setVisibility(View.VISIBLE);
		firmfixButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the highlight on all menu buttons so the caller can then highlight exactly one.
	 */
	private void deactivateAllButtons() {
		detectButton.setActivated(false);
		manualButton.setActivated(false);
		videoButton.setActivated(false);
		helpButton.setActivated(false);
		demoButton.setActivated(false);
		vehicleCoverageButton.setActivated(false);
		firmfixButton.setActivated(false);
	}

	/**
	 * The host activity must be a TitleFragmentActivity, or this cast throws ClassCastException.
	 * requestCode is passed through unchanged.
	 */
	public void openManual(String assetPattern, String title, int requestCode) {
		HelpLauncher.openWithResult((TitleFragmentActivity) getActivity(), assetPattern, title, requestCode);
	}

	/**
	 * Re-runs the check without forcing an update or a download whenever a gun serial is known. A
	 * resultCode of -1 with no stored max version sends the user to log in. A version string
	 * containing "Exception" ends here silently; any other string is shown as a toast, but only
	 * when online and logged in.
	 */
	@Override
	public void onDownloadResult(int resultCode, String firmwareVersion) {
		if(!StringUtils.isEmpty(tpmsGunSerialNo))
			checkFirmwareUpdate(false,false);
		if (resultCode == -1) {
			if (downloadManager != null) {
				String maxOldVersion = downloadManager.
						getMaxOldVersion(serialNo);
				if (TextUtils.isEmpty(maxOldVersion)) {
					ToastUtils.showToast(mContext, mContext.getString(R.string.login_tip));
					LoginTools.startLogin(mContext);
				}
			}
		}
		if (firmwareVersion.contains("Exception"))
			return;
		if (NetworkUtils.isNetworkAvailable(mContext) && LoginTools.isLoggedIn(mContext)) {
			ToastUtils.showToast(mContext, firmwareVersion);
		}
	}

	/**
	 * Listens for "GetTpmsgunSerialNoToolBox" on the host activity; onDestroy unregisters it.
	 */
	private void registerSerialReceiver() {
		IntentFilter intent = new IntentFilter();
        intent.addAction("GetTpmsgunSerialNoToolBox");
        getActivity().registerReceiver(gunSerialReceiver, intent);
	}

	/**
	 * Reloads the gun serial from preferences when the broadcast arrives, then asks the manager to
	 * recheck download state. The results come back through the DownloadCallback methods.
	 */
	private BroadcastReceiver gunSerialReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("GetTpmsgunSerialNoToolBox")){
				tpmsGunSerialNo = PreferenceHelper.getInstance(mContext).getString("TpmsGunSerialNo");
				downloadManager.checkDownloadState();
			}
		}
	};

	/**
	 * Flow: with no gun serial, clear the stored max version and stop. With no downloaded max
	 * version and downloadIfNecessary set, warn if offline, still ask the manager to check
	 * downloads, and stop. Otherwise open the update activity when isUpdateNeeded says so, or
	 * always when checkNetwork is true. For example, (false,false) with an empty max version goes
	 * straight to isUpdateNeeded.
	 */
	private void checkFirmwareUpdate(boolean checkNetwork, boolean downloadIfNecessary) {
		if(StringUtils.isEmpty(tpmsGunSerialNo)){
			PreferenceStore.getInstance(mContext).clearMaxVersion(mContext);
			return;
		}
		String maxVersion = downloadManager.getMaxOldVersion(serialNo);
		String tpmsgunBinVer = TpmsCache.getInstance(PathUtils.getDataPath()).get(tpmsGunSerialNo);

		// A device version of "PCATEST", in any case, is replaced with an empty string before
		// isUpdateNeeded compares it.
		if (tpmsgunBinVer.equalsIgnoreCase("PCATEST"))
			tpmsgunBinVer = "";
		String binPath = PreferenceStore.getInstance(mContext).getBinPath(serialNo);

		if (StringUtils.isEmpty(maxVersion) && downloadIfNecessary) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showShortToast(mContext, R.string.network);
			}
			downloadManager.checkDownloadState();
			return;
		}

		if (PreferenceStore.getInstance(mContext).isUpdateNeeded(
				maxVersion,
				tpmsgunBinVer) || checkNetwork) {
			startFirmwareUpdate(maxVersion, tpmsgunBinVer, binPath);
		}
	}

	@Override
	public void onZenlaNoLoaded(Object list) {
		if (list == null)
			return;
		if (list instanceof X431PadSoftResponse) {
			List<SoftItem> beans = ((X431PadSoftResponse) list).getX431PadZenlaNo();
			if (beans != null && beans.size() > 0) {
				for (SoftItem bean : beans) {
					Logger.info("TpmsFirmware", "公共软件：" + bean.toString());
					if (bean.getSoftPackageID().equals("X431_GUN_FIRMWARE") || bean.getSoftPackageID().equals("ITPMS_FIRMWARE")) {
						// Marks the matching entry with type 2 and the current max old version
						// before the version comparison.
						bean.setType(2);
						if (downloadManager != null) {
							String maxOldVersion = downloadManager.getMaxOldVersion(serialNo);
							Logger.verbose("TpmsFirmware", "downlaod maxOldVersion:" + maxOldVersion
									+ ",version:" + bean.getVersionNo() + ",StringUtils.compareVersion(bean.getVersionNo(), maxOldVersion):"
									+ StringUtils.compareVersion(bean.getVersionNo(), maxOldVersion));
							bean.setMaxOldVersion(maxOldVersion);
							if (StringUtils.isNewerVersion(bean.getVersionNo(), maxOldVersion)) {
								downloadManager.startDownload(mContext, tpmsGunSerialNo,
										bean.getSoftPackageID(), bean.getSoftName(), bean.getVersionNo(), true, createDownloadCallback(), true);
								return;
							}
						}
					}
				}
			}
			checkFirmwareUpdate(false,false);
		}
	}

	/**
	 * Only onError acts: errorCode 0 posts message 276 to messageHandler, unless the fragment is
	 * no longer added. The other overrides add nothing beyond super.
	 */
	private AbstractResultListener createDownloadCallback() {
		AbstractResultListener mDownloadCallback = new AbstractResultListener() {
			@Override
			public void onError(String packageId, int errorCode) {
				if (!isAdded()) return;
				if (errorCode == 0) {
					messageHandler.sendEmptyMessage(276);
					return;
				}
			}

			@Override
			public void onCancel(String packageId) {
				super.onCancel(packageId);
			}

			@Override
			public void onStart(String packageId, int dataSize) {
				super.onStart(packageId, dataSize);
			}

			@Override
			public void onComplete(String packageId) {
				super.onComplete(packageId);
			}

			@Override
			public void onRetry(String packageId, int currentRetryCount) {
				super.onRetry(packageId, currentRetryCount);
			}

			@Override
			public void onFinish(String packageId, int length) {
				super.onFinish(packageId, length);
				if (!isAdded()) return;
			}

			@Override
			public void onDestroy() {
				if (!isAdded()) return;
			}

		};
		return mDownloadCallback;
	}
	/**
	 * Built without an explicit Looper, so messages run on the thread that created the fragment.
	 * Message 276 repeats the firmfix steps: the GPS check, then checkFirmwareUpdate(true,true).
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 276:
					if(GpsUtils.isGpsEnabled(mContext)){
						showGpsDialog();
						return;
					}
					checkFirmwareUpdate(true, true);
					break;
			}
		}
	};

	/**
	 * Replaces any open prompt so only one is shown. The confirm button calls GpsSettings.open.
	 */
	private void showGpsDialog() {
		if (gpsDialog != null) {
			gpsDialog.dismiss();
			gpsDialog = null;
		}
		gpsDialog = new MessageDialog(mContext, mContext.getString(com.renvenix.location.R.string.gps_title),
				mContext.getString(com.renvenix.location.R.string.open_gps), true);
		gpsDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GpsSettings.open(mContext);
			}
		});
		gpsDialog.show();
	}
	/**
	 * Passes the downloaded version, the device version and the bin path as extras under the
	 * DownloadBin_* keys, and starts the activity from mContext.
	 */
	private void startFirmwareUpdate(String version, String bin_version, String binPath){
		Intent intent = new Intent();
		intent.setClass(mContext, TpmsgunFirmwareUpdateActivity.class);// 进入TpmsgunFirmwareUpdateActivity
		intent.putExtra("DownloadBin_Ver", version);
		intent.putExtra("DownloadBin_Dev_Ver",
				bin_version);
		intent.putExtra("DownloadBin_Path", binPath);
		mContext.startActivity(intent);
	}

}
