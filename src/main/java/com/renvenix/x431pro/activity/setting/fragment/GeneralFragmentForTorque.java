/*
 * Shows a compact general settings screen with a unit choice and switches for auto-update,
 * auto-connect and diagnose mode, each kept in step with a stored string or integer preference.
 * onCreateFragmentView keeps the inflated rootView, and initViews looks up every control from it
 * on each resume. Whether the auto-connect and diagnose-mode rows are visible depends on the
 * stored serial number: updateItemVisibility checks it at the end of initViews, and again whenever
 * the receiver registered in onActivityCreated gets a serial-change broadcast. onDestroy
 * unregisters that receiver.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.util2.AppUtils;
import app.core.pro.activity.navigation.PageNavigator;

public class GeneralFragmentForTorque extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public View diagUnitItem;
	public RadioGroup unitGroup;
	// 0: 公制, 1: 英制
	public static int unitSetting;
	public RadioButton metricButton, imperialButton;
	public View autoConnectLayout;
	public View diagnoseModeLayout;
	public Switch autoConnectSwitch;
	public Switch diagnoseModeSwitch;

	public Switch autoUpdateSwitch;
	/**
	 * Non-null exactly while registered: registerSerialReceiver skips registration when the field
	 * is set, and onDestroy unregisters the receiver and clears the field.
	 */
	public BroadcastReceiver serialNoReceiver;
	public View rootView;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Kept so that initViews and updateItemVisibility can look up views after creation.
		rootView = inflater.inflate(R.layout.fragment_general_torque, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set unless hidden; onConfigurationChanged repeats the same check.
		if (!StringUtils.isHideTitle(mContext)) {
			setTitle(R.string.setting_general);
		}

		registerSerialReceiver();
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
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
		initViews();
		PageNavigator.getInstance().selectItem(28);
	}

	@Override
	public void onClick(View v) {
		// Only the unit row has a click handler here. It switches to the other unit, and
		// onCheckedChanged saves the choice.
		switch (v.getId()) {
			case R.id.item_diagunit:
				if (unitSetting == 0) {
					imperialButton.setChecked(true);
				} else if (unitSetting == 1) {
					metricButton.setChecked(true);
				}
				break;
		}
	}

	public final void initViews() {
		diagUnitItem = rootView.findViewById(R.id.item_diagunit);
		diagUnitItem.setOnClickListener(this);
		unitGroup = (RadioGroup) rootView
				.findViewById(R.id.radiogroup_diagunit_setting);
		unitGroup.setOnCheckedChangeListener(this);
		// The group listener is attached first, so checking the loaded unit writes it back to
		// "Measuresion" unchanged.
		unitSetting = AppUtils.getMeasureUnit(getActivity());
		metricButton = (RadioButton) rootView.findViewById(R.id.radio_metric);
		imperialButton = (RadioButton) rootView
				.findViewById(R.id.radio_imperial);
		if (unitSetting == 0) {
			metricButton.setChecked(true);
		} else if (unitSetting == 1) {
			imperialButton.setChecked(true);
		}

		/* 自动更新开关设置 */
		autoUpdateSwitch = (Switch) rootView
				.findViewById(R.id.switch_auto_update);
		String autoUpdateInfo = PreferenceHelper.getInstance(mContext)
				.getString("switch_auto_update");
		autoUpdateSwitch.setChecked(!autoUpdateInfo.equals("0"));
		autoUpdateSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean checked) {
						PreferenceHelper.getInstance(mContext).putString(
								"switch_auto_update",
								checked ? "1" : "0");

					}
				});

		/* 自动连接开关设置 */
		autoConnectLayout = rootView.findViewById(R.id.auto_connect);
		// Both switches are always bound; updateItemVisibility decides afterwards whether their
		// rows are shown.
		autoConnectSwitch = (Switch) rootView
				.findViewById(R.id.switch_auto_connect);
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

		/* 诊断模式开关设置 */
		diagnoseModeLayout = rootView.findViewById(R.id.diagnose_mode);
		diagnoseModeSwitch = (Switch) rootView.findViewById(R.id.switch_diagnose_mode);
		String diagnoseModeInfo = PreferenceHelper.getInstance(mContext).getString("switch_auto_connect_diagnose_mode");
		diagnoseModeSwitch.setChecked(!diagnoseModeInfo.equals("0"));
		diagnoseModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				PreferenceHelper.getInstance(mContext).putString(
						"switch_auto_connect_diagnose_mode",checked ? "1" : "0");
			}
		});

		// Must run after the two layout fields are assigned above, since it sets their visibility.
		updateItemVisibility();

	}

	/**
	 * 根据串号前缀显示或隐藏自动连接和诊断模式选项
	 */
	public final void updateItemVisibility() {
		// Concatenating with "" turns a null result into the text "null", so startsWith below
		// cannot fail on null.
		String serialNo = "" + PreferenceHelper.getInstance(mContext).getString(
				"serialNo");
		// Serial numbers with this prefix hide both rows, and any other value shows them. Unlike
		// GeneralFragmentForMacto, the stored switch values are left as they are.
		if (serialNo.startsWith("98934")) {
			autoConnectLayout.setVisibility(View.GONE);
			diagnoseModeLayout.setVisibility(View.GONE);
		} else {
			autoConnectLayout.setVisibility(View.VISIBLE);
			diagnoseModeLayout.setVisibility(View.VISIBLE);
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!StringUtils.isHideTitle(mContext)) {
			setTitle(R.string.setting_general);
		}
	}

	/**
	 * 注册监听串号改变的广播
	 */
	public final void registerSerialReceiver() {
		if (serialNoReceiver == null) {
			IntentFilter filter = new IntentFilter("login_change_serialno");
			serialNoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A broadcast can arrive while the fragment is detached; in that case the
					// views are not touched.
					if (!isAdded()) {
						return;
					}
					if (intent.getAction().equalsIgnoreCase(
							"login_change_serialno")) {
						updateItemVisibility();
					}
				}
			};
			// Registered on mContext, the same context that onDestroy uses to unregister it.
			mContext.registerReceiver(serialNoReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serialNoReceiver != null) {
			mContext.unregisterReceiver(serialNoReceiver);
			serialNoReceiver = null;
		}
	}
}
