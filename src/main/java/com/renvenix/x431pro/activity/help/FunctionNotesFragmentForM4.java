/*
 * Shows fixed tiles for companion tools (battery, scope, sensor, video scope) and opens the
 * matching help document when one is tapped. initViews runs from onActivityCreated: it binds the
 * tiles from mContentView, registers the fragment as their click listener, and hides or relabels
 * tiles based on edition and device checks. onClick maps the tapped tile's id to a HelpConstants
 * file key and a localized title, then hands both to HelpLauncher.openWith.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceUtils2;
import app.help.HelpLauncher;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import core.util.ToastUtils;
import core.kit.pro.activity.help.HelpConstants;

public class FunctionNotesFragmentForM4 extends BaseFragment implements View.OnClickListener{

	
    public final void initViews(){
    	
		setTitle(R.string.help_function_display);
		resetTitleRightMenu(new int[]{0});
        this.batteryLayout = mContentView.findViewById(R.id.layout_batter);   
        this.batteryLayout.setOnClickListener(this);
        this.scopeLayout = mContentView.findViewById(R.id.layout_scope);
        this.scopeLayout.setOnClickListener(this);
        this.scopeText = (TextView) mContentView.findViewById(R.id.text_scope);
        this.sensorLayout = mContentView.findViewById(R.id.layout_sensor);
        this.sensorLayout.setOnClickListener(this);
        this.videoLayout = mContentView.findViewById(R.id.layout_vediospace);
        this.videoLayout.setOnClickListener(this);
        // The scope tile can be hidden by either of two checks, this one or the simplified-network
        // check below. The battery tile is hidden only by this one.
        if (GDApplication.isBatteryScopeHidden()) {
            this.batteryLayout.setVisibility(View.GONE);
            this.scopeLayout.setVisibility(View.GONE);
        }
        // The Maxflex label set here matches the title onClick picks for the scope tile under the
        // same check.
        if (DeviceUtils2.isMaxflex(mContext)) {
            scopeText.setText(R.string.osc_name_maxflex);
        }
        if (NetworkUtils.isSimplified()) {
            scopeLayout.setVisibility(View.GONE);
        }
    }
    
    public View batteryLayout;
    public View scopeLayout;
    public View sensorLayout;
    public View videoLayout;
    public TextView scopeText;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_faqhelp_for_m4, container, false);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        initViews();
        
    }

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}
    
    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onClick(View v) {
		// Returns without action when isFastClick(1000, id) is true for the tapped view.
		if (AppUtils.isFastClick(1000, v.getId())) {
			return;
		}
		// An id that matches no case leaves type and title empty, and openWith is still called
		// with them.
		String type = "";
		String title = "";
		switch (v.getId()) {
		case R.id.layout_batter:
			String battery_file = HelpConstants.BATTERY_FILE;
			type = battery_file;
			title = getString(R.string.tool_item_name_matco_maxbattery);
			break;
		case R.id.layout_scope:
			String scope_file = HelpConstants.SCOPE_FILE;
			type = scope_file;
                title = DeviceUtils2.isMaxflex(mContext) ? getString(R.string.osc_name_maxflex)
                        : getString(R.string.tool_item_name_matco_max4cscope);
			break;
		case R.id.layout_sensor:
			String sensor_file = HelpConstants.SENSOR_FILE;
			type = sensor_file;
			title = getString(R.string.tool_item_name_matco_maxsensor);

			break;
		case R.id.layout_vediospace:
			String videoscope_file = HelpConstants.VIDEOSCOPE_FILE;
			type = videoscope_file;
			title = getString(R.string.tool_item_name_endoscope);
			break;

		default:
			break;
		}
        // Any exception from openWith is caught and shown as a not-supported toast instead of
        // reaching the caller.
        try {
            HelpLauncher.openWith(getActivity(), type, title);
		} catch (Exception e) {
			ToastUtils.show(mContext, R.string.feature_nonsupport);

		}
	}
}
