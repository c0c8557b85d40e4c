/*
 * Shows the remote-diagnosis page: one inflated layout inside a ViewPager, with buttons for remote
 * help, remote tech, web remote tech and, on some builds, IM, plus a pull-to-refresh grid of
 * recently diagnosed vehicles. onCreateFragmentView must run first to create the pager that
 * initLayout fills. initLayout runs again on every resume, orientation change and multi-window
 * change, rebuilding views, adapters and the badge helper. The vehicle list is parsed from a
 * preference JSON string in doInBackground and handed to onSuccess, which swaps it into the
 * adapter. Button and grid taps pass checkRequestPreconditions before RemoteDiagManager acts.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshGridView;

import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import core.net.exception.RequestException;
import base.modules.app.home.remote.adapter.VehicleListAdapter;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.main.pro.model.recent.bean.RecentVehicle;
import app.main.pro.model.recent.bean.RecentVehicleList;
import app.caricon.ViewPagerAdapter;
import app.config.LoginTools;
import app.report2.UnreadBadgeHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.util2.soft.SoftItem;
import app.core.ChatManager;
import base.modules.tools.basic.ClickUtils;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WebRemoteFragmentPlus extends BaseFragment implements View.OnClickListener {
	public RelativeLayout requestHelpButton;
	public RelativeLayout remoteTechWebButton;
	public PullToRefreshGridView vehicleGridView;
	public VehicleListAdapter vehicleAdapter;
	public TextView requestHelpText;
	public TextView remoteTechText;
	public LinearLayout noRecordTip;
	public RemoteDiagManager remoteManager;
	/**
	 * Serial chosen on the latest vehicle tap. The prepare callback reads this field when it
	 * fires, so a newer tap before then changes which serial is sent.
	 */
	public String serialNo;
	/**
	 * Request code for loading recent vehicles; doInBackground and onSuccess both switch on it.
	 */
	public final int requestId = 8977;
	/**
	 * Replaced as a whole by onSuccess. The item click handler indexes into this field, so it must
	 * hold the same list the adapter shows.
	 */
	public List<RecentVehicle> vehicleList = new ArrayList<RecentVehicle>();
	public RelativeLayout imButton;
	public UnreadBadgeHelper badgeHelper;
	public TextView tipNumText;
	public RelativeLayout remoteTechButton;
	public ViewPagerAdapter pagerAdapter;
	public ViewPager pager = null;
	/**
	 * Orientation at the last initLayout, compared in onConfigurationChanged so other kinds of
	 * configuration change do not rebuild the page.
	 */
	public int orientation = 0;
	public int layoutId;

	public final void initLayout(){
		// Recorded before building, so onConfigurationChanged can tell whether a later change
		// actually rotated the screen.
		orientation = mContext.getResources().getConfiguration().orientation;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Layout priority is PadxPro, then Padx, then NorleDor, otherwise the plus layout; a
		// device matching several flags gets the first match.
		layoutId = GDApplication.isPadxPro() ?R.layout.web_remote_fragment_padx23 :GDApplication.isPadx()?R.layout.web_remote_fragment_padx:GDApplication.isNorleDor()?R.layout.web_remote_fragment_as_tech:R.layout.web_remote_fragment_plus;
		// Inflated with no parent because the view is handed to the pager adapter instead of being
		// attached here.
		View rootView = inflater.inflate(layoutId, null);
		remoteTechText = (TextView)rootView.findViewById(R.id.tv_remote_tech);
		requestHelpText = (TextView)rootView.findViewById(R.id.tv_request_remote_help);
		requestHelpButton = (RelativeLayout)rootView.findViewById(R.id.btn_request_remote_help);
		remoteTechWebButton = (RelativeLayout)rootView.findViewById(R.id.btn_remote_tech_web);
		remoteTechButton = (RelativeLayout) rootView.findViewById(R.id.btn_remote_tech);
		requestHelpButton.setOnClickListener(this);
		remoteTechWebButton.setOnClickListener(this);
		remoteTechButton.setOnClickListener(this);
		
		if (AppUtils.isTechSupportMode(mContext)){
			requestHelpText.setText(R.string.request_help);
		}
		// The web entry and its divider are hidden when either web remote support or remote merge
		// is off.
		if (!AppUtils.isWebRemoteSupported()||!GDApplication.isRemoteMergeEnabled()){
			rootView.findViewById(R.id.web_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.view_split_web).setVisibility(View.GONE);
		}
		// Only the PadxPro layout is searched for the IM button and unread counter. On other
		// builds tipNumText may come from addMsgButton instead.
		if (GDApplication.isPadxPro()){
			imButton = (RelativeLayout) rootView.findViewById(R.id.btn_im);
			imButton.setOnClickListener(this);
			tipNumText = (TextView)rootView.findViewById(R.id.tip_num);
		}
		vehicleGridView = (PullToRefreshGridView) rootView.findViewById(R.id.recent_revhicles_gridview);
		noRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_record_tip);
		// The pager holds exactly one page. Each rebuild wraps the newly inflated view in a fresh
		// adapter.
		List<View> list = new ArrayList<View>();
		list.add(rootView);
		pagerAdapter = new ViewPagerAdapter(list);
		pager.setAdapter(pagerAdapter);
		// The previous badge helper is released before being replaced, because initLayout runs on
		// every resume and configuration change.
		if (badgeHelper != null) {
			badgeHelper.release();
		}
		badgeHelper = new UnreadBadgeHelper(getActivity(), tipNumText);
		if(GDApplication.isPadx()){
			setBackGround(R.attr.some_page_of_background_theme);
		}
		if(GDApplication.isThrottle()){
			int padding = (int) mContext.getResources().getDimension(R.dimen.dp_15);
			requestHelpText.setPadding(padding, 0, padding, padding);
			remoteTechText.setPadding(padding, 0, padding, padding);
		}
		vehicleAdapter = new VehicleListAdapter(mContext, vehicleList);
		vehicleAdapter.setOnItemClickListener(new VehicleListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if(!checkRequestPreconditions()){
                    return;
                }
				// position indexes vehicleList, which onSuccess keeps the same as the adapter's
				// data.
				RecentVehicle recentVehicle = vehicleList.get(position);
				// Heavy-duty vehicles use the heavy-duty serial. Other vehicles try the combined
				// car-and-heavy-duty serial and fall back to the car serial when that one is
				// empty.
				if (AppUtils.isHeavyDutySerial(
						recentVehicle.getSn(), mContext)) {
					serialNo = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
				} else {
					serialNo = PreferenceHelper.getInstance(mContext).getString("carAndHeavydutySerialNo");
					if (TextUtils.isEmpty(serialNo)) {
						serialNo = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
					}
				}

				if (TextUtils.isEmpty(serialNo)) {
					ToastUtils.show(mContext, R.string.web_remote_vehicle_serial_not_registered);
				} else {
					final SoftItem softItem = BrandResolver.getInstance(mContext).findSoftItem(
							recentVehicle.getCar_packageid(), serialNo);
					// The chosen serial is stored as the active one before the request starts. The
					// launch bundle is built only after prepare reports success.
					if (softItem.isAvailable()) {
						PreferenceHelper.getInstance(mContext).putString("serialNo", serialNo);
						remoteManager.prepare(new RemoteDiagManager.RequestSuccessListener() {
							@Override
							public void onSuccess() {
								Bundle bundle = new Bundle();
								bundle.putString("versionlist", softItem.getVersionList());
								bundle.putString("carname", softItem.getCarName());
								bundle.putString("carname_zh", softItem.getCarNameZh(mContext));
								bundle.putString("softpackageid", softItem.getSoftPackageId());
								bundle.putString("serialNum", softItem.getSerialNum());
								bundle.putString("areaId", softItem.getAreaId());
								remoteManager.startRemoteDiagnose(softItem, bundle, serialNo);
							}
						});
					} else {
						AppUtils.showSoftNotFound(getActivity(), recentVehicle.getCar_brand());
					}
				}
			}
		});
		vehicleGridView.setAdapter(vehicleAdapter);

		vehicleGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		vehicleGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				request(requestId, false);
			}
		});
		// In multi-window mode the column count follows the window share: 33 percent gives 2
		// columns, 50 gives 3 and 67 gives 4. Any other value keeps the layout's own count.
		if (isMultiWindow){
			switch (windowPercent){
				default:
					break;
				case 33:
					vehicleGridView.setNumColumns(2);
					break;
				case 50:
					vehicleGridView.setNumColumns(3);
					break;
				case 67:
					vehicleGridView.setNumColumns(4);
					break;
			}
		}

		if(AppUtils.shouldHideHelp(mContext) || AppUtils.isHelpUnavailable()){
			rootView.findViewById(R.id.help_container).setVisibility(View.GONE);
		}
		// remoteManager is assigned after the click listeners are attached, but they read it only
		// when tapped, which is after this method returns.
		remoteManager = RemoteDiagManager.getInstance(getActivity());
		// Every rebuild reloads the recent vehicle list.
		request(requestId, false);
	}

	/**
	 * 检查网络有效性和登录状态
	 */
	public final boolean checkRequestPreconditions() {
		// Fast repeated taps, as judged by ClickUtils with a 1500 ms window, return false before
		// any network or login check, and no toast is shown.
		if(ClickUtils.isFastClick(1500L, 8984)){
			return false;
		}
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.show(mContext, R.string.common_network_unavailable);
			return false;
		}

		// Login is checked last, only once the network is known to be available.
		if (!LoginTools.checkLogin(mContext, 1)) {
			return false;
		}
		return true;
	}

	public final void openIm(){
		// On PadxPro the IM activity opens even when the preconditions fail; on other builds a
		// failed check stops it.
		if(!checkRequestPreconditions() && !GDApplication.isPadxPro()){
			return;
		}
		getActivity().startActivity(new Intent(getActivity(), NewIMActivity.class));
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		switch (requestCode) {
		case requestId:
			// Recent vehicles come from preferences, not the network. An empty string yields null,
			// which onSuccess ignores.
			String vehicleInfo = PreferenceHelper.getInstance(mContext).getString(
					"recent_diagnose_vehicle_info", "");
			if (!TextUtils.isEmpty(vehicleInfo)) {
				return JsonParser.getInstance()
						.fromJson(vehicleInfo,
								RecentVehicleList.class);
			}
			break;
		default:
			// Other request codes go to the base fragment.
			return super.doInBackground(requestCode);
		}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BaseActivity) getActivity()).setTitleMenuListener(rightTitleClickInterface);
		setTitle(AppUtils.isTechSupportMode(mContext) ? R.string.tech_support : R.string.tab_menu_remote);
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home});
		// && binds tighter than ||, so the message button is added when messages are enabled, or
		// on NorleDor builds outside tech support mode.
		if(AppUtils.isMessageEnabled(mContext)
				|| GDApplication.isNorleDor() && !AppUtils.isTechSupportMode(mContext)) {
			tipNumText = addMsgButton();
		}
	}

	@Override
	public void onClick(View v) {
		// One precondition check guards all four buttons before dispatching on the view id.
		if(!checkRequestPreconditions()){
			return;
		}
		switch (v.getId()) {
			case R.id.btn_im:
				openIm();
				break;
			case R.id.btn_remote_tech:
				remoteManager.openRemoteTech();
				break;
			case R.id.btn_remote_tech_web:
				remoteManager.openRemoteTechWeb(getActivity());
				break;
			case R.id.btn_request_remote_help:
				remoteManager.requestRemoteHelp();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuild only when the orientation actually changed, and never in multi-window mode,
		// where onMultiWindowChange does the rebuild.
		if(orientation == newConfig.orientation){
			return;
		}
		if(isMultiWindow){
			return;
		}
		initLayout();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
										ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_viewpager, container,
				false);
		// The pager must exist before initLayout runs, since initLayout sets its adapter.
		pager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		badgeHelper.release();
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// A failed load still ends the refresh spinner. The no-record tip is hidden only when the
		// adapter already holds vehicles.
		vehicleGridView.onRefreshComplete();
		if (vehicleAdapter.getCount() > 0) {
			noRecordTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMultiWindowChange(int onMultiWindowMode, int windowPercent) {
		super.onMultiWindowChange(onMultiWindowMode, windowPercent);
		initLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on resume re-inflates the page and reloads the recent vehicles.
		initLayout();
		if (AppUtils.isMessageEnabled(mContext)) {
			String mLoginSate = PreferenceHelper.getInstance(mContext)
					.getString("login_state", "0");
			// Logged in means the stored string equals "1"; the default "0" counts as logged out.
			boolean isLogin = mLoginSate != null && mLoginSate.equals("1");
			if (isLogin
					&& !TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString(
					"user_id", ""))) {
				int unReadMsgSum = ChatManager.getInstance(mContext).getUnreadCount();
				// Zero unread messages hides the counter and clears its text. Any other count is
				// shown as text, for example 3 becomes "3".
				if (unReadMsgSum == 0) {
					tipNumText.setVisibility(View.GONE);
					tipNumText.setText("");
				} else {
					tipNumText.setText("" + unReadMsgSum);
					tipNumText.setVisibility(View.VISIBLE);
				}
			}
		}
		// Resets the shared RemoteDiagManager state each time the page comes back to the
		// foreground.
		RemoteDiagManager.getInstance().setState(0);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case requestId:
            vehicleGridView.onRefreshComplete();
			// A null result, meaning no stored vehicle info, leaves the current list and the
			// no-record tip unchanged.
			if (result == null) {
				return;
			}
			RecentVehicleList data = (RecentVehicleList) result;
			if (data != null && data.getRecentVehiclesList() != null) {
				// The field is replaced rather than filled, so the click handler reads the same
				// list the adapter shows.
				vehicleList = data.getRecentVehiclesList();
				vehicleAdapter.setData(vehicleList);
				noRecordTip.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void rightTitleClickEvent(int index, View view) {
		super.rightTitleClickEvent(index, view);
		// Index 5 opens IM; any other right-menu index returns to the home page.
		if (index == 5) {
			openIm();
		} else {
			gotoHomePage();
		}
	}

	@Override
	public void rightTitleClickEventPlus(String index, View view) {
		super.rightTitleClickEventPlus(index, view);
		// Only the string index "1" opens IM; other indexes do nothing beyond the base handling.
		if (index.equals("1")) {
			openIm();
		}
	}
}
