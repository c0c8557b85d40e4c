/*
 * Shows a settings page listing XPROG3 operation topics by vehicle module and opens the matching
 * help page when a row is tapped. The layout is inflated in onCreateFragmentView, initViews then
 * finds the rows and registers this fragment as their click listener, and onClick maps the tapped
 * row's id to a help constant and a localized title for HelpLauncher. Padding depends on the
 * GDApplication device checks, both at creation and after configuration changes. onResume reports
 * the page to PageNavigator.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.StringUtils;
import app.core.pro.activity.navigation.PageNavigator;
import app.help.HelpLauncher;
import core.kit.pro.activity.help.HelpConstants;
import app.util2.AppUtils;

/**
 * Description: XPROG3 operation info, one entry per vehicle module
 */
public class Xprog3OperationInfoFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Row containers looked up from the content view; operationInfoLayout is the outer container,
	 * set in onCreateFragmentView, while the rest are set in initViews and only serve as click
	 * targets.
	 */
	public LinearLayout operationInfoLayout, audiMqbLayout,audi5thLayout, mercedesBenzTransmissionLayout, mercedesBenzEngineLayout,
    bmwCasLayout,bmwCas3Layout,bmwCas4Layout,bmwEgsLayout,bmwEChassisLayout, audiEngineLayout,volkswagenAudiMqbLayout;
	public Xprog3OperationInfoFragment() {
		super();
	}

	/**
	 * Looks up each module row in mContentView and registers this fragment as its listener, so it
	 * depends on the content view already holding the inflated layout.
	 */
	public final void initViews() {
		// The title is set only when the context does not hide titles; the same check is repeated
		// in onConfigurationChanged so the title is restored after rotation.
		if (!StringUtils.isTitleHidden(mContext)) {
			setTitle(R.string.xprog3_operation_Info);
		}
		// Replaces the title bar's right-hand menu with a single home button.
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });

		audiMqbLayout = (LinearLayout) mContentView
				.findViewById(R.id.rl_Audi_MQB);
		audiMqbLayout.setOnClickListener(this);
		mercedesBenzEngineLayout = (LinearLayout) mContentView
				.findViewById(R.id.rl_MercedesBenz_engine);
		mercedesBenzEngineLayout.setOnClickListener(this);
		mercedesBenzTransmissionLayout = (LinearLayout) mContentView
				.findViewById(R.id.rl_MercedesBenz_transmission);
		mercedesBenzTransmissionLayout.setOnClickListener(this);
		
        audi5thLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_Audi_5th);
        audi5thLayout.setOnClickListener(this);
        
        bmwEChassisLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_BMW_E_Chassis);
        bmwEChassisLayout.setOnClickListener(this);
        
        bmwEgsLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_BMW_EGS);
        bmwEgsLayout.setOnClickListener(this);
        
        bmwCasLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_BMW_CAS);
        bmwCasLayout.setOnClickListener(this);
        
        bmwCas3Layout = (LinearLayout) mContentView
                .findViewById(R.id.rl_BMW_CAS3);
        bmwCas3Layout.setOnClickListener(this);
        
        bmwCas4Layout = (LinearLayout) mContentView
                .findViewById(R.id.rl_BMW_CAS4);
        bmwCas4Layout.setOnClickListener(this);
        
        audiEngineLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_Audi_Engine);
        audiEngineLayout.setOnClickListener(this);
        
        volkswagenAudiMqbLayout = (LinearLayout) mContentView
                .findViewById(R.id.rl_Volkswagen_Audi_MQB);
        volkswagenAudiMqbLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs initViews here rather than in onCreateFragmentView because it reads rows through
		// mContentView, which is available once the fragment's view has been created.
		initViews();
	}

	@Override
	public void onClick(View view) {
		// ignore repeated clicks on the same item within 1.5 s
		if (AppUtils.isFastDoubleClick(1500L, view.getId())) {
			// Returning early means a quick second tap on the same row never launches a second
			// help page.
			return;
		}
		// Each case passes a help constant together with the row's localized title to
		// HelpLauncher; ids not listed, such as the outer container, fall through to default and
		// do nothing.
		switch (view.getId()) {
		case R.id.rl_Audi_MQB: // audi. 奥迪
			HelpLauncher.openWith(getActivity(), HelpConstants.AUDI_MQB,
					getString(R.string.Audi_MQB));
			break;
		case R.id.rl_MercedesBenz_engine: // Mercedes-Benz engine. 奔驰 发动机
			HelpLauncher.openWith(getActivity(), HelpConstants.MERCEDES_BENZ_ENGINE,
					getString(R.string.MercedesBenz_engine));
			break;
		case R.id.rl_MercedesBenz_transmission: // Mercedes-Benz Transmissions.
												// 奔驰 变速箱
			HelpLauncher.openWith(getActivity(), HelpConstants.MERCEDES_BENZ_TRANSMISSION,
					getString(R.string.MercedesBenz_transmission));
			break;
		case R.id.rl_Audi_5th:
		    HelpLauncher.openWith(getActivity(), HelpConstants.AUDI_5TH,
                    getString(R.string.Audi_5th));
            break;
		case R.id.rl_BMW_E_Chassis:
            HelpLauncher.openWith(getActivity(), HelpConstants.BMW_E_CHASSIS,
                    getString(R.string.BMW_E_Chassis));
            break;
		case R.id.rl_BMW_EGS:
            HelpLauncher.openWith(getActivity(), HelpConstants.BMW_EGS,
                    getString(R.string.BMW_EGS));
            break;
		case R.id.rl_BMW_CAS:
            HelpLauncher.openWith(getActivity(), HelpConstants.BMW_CAS,
                    getString(R.string.BMW_CAS));
            break;
		case R.id.rl_BMW_CAS3:
            HelpLauncher.openWith(getActivity(), HelpConstants.BMW_CAS3,
                    getString(R.string.BMW_CAS3));
            break;
		case R.id.rl_BMW_CAS4:
            HelpLauncher.openWith(getActivity(), HelpConstants.BMW_CAS4,
                    getString(R.string.BMW_CAS4));
            break;
		case R.id.rl_Audi_Engine:
            HelpLauncher.openWith(getActivity(), HelpConstants.AUDI_ENGINE,
                    getString(R.string.Audi_Engine));
            break;
		case R.id.rl_Volkswagen_Audi_MQB: // volkswagen/audi. 大众 奥迪
            HelpLauncher.openWith(getActivity(), HelpConstants.VOLKSWAGEN_AUDI_MQB,
                    getString(R.string.Volkswagen_Audi_MQB));
            break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!StringUtils.isTitleHidden(mContext)) {
			setTitle(R.string.xprog3_operation_Info);
		}
		// Re-applies the multi-fragment side padding after a configuration change, but only on
		// devices that are neither throttle nor padx, matching onCreateFragmentView where those
		// devices get zero padding; the null check skips the case where no view exists yet.
		if (mContentView != null && !GDApplication.isThrottle() && !GDApplication.isPadx()) {
			int padding = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
			mContentView.setPadding(padding, 0, padding, 0);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_xprog3_operation_info,
				container, false);
		operationInfoLayout = (LinearLayout) view
				.findViewById(R.id.setting_xprog3_operation_info);
		// On throttle or padx devices the outer container's padding is cleared, so the rows fill
		// the full width.
		if (GDApplication.isThrottle() || GDApplication.isPadx()) {
			operationInfoLayout.setPadding(0, 0, 0, 0);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// Only delegates to the base class; no view references are released here.
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Notifies the navigator each time the page resumes, not only on first display, so
        // returning from a help page reports it again.
        PageNavigator.getInstance().onPageShown(65);
	}

}
