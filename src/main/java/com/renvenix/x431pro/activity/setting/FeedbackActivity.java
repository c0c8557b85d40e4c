/*
 * Hosts a swipeable set of feedback pages: a vehicle log list, a feedback history list, an offline
 * manager and, when enabled, an upload-log page. When the launching intent sets
 * isDataCollectManager, it hosts two data-collection pages instead. onCreate runs findViews,
 * initColors, setupPages and loadSerialNos in that order, because each step reads views or fields
 * that the step before it filled in. The active serial number is held in serialNo; it comes from
 * preferences, the drop-down, the login broadcast or the first stored entry, and each change goes
 * through syncDataForSerialNo. Page changes, title-tab clicks and configuration changes all go
 * through selectTab, which restyles the tabs using resource ids that initColors resolves once.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.diagnose.onlineprogramming_qr.CheryUploadLogFragment;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.base.diag.config.SerialNoConstants;
import app.config.ThemeColors;
import app.home.SwipeBackActivity;
import app.jalribex.ZenlaNoManager;
import app.activity.guard.ActivityGuard;
import app.upgrade.list.SoftwareDownloadManager;
import app.home.item.DataPagerAdapter;
import app.ui.dialog.OptionPopup;
import app.base.diag.ui.dialog.SyncHelper;
import app.util2.ClientConfig;
import app.util2.NetworkUtils;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;
import app.config.AppStateChecker;
import core.kit.pro.utils.stats.PageStatistics;
import app.chery.report.FileUtils;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import app.core.location.LocationHelper;
import app.core.location.LocationHelper.LocationCallback;
import app.diag.location.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	public PagerSlidingTabStrip tabStrip;
	public MyViewPager viewPager;
	/**
	 * Page fragments in pager order. The same index is used by selectTab, refreshCurrentFragment
	 * and the tab click handlers.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public TextView serialNoText;
	/**
	 * Serial numbers offered in the drop-down, rebuilt by loadSerialNos. A popup row position is
	 * used directly as an index into this list.
	 */
	public List<String> serialNoList = new ArrayList<String>();
	public String serialNo;
	public DataPagerAdapter pagerAdapter;
	/**
	 * Non-null from registerSerialReceiver until onDestroy unregisters it and clears it.
	 */
	public BroadcastReceiver serialNoReceiver = null;
	public FlexboxLayout flexboxLayout;
	/**
	 * Read from the launching intent before setupPages, because it decides which page set is built
	 * and whether selectTab delegates to selectTabSimple.
	 */
	public boolean isDataCollectManager = false;
	/**
	 * These background and text-colour values are filled only by initColors and read only by the
	 * two tab-styling methods.
	 */
	public int selectedTabBackgroundLeft;
	public int selectedTabBackgroundRight;
	public int normalTabBackgroundMid;
	public int normalTabBackgroundLeft;
	public int normalTabBackgroundLeftPressed;
	public int normalTabBackgroundRight;
	public int selectedTextColor;
	public int normalTextColor;
	public TextView feedbackTab;
	public TextView historyTab;
	public TextView offlineTab;
	public LinearLayout titleTabsLayout;
	/**
	 * Index of the visible page. It is updated only in onPageSelected, and starts at 0 to match
	 * setupPages showing page 0.
	 */
	public int currentPage;

	@Override
	public void onTitleMenuClick(int tag, View v)
	{
		super.onTitleMenuClick(tag, v);
		if (v != null)
		{
			try
			{
				// The menu id is stored as a view tag. Views without an Integer tag are ignored
				// after the superclass call.
				Object mriTag = v.getTag(R.id.view_tag_menu);
				if (mriTag instanceof Integer)
				{
					int menuID = (Integer) mriTag;
					// A repeat tap on the same menu id within 1500 ms is dropped, so one press
					// cannot open two screens.
					if (ClientConfig.isFastDoubleClick(1500L, menuID))
					{
						return;
					}
					// For the report button, the edition checks are tried in order and the first
					// match wins; health report mode takes priority over all the others.
					if (menuID == R.drawable.select_right_top_btn_report)
					{
						if (ClientConfig.isHealthReportMode(mContext))
						{
							Intent intent = new Intent(mContext, ReportSigleActivity.class);
							intent.putExtra("fragment_name", HealthReportFragment.class.getName());
							intent.putExtra("title", mContext.getString(R.string.health_report));
							mContext.startActivity(intent);
						}
						else if (GDApplication.isReportPagerEdition())
						{
							Intent intent = new Intent(mContext, ReportSigleActivity.class);
							intent.putExtra("fragment_name", ReportPagersFragment.class.getName());
							intent.putExtra("title", getString(R.string.mine_myreport_title));
							startActivity(intent);
						}
						else if (ClientConfig.isRedReportEdition(mContext) || ClientConfig.isRedStyleEdition(mContext))
						{
							Intent intent = new Intent(mContext, ReportsActivityForRed.class);
							startActivity(intent);
						}
						else if (ClientConfig.isReportActivityEnabled() || GDApplication.useReportActivity())
						{
							Intent intent = new Intent(mContext, ReportActivity.class);
							startActivity(intent);
						}
						else
						{
							// Fallback when no report screen class applies. The activity is
							// recorded through SwipeBackActivity.putLastActivity before the report
							// action is broadcast.
							Intent intent = new Intent("action_show_report");
							SwipeBackActivity.putLastActivity(this, intent);
							sendBroadcast(intent);
						}
					}
					else if (menuID == R.drawable.select_right_top_btn_home)
					{
						// When hosted inside MainActivity, the home button opens chats on the
						// parent instead of calling goHome.
						if (getParent() != null && getParent() instanceof MainActivity)
						{
							MainActivity act = (MainActivity) getParent();
							act.openChats();
						}
						else
						{
							goHome();
						}
					}
					else if (menuID == R.string.bind_reward_mine_reward)
					{
						Intent intent = new Intent(this, BindRewardInfoActivity.class);
						startActivity(intent);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure while launching is printed and swallowed, so the screen stays as it
				// was.
				e.printStackTrace();
			}
		}
	}

	public final void syncDataForSerialNo(String serialNo)
	{
		// The update request is skipped while ActivityGuard reports either of these ids as
		// running. SyncHelper.onSerialNoSynced still runs in that case.
		if (!ActivityGuard.isRunning(10000) && !ActivityGuard.isRunning(600012))
		{
			// need_refresh defaults to true, so the first call always requests an update. Later
			// calls for an already synced serial only refresh the visible page, and return before
			// onSerialNoSynced.
			if (!PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true)
					&& AppStateChecker.getInstance(mContext).isSerialNoSynced(serialNo))
			{
				refreshCurrentFragment();
				return;
			}
			if (ClientConfig.shouldUpdateBySerial(this))
			{
				ZenlaNoManager.getInstance(mContext).requestSerialUpdate();
			}
			else
			{
				ZenlaNoManager.getInstance(mContext).requestSoftUpdate();
			}
			// Cleared after a request, so the next call for a synced serial takes the refresh-only
			// shortcut above.
			PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
		}
		SyncHelper.onSerialNoSynced(mContext);
	}

	public String getCurrentSerialNo() {
		return this.serialNo;
	}

	public final void setupPages()
	{
		// Titles are appended in the same order as the fragments, so the adapter pairs them by
		// index.
		List<String> titles = new ArrayList<String>();
		if (isDataCollectManager)
		{
			fragments.add(Fragment.instantiate(mContext, DataCollectHistoryFragment.class.getName()));
			fragments.add(Fragment.instantiate(mContext, LocalDataCollectFileFragment.class.getName()));
			titles.add(getString(R.string.data_collection_history));
			titles.add(getString(R.string.offline_feedback_manager));
		}
		else
		{
			fragments.add(Fragment.instantiate(mContext, DiagnosticLogVehicleListFragment.class.getName()));
			fragments.add(Fragment.instantiate(mContext, OneKeyFeedbackHistoryFragment.class.getName()));
			fragments.add(Fragment.instantiate(mContext, FeedbackOfflineManagerFragment.class.getName()));
			titles.add(getString(com.launch.core.R.string.setting_onekey_feedback_txt));
			titles.add(getString(R.string.diagloghistory_btn));
			titles.add(getString(R.string.offline_feedback_manager));
			// The optional fourth page is added only in normal mode. selectTab has no case for
			// index 3, so no title tab is highlighted while it is shown.
			if (FileUtils.isCheryUploadEnabled(mContext))
			{
				fragments.add(Fragment.instantiate(mContext, CheryUploadLogFragment.class.getName()));
				titles.add(getString(R.string.chery_vds_upload_log));
			}
		}
		pagerAdapter = new DataPagerAdapter(getFragmentManager(), fragments);
		pagerAdapter.setTitles(titles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// Tab styling is applied before the strip is bound. This requires initColors to have
		// created the title tab views already.
		selectTab(0);

		if (ClientConfig.isRedStyleEdition(mContext))
		{
			tabStrip.setTabPaddingTop(15);
			tabStrip.setTabPaddingLeftRight(5);
			tabStrip.setShouldExpand(false);
			tabStrip.setViewPager(viewPager);
			tabStrip.setIsdividerPaddingShow(false);
			tabStrip.setOnPageChangeListener(this);
			tabStrip.setTextColorResource(ThemeColors.getTabTextColorRes(mContext));
			tabStrip.setIndicatorHeight(8);
			tabStrip.setIndicatorColorResource(R.color.classic_blue);
			tabStrip.setSameWidth(true);
		}
		else
		{
			// Non-red styles only change the strip text size, converting the large dimension from
			// pixels to sp.
			tabStrip.setTextSize(DisplayUtils.pxToSp(this,
					getResources().getDimension(R.dimen.textsize_large_M)));
		}
		if (NetworkUtils.isMatcoNew())
		{
			tabStrip.setIsdividerPaddingShow(false);
		}
		// The strip is bound to the pager for every style, not only inside the red-style branch
		// above.
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onPageSelectedHelperUnused(View view)
	{
		super.onPageSelectedHelperUnused(view);
	}

	public final void loadSerialNos() {
		// Cleared first because the login receiver calls this method again; without it, entries
		// would be duplicated.
		serialNoList.clear();
		DatabaseManager databaseManager = DatabaseManager.getInstance(mContext);
		List<AdasInfo> list = databaseManager.getDaoSession().getAdasInfoDao().loadAll();
		for (AdasInfo entity : list)
		{
			// An entity is kept only if its serial passes at least one of the three ClientConfig
			// checks and is not the excluded constant.
			if (ClientConfig.isDiagnoseSerialNo(entity.getSerialNo(), mContext)
					|| ClientConfig.isToolSerialNo(entity.getSerialNo(), mContext)
					|| ClientConfig.isDeviceSerialNo(entity.getSerialNo(), mContext))
			{
				if (!SerialNoConstants.EXCLUDED_SERIAL_NO.equals(entity.getSerialNo()))
				{
					// 无权限的序列号不显示
					if (LoginTools.isPermissionCheckEnabled(mContext) && DeviceUtils2.isRestrictedDevice(mContext))
					{
						// Under a permission-checked restricted device, only entities flagged as
						// selected are listed; otherwise every entity that passed the filter is
						// added.
						if (entity.isSelected())
						// 如果有权限才加入列表
						{
							serialNoList.add(entity.getSerialNo());
						}
					}
					else
					{
						serialNoList.add(entity.getSerialNo());
					}
				}
			}
		}
		// An existing serialNo is kept even when it is absent from the list. It falls back to the
		// first entry only when null, e.g. null with [A, B] becomes A. With an empty list it stays
		// null.
		if (serialNo == null && !serialNoList.isEmpty()) {
			serialNo = serialNoList.get(0);
		}
		Logger.debug("msp", "size: " + serialNoList.size() + "  " + serialNo);
		updateSerialNoView();
		// Every reload, including one triggered by the login broadcast, starts a sync for the
		// current serial.
		syncDataForSerialNo(serialNo);
	}

	public final void initColors()
	{
		if (GDApplication.useTitleTabsTheme())
		{
			// In the title-tabs theme, the selected left and right backgrounds use the plain
			// attributes and the normal ones use the pressed attributes. The two branches below do
			// the reverse. Text colours also differ per branch: white, a no-check colour, or
			// black.
			this.normalTabBackgroundLeftPressed = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_left_pressed);
			this.selectedTabBackgroundLeft = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_left);

			this.normalTabBackgroundMid = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_mid_pressed);
			this.normalTabBackgroundLeft = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_mid);

			this.normalTabBackgroundRight = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_right_pressed);
			this.selectedTabBackgroundRight = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_right);

			this.selectedTextColor = ClientConfig.getAttrColor(mContext, R.attr.setting_normal_text_color);
			this.normalTextColor = this.getResources().getColor(com.iwall.cybersdk.R.color.white);
		}

		else if (NetworkUtils.isMatcoNew())
		{
			this.normalTabBackgroundLeftPressed = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_left);
			this.selectedTabBackgroundLeft = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_left_pressed);

			this.normalTabBackgroundMid = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_mid);
			// normalTabBackgroundLeft holds a middle-button attribute; selectTab uses it as the
			// highlighted background of the history tab.
			this.normalTabBackgroundLeft = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_mid_pressed);

			this.normalTabBackgroundRight = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_right);
			this.selectedTabBackgroundRight = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_right_pressed);
			this.selectedTextColor = this.getResources().getColor(
					ClientConfig.getAttrResId(mContext, R.attr.matco_theme_shade_font_color));
			this.normalTextColor = this.getResources().getColor(R.color.tabhost_no_check);
		}

		else
		{
			this.normalTabBackgroundLeftPressed = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_left);
			this.selectedTabBackgroundLeft = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_left_pressed);

			this.normalTabBackgroundMid = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_mid);
			this.normalTabBackgroundLeft = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_mid_pressed);

			this.normalTabBackgroundRight = ClientConfig.getAttrResId(mContext, R.attr.diag_module_top_button_right);
			this.selectedTabBackgroundRight = ClientConfig.getAttrResId(mContext,
					R.attr.diag_module_top_button_right_pressed);
			this.selectedTextColor = this.getResources().getColor(
					ClientConfig.getAttrResId(mContext, R.attr.matco_theme_shade_font_color));
			this.normalTextColor = this.getResources().getColor(com.iwall.cybersdk.R.color.black);
		}

		// The title tabs must be inflated here, before setupPages calls selectTab, which touches
		// all three tab views.
		initTitleView();
		if (NetworkUtils.isMatcoNew())
		{
			this.setTitleText("");
		}
		else if (GDApplication.useTitleTabsTheme() || GDApplication.useTitleTabs())
		{
			this.setTitleText("");
			this.titleTabsLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.titleTabsLayout.setVisibility(View.GONE);
			this.tabStrip.setVisibility(View.VISIBLE);
			// The early return leaves the flexbox direction unchanged and the strip visible. The
			// title tabs still exist and are still styled by selectTab, just hidden.
			return;
		}
		tabStrip.setVisibility(View.GONE);
		flexboxLayout.setFlexDirection(FlexDirection.ROW_REVERSE);
	}

	public final void initTitleView()
	{
		// The header layout variant is chosen by edition. It is inflated without a parent and then
		// handed to resetTitleMiddleMenu to be placed in the title bar.
		if (GDApplication.isMaxLite())
		{
			// 简洁版头部
			titleTabsLayout = (LinearLayout) inflater.inflate(R.layout.layout_feedback_title_maxlite,
					null);
		}
		else if (NetworkUtils.isMatcoNew())
		{
			titleTabsLayout = (LinearLayout) inflater.inflate(R.layout.layout_feedback_title_matconew,
					null);
		}
		else
		{
			titleTabsLayout = (LinearLayout) inflater.inflate(R.layout.layout_feedback_title, null);
		}
		this.resetTitleMiddleMenu(titleTabsLayout);
		this.feedbackTab = (TextView) titleTabsLayout.findViewById(R.id.tv_top_feedback);
		feedbackTab.setOnClickListener(this);
		this.historyTab = (TextView) titleTabsLayout.findViewById(R.id.tv_top_history);
		historyTab.setOnClickListener(this);
		this.offlineTab = (TextView) titleTabsLayout.findViewById(R.id.tv_top_offline);
		offlineTab.setOnClickListener(this);

		// All three tabs are marked selected at once; which tab is active is shown through the
		// activated state that selectTab sets.
		if (GDApplication.isTitleTabsSelected())
		{
			feedbackTab.setSelected(true);
			historyTab.setSelected(true);
			offlineTab.setSelected(true);
		}
	}

	public final void findViews() {
		this.setTitle(com.launch.core.R.string.setting_onekey_feedback_txt);
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		// Keeps up to two pages on each side of the current one attached, which covers all three
		// standard pages.
		viewPager.setOffscreenPageLimit(2);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_feedback);
		serialNoText = (TextView) findViewById(R.id.tv_serialNo);
		flexboxLayout = (FlexboxLayout) contentView.findViewById(R.id.flexboxLayout);

	}

	public final void refreshCurrentFragment() {
		// onResume is called directly as a refresh hook, only when the fragment is attached, so a
		// detached fragment is not touched.
		Fragment f = (Fragment) fragments.get(this.currentPage);
		if (f.isAdded())
		{
			f.onResume();
		}
	}

	/**
	 * 更新序列号显示
	 */
	public final void updateSerialNoView() {
		serialNoText.setText(serialNo);
		// The drop-down arrow and click handler appear only with two or more serials. With zero or
		// one, the text is plain and tapping does nothing.
		if (serialNoList.size() > 1) {
			serialNoText.setTextAppearance(this,
					ClientConfig.getAttrResId(this, R.attr.feedback_spinner));
			Drawable drawable = (Drawable) this.getResources().getDrawable(
					ClientConfig.getAttrResId(this, R.attr.feedback_spinner_drop_down_arrow));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			serialNoText.setCompoundDrawables(null, null, drawable, null);
			serialNoText.setOnClickListener(this);
		} else {
			serialNoText.setCompoundDrawables(null, null, null, null);
			serialNoText.setOnClickListener(null);
		}
	}

	@Override
	public boolean isBackToLastPage()
	{
		return true;
	}

	public final void registerSerialReceiver()
	{
		// Receives both actions, but onReceive acts only on login_change_serialno.
		IntentFilter filter = new IntentFilter("login_change_serialno");
		filter.addAction("changeSerialnum");
		serialNoReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Broadcasts that arrive while the activity is finishing are ignored.
				if (isFinishing()) return;
				if (intent.getAction().equalsIgnoreCase("login_change_serialno"))
				{
					String currentSerialNo = PreferenceHelper.getInstance(mContext).getString(
							"serialNo");
					// The serial saved in preferences replaces the local one whenever they differ.
					// loadSerialNos then rebuilds the list and syncs that serial.
					if (serialNo == null || !serialNo.equals(currentSerialNo))
					{
						serialNo = currentSerialNo;
					}
					loadSerialNos();
					refreshCurrentFragment();
				}
			}
		};
		mContext.registerReceiver(serialNoReceiver, filter);
	}

	public final void registerLoginCallback() {
		// Requests a location once at startup. A result is handed to SoftwareDownloadManager, and
		// a failure is ignored.
		LocationHelper.getInstance().requestLocation(mContext, new LocationCallback() {

			@Override
			public void onResult(LocationInfo info)
			{
				if (info != null && mContext != null)
				{
					SoftwareDownloadManager.getInstance(mContext).setLocationInfo(info);
				}
			}

			@Override
			public void onFailed()
			{
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The title-bar tab ids and the in-layout tab ids share handling.
			case R.id.tv_top_feedback:
			case R.id.tv_feedback:
				// Pages 0 and 2 also get an explicit onResume refresh after switching; page 1 only
				// switches.
				selectTab(0);
				viewPager.setCurrentItem(0);
				Fragment f1 = (Fragment) fragments.get(viewPager.getCurrentItem());
				if (f1 != null)
				{
					f1.onResume();
				}
				break;
			case R.id.tv_top_history:
			case R.id.tv_feedback_history:
				selectTab(1);
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_top_offline:
			case R.id.tv_offline_mamager:
				selectTab(2);
				viewPager.setCurrentItem(2);
				Fragment f2 = (Fragment) fragments.get(viewPager.getCurrentItem());
				if (f2 != null)
				{
					f2.onResume();
				}
				break;
			case R.id.tv_serialNo:
				// Guards the popup against an empty list, although the view only becomes clickable
				// when there are two or more serials.
				if (serialNoList.size() < 1) return;
				OptionPopup pop = new OptionPopup(mContext);
				pop.setWidth(serialNoText.getWidth());
				pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						try
						{
							// The row position maps directly to serialNoList. Picking the serial
							// that is already active does not resync.
							if (position >= 0)
							{
								String newSerialNo = serialNoList.get(position);
								if (!newSerialNo.equals(serialNo))
								{
									serialNo = newSerialNo;
									updateSerialNoView();
									syncDataForSerialNo(serialNo);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				pop.showAsDropDown(serialNoText, serialNoList, 0);
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reapplies the tab highlight after a configuration change, using the page last reported
		// by onPageSelected.
		selectTab(this.currentPage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_viewpagers);
		if (getIntent() != null)
		{
			isDataCollectManager = getIntent().getBooleanExtra("isDataCollectManager", false);
		}
		// Seeded from preferences before loadSerialNos, so the saved serial wins over the
		// first-entry fallback.
		serialNo = PreferenceHelper.getInstance(mContext).getString(
				"serialNo");
		findViews();
		initColors();
		setupPages();
		loadSerialNos();
		registerSerialReceiver();
		registerLoginCallback();
		// Data-collect mode hides the middle tab and relabels the first one. selectTabSimple then
		// highlights only the first and last tabs.
		if (isDataCollectManager)
		{
			setTitle(R.string.data_manager);
			historyTab.setVisibility(View.GONE);
			feedbackTab.setText(R.string.data_collection_history);
		}
		// Registers for the two action codes that onEvent handles.
		EventBus.of(ActionKey.class).register(this, new int[] { 629141, 146 });
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (null != serialNoReceiver)
		{
			if (null != mContext)
			{
				// Unregistered on the same context that registered it. Clearing the field prevents
				// a second unregister.
				mContext.unregisterReceiver(serialNoReceiver);
				serialNoReceiver = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// In the red other edition, Back always opens OtherActivityForRed and is consumed
			// here.
			if (ClientConfig.isRedOtherEdition(mContext))
			{
				ClientConfig.openActivity(this, OtherActivityForRed.class);
				return true;
			}

			// Parent page switching happens only when the fragment back stack is empty. Otherwise,
			// or when no branch applies, for example with a null parent, the key falls through to
			// the superclass.
			int count = getFragmentManager().getBackStackEntryCount();
			if (count == 0)
			{
				if (GDApplication.hasSecondaryHomepage() && getParent() != null)
				{
					MainActivity act = (MainActivity) getParent();
					act.switchToPage(
							PreferenceHelper.getInstance(this).getString("secondary_homepage", ""));
					return true;
				}
				else if (GDApplication.isReportPagerEdition() || GDApplication.isHomeRedirectEdition())
				{
					if (getParent() != null)
					{
						MainActivity act = (MainActivity) getParent();
						act.switchToPage(GDApplication.getHomePageName());
						return true;
					}
				}
				else if (GDApplication.isRepairInfoHome())
				{
					if (getParent() != null)
					{
						MainActivity act = (MainActivity) getParent();
						act.switchToPage(RepairInfoActivity.class.getName());
						return true;
					}
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The only place currentPage changes, so refreshCurrentFragment and onConfigurationChanged
		// follow swipes and tab clicks alike.
		this.currentPage = position;
		selectTab(position);
	}

	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
		{
			// Hides the soft keyboard of any focused input before the page leaves the foreground.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		PageStatistics.onPageEnd(this, "FeedbackActivity");
		setForegroundState(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setForegroundState(true);
		// The right title buttons depend on the mode, and the ids passed match those checked in
		// onTitleMenuClick. The title-tabs modes set no right buttons.
		if (isDataCollectManager)
		{
			this.setRightButtons(R.string.bind_reward_mine_reward);
		}
		else if (GDApplication.useTitleTabsTheme() || GDApplication.useTitleTabs())
		{
		}
		else if (GDApplication.isHomeButtonOnly() || ClientConfig.hideReportButton(mContext))
		{
			this.setRightButtons(R.drawable.select_right_top_btn_home);
		}
		else
		{
			this.setRightButtons(R.drawable.select_right_top_btn_report,
					R.drawable.select_right_top_btn_home);
		}
	}

	public final void selectTab(int postion) {
		// In data-collect mode only two tabs are visible, so styling is delegated.
		if (isDataCollectManager)
		{
			selectTabSimple(postion);
		}
		else
		{

			// All three tabs are reset to normal first, then one is highlighted. A position
			// outside 0–2, such as the optional fourth page, leaves all three normal.
			feedbackTab.setBackgroundResource(normalTabBackgroundLeftPressed);
			feedbackTab.setTextColor(normalTextColor);
			feedbackTab.setActivated(false);
			historyTab.setBackgroundResource(normalTabBackgroundMid);
			historyTab.setTextColor(normalTextColor);
			historyTab.setActivated(false);
			offlineTab.setBackgroundResource(normalTabBackgroundRight);
			offlineTab.setTextColor(normalTextColor);
			offlineTab.setActivated(false);
			switch (postion)
			{
				case 0:
					feedbackTab.setBackgroundResource(this.selectedTabBackgroundLeft);
					feedbackTab.setTextColor(selectedTextColor);
					feedbackTab.setActivated(true);
					break;
				case 1:
					historyTab.setBackgroundResource(this.normalTabBackgroundLeft);
					historyTab.setTextColor(selectedTextColor);
					historyTab.setActivated(true);
					break;
				case 2:
					offlineTab.setBackgroundResource(selectedTabBackgroundRight);
					offlineTab.setTextColor(selectedTextColor);
					offlineTab.setActivated(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 数据采集管理模式下只有两个tab
	 */
	public final void selectTabSimple(int postion)
	{
		// Callers can pass 2 from an offline-tab click. It is mapped to 1 so the visible last tab
		// lights up: selectTab(2) becomes selectTabSimple(2), which highlights offlineTab.
		if (postion == 2)
		{
			postion = 1;
		}
		feedbackTab.setBackgroundResource(normalTabBackgroundLeftPressed);
		feedbackTab.setTextColor(normalTextColor);
		feedbackTab.setActivated(false);
		offlineTab.setBackgroundResource(normalTabBackgroundRight);
		offlineTab.setTextColor(normalTextColor);
		offlineTab.setActivated(false);
		switch (postion)
		{
			case 0:
				feedbackTab.setBackgroundResource(this.selectedTabBackgroundLeft);
				feedbackTab.setTextColor(selectedTextColor);
				feedbackTab.setActivated(true);
				break;
			case 1:
				offlineTab.setBackgroundResource(selectedTabBackgroundRight);
				offlineTab.setTextColor(selectedTextColor);
				offlineTab.setActivated(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onEvent(Object sender, int action, Object... params)
	{
		// Both registered action codes refresh the visible page and notify SyncHelper that
		// feedback changed.
		if (action == 146
				|| action == 629141)
		{
			refreshCurrentFragment();
			SyncHelper.onFeedbackChanged(mContext);
		}

	}
}
