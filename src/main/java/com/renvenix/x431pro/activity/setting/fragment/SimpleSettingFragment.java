/*
 * Builds a settings screen where the user picks metric or imperial units, turns automatic update
 * and automatic download on or off, fixes the screen orientation, and opens the print-setting,
 * shop-information and orientation screens. Every resume calls initSettingViews, which rereads the
 * stored preferences and reattaches listeners, so the widgets always start from saved values. Unit
 * choices go through onCheckedChanged into the shared static measureUnit and a preference. Each
 * switch writes its own preference from an inline listener. Row and radio clicks reach onClick,
 * which opens another fragment, toggles a widget, or saves and applies an orientation.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.OrientationSetting;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

import app.util2.AppUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;

public class SimpleSettingFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Static, so the last chosen unit is visible to every instance of this fragment, not only the
     * one on screen; initSettingViews reloads it through AppUtils on each resume.
     */
    public static int measureUnit = 0;  //0 metric  1 imperial

    public RadioButton metricRadio, imperialRadio, horizontalRadio,
            verticalRadio;
    public RadioGroup orientationGroup;
    public RadioGroup diagUnitGroup;
    public LinearLayout shopInfoItem;
    public LinearLayout printSetItem;
    public LinearLayout autoUpdateItem;
    public LinearLayout autoDownloadItem;
    public LinearLayout orientationItem;
    public Switch autoUpdateSwitch;
    public Switch autoDownloadSwitch;
    public View diagUnitItem;
    /**
     * Holds the last value read from or written to the "Orientation" preference, as an
     * ActivityInfo screen-orientation constant.
     */
    public int orientation = 0;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.tab_menu_setting);
    }


    @Override
    public int getSelectItem() {
        return 12;
    }


    /**
     * Finds each row and control in mContentView, loads its state from preferences and wires its
     * listeners; onResume calls this every time, so it must work when run again on the same views.
     */
    public final void initSettingViews() {

        diagUnitItem = mContentView.findViewById(R.id.item_diagunit);
        diagUnitItem.setOnClickListener(this);

        diagUnitGroup = (RadioGroup) mContentView
                .findViewById(R.id.radiogroup_diagunit_setting);
        // The group listener is attached before the stored unit's radio is checked below, so that
        // check can call onCheckedChanged, which writes the same unit back.
        diagUnitGroup.setOnCheckedChangeListener(this);

        measureUnit = AppUtils.getMeasureUnit(mContext);
        metricRadio = (RadioButton) mContentView.findViewById(R.id.radio_metric);
        imperialRadio = (RadioButton) mContentView.findViewById(R.id.radio_imperial);
        // A stored unit other than 0 or 1 leaves both radios unchecked.
        if (measureUnit == 0) {
            metricRadio.setChecked(true);
        } else if (measureUnit == 1) {
            imperialRadio.setChecked(true);
        }

        //auto update
        autoUpdateItem = (LinearLayout) mContentView.findViewById(R.id.item_auto_update);
        autoUpdateItem.setOnClickListener(this);
        autoDownloadItem = (LinearLayout) mContentView.findViewById(R.id.item_auto_download);
        autoDownloadItem.setOnClickListener(this);
        autoUpdateSwitch = (Switch) mContentView.findViewById(R.id.switch_auto_update);
        String autoUpdatePac = PreferenceHelper.getInstance(mContext).getString("switch_auto_update");
        // Any stored string other than "0" shows the switch as on; the listener is attached only
        // afterwards, so this initial setChecked does not write the preference.
        if (autoUpdatePac.equals("0"))
            autoUpdateSwitch.setChecked(false);
        else
            autoUpdateSwitch.setChecked(true);

        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    PreferenceHelper.getInstance(mContext).putString("switch_auto_update", "1");
                else
                    PreferenceHelper.getInstance(mContext).putString("switch_auto_update", "0");
            }
        });

        autoDownloadSwitch = (Switch) mContentView.findViewById(R.id.switch_auto_download);
        // The stored integer is the inverse of the switch: 0 (also the default when nothing is
        // stored) means on and 1 means off, so with no saved value automatic download shows as
        // enabled.
        int download = PreferenceHelper.getInstance(mContext).getInt("auto_download_select", 0);
        if (download == 0)
            autoDownloadSwitch.setChecked(true);
        else
            autoDownloadSwitch.setChecked(false);
        autoDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    PreferenceHelper.getInstance(mContext).putInt("auto_download_select", 0);
                else
                    PreferenceHelper.getInstance(mContext).putInt("auto_download_select", 1);
            }
        });


        orientationItem = (LinearLayout) mContentView.findViewById(R.id.item_orientationsetting);
        orientationItem.setOnClickListener(this);
        // Orientation controls appear only when "is_screen_switch" is true; when it is false the
        // row is hidden and the orientation group and radio fields are never looked up.
        if (!PreferenceHelper.getInstance(mContext).getBoolean("is_screen_switch", false)) {
            orientationItem.setVisibility(View.GONE);
        } else {
            orientationGroup = (RadioGroup) mContentView.findViewById(R.id.radiogroup_orientation_setting);
            horizontalRadio = (RadioButton) mContentView.findViewById(R.id.radio_horizontal);
            verticalRadio = (RadioButton) mContentView.findViewById(R.id.radio_vertical);

            orientationGroup.setOnClickListener(this);
            horizontalRadio.setOnClickListener(this);
            verticalRadio.setOnClickListener(this);
            // The default SCREEN_ORIENTATION_USER matches neither branch below, so neither radio
            // is checked until the user picks one.
            orientation = PreferenceHelper.getInstance(mContext).getInt("Orientation",
                    ActivityInfo.SCREEN_ORIENTATION_USER);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                horizontalRadio.setChecked(true);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                verticalRadio.setChecked(true);
            }
        }

        printSetItem = (LinearLayout) mContentView.findViewById(R.id.item_print_set);
        printSetItem.setOnClickListener(this);

        shopInfoItem = (LinearLayout) mContentView
                .findViewById(R.id.item_shopinfo);
        shopInfoItem.setOnClickListener(this);
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle save) {
        return inflater.inflate(R.layout.fragment_simple_setting, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initSettingViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles changes in the unit radio group; any checked id other than the two unit radios
     * returns without saving, which also covers a cleared group (id -1).
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_imperial:
                measureUnit = 1;

                break;
            case R.id.radio_metric:
                measureUnit = 0;
                break;
            default:
                return;
        }
        // The key is written exactly as "Measuresion"; any code that reads the unit back must use
        // the same spelling.
        PreferenceHelper.getInstance(getActivity()).putInt("Measuresion", measureUnit);


    }

    @Override
    public void onClick(View v) {
        // Print-setting, shop-info and orientation rows open another fragment by class name, each
        // passing the same second argument 1 to replaceFragment.
        switch (v.getId()) {
            case R.id.item_print_set:
                replaceFragment(WifiPrintSettingFragment.class.getName(), 1);
                break;
            case R.id.item_shopinfo:
                replaceFragment(PrintEditInfoFragment.class.getName(), 1);
                break;
            case R.id.item_orientationsetting:
                replaceFragment(OrientationSetting.class.getName(),
                        1);
                break;
            case R.id.item_diagunit:
                // the unit is stored by onCheckedChanged of the radio group
                if (measureUnit == 0) {
                    imperialRadio.setChecked(true);
                } else if (measureUnit == 1) {
                    metricRadio.setChecked(true);
                }
                break;
            case R.id.item_auto_download:
                // toggle() fires the switch listener set in initSettingViews, so the preference is
                // saved just as for a direct tap on the switch.
                autoDownloadSwitch.toggle();
                break;

            case R.id.item_auto_update:
                autoUpdateSwitch.toggle();
                break;
            case R.id.radio_horizontal:
            case R.id.radio_vertical:
                // Both orientation radios share this branch; the clicked id picks landscape or
                // portrait, which is saved first and then applied to the host activity at once, so
                // the screen turns without leaving this page.
                orientation = v.getId() == R.id.radio_horizontal
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                PreferenceHelper.getInstance(mContext).putInt("Orientation", orientation);
                getActivity().setRequestedOrientation(orientation);
                break;

        }
    }


    /**
     * The request callbacks here add nothing beyond BaseFragment, and onSuccess ignores every
     * result.
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        return super.doInBackground(requestCode);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {

    }


    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
    }


}
