/*
 * Shows the general settings screen and keeps each control in step with a stored preference. The
 * layout is picked when the view is created; every onResume then runs initViews, which looks up
 * the rows through the activity, loads their saved values, hides rows that the application flags
 * rule out, and attaches listeners that write each change straight back. A click on a row goes
 * through onClick, which only toggles the row's switch or radio button, so the control's own
 * listener does the saving. The static unitSetting holds the chosen unit between onClick and the
 * radio group callback.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.OrientationSetting;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.core.display.util.DisplayUtils;
import app.config.FeatureSwitch;
import app.util2.FeatureUtils;
import app.util2.NetworkUtils;
import app.util2.AppUtils;

public class GeneralFragmentForMacto extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Root of the settings list; when a top title is supported, initViews gives it a white
	 * background and margins.
	 */
	public LinearLayout rootLayout;
	public View diagUnitItem, timeoutRemindItem;
	public RadioGroup unitGroup;
	// 0: 公制, 1: 英制
	public static int unitSetting;
	public RadioButton metricButton, imperialButton;
	public Switch timeoutRemindSwitch;
	public Switch autoConnectSwitch;
	public Switch autoUpdateSwitch;
	public Switch autoDownloadSwitch;
	public Switch identifixSwitch;
	public LinearLayout autoUpdateItem;
	public LinearLayout autoDownloadItem;
	public View identifixItem;
	public Switch reportShopInfoSwitch;
	public LinearLayout autoConnectLayout;
	public Switch diagnoseModeSwitch;
	public LinearLayout diagnoseModeLayout;
	public LinearLayout reportShopInfoItem;
	public LinearLayout aggregatedReportItem;
	public Switch aggregatedReportSwitch;
	public RelativeLayout topTitleLayout;

	public TextView topTitleText;

	public int state = 0;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// initViews looks up the same ids whichever of the two layouts is inflated.
		int layout = R.layout.fragment_general_matco;
		if (GDApplication.isMaxlite()) {
			layout = R.layout.fragment_general_maxlite;
		}
		return inflater.inflate(layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Object doInBackground(int arg0) throws RequestException {
		return super.doInBackground(arg0);
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {

	}

	@Override
	public void onFailure(int arg0, int arg1, Object arg2) {
		super.onFailure(arg0, arg1, arg2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up and preferences re-read on every resume, so the screen shows current
		// values after returning from another page, such as OrientationSetting. Listeners are
		// attached again each time.
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_auto_update:
				autoUpdateSwitch.toggle();
				break;
			case R.id.item_auto_download:
				autoDownloadSwitch.toggle();
				break;
			case R.id.item_aggregated_report:
				aggregatedReportSwitch.toggle();
				break;
			case R.id.item_timeout_remind:
				timeoutRemindSwitch.toggle();
				break;
			case R.id.item_identifix_setting:
				identifixSwitch.toggle();
				break;
			case R.id.item_diagunit:
				// The unit row switches to the other unit: with unitSetting 0, the imperial button
				// is checked, onCheckedChanged fires, and it sets unitSetting to 1 and stores 1.
				// Any other value of unitSetting leaves the radios unchanged.
				if (unitSetting == 0) {
					imperialButton.setChecked(true);
				} else if (unitSetting == 1) {
					metricButton.setChecked(true);
				}
				break;
			case R.id.item_orientationsetting: // 横竖屏切换
				replaceFragment(OrientationSetting.class.getName(), 1);
				break;
			case R.id.item_report_shopinfo:
				reportShopInfoSwitch.toggle();
				break;
			case R.id.auto_connect:
				autoConnectSwitch.toggle();
				break;
			case R.id.diagnose_mode:
				diagnoseModeSwitch.toggle();
				break;
		}
	}

	/**
	 * Looks up most views through getActivity().findViewById; the report-shop-info and
	 * aggregated-report rows are found through mContentView instead.
	 */
	public final void initViews() {
		rootLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_general_root);
		diagUnitItem = getActivity().findViewById(R.id.item_diagunit);
		diagUnitItem.setOnClickListener(this);
		unitGroup = (RadioGroup) getActivity().findViewById(
				R.id.radiogroup_diagunit_setting);
		unitGroup.setOnCheckedChangeListener(this);
		// The group listener is already attached at this point, so checking the stored unit below
		// also calls onCheckedChanged and writes the same value back to "Measuresion". A value
		// other than 0 or 1 checks neither button.
		unitSetting = AppUtils.getMeasureUnit(getActivity());
		metricButton = (RadioButton) getActivity().findViewById(
				R.id.radio_metric);
		imperialButton = (RadioButton) getActivity().findViewById(
				R.id.radio_imperial);
		if (unitSetting == 0) {
			metricButton.setChecked(true);
		} else if (unitSetting == 1) {
			imperialButton.setChecked(true);
		}

		/* 顶部标题栏及白色背景的根布局 */
		if (NetworkUtils.isSupportTopTitle()) {
			// The header shows the upper-cased fragment title. The root gets MATCH_PARENT
			// FrameLayout parameters with a 30 dp margin on all four sides.
			topTitleLayout=(RelativeLayout) getActivity().findViewById(
					R.id.ry_top_title);
			topTitleText=(TextView) getActivity().findViewById(
					R.id.general_top_tv);
			topTitleLayout.setVisibility(View.VISIBLE);
			topTitleText.setText(getFragmentTitle().toUpperCase());
			rootLayout.setBackgroundResource(R.drawable.textview_shape_white);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			int margin = DisplayUtils.dpToPx(30f);
			layoutParams.setMargins(margin, margin, margin, margin);
			rootLayout.setLayoutParams(layoutParams);
		}

		/* 自动更新开关设置 */
		autoUpdateItem = (LinearLayout) getActivity().findViewById(
				R.id.item_auto_update);
		autoUpdateItem.setOnClickListener(this);

		/* 自动下载开关设置 */
		autoDownloadItem = (LinearLayout) getActivity().findViewById(R.id.item_auto_download);
		autoDownloadItem.setOnClickListener(this);
		autoDownloadSwitch = (Switch) getActivity().findViewById(R.id.switch_auto_download);
		// Auto-download is stored inverted: 0 means on and 1 means off. A missing key reads as 0,
		// so the switch starts on.
		int isAutoDownloadSelect = PreferenceHelper.getInstance(mContext).getInt("auto_download_select",0);
		if (isAutoDownloadSelect==0) {
			autoDownloadSwitch.setChecked(true);
		} else {
			autoDownloadSwitch.setChecked(false);
		}
		autoDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				PreferenceHelper.getInstance(mContext).putInt(
						"auto_download_select", checked ? 0 : 1);
			}
		});

		autoUpdateSwitch = (Switch) getActivity().findViewById(
				R.id.switch_auto_update);
		String autoUpdateInfo = PreferenceHelper.getInstance(mContext)
				.getString("switch_auto_update");
		// Stored as the string "1" or "0". Any value other than "0" shows the switch as on.
		autoUpdateSwitch.setChecked(!autoUpdateInfo.equals("0"));
		autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				PreferenceHelper.getInstance(mContext).putString(
						"switch_auto_update", checked ? "1" : "0");

			}
		});
		timeoutRemindItem = getActivity().findViewById(R.id.item_timeout_remind);
		timeoutRemindItem.setOnClickListener(this);
		// Only the row is hidden; its switch is still loaded and bound below.
		if (AppUtils.isHideTimeoutRemind(mContext)){
			timeoutRemindItem.setVisibility(View.GONE);
		}
		timeoutRemindSwitch = (Switch) getActivity().findViewById(
				R.id.switch_timeoutremind);
		// Defaults to true, so the reminder is on until the user turns it off.
		boolean bEableExpiredRemind = PreferenceHelper.getInstance(mContext)
				.getBoolean("expired_remind", true);
		timeoutRemindSwitch.setChecked(bEableExpiredRemind);
		timeoutRemindSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 超时提醒设置
						PreferenceHelper.getInstance(getActivity())
								.putBoolean("expired_remind", isChecked);
					}
				});

		/* identifix开关设置 */
		identifixItem = getActivity().findViewById(R.id.item_identifix_setting);
		identifixItem.setOnClickListener(this);
		// The row is hidden under any of these three application flags, but its switch is still
		// wired.
		if (GDApplication.isEnableReserveFlag() || GDApplication.isPartnerEdition() || GDApplication.isUsaProject()) {
			identifixItem.setVisibility(View.GONE);
		}
		identifixSwitch = (Switch) getActivity().findViewById(
				R.id.switch_identifix);
		String sdata = PreferenceHelper.getInstance(mContext).getString(
				"show_identifix_tips", "1");
		// Only the exact string "1" counts as on. The default "1" makes it on when the key is
		// absent.
		identifixSwitch.setChecked(sdata.equals("1"));
		identifixSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceHelper.getInstance(mContext).putString(
								"show_identifix_tips",
								isChecked ? "1" : "0");
					}
				});

		/* 自动连接及诊断模式开关设置 */
		autoConnectLayout = (LinearLayout) getActivity().findViewById(R.id.auto_connect);
		diagnoseModeLayout = (LinearLayout) getActivity().findViewById(R.id.diagnose_mode);
		// The rows show when the feature is supported or the throttle flag is set. The stored hide
		// flag at 261 overrides both.
		boolean autoConnectLayoutVisible = false;
		if (FeatureSwitch.isAutoConnectSupported()
				|| GDApplication.isThrottle()
		) {
			autoConnectLayoutVisible = true;
		}
		if (PreferenceHelper.getInstance(mContext).getBoolean("IS_HIDE_SWITCH_AUTO_CONNECT", false)){
			autoConnectLayoutVisible=false;
		}
		if (autoConnectLayoutVisible) {
			// The click listeners and switch fields for these two rows are set only in this
			// branch, so the rows can be clicked only when they are visible.
			autoConnectLayout.setOnClickListener(this);
			autoConnectSwitch = (Switch) getActivity().findViewById(
					R.id.switch_auto_connect);
			String autoConnectInfo = PreferenceHelper.getInstance(mContext)
					.getString("switch_auto_connect");
			autoConnectSwitch.setChecked(!autoConnectInfo.equals("0"));
			autoConnectSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean checked) {
							PreferenceHelper.getInstance(mContext).putString(
									"switch_auto_connect",
									checked ? "1" : "0");

						}
					});
			diagnoseModeLayout.setOnClickListener(this);
			diagnoseModeSwitch = (Switch) getActivity().findViewById(
					R.id.switch_diagnose_mode);
			String diagnoseModeInfo = PreferenceHelper.getInstance(mContext)
					.getString("switch_auto_connect_diagnose_mode");
			diagnoseModeSwitch
					.setChecked(!diagnoseModeInfo.equals("0"));
			diagnoseModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean checked) {
					PreferenceHelper.getInstance(mContext).putString(
							"switch_auto_connect_diagnose_mode",
							checked ? "1" : "0");
				}
			});
		} else {
			// When the rows are hidden, both preferences are forced to "0" on every resume, so the
			// features stay off while the user cannot reach them.
			autoConnectLayout.setVisibility(View.GONE);
			diagnoseModeLayout.setVisibility(View.GONE);
			PreferenceHelper.getInstance(mContext).putString(
					"switch_auto_connect", "0");
			PreferenceHelper.getInstance(mContext).putString(
					"switch_auto_connect_diagnose_mode", "0");
		}

		reportShopInfoItem = (LinearLayout) mContentView.findViewById(R.id.item_report_shopinfo);
		// The row is made visible and clickable only when allowed, but its switch is loaded from
		// FeatureUtils and bound in either case.
		if (AppUtils.isShowReportShopInfo(mContext)){
			reportShopInfoItem.setVisibility(View.VISIBLE);
			reportShopInfoItem.setOnClickListener(this);
		}

		reportShopInfoSwitch = (Switch) mContentView
				.findViewById(R.id.switch_report_shopinfo);
		boolean enableReport = FeatureUtils.isReportShopInfoEnabled(mContext);
		reportShopInfoSwitch.setChecked(enableReport);
		reportShopInfoSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean checked) {
						FeatureUtils.setReportShopInfoEnabled(mContext,
								checked);
					}
				});

		/* 聚合报告开关设置 */
		aggregatedReportItem = (LinearLayout) mContentView.findViewById(R.id.item_aggregated_report);
		// When merged reports are not supported, the row keeps its layout visibility, gets no
		// click listener, and aggregatedReportSwitch stays unassigned.
		if (GDApplication.isSupportMergeReport()) {
			aggregatedReportItem.setVisibility(View.VISIBLE);
			aggregatedReportItem.setOnClickListener(this);
			aggregatedReportSwitch = (Switch) mContentView.findViewById(R.id.switch_aggregated_report);
			String printInfo = PreferenceHelper.getInstance(mContext).getString(
					"SWITCH_AGGREGATED_REPORT_MODE", "0");
			// Defaults to "0", so the switch is off until it is first turned on.
			aggregatedReportSwitch.setChecked(!printInfo.equals("0"));
			aggregatedReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0,boolean checked) {
					PreferenceHelper.getInstance(mContext).putString(
							"SWITCH_AGGREGATED_REPORT_MODE", checked ? "1" : "0");
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_metric:
			unitSetting = 0;
			PreferenceHelper.getInstance(getActivity()).putInt(
					"Measuresion", 0);
			break;
		case R.id.radio_imperial:
			unitSetting = 1;
			PreferenceHelper.getInstance(getActivity()).putInt(
					"Measuresion", 1);
			break;
		}
	}

	@Override
	public int getSelectItem() {
		return 28;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public String getFragmentTitle() {
		// Also used, upper-cased, as the header text when the top title is supported.
		return getString(R.string.setting_general);
	}
}
