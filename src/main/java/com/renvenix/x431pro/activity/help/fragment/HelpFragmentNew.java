/*
 * Builds the help menu and sends each tapped row to its page or manual. initViews finds every row,
 * registers this fragment as its click handler and sets visibility from available manuals,
 * installed companion apps, partner builds and the simplified menu, in that order so later rules
 * win. onActivityCreated registers a PageNavigator listener under this class's name that
 * highlights the row matching the selected cell id; onDestroy removes it with the same key.
 * onClick routes rows either to openManual or HelpLauncher, passing the same cell ids, or to
 * replaceFragment, which clears the back stack and refreshes the host activity.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.Xprog3OperationInfoFragment;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.home.TitleFragmentActivity;
import core.kit.pro.activity.help.HelpConstants;
import app.help.HelpLauncher;
import app.core.pro.activity.navigation.PageNavigator;
import app.tools.launcher.ToolLauncher;
import app.config.LoginTools;
import app.config.PageController;
import app.module.tools.bean.ToolItem;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;

import java.util.Map;

public class HelpFragmentNew extends BaseFragment implements View.OnClickListener {
	/**
	 * Loaded from ToolLauncher in initViews; only two fixed keys are read, each giving the package
	 * name of a companion app.
	 */
	public SparseArray<ToolItem> mProductions;
	public MarqueeScrollView customServiceMarquee;

	public View custom_service_view, vehicleCoverageView, trainingVideos_view, faqView;
	public View quickStartView, userManualView, o2_1_user_manual_view,
			s2_2_user_manual_view,
			bst360_user_manual_view,
			xprog3_operation_info_view,
			about_view;
	/**
	 * Package name to installed flag; a missing key or null value is treated as not installed.
	 */
	public Map<String, Boolean> isInstalled;

	/**
	 * With a back login, the navigator selection is cleared and the title is set to
	 * setting_about_txt; otherwise item 0 is selected. Runs on configuration changes.
	 */
	public final void updateTitle() {
		boolean isBackLogin = StringUtils.isBackLogin(mContext);
		if (isBackLogin) {
			PageNavigator.getInstance().resetSelection();
			setTitle(R.string.setting_about_txt);
		} else {
			PageNavigator.getInstance().selectItem(0);
		}
	}

	public final void initViews() {
		custom_service_view = mContentView.findViewById(R.id.ll_custom_service);
		// Looked up in the host activity rather than mContentView, so the marquee lives in the
		// activity's layout.
		customServiceMarquee = (MarqueeScrollView) getActivity().findViewById(R.id.t_custom_service);
		custom_service_view.setOnClickListener(this);
		if(GDApplication.isPartnerBuild()) {
			customServiceMarquee.setText(R.string.launch_teach_as_tech);
		}


		vehicleCoverageView = mContentView.findViewById(R.id.ll_vehicle_coverage);
		vehicleCoverageView.setOnClickListener(this);
		if (AppUtils.isVehicleCoverageHidden(mContext)) {
			vehicleCoverageView.setVisibility(View.GONE);
		}

		trainingVideos_view = mContentView.findViewById(R.id.ll_training_videos);
		trainingVideos_view.setOnClickListener(this);

		faqView = mContentView.findViewById(R.id.ll_faq);
		faqView.setOnClickListener(this);
		// Visibility is set in both branches so the row reflects hasManual regardless of the
		// layout's default.
		if (HelpLauncher.hasManual(mContext, HelpConstants.FAQ_MANUAL)) {
			faqView.setVisibility(View.VISIBLE);
		} else {
			faqView.setVisibility(View.GONE);
		}

		quickStartView = mContentView.findViewById(R.id.ll_quick_start);
		quickStartView.setOnClickListener(this);
		if (HelpLauncher.hasManual(mContext, "quickstart_")) {
			quickStartView.setVisibility(View.VISIBLE);
		} else {
			quickStartView.setVisibility(View.GONE);
		}

		userManualView = mContentView.findViewById(R.id.ll_user_manual);
		userManualView.setOnClickListener(this);
		if (HelpLauncher.hasManual(mContext, "user_manual_")) {
			userManualView.setVisibility(View.VISIBLE);
		} else {
			userManualView.setVisibility(View.GONE);
		}
		o2_1_user_manual_view = mContentView.findViewById(R.id.ll_o2_1_user_manual);
		o2_1_user_manual_view.setOnClickListener(this);

		s2_2_user_manual_view = mContentView.findViewById(R.id.ll_s2_2_user_manual);
		s2_2_user_manual_view.setOnClickListener(this);

		bst360_user_manual_view = mContentView.findViewById(R.id.ll_bst360_user_manual);
		bst360_user_manual_view.setOnClickListener(this);

		xprog3_operation_info_view = mContentView.findViewById(R.id.ll_xprog3_operation_info);
		xprog3_operation_info_view.setOnClickListener(this);

		about_view = mContentView.findViewById(R.id.ll_about);
		about_view.setOnClickListener(this);
		ToolLauncher instance = ToolLauncher.getInstance();
		mProductions = instance.loadItems(mContext);
		// If either key is absent, get returns null and the getPkgeName call throws before any
		// install checks run.
		String o2_1_pkgName = mProductions.get(25165824).getPkgeName();
		String s2_2_pkgName = mProductions.get(6291456).getPkgeName();

		isInstalled = AppUtils.checkAppsInstalled(mContext, o2_1_pkgName,s2_2_pkgName, "com.renvenix.bst360");
		// The null check comes first because unboxing a null Boolean would throw for a package
		// missing from the map.
		if (isInstalled.get(o2_1_pkgName) != null && isInstalled.get(o2_1_pkgName)) {
			o2_1_user_manual_view.setVisibility(View.VISIBLE);
		} else {
			o2_1_user_manual_view.setVisibility(View.GONE);
		}
		if (isInstalled.get(s2_2_pkgName) != null && isInstalled.get(s2_2_pkgName)) {
			s2_2_user_manual_view.setVisibility(View.VISIBLE);
		} else {
			s2_2_user_manual_view.setVisibility(View.GONE);
		}
		if (isInstalled.get("com.renvenix.bst360") != null && isInstalled.get("com.renvenix.bst360").booleanValue()) {
			bst360_user_manual_view.setVisibility(View.VISIBLE);
		} else {
			bst360_user_manual_view.setVisibility(View.GONE);
		}
		// Runs after the install checks, so partner builds hide these rows even when their apps
		// are installed; s2_2 and vehicle coverage are left as set above.
		if(GDApplication.isPartnerBuild()) {
			trainingVideos_view.setVisibility(View.GONE);
			faqView.setVisibility(View.GONE);
			o2_1_user_manual_view.setVisibility(View.GONE);
			bst360_user_manual_view.setVisibility(View.GONE);
			xprog3_operation_info_view.setVisibility(View.GONE);
		}

		// Applied last, so a simplified menu hides these six rows whatever the earlier checks
		// decided.
		if(AppUtils.isSimplifiedMenu(mContext)) {
			vehicleCoverageView.setVisibility(View.GONE);
			o2_1_user_manual_view.setVisibility(View.GONE);
			bst360_user_manual_view.setVisibility(View.GONE);
			xprog3_operation_info_view.setVisibility(View.GONE);
			s2_2_user_manual_view.setVisibility(View.GONE);
			about_view.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help_new, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		initViews();
		// Each callback activates exactly the row whose id matches and deactivates the rest; e.g.
		// cellId 60 activates only quickStartView. Ids 59 to 64 are the same values onClick passes
		// to the manual openers.
		PageNavigator.getInstance().addListener(new PageController.OnItemSelectedListener() {

			@Override
			public void onItemSelected(int cellId) {
				setActivatedState(custom_service_view, cellId == 56);
				setActivatedState(vehicleCoverageView, cellId == 57);
				setActivatedState(trainingVideos_view, cellId == 58);
				setActivatedState(faqView, cellId == 59);
				setActivatedState(quickStartView, cellId == 60);
				setActivatedState(userManualView, cellId == 61);
				setActivatedState(o2_1_user_manual_view, cellId == 62);
				setActivatedState(s2_2_user_manual_view, cellId == 63);
				setActivatedState(bst360_user_manual_view, cellId == 64);
				setActivatedState(xprog3_operation_info_view, cellId == 65);
				setActivatedState(about_view, cellId == 20);
			}
		}, HelpFragmentNew.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_custom_service:
			// Partner builds open the web page variant instead of the email page; both report cell
			// 56.
			Class<?> fragmentClz = CustomServiceFraggment.class;
			if(GDApplication.isPartnerBuild()) {
				fragmentClz = CustomServiceAsFragment.class;
			}
			replaceFragment(fragmentClz.getName(), 1);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "Vendor Customer Service");
			break;
		case R.id.ll_vehicle_coverage:
			// Checks run in order: network, then login when serial checks or login are required,
			// then serial number. E.g. serial checks enabled, logged in, no serial: the
			// serial_empty toast shows and nothing opens.
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				ToastUtils.show(mContext, R.string.network);
				return;
			}
			if ((AppUtils.isSerialCheckEnabled() || AppUtils.isLoginRequired(mContext)) && !LoginTools.checkLogin(mContext, 1)) {
				return;
			}
			if (AppUtils.isSerialCheckEnabled() && !AppUtils.hasSerialNumber(mContext)) {
				ToastUtils.show(mContext, R.string.serial_empty);
				return;
			}
			// Tracked only after every check passes, since each failure returns before this point.
			replaceFragment(VehicleCoverageFragment.class.getName(), 1);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "可测车型");
			break;
		case R.id.ll_about:
			replaceFragment(AboutFragment.class.getName(), 1);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "关于");
			break;
		case R.id.ll_training_videos:
			// Three-way choice: a USA build gets the first address; otherwise the internal video
			// site gets a URL built with the stored user_id and token plus app=all; otherwise the
			// second channel address. The static field is assigned before the page is shown.
			TrainingVideosFragment.videoUrl = (AppUtils.isUsaVersion(mContext) ? "https://www.youtube.com/user/ExampleTech"
					: (AppUtils.useInternalVideoSite(mContext) ? NetworkUtils.ApiClientHelper.buildUrl("https://videos.example/", "uid", PreferenceHelper.getInstance(mContext).getString("user_id"), "token", PreferenceHelper.getInstance(mContext).getString("token"), "app", "all")
							: "https://www.youtube.com/channel/EXAMPLE_CHANNEL"));
			// The checkLogin result is not used; the video page opens either way.
			if(AppUtils.useInternalVideoSite(mContext)) {
				//检查登录
				LoginTools.checkLogin(mContext, 1);
			}
			replaceFragment(TrainingVideosFragment.class.getName(), 1);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext),  "培训视频");
			break;
		case R.id.ll_faq: 
			openManual(HelpConstants.FAQ_MANUAL, getString(R.string.help_common_question_answer),59);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "常见问题解答");
			break;
		case R.id.ll_quick_start:
			// The DHTML path opens a fixed page through openDocumentWithMode; otherwise the
			// "quickstart_" prefix is the same one initViews passed to hasManual.
			boolean isDhtmlStart = AppUtils.isDhtmlManual(mContext);
			String quickStartUrl = isDhtmlStart ? HelpConstants.QUICK_START_PAGE  : "quickstart_";
			if(isDhtmlStart) {
				HelpLauncher.openDocumentWithMode(getActivity(),quickStartUrl, getString(R.string.help_quick_start), true, 60);
			} else {
				openManual(quickStartUrl, getString(R.string.help_quick_start),60);
			}
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "快速入门");
			break;
		case R.id.ll_user_manual:
			// Reuses the quick start locals; same DHTML-or-prefix choice, with cell id 61.
			isDhtmlStart = AppUtils.isDhtmlManual(mContext);
			quickStartUrl = isDhtmlStart ? HelpConstants.USER_MANUAL_PAGE  : "user_manual_";
			if(isDhtmlStart) {
				HelpLauncher.openDocumentWithMode(getActivity(),quickStartUrl, getString(R.string.help_user_manual), true, 61);
			} else {
				openManual(quickStartUrl, getString(R.string.help_user_manual),61);
			}
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "用户手册");
			break;
		case R.id.ll_o2_1_user_manual:
			openManual("o2_1_user_manual_", getString(R.string.help_o2_1_user_manual),62);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "O2-1 User Manual");
			break;
		case R.id.ll_s2_2_user_manual:
			openManual("s2_2_user_manual_", getString(R.string.help_s2_2_user_manual),63);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "S2-2 User Manual");
			break;
		case R.id.ll_bst360_user_manual:
			openManual("bst360_user_manual_", getString(R.string.bst360_user_manual),64);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "360电瓶夹");
			break;
		case R.id.ll_xprog3_operation_info:
			replaceFragment(Xprog3OperationInfoFragment.class.getName(), 1);
			ActionTracker.getInstance().trackEvent(AppUtils.getCallName(mContext), "X-431 PROG 3 Operation Info");
			break;

		default:
			break;
		}
	}

	/**
	 * Null-tolerant, so the listener does not fail for a row that was never found.
	 */
	public void setActivatedState(View targetView, boolean flag) {
		if(targetView != null) {
			targetView.setActivated(flag);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same key the listener was added with in onActivityCreated.
		PageNavigator.getInstance().removeListener(HelpFragmentNew.class.getName());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Casts the host to TitleFragmentActivity, so this fragment must be hosted by one; type is the
	 * cell id that row highlights.
	 */
	public void openManual(String url, String title, int type) {
		HelpLauncher.openWithResult((TitleFragmentActivity) getActivity(), url, title, type);
	}

	/**
	 * Same cast requirement as openManual.
	 */
	public final void refreshHostActivity() {
		((TitleFragmentActivity) getActivity()).refresh();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateTitle();
	}

	@Override
	public String getFragmentTitle() {
		
		// The simplified menu joins the manual and help titles with "&".
		if(AppUtils.isSimplifiedMenu(mContext)) {
			return mContext.getString(R.string.home_tab_manual) + "&" + mContext.getString(R.string.mine_help_title);
		}

		return getString(R.string.help);
	}

	@Override
	public void replaceFragment(String name, int position) {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. Help pages therefore
		// never stack on each other.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// position is not passed on. Every page replaces the current one the same way, whatever
		// the caller gives.
		super.replaceFragment(name, new Bundle(), false);
		// The host is refreshed after every replacement made through this method.
		refreshHostActivity();
	}
}
