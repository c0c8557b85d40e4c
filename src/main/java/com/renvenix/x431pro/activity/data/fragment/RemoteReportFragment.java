/*
 * Shows remote diagnostic reports from a cloud service for the stored car serial number, and also
 * for a separate heavy-duty serial when one is stored. The reports appear in a pull-to-refresh
 * list with a date tab and a make tab for filtering. Work runs by request code: doInBackground
 * does the network or zip work, and onSuccess merges results. Car pages go into reports through
 * mergeMainReports, heavy-duty pages go into moreReports through mergeReports, and
 * mergeHeavyReports folds moreReports into reports sorted newest first. In heavy-duty mode each
 * car request chains a heavy-duty one (101 then 1025, 30006 then 1024), and the adapter is only
 * refreshed after the second step. Page numbers are worked out from list sizes, and checked
 * reports are shared either by URL or as one zip.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportActivity;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.caricon.ViewPagerAdapter;
import app.history.adapter.AlphabetIndexAdapter;
import app.history.adapter.DateListAdapter;
import app.history.adapter.HistoryPagerAdapter;
import diag.history.report.SectionInfo;
import app.report2.BottomMenuListener;
import app.maintain.data.DataLoader;
import app.maintain.station.CloudReport;
import app.maintain.station.ReportListResponse;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import core.common.app.util.file.ZipUtils;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is the page-change listener of the tab strip, so onPageSelected resets selections
 * whenever the user switches between the date tab and the make tab.
 */
public class RemoteReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public PullToRefreshListView pullRefreshList;
	public ReportAdapter reportAdapter;
	/**
	 * Merged list the adapter normally shows, newest first. mergeMainReports and mergeHeavyReports
	 * can replace this reference with another list instead of changing its contents.
	 */
	public List<CloudReport> reports = new ArrayList<CloudReport>();
	/**
	 * Heavy-duty reports gathered across pages. They are kept apart so heavyPage can be worked out
	 * from this list's size, and they are also copied into reports by mergeHeavyReports.
	 */
	public List<CloudReport> moreReports = new ArrayList<CloudReport>();
	public PagerSlidingTabStripMatco tabStrip;
	public ViewPager pager = null;
	public ViewPagerAdapter pagerAdapter;
	
	public ExpandableListView dateList;
	public DateListAdapter dateAdapter;
	public ListView makeList;
	public AlphabetIndexAdapter makeAdapter;
	public String selectedDate;
	public String selectedTitle;
	public String carSerialNo; //小车序列号
	public String heavydutySn = "";
	/**
	 * 是否存在重卡序列号，存在时需要同时获取小车报告和重卡报告
	 */
	public boolean heavyDutyMode = false;
	public View healthReportView; // 布局
	
	public LinearLayout bottomLayout;
	public boolean firstResume = true;
	public ViewPager subPager = null;
	public ArrayList<View> pageViews = new ArrayList<View>();
	public HistoryPagerAdapter tabPagerAdapter = null;
	public List<String> dateStrings = new ArrayList<String>();
	/**
	 * Group and child index of the highlighted date-list entry; -1 in a slot means nothing is
	 * selected at that level.
	 */
	public int[] selectedPosition = new int[] { -1, -1 };
	
	/**
	 * Snapshot of the checked reports, taken on the UI thread before request 100 and read by
	 * doInBackground.
	 */
	public List<CloudReport> checkedReports;
	/**
	 * 下拉刷新后置为true，用于提示当前已是最新数据
	 */
	public boolean reachedLatest = false;
	/**
	 * 小车页码
	 */
	public int carPage = 1;
	/***
	 * 重卡页码
	 */
	public int heavyPage = 1;
	/***
	 * 页记录数
	 */
	public final int PAGE_SIZE = 10;
	/**
	 * Files to zip for a multi-report share. A new list is created before each request 100, so
	 * files from an earlier share are not carried over.
	 */
	public Collection<File> shareFiles;
	/**
	 * 合并小车报告的结果：0、NO_MORE_HISTORY 或 IS_LATEST_DATA
	 */
	public int updateResult = 0;
	public final int NO_MORE_HISTORY = -1;
	public final int IS_LATEST_DATA = -2;
	/**
	 * Width 0 with weights splits the row. The index column and the list get 6:25, about 19% and
	 * 81%. In multi-window mode they get 12:25, about 32% and 68%.
	 */
	public LinearLayout.LayoutParams indexBgParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
	public LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25.0F);
	public LinearLayout.LayoutParams multiWindowNarrowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12.0F);
	public LinearLayout.LayoutParams multiWindowWideParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25.0F);

	@Override
	public Object doInBackground(int what) throws RequestException {
		switch (what) {
		// 分享
		case 100 :
			// 把选中的报告文件压缩成一个分享包
			for (int i = 0; i < checkedReports.size(); i++) {
				if (checkedReports.get(i).getReport_url() != null) {
					File file = AppUtils.downloadFile(
							checkedReports.get(i).getReport_url(),
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/renvenix/File/",
							checkedReports.get(i).getVehicle_series() + AppUtils.formatTimeInSeconds(Integer.valueOf(checkedReports.get(i).getRec_date()), "yyyy-MM-dd HH-mm-ss")
									+ ".txt");
					if (file.exists()) {
						shareFiles.add(file);
					}
				}
			}
			// Zips whatever was downloaded into one fixed path under the base path. On IOException
			// it returns false, so onSuccess does not open the share screen.
			try {
				ZipUtils.zipFiles(shareFiles, new File(PathUtils.getBasePath() + "/SHARE_REPORT.zip"));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		case 101:
			// 获取小车新报告
			return new DataLoader(mContext).queryReports("", "", "", carSerialNo, "R", 1, PAGE_SIZE, 0L, 0L);
		case 30006:
			// 获取小车旧报告
			return new DataLoader(mContext).queryReports("", "", "", carSerialNo, "R",
					carPage, PAGE_SIZE, 0L, 0L);
		case 1025:
			// 获取重卡新报告
			return new DataLoader(mContext).queryReports("", "", "", heavydutySn, "R", 1,
					PAGE_SIZE, 0L, 0L);
		case 1024:
			// 获取重卡旧报告
			return new DataLoader(mContext).queryReports("", "", "", heavydutySn, "R",
					heavyPage, PAGE_SIZE, 0L, 0L);
		default:
			break;
		}
		return super.doInBackground(what);
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.remote_report);
	}
	
	@Override
	public int getSelectItem() {
		return 93;
	}
	
	/**
	 * 把新获取的重卡报告合并到moreReports中
	 * @param newReports 从网络获取的一批报告
	 * @param isHistory 是否是历史记录
	 */
	public final void mergeReports(List<CloudReport> newReports, boolean isHistory) {
		if (newReports == null) return;
		// With an empty list the incoming list object itself is adopted, so later adds to
		// moreReports change that same list.
		if (moreReports.size() == 0) {
			//当前数据为空，则直接将新获取的数据加入
			moreReports = newReports;
		} else {
			// The batch is assumed newest first. Items are skipped until one is older than the
			// current oldest, and then that item and every later one are appended without further
			// checks. Example: oldest held is 1000 and the batch is 1200, 1000, 900, 800, so 900
			// and 800 are appended.
			if (isHistory) {
				//获取历史记录
				boolean isAddOver = false;
				int lastDate = Integer.valueOf(moreReports.get(moreReports.size() - 1).getRec_date()); //当前列表最旧的日期
				for (int i = 0; i < newReports.size(); i++) {
					if (isAddOver) {
						moreReports.add(newReports.get(i)); //加入历史报告
					} else {
						int thisDate = Integer.valueOf(newReports.get(i).getRec_date()); //新报告日期，从起始遍历
						if (thisDate < lastDate) {
							moreReports.add(newReports.get(i)); //加入历史报告
							isAddOver = true;
						}
					}
				}
				// The toast shows only when the car side also reported NO_MORE_HISTORY, so
				// heavy-duty mode gives one combined message.
				if (!isAddOver && updateResult == NO_MORE_HISTORY)
					ToastUtils.showMessage(mContext, R.string.no_more_report);
			} else {
				//获取最新记录
				boolean isAddOver = false;
				int lastDate = Integer.valueOf(moreReports.get(0).getRec_date());
				// Walks the batch from its oldest end. The first item newer than the current head,
				// and every item after it, are inserted at index 0, which keeps newest-first
				// order. Example: head 1000 and batch 1200, 1100, 1000, 900 give 1200, 1100, 1000
				// and so on.
				for (int i = newReports.size() - 1; i >= 0; i--) {
					if (isAddOver) {
						moreReports.add(0, newReports.get(i)); //插入队列头
					} else {
						int thisDate = Integer
								.valueOf(newReports.get(i).getRec_date());
						if (thisDate > lastDate) {
							moreReports.add(0, newReports.get(i));
							isAddOver = true;
						}
					}
				}
				// This toast needs a pull refresh (reachedLatest) and an empty result on the car
				// side as well.
				if (!isAddOver && reachedLatest && updateResult == IS_LATEST_DATA)
					ToastUtils.showMessage(mContext, R.string.is_the_latest_data);
			}
		}
	}

	/**
	 * 把新获取的小车报告合并到reports中
	 * @param newReports 从网络获取的一批报告
	 * @param isHistory  是否是历史报告
	 * @return 0 合并成功，-1 没有更多历史报告，-2 已是最新数据
	 */
	public final int mergeMainReports(List<CloudReport> newReports, boolean isHistory){
		// Clears every check flag before merging, so selections never survive a reload and the
		// share button counts start from zero.
		if (reports != null && !reports.isEmpty()) {
			for (int i =0; i < reports.size(); i++) {
				reports.get(i).setCheck(false);
			}
		}
		// A null batch returns 0, the success code, and leaves the list unchanged.
		if (newReports == null) return 0;
		if (reports.size() == 0) {
			//当前报告为空，加入数据
			reports = newReports;
		} else {
			if (isHistory) {
				// true 获取历史记录
				boolean isAddOver = false;
				int lastDate = Integer.valueOf(reports.get(reports.size() - 1).getRec_date());
				for (int i = 0; i < newReports.size(); i++) {
					if (isAddOver) {
						reports.add(newReports.get(i)); //插入队列尾
					} else {
						int thisDate = Integer.valueOf(newReports.get(i).getRec_date());
						if (thisDate < lastDate) {
							reports.add(newReports.get(i));
							isAddOver = true;
						}
					}
				}
				// Nothing older was found, so the method returns NO_MORE_HISTORY. The toast is
				// left to the heavy-duty merge when heavyDutyMode is on.
				if (!isAddOver) {
					if (!heavyDutyMode)
						ToastUtils.showMessage(mContext, R.string.no_more_report);
					return -1;
				}
			} else {
				// false 下拉刷新
				boolean isAddOver = false;
				int lastDate = Integer.valueOf(reports.get(0).getRec_date());
				for (int i = newReports.size() - 1; i >= 0; i--) {
					if (isAddOver) {
						reports.add(0, newReports.get(i)); //插入队列头
					} else {
						int thisDate = Integer
								.valueOf(newReports.get(i).getRec_date());
						if (thisDate > lastDate) {
							reports.add(0, newReports.get(i));
							isAddOver = true;
						}
					}
				}
				// IS_LATEST_DATA is returned only after a pull refresh has set reachedLatest;
				// otherwise an empty refresh still returns 0.
				if (!isAddOver && reachedLatest) {
					if (!heavyDutyMode)
						ToastUtils.showMessage(mContext, R.string.is_the_latest_data);
					return -2;
				}
			}
		}
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because it creates reportAdapter and the list views used just
		// below.
		initViews();
		carPage = 1;
		heavyPage = 1;
		reports.clear();
		moreReports.clear();
		reportAdapter.setReports(reports);
		// A stored combined serial takes precedence: it becomes the car serial and heavy-duty mode
		// is off. Otherwise the car and heavy-duty serials are read separately, and the mode is on
		// only if the heavy-duty serial is non-empty.
		String sn = PreferenceHelper.getInstance(mContext).getString("carAndHeavydutySerialNo");
		String smallCarSn = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
		if (!TextUtils.isEmpty(sn)) {
			carSerialNo = sn;
			heavydutySn = "";
			heavyDutyMode = false;
		} else {
			carSerialNo = smallCarSn;
			heavydutySn = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
			heavyDutyMode = !TextUtils.isEmpty(heavydutySn);
		}
		Logger.log("RemoteReport", "carSn:"+  carSerialNo + " hdSn:" + heavydutySn);

		DialogUtils.showProgress(mContext);
		// The first load uses the history request with carPage reset to 1, and the progress dialog
		// is closed in onSuccess or onFailure.
		request(30006);

		if (isMultiWindow) {
			updateLayoutParams();
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// checkSerialChanged updates the serial fields itself. On a change the pages, lists and
		// filters are reset and loading starts again from page 1.
		if (checkSerialChanged()) {
			carPage = 1;
			heavyPage = 1;
			
			reports.clear();
			moreReports.clear();
			reportAdapter.setReports(reports);
			refreshMakeList();
			refreshDateList();
			request(30006);
		}
		firstResume = false;
		pullRefreshList.requestFocus();
		dateList.requestFocus();
		makeList.requestFocus();
	}
	
	@Override
	public void onMultiWindowChange(int previousMode, int currentMode) {
		super.onMultiWindowChange(previousMode, currentMode);
		// Rebuilds the whole view tree for the new window mode and then applies the matching
		// column weights.
		initViews();
		updateLayoutParams();
	}

	/**
	 * 初始化界面布局
	 */
	public final void initViews() {
		// Each call inflates a fresh layout and makes it the only page of the outer pager, so
		// every view field is reassigned here.
		LayoutInflater mLi = getActivity().getLayoutInflater();
		List<CloudReport> beforeData = null;
		// 添加外围布局
		healthReportView = mLi.inflate(R.layout.fragment_health_report, null);
		ArrayList<View> list = new ArrayList<View>();
		list.add(healthReportView);
		pagerAdapter = new ViewPagerAdapter(list);
		pager.setAdapter(pagerAdapter);

		tabStrip = (PagerSlidingTabStripMatco) healthReportView
				.findViewById(R.id.card_tabs);
		tabStrip.setShouldExpand(true);
		tabStrip.setOnPageChangeListener(this);
		tabStrip.selectTab(0);
		tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(),R.attr.matco_text_color));
		tabStrip.setIsdividerPaddingShow(false);

		tabStrip.setTextSizeAndPadding(
								NetworkUtils.getDimen(mContext, R.dimen.sp_18), NetworkUtils.getDimen(mContext, R.dimen.tab_item_padding));
		// The card-title style hides the index background and shows the fragment title in the card
		// header instead.
		if (NetworkUtils.isCardTitleStyle()) {
			healthReportView.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
			((TextView)healthReportView.findViewById(R.id.tv_cardtitle)).setText(getFragmentTitle());
		}

		if (GDApplication.isThrottle()) {
			tabStrip.setStyle(1);
			tabStrip.setTextColor(getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white));
			tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(),R.attr.diagnoseMainTextColor));
			tabStrip.setTabBackground(AppUtils.getAttrResId(getActivity(),R.attr.tab_item_bg_color));
		} else if (GDApplication.isPadxPro()) {
			tabStrip.setStyle(2);
			tabStrip.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
			tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
			tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
			tabStrip.setIndicatorHeight(1);
			healthReportView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
		} else {
			tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(),R.attr.matco_text_color));
		}

		// 初始化标签页
		initTabs(healthReportView);
		
		pullRefreshList = (PullToRefreshListView) healthReportView
				.findViewById(R.id.listView);
		
		bottomLayout = (LinearLayout) healthReportView
				.findViewById(R.id.bottom_layout);
		
		// Adds the share and more buttons, which bottomMenuListener handles; share is hidden when
		// the application disables sharing.
		resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_share, com.artifex.mupdflib.R.string.more);
		if (!Boolean.parseBoolean(GDApplication.getEnableShare())) {
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), false);
		}
		// The old adapter's list is handed to the new adapter, but the setReports(reports) call
		// below replaces it, so the rebuilt list always shows the full reports.
		if (reportAdapter != null) {
			beforeData = reportAdapter.getReports();
		}
		reportAdapter = new ReportAdapter();
		if (beforeData != null) {
			reportAdapter.setReports(beforeData);
		}
		pullRefreshList.setAdapter(reportAdapter);
		reportAdapter.setReports(reports);
		pullRefreshList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								WebRemoteDiagReportActivity.class);
						// Click positions here are one ahead of adapter indices, so clicking
						// position 1 opens the first report's URL in the web report screen.
						intent.putExtra("urlkey", reportAdapter.getReports()
								.get(position - 1).getReport_url());
						startActivity(intent);
					}
				});
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh sets reachedLatest so the merges may report "already latest",
				// then it asks for page 1 of new car reports.
				reachedLatest = true;
				request(101);
			}
			
		});
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	public final void initTabs(final View view) {
		LayoutInflater mLi = getActivity().getLayoutInflater();
		// Builds two tab pages: an expandable date list and a plain make list, with titles from
		// string resources.
		pageViews = new ArrayList<View>();
		pageViews.add(mLi.inflate(R.layout.item_history_date_list, null));
		pageViews.add(mLi.inflate(R.layout.item_history_make_list, null)); //选择车系
		tabPagerAdapter  = new HistoryPagerAdapter(pageViews, getActivity().getString(R.string.onekeyfeedback_car_date), getActivity().getString(R.string.car_make));
		// The inner pager is looked up in the inflated layout and bound to the tab strip, whose
		// page changes go to onPageSelected.
		subPager = (ViewPager) view.findViewById(R.id.pager);
		subPager.setAdapter(tabPagerAdapter);

		tabStrip.setViewPager(subPager);
		tabStrip.selectTab(0);
		dateAdapter = new DateListAdapter(getActivity(), dateStrings);
		dateList = (ExpandableListView) pageViews.get(0);
		dateList.setGroupIndicator(null);
		dateList.setAdapter(dateAdapter);
		dateList.setOnChildClickListener(childClickListener);
		
		dateList.setOnGroupClickListener(groupClickListener);
		makeAdapter = new AlphabetIndexAdapter(getActivity());

		dateAdapter.setListView(dateList);
		makeList = (ListView) pageViews.get(1);
		makeList.setAdapter(makeAdapter);
		makeList.setOnItemClickListener((new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position,
					long id) {
				// selectedDate holds the chosen make string here. Picking the same make again does
				// nothing; a new one clears the date selection and filters by make.
				String selectedItemStr = (String) makeAdapter.getItem(position );// 选中item显示的字符串
				if (selectedItemStr != null) {
					if (!selectedItemStr.equals(selectedDate)) {
						selectedDate = selectedItemStr;
						selectedTitle = null;
						makeAdapter.setSelectedPosition(position );
						dateAdapter.setSelection(-1, -1);
						selectedPosition[0] = -1;
						selectedPosition[1] = -1;
						applySeriesFilter(selectedItemStr);
					}
				}
			}
		}));

		if (GDApplication.isThrottle()) {
			dateList.setBackgroundColor(AppUtils.getAttrColor(getActivity(),R.attr.ai_left_bg_color));
			dateList.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResId(getActivity(),R.attr.setting_item_divider)));
			dateList.setDividerHeight(2);
			makeList.setBackgroundColor(AppUtils.getAttrColor(getActivity(),R.attr.ai_left_bg_color));
			makeList.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResId(getActivity(),R.attr.setting_item_divider)));
			makeList.setDividerHeight(2);
		}
		// Fills the make tab from whatever reports are already held, which may be empty on first
		// build.
		refreshMakeList();
	}

	@Override
	public void onFailure(int what, int error, Object message) {
		// Failures are ignored once the view is gone or hidden; otherwise the dialog and refresh
		// spinner are stopped before the base class handles the error.
		if (mContentView == null) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		DialogUtils.dismissProgress(mContext);
		pullRefreshList.onRefreshComplete();
		super.onFailure(what, error, message);

	}

	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
		// 分享
		case 100:
			// Only a true result opens the share screen with the zip path; a failed zip just
			// closes the dialog.
			if (Boolean.TRUE.equals(result)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("FilePath", PathUtils.getBasePath() + "/SHARE_REPORT.zip"); //分享压缩包的路径
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShareActivity.class);
				getActivity().startActivity(intent);
			}
			DialogUtils.dismissProgress(getActivity());
			return;
		// 小车新报告
		case 101:
			// The response can arrive after the fragment is detached, so it is dropped when not
			// added.
			if (!isAdded()) {
				return;
			}
			ReportListResponse reportListResponse = (ReportListResponse) result;
			if (reportListResponse != null && reportListResponse.getData() != null) {
				//刷新成功，调用合并小车报告方法
				updateResult = mergeMainReports(reportListResponse.getData(), false);
				// The page is recomputed from the merged size, so the next "more" request
				// continues after what is already held.
				carPage = reports.size() / PAGE_SIZE  + 1;
				Logger.debug("RemoteReport", "获取小车新报告:" + reports.size());
				if (!heavyDutyMode) {
					reportAdapter.setReports(reports);
					refreshMakeList();
					refreshDateList();
				}
			}
			// In heavy-duty mode the adapter is not refreshed yet; the chained 1025 response
			// merges the heavy-duty reports, stops the spinner and refreshes the lists.
			if (heavyDutyMode) {
				Logger.log("RemoteReport", "开始刷新REQ_REMOTE_HD_NEW");
				request(1025);
				return;
			}
			pullRefreshList.onRefreshComplete();
			//刷新分享按钮
			updateShareButton();
			break;
		// 重卡新报告
		case 1025:
			if (!isAdded()) {
				return;
			}
			pullRefreshList.onRefreshComplete();

			ReportListResponse hdResponse = (ReportListResponse) result;
			if  (hdResponse != null && hdResponse.getData() != null)  {
				mergeReports(hdResponse.getData(), false);
				heavyPage = moreReports.size() / PAGE_SIZE + 1;
				Logger.debug("RemoteReport", "获取重卡新报告:" + moreReports.size());
				// Heavy-duty items are folded into reports and sorted before the adapter and both
				// filter tabs are refreshed.
				mergeHeavyReports();
				reportAdapter.setReports(reports);
				refreshMakeList();
				refreshDateList();
			}
			updateShareButton();
			break;
		// 小车旧报告
		case 30006:
			// The dialog is dismissed before the isAdded check, so it closes even when the
			// response is dropped.
			DialogUtils.dismissProgress(getActivity());
			if (!isAdded()) {
				return;
			}
			pullRefreshList.onRefreshComplete();
			ReportListResponse response = (ReportListResponse) result;
			if (response != null && response.getData() != null) {
				//刷新成功，调用合并小车报告方法
				updateResult = mergeMainReports(response.getData(), true);
				Logger.log("RemoteReport", "获取小车报告:" + reports.size());
				if (!heavyDutyMode) {
					carPage = reports.size() / PAGE_SIZE + 1;
					reportAdapter.setReports(reports);
					refreshMakeList();
					refreshDateList();
				} else {
					// In heavy-duty mode reports also holds heavy-duty items, so the car page
					// counts only items with the car serial. Example: 14 car and 9 heavy-duty
					// items give 14 / 10 + 1 = 2.
					carPage = countCarReports() / PAGE_SIZE + 1;
				}
			} else {
				// A missing data list is treated as the end of history, but the toast only shows
				// when something is already listed.
				if (reports.size() > 0 && !heavyDutyMode) {
					ToastUtils.showMessage(mContext, R.string.no_more_report);
				}
			}
			if (heavyDutyMode) {
				Logger.log("RemoteReport", "开始刷新--REQ_REMOTE_HD--");
				request(1024);
				return;
			}
			//刷新分享按钮
			updateShareButton();
			DialogUtils.dismissProgress(mContext);
			break;
		// 重卡旧报告
		case 1024:
			if (!isAdded()) {
				return;
			}
			pullRefreshList.onRefreshComplete();
			ReportListResponse hdHistoryResponse = (ReportListResponse) result;
			if  (hdHistoryResponse != null && hdHistoryResponse.getData() != null)  {
				mergeReports(hdHistoryResponse.getData(), true);
				heavyPage = moreReports.size() / PAGE_SIZE + 1;
				Logger.log("RemoteReport", "获取重卡报告:" + moreReports.size());
				mergeHeavyReports();
				reportAdapter.setReports(reports);
				refreshMakeList();
				refreshDateList();
			} else {
				// An empty heavy-duty page shows "no more" only if the car side also hit
				// NO_MORE_HISTORY.
				if ((reports.size() > 0 || moreReports.size() > 0) && updateResult == NO_MORE_HISTORY){
					ToastUtils.showMessage(mContext, R.string.no_more_report);
				}
			}
			updateShareButton();
			DialogUtils.dismissProgress(mContext);
			break;
		default:
			super.onSuccess(what, result);
			break;
		}
	}
	
	/**
	 * 更新分享按钮的点击状态
	 */
	public final void updateShareButton() {
		// Hides the share button when sharing is disabled. Otherwise it is enabled when at least
		// one report in the adapter's current, possibly filtered, list is checked.
		if (!Boolean.parseBoolean(GDApplication.getEnableShare())) {
			Logger.log("RemoteReport", "changeButtonStauts  not EnableShare");
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), false);
		}else {
			int count = reportAdapter.countChecked();
			Logger.log("RemoteReport", "changeButtonStauts :" + count);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), count > 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Switching tabs clears both filter selections and all check flags, and puts the full list
		// back in the adapter.
		selectedDate = null;
		selectedTitle = null;
		if  (position == 0) {
			dateAdapter.setSelection(-1, -1);
		} else {
			makeAdapter.setSelectedPosition(-1);
		}
		if (reports != null) {
			for (CloudReport cloudReport : reports) {
				cloudReport.setCheck(false);
			}
		}
		reportAdapter.setReports(reports);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Binds a report list whose reference it is given. Check state lives on the CloudReport
	 * objects, so filtered lists and the full list share it.
	 */
	public class ReportAdapter extends BaseAdapter {
		public ViewHolder viewHolder;
		public List<CloudReport> reports;
		public int selectedCount = 0;
		public LayoutInflater inflater;

		public ReportAdapter() {
			this.inflater = LayoutInflater.from(getActivity());
		}

		public List<CloudReport> getReports() {
			return this.reports;
		}

		public void setReports(List<CloudReport> reports) {
			this.reports = reports;
			this.notifyDataSetChanged();
		}

		public int countChecked() {
			int count = 0;
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i).isCheck()) {
					count++;
				}
			}
			return count;
		}
		
		/**
		 * Returns false for a null or empty list instead of indexing into it.
		 */
		public final boolean isItemChecked(int position) {
			boolean itemValue = false;
			if (reports != null && reports.size() > 0) {
				itemValue = reports.get(position).isCheck();
			}
			return itemValue;
		}

		@Override
		public int getCount() {
			return this.reports != null ? this.reports.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Chooses the row layout by edition and by window width, using the multi-window layout
			// below 67 percent. The holder is kept in the view tag so recycled rows skip
			// findViewById.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				if (GDApplication.isCustomEdition()) {
					convertView = inflater.inflate(R.layout.mine_remote_report_list_item_ourauto, null);
				} else {
					if (isMultiWindow && windowPercent < 67) {
						convertView = inflater.inflate(R.layout.mine_remote_report_list_item_matco_multi, null);
					} else {
						convertView = inflater.inflate(R.layout.mine_remote_report_list_item_matco, null);
					}
				}

				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_remote_diagnose_time);
				viewHolder.sysInfoText = (TextView) convertView.findViewById(R.id.tv_remote_history_sys_info);
				viewHolder.brandText = (TextView) convertView.findViewById(R.id.tv_remote_history_brand);
				viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
				viewHolder.checkArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
				viewHolder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
				viewHolder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_mine_remote_report_item);
				
				if (GDApplication.isPadxPro()) {
					viewHolder.checkBox.setBackgroundResource(AppUtils.getAttrResId(getActivity(),R.attr.common_checkbox_type2));
				}
				
				convertView.setTag(viewHolder);
			} else {
				
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Backgrounds are set on every bind, not just on inflate, because recycled rows may
			// come from either theme branch.
			if (GDApplication.isThrottle() || GDApplication.isPadx()) {
				viewHolder.itemLayout.setBackground(mContext
						.getResources().getDrawable((AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background))));
				viewHolder.tipsText.setBackground(mContext
						.getResources().getDrawable((AppUtils.getAttrResId(mContext, R.attr.diagnoseListViewTitleBackground))));
				viewHolder.tipsText.setTextSize(22);
			} else {
				if (AppUtils.hasThemeBackground(mContext)) {
					viewHolder.itemLayout.setBackgroundResource(AppUtils.getAttrResId(mContext,
							R.attr.diagnoseItemBackground));
					StateListDrawable stateListDrawable = (StateListDrawable) mContext
							.getResources().getDrawable((AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background)));
					// Picks the drawable at index 2 of the state list and uses it as a fixed
					// background for the tip header.
					stateListDrawable.selectDrawable(2);
					viewHolder.tipsText.setBackground(stateListDrawable.getCurrent());
				}
			}
			CloudReport report = (CloudReport) getItem(position);
			// Only the first row shows the tip header, with the count of items in the adapter's
			// current list.
			if (position == 0 && !GDApplication.isCustomEdition()) {
				viewHolder.tipsText.setVisibility(View.VISIBLE);
				viewHolder.tipsText.setText(
						mContext.getString(R.string.report_tip_title, ""+reports.size()));
			} else {
				viewHolder.tipsText.setVisibility(View.GONE);
			}
			if (report != null) {
				viewHolder.brandText.setText(report.getSoftpackageid());
				// 车型
				viewHolder.brandText.setText(TextUtils.isEmpty(report.getSoftpackageid()) ? report.getVehicle_series()
						: report.getSoftpackageid());
				// 诊断系统和故障码数量
				String sysstr = mContext.getResources().getString(
						R.string.diagnose_sys_numbers)
						+ " "
						+ report.getSysnumber()
						+ " "
						+ mContext.getResources().getString(
								R.string.code_number) + report.getDtcnumber();
				viewHolder.sysInfoText.setText(sysstr);

				// A record time that cannot be parsed is caught and printed, and the row's time
				// text is not set on that bind.
				try {
					// 保存时间
					viewHolder.timeText.setText(AppUtils.formatTimeInSeconds(Integer.valueOf(report.getRec_date()), "yyyy-MM-dd HH:mm:ss"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// This edition marks the check with the activated state; the others swap the
			// background drawable.
			if (GDApplication.isPadxPro()) {
				viewHolder.checkBox.setActivated(isItemChecked(position));
			} else {
				if (isItemChecked(position)) {
					viewHolder.checkBox.setBackgroundResource(AppUtils.getAttrResId(getActivity(),R.attr.matco_check_box_checked));
				} else {
					viewHolder.checkBox.setBackgroundResource(R.drawable.matco_check_box_normal);
				}
			}

			// A new listener is attached on every bind. It toggles the report's own flag, redraws
			// the rows and refreshes the share button.
			viewHolder.checkArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (report != null) {
						report.setCheck(report.isCheck() ? false : true);
						ReportAdapter.this.notifyDataSetChanged();
						updateShareButton();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView timeText, sysInfoText, brandText, tipsText;
			public ImageView checkBox;
			public RelativeLayout checkArea, itemLayout;
		}
	}

	public class DateComparator implements Comparator<CloudReport> {
		@Override
		public int compare(CloudReport lhs, CloudReport rhs) {

			// Sorts by rec_date, newest first; it never returns 0, so equal dates do not count as
			// a tie.
			return Integer.valueOf(lhs.getRec_date()) < Integer.valueOf(rhs.getRec_date()) ? 1 : -1;
		}

	}

	/**
	 * 按车系车型筛选报告
	 */
	public final void applySeriesFilter(String series) {
		// Keeps reports whose package id or vehicle series equals the chosen make, and shows them
		// without changing reports.
		List<CloudReport> seriesfilterList = new ArrayList<CloudReport>();
		for (int i = 0; i < reports.size(); i++) {
			if (reports.get(i).getSoftpackageid().equals(series) || reports.get(i).getVehicle_series().equals(series)) {
				seriesfilterList.add(reports.get(i));
			}
		}
		reportAdapter.setReports(seriesfilterList);
	}

	/**
	 * 按日期筛选报告
	 * @param date
	 */
	public final void applyDateFilter(String date) {
		// Uses a substring match, so a selected title keeps every report whose date string
		// contains it.
		List<CloudReport> datefilterList = new ArrayList<CloudReport>();
		for (int i = 0; i < reports.size(); i++) {
			if (reports.get(i).getRec_date_str().contains(date)) {
				datefilterList.add(reports.get(i));
			}
		}
		reportAdapter.setReports(datefilterList);
	}

	/**
	 * Scans the list it is given, but returns an empty list straight away when the adapter counts
	 * no checks.
	 */
	public final List<CloudReport> collectChecked(List<CloudReport> reports) {
		List<CloudReport> checkeds = new ArrayList<CloudReport>();
		if (reportAdapter.countChecked() != 0) {
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i) != null && reports.get(i).isCheck()) {
					checkeds.add(reports.get(i));
				}
			}
		}
		return checkeds;
	}

	/**
	 *  更新车系筛选列表
	 */
	public final void refreshMakeList() {
		// Builds one label per report, using the package id or the vehicle series when it is
		// empty. The HashSet then removes duplicates but does not keep their order.
		ArrayList<String> makeList = new ArrayList<String>();
		for (int i = 0; i < reports.size(); i++) {
			makeList.add(
					TextUtils.isEmpty(reports.get(i).getSoftpackageid())
							? reports.get(i).getVehicle_series()
							: reports.get(i).getSoftpackageid());
		}
		HashSet<String> set = new HashSet<String>(makeList);
		makeList.clear();
		makeList.addAll(set);
		makeAdapter.setSelectedPosition(-1);
		selectedDate = "";
		makeAdapter.setItems(makeList);
	}

	/**
	 * 刷新日期列表
	 */
	public final void refreshDateList() {
		// Clears the date selection and rebuilds the date strings from every held report, which
		// the adapter then groups.
		selectedPosition[0] = -1;
		selectedPosition[1] = -1;
		dateAdapter.setSelection(-1, -1);
		dateStrings.clear();
		for (int i = 0; i < reports.size(); i++) {
			dateStrings.add(reports.get(i).getRec_date_str());
		}
		dateAdapter.setData(dateStrings);
	}

	/**
	 * 日期列表单击事件
	 */
	public ExpandableListView.OnGroupClickListener groupClickListener
			= new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Clicking the selected group again only clears the highlight; another group becomes
			// selected and filters by its title. Returning true stops the default expand or
			// collapse.
			if (selectedPosition[0] == groupPosition) {
				selectedPosition[0] = -1;
				selectedPosition[1] = -1;
				dateAdapter.setSelection(-1, -1);
			} else {
				selectedPosition[0] = groupPosition;
				selectedPosition[1] = -1;
				dateAdapter.setSelection(groupPosition, -1);
				selectedTitle = ((SectionInfo) dateAdapter.getGroup(groupPosition)).getTitle();
				selectedDate = null;
				makeAdapter.setSelectedPosition(-1);
				applyDateFilter(selectedTitle);
			}
			return true;
		}
	};

	public ExpandableListView.OnChildClickListener childClickListener
			= new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Clicking the selected child again does nothing; another child filters by its own
			// text and clears the make selection.
			if (selectedPosition[0] == groupPosition 
					&& selectedPosition[1] == childPosition) {
				
			} else {
				selectedPosition[0] = groupPosition;
				selectedPosition[1] = childPosition;
				
				dateAdapter.setSelection(groupPosition, childPosition);
				selectedTitle = (String) dateAdapter.getChild(groupPosition, childPosition);
				selectedDate = null;
				makeAdapter.setSelectedPosition(-1);
				applyDateFilter(selectedTitle);
			}
			// Returns false, so the list's own child-click handling still runs.
			return false;
		}
	};

	public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
		@Override
		public void onItemClick(int tabId, View view) {
			// Counts checks in the adapter's current list, so a filter limits what can be shared.
			int checkedCount = reportAdapter.countChecked();
			switch (tabId) {
			case 0: // 分享
				// One checked report is shared by its URL. Two or more are downloaded and zipped in
				// the background by request 100, and shared as a single file.
				if (checkedCount == 0) {
					ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
				} else if (checkedCount <= 1) {

					// Takes the index of the last checked report, which with one check is that
					// one, and shares its URL as a link.
					int selectPosition = 0;

					for (int i = 0; i < reportAdapter.getReports().size(); i++) {
						if (reportAdapter.getReports().get(i).isCheck()) {
							selectPosition = i;
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", reportAdapter.getReports().get(selectPosition).getReport_url());
					bundle.putBoolean("isContainLink", true);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
				} else {
					DialogUtils.showProgress(mContext);
					// For two or more checks a fresh file list and a snapshot of the checked
					// reports are set up before request 100 reads them in the background.
					shareFiles = new ArrayList<File>();
					checkedReports = collectChecked(reportAdapter
							.getReports());
					request(100, false);
				}
				break;
			case 1: // 更多
				// "More" loads the next older car page using carPage; in heavy-duty mode it chains
				// the heavy-duty page as well.
				DialogUtils.showProgress(mContext);
				request(30006);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 判断当前的串号是否跟记录的一致，不一致则说明串号被更改了，自动刷新报告列表。
	 * @return true 不一致，需要刷新
	 */
	public final boolean checkSerialChanged() {
		// Uses the same precedence as onActivityCreated: a combined serial replaces the car serial
		// and forces the heavy-duty serial to empty.
		String sn = PreferenceHelper.getInstance(mContext).getString("carAndHeavydutySerialNo");
		String smallCarSn = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
		String heavydutySn = "";
		if (!TextUtils.isEmpty(sn)) {
			smallCarSn = sn;
		} else {
			heavydutySn = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
		}
		// On a mismatch the fields and heavyDutyMode are updated right away, so the caller only
		// has to reload.
		if (smallCarSn.equals(this.carSerialNo)  && heavydutySn.equals(this.heavydutySn)) {
			return false;
		} else {
			this.carSerialNo = smallCarSn;
			this.heavydutySn = heavydutySn;
			this.heavyDutyMode = !TextUtils.isEmpty(heavydutySn);
			Logger.debug("RemoteReport", "SNChange carSn:"+  carSerialNo + " hdSn:" + heavydutySn);
			return true;
		}
	}

	/**
	 * 返回当前小车序列号的报告数量
	 */
	public final int countCarReports() {
		// Counts reports whose serial equals carSerialNo and ignores the heavy-duty items merged
		// into the same list.
		int carCount = 0;
		if (reports.size() > 0) {
			for (CloudReport report : reports) {
				if (report.getSerial_number().equals(carSerialNo)) {
					carCount++;
				}
			}
		}
		return carCount;
	}

	/**
	 * 更新列表的布局参数
	 */
	public void updateLayoutParams() {
		// Returns early if either view is not in the current layout; otherwise it applies the
		// single-window or multi-window weights.
		View bgView = healthReportView.findViewById(R.id.view_index_bg);
		View contentView = healthReportView.findViewById(R.id.listView);
		if (bgView == null || contentView == null) {
			return;
		}
		bgView.setLayoutParams(isMultiWindow ? multiWindowNarrowParams : indexBgParams);
		contentView.setLayoutParams(isMultiWindow ? multiWindowWideParams : listParams);
	}
	
	/**
	 * 把moreReports合并到reports中，然后按日期排序
	 */
	public final void mergeHeavyReports() {
		//如果reports为空，则直接把重卡报告作为主列表
		if (reports.size() == 0) {
			// reports becomes the same list object as moreReports, and the method returns before
			// the check reset below.
			reports =  moreReports;
			return;
		} else {
			if (moreReports.size() > 0) {
				//遍历重卡报告
				for (CloudReport moreReport : moreReports) {
					// A heavy-duty report counts as already present when any held report has the
					// same rec_date, so same-second reports from different serials are merged into
					// one.
					boolean isContain  = false; //假设不存在
					int moreDate = Integer.valueOf(moreReport.getRec_date());
					//遍历当前的队列，不存在该报告则加入，最后统一排序
					for (int i = 0; i < reports.size(); i++) {
						int reportDate = Integer.valueOf(reports.get(i).getRec_date());
						if (moreDate == reportDate) {
							isContain = true;
							break;
						}
					}
					if (!isContain) {
						reports.add(moreReport);
					}
				}
				// After appending, a single sort restores newest-first order for the adapter and
				// the filter tabs.
				Collections.sort(reports, new DateComparator());
			}
		}
		// Clears all check flags, so a merge never leaves stale selections.
		if (reports != null && !reports.isEmpty()) {
			for (int i =0; i < reports.size(); i++) {
				reports.get(i).setCheck(false);
			}
		}
	}

}
