/*
 * Shows composite diagnostic reports in a pull-to-refresh list, next to a two-tab pager that
 * filters them by date or by vehicle series, and lets the user open, share or page through them.
 * Request ids run in doInBackground and come back through onSuccess: 1027 fetches the newest page,
 * 1028 fetches the page at pageIndex, and 108 downloads and zips the checked reports. onSuccess
 * merges fetched pages into allReports with mergeReports, recomputes pageIndex, and rebuilds the
 * adapter and both filter lists. Filters hand the adapter new lists that hold the same Commands
 * objects, so check flags live on the report objects themselves. initViews, called from
 * onActivityCreated, creates the adapters that every later step uses.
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
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.activity.wallet.WebReportActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import core.net.exception.RequestException;
import app.history.adapter.HistoryPagerAdapter;
import app.history.adapter.AlphabetIndexAdapter;
import app.history.adapter.DateListAdapter;
import diag.history.report.SectionInfo;
import app.report2.BottomMenuListener;
import app.maintain.data.DataLoader;
import app.base.pro.module.report.model.Commands;
import app.base.pro.module.report.model.ChannelParams;
import core.common.app.util.file.ZipUtils;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.prefs.PreferenceHelper;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 
 *@ClassName: MultiReportFragment
 *@Description: 历史记录 -复合诊断报告
 * 
 */
public class MultiReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * The list's row positions sit one ahead of the adapter's indexes, as the item click handler
	 * shows by subtracting one.
	 */
	public PullToRefreshListView reportListView;
	public ReportAdapter reportAdapter;

	/**
	 * Master list of every loaded report; the adapter may be showing only a filtered subset of
	 * these same objects.
	 */
	public List<Commands> allReports = new ArrayList<Commands>();
	public LinearLayout bottomLayout;

	/**
	 * Set false after the first onResume.
	 */
	public boolean isFirstResume = true;

	/**
	 * Set on pull-to-refresh; mergeReports only shows the "latest data" tip and returns
	 * latestDataCode while this is true.
	 */
	public boolean isRefreshing = false;
	// support分页,默认第一页开始
	public int pageIndex = 1;
	// 分页每页10条数据
	public final int pageSize = 10;
	// 车系日期
	public PagerSlidingTabStripMatco tabStrip;
	public ViewPager viewPager = null;
	public ArrayList<View> pageViews = new ArrayList<View>();
	public HistoryPagerAdapter pagerAdapter = null;
	public DateListAdapter dateAdapter;
	public ExpandableListView dateListView;
	public AlphabetIndexAdapter makeAdapter;
	public ListView makeListView;
	public List<String> dateList = new ArrayList<String>();
	/**
	 * Date-page selection as {group, child}; -1 in a slot means nothing is selected at that level.
	 */
	public int[] selectedPosition = { -1, -1 };

	/**
	 * selectedSeries and selectedDate hold the active filter; each filter handler clears the
	 * other, so only one filter applies at a time.
	 */
	public String selectedSeries;
	public String selectedDate;

	// 分享
	public Collection<File> shareFiles;
	/**
	 * Checked reports captured by the share menu just before request 108, then read by
	 * doInBackground on that request.
	 */
	public List<Commands> reports;
	/**
	 * User id seen by the last isUserChanged call; it starts null.
	 */
	public String lastUserId;

	/**
	 * Runs the network or file work for each request id, and each id here has a matching case in
	 * onSuccess; unknown ids go to the base class.
	 */
	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
		case 1027:
			DataLoader loader = new DataLoader(mContext);
			// A refresh always asks for page 1 with pageSize rows; mergeReports keeps only the
			// rows newer than the current top.
			return loader.queryReportList("", "", 1, pageSize, 0, 0);
		case 1028:
			loader = new DataLoader(mContext);
			// Asks for the page number derived from how many reports are already loaded, e.g. 20
			// loaded gives page 3.
			return loader.queryReportList("", "", pageIndex, pageSize, 0, 0);
		case 108: // 分享

			// shareFiles must be a fresh list set by the share menu before this request; reports
			// without a URL are skipped.
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i).getReport_url() != null) {
					File file = AppUtils.downloadFile(
							reports.get(i).getReport_url(),
							Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/renvenix/File/",
							reports.get(i)
									.getVehicle_series()
									+ reports.get(i)
											.getRec_date_str()
									+ ".txt");
					if (file.exists()) {
						shareFiles.add(file);
					}
				}
			}
			// The zip goes to the fixed path that onSuccess later passes to ShareActivity as
			// FilePath.
			try {
				ZipUtils.zipFiles(shareFiles,
						new File(PathUtils.getBasePath() + "/SHARE_REPORT.zip"));
			} catch (IOException e) {
				e.printStackTrace();
				// Returning false makes onSuccess skip opening the share screen.
				return false;
			}
			return true;
		default:
			break;
		}
		return super.doInBackground(id);
	}

	// 增加诊断报告阶段,去除报告的复选框
	public final int mergeReports(List<Commands> reports, boolean isScrollUpdate) {
		// Clears every existing check flag first, so any merge, even one that adds nothing, drops
		// the user's selection.
		if (allReports != null && !allReports.isEmpty())
			for (int i = 0; i < allReports.size(); i++) {
				allReports.get(i).setCheck(false);
			}
		if (reports == null)
			return 0;

		// When the list is empty, the fetched list object itself becomes allReports and no date
		// comparison is made.
		if (allReports.size() == 0) {
			allReports = reports;
		} else {
			// Older-page merge: items are appended once the first one older than the current
			// bottom date is found. With bottom 30 and incoming dates 35, 25, 20, the 35 is
			// skipped, 25 is appended, and 20 follows unchecked, giving ..., 30, 25, 20.
			if (isScrollUpdate) { // 判断是否是滑动加载数据
				int nCount = 0;
				long ActionTime = allReports.get(allReports.size() - 1)
						.getRec_date();// 列表底部的时间

				for (int i = 0; i < reports.size(); i++) {
					if (nCount != 0) {
						allReports.add(reports.get(i));
					} else {
						if (reports.get(i).getRec_date() < ActionTime) {
							allReports.add(reports.get(i));
							nCount = 1;
						}
					}
				}

				// Nothing older arrived, so the tip is shown and noMoreDataCode is returned.
				if (nCount == 0) {
					ToastUtils.showTip(mContext, R.string.no_more_data);
					return noMoreDataCode;
				}
			} else { // 刷新数据处理
				// Refresh merge: incoming items are walked from the end, and each one is inserted
				// at the top once one newer than the current top date is found. With top 50 and
				// incoming 60, 55, 50, the 50 is skipped, 55 is inserted, then 60 above it, giving
				// 60, 55, 50, ...
				int nCount = 0;
				long ActionTime = allReports.get(0).getRec_date();// 列表顶部部的时间
				for (int i = reports.size() - 1; i >= 0; i--) {
					if (nCount != 0) {
						allReports.add(0, reports.get(i));
					} else {
						if (reports.get(i).getRec_date() > ActionTime) {
							allReports.add(0, reports.get(i));
							nCount = 1;
						}
					}
				}

				// With no newer item, the result is latestDataCode only during a pull-to-refresh;
				// otherwise it is 0.
				if (nCount == 0) {
					if (isRefreshing) {
						ToastUtils.showTip(mContext, R.string.is_the_latest_data);
						return latestDataCode;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Last return value of mergeReports: 0, noMoreDataCode or latestDataCode.
	 */
	public int loadResult = 0;
	public final int noMoreDataCode = -1;
	public final int latestDataCode = -2;

	/**
	 * Substring match on the vehicle series, skipping reports with an empty series; the adapter
	 * gets a new list while allReports is left unchanged.
	 */
	public final void filterBySeries(String titles) {
		List<Commands> allSeries = new ArrayList<Commands>();
		for (int i = 0; i < allReports.size(); i++) {
			if (!TextUtils.isEmpty(allReports.get(i).getVehicle_series())
					&& allReports.get(i).getVehicle_series().contains(titles))
				allSeries.add(allReports.get(i));
		}
		reportAdapter.replaceReports(allSeries);
	}

	/**
	 * Substring match on the date string, so a group title that is part of several date strings
	 * selects all of those reports.
	 */
	public final void filterByDate(String time) {
		List<Commands> allDates = new ArrayList<Commands>();
		for (int i = 0; i < allReports.size(); i++) {
			if (allReports.get(i).getRec_date_str().contains(time))
				allDates.add(allReports.get(i));
		}
		reportAdapter.replaceReports(allDates);
	}

	/**
	 * 返回列表中已选中的报告
	 */
	public final List<Commands> filterChecked(List<Commands> reportsList) {
		// Scans the given list, not the adapter's list, for checked items, skipping null entries;
		// it returns an empty list early when the adapter counts no checks.
		List<Commands> reportArrayList = new ArrayList<Commands>();
		//未点击任何选择框,直接返回空列表
		if (reportAdapter.getCheckedCount() == 0) {
			return reportArrayList;
		}
		for (int i = 0; i < reportsList.size(); i++) {
			if (reportsList.get(i) != null) {
				if (reportsList.get(i).isCheck()) {
					reportArrayList.add(reportsList.get(i));
				}
			}
		}
		return reportArrayList;
	}

	@Override
	public View onCreateFragmentView(LayoutInflater mInflater,
			ViewGroup container, Bundle savedInstanceState) {
		return mInflater
				.inflate(R.layout.fragment_multi_report, container, false);
	}

	/**
	 * Builds the series list for the make page from allReports, then resets its selection so no
	 * stale highlight remains.
	 */
	public final void updateMakeList() {
		ArrayList<String> makes = new ArrayList<String>();
		for (int i = 0; i < allReports.size(); i++) {
			makes.add(allReports.get(i).getVehicle_series());
		}
		// Going through a HashSet removes duplicate series but does not keep their original order.
		HashSet<String> makeSet = new HashSet<String>(makes);
		makes.clear();
		makes.addAll(makeSet);

		makeAdapter.setSelectedPosition(-1);
		selectedSeries = "";
		makeAdapter.setItems(makes);
	}

	/**
	 * Clears the date selection, then refills dateList from allReports, one entry per report,
	 * duplicates included.
	 */
	public final void updateDateList() {
		selectedPosition[0] = -1;
		selectedPosition[1] = -1;
		dateAdapter.setSelection(-1, -1);

		// dateList is the same list handed to DateListAdapter in initPagers, so it is refilled in
		// place rather than replaced.
		dateList.clear();
		for (int i = 0; i < allReports.size(); i++) {
			dateList.add(allReports.get(i).getRec_date_str());
		}
		dateAdapter.setData(dateList);
	}
	
	// 初始化车系日期选择界面
	public final void initViews(View v) {
		// Sets up the tab strip, both filter pages, the report list and the bottom menu; it must
		// run before any method that touches the adapters.
		tabStrip = (PagerSlidingTabStripMatco) v.findViewById(R.id.card_tabs);
		tabStrip.setShouldExpand(true);
		tabStrip.setOnPageChangeListener(this);
		tabStrip.setSelectedTab(0);
		tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));

		tabStrip.setIsdividerPaddingShow(false);
		tabStrip.setTextSizeAndPadding(NetworkUtils.getDimension(mContext, R.dimen.sp_18),
				NetworkUtils.getDimension(mContext, R.dimen.tab_item_padding));

		// Tab styling depends on the product variant; only the PadxPro branch also recolours the
		// index background view.
		if (GDApplication.isThrottle()) {
			tabStrip.setStyle(1);
			tabStrip.setTextColor(getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white));
			tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
			tabStrip.setTabBackground(AppUtils.getAttrResourceId(getActivity(), R.attr.tab_item_bg_color));
		} else if (GDApplication.isPadxPro()) {
			tabStrip.setStyle(2);
			tabStrip.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
			tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
			tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
			tabStrip.setIndicatorHeight(1);
			mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
		} else {
			tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(),
					R.attr.matco_text_color));
		}

		initPagers(v);

		reportListView = (PullToRefreshListView) v
				.findViewById(R.id.listView);
		bottomLayout = (LinearLayout) v.findViewById(R.id.bottom_layout);
		// The bottom menu gets a share item and a more item; the listener below treats menu id 0
		// as share and 1 as loading the next page.
		resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_share, com.artifex.mupdflib.R.string.more);
		// Boolean.parseBoolean is true only for the text "true" in any case, so any other value,
		// null included, hides the share item.
		if (!Boolean.parseBoolean(GDApplication.getEnableShare())) {
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), false);
		}
		reportAdapter = new ReportAdapter();
		reportListView.setAdapter(reportAdapter);
		reportListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(getActivity(),WebReportActivity.class);
						intent.putExtra("title",getString(R.string.complex_report));
						// The report at adapter index position - 1 is opened, so the row at list
						// position 1 opens report 0.
						intent.putExtra("urlkey",reportAdapter.getReportList().get(position - 1).getReport_url());	
						startActivity(intent);
					}
				});

		reportListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh always requests the newest page (1027); older pages come
						// only from the more menu (1028).
						isRefreshing = true;
						request(1027);
					}
				});

		// Pulling is allowed only from the top, since older data is loaded through the menu
		// instead.
		reportListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come first because the reportAdapter it creates is used two lines below.
		initViews(mContentView);
		TextView tv_remote = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.title_menu_view_report, null);
		tv_remote.setText(R.string.create_multi_report);
		tv_remote.setOnClickListener(this);
		setTitleRightMenu(tv_remote);
		// Clears any reports left from an earlier view and shows the empty list before the first
		// fetch.
		allReports.clear();
		reportAdapter.replaceReports(allReports);
		request(1027);
		DialogUtils.showLoading(mContext);
	}

	@Override
	public void onClick(View v) {
		// The only handled id is the title menu view set in onActivityCreated.
		switch (v.getId()) {
		case R.id.tv_view_report:
			// Opens the create screen and hides the title menu; onResume shows it again on return.
			replaceFragment(CreateMultiReportFragment.class.getName(), bundle,true);
			resetRightTitleMenuVisible(false);
			break;
		}
	}

	/**
	 * 适配器
	 * 
	 *
	 */
	public class ReportAdapter extends BaseAdapter {

		/**
		 * Null until the first replaceReports; getCount and isItemChecked tolerate that.
		 */
		public List<Commands> reports;
		public ViewHolder holder;
		public LayoutInflater inflater;
		public int checkedIndex = 0;

		public ReportAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		public List<Commands> getReportList() {
			return reports;
		}

		/**
		 * Counts checked reports in the list the adapter currently shows, so checks hidden by a
		 * filter are not counted.
		 */
		public int getCheckedCount() {
			int checekCount = 0;
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i).isCheck()) {
					checekCount++;
				}
			}
			return checekCount;
		}

		@Override
		public int getCount() {
			if (reports != null)
				return reports.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public final boolean isItemChecked(int position) {
			// Returns false for a null or empty list instead of indexing into it.
			if (reports != null && reports.size() > 0) {
				return reports.get(position).isCheck();
			} else {
				return false;
			}
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Views are reused: a new row is inflated and its holder is stored as the tag only
			// when no row is recycled.
			View convertView = view;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_multi_report_list_item, null);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_remote_diagnose_time);
				holder.brandText = (TextView) convertView
						.findViewById(R.id.tv_remote_history_brand);
				holder.vinText = (TextView) convertView
						.findViewById(R.id.tv_remote_diagnose_vin);
				holder.yearText = (TextView) convertView
						.findViewById(R.id.tv_remote_diagnose_year);
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.cb_list_select);
				holder.selectArea = (RelativeLayout) convertView
						.findViewById(R.id.cb_list_select_area);
				holder.tipText = (TextView) convertView.findViewById(R.id.tv_tips);
				holder.rowLayout = ((RelativeLayout) convertView.findViewById(R.id.rl_mine_remote_report_item));

				if (GDApplication.isPadxPro()) {
					holder.checkBox.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.common_checkbox_type2));
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row and tip backgrounds are set on every bind, not only on inflate, so recycled rows
			// take the current theme.
			if (GDApplication.isThrottle() || GDApplication.isPadx()) {
				holder.rowLayout.setBackground(mContext.getResources().getDrawable(
						AppUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background)));
				holder.tipText.setBackground(mContext.getResources().getDrawable(
						AppUtils.getAttrResourceId(mContext, R.attr.diagnoseListViewTitleBackground)));
				holder.tipText.setTextSize(22);
			} else if (AppUtils.isCustomTheme(mContext)) {
				 holder.rowLayout.setBackgroundResource(AppUtils.getAttrResourceId(mContext,R.attr.diagnoseItemBackground));
				 StateListDrawable stateListDrawable = (StateListDrawable) mContext.getResources().getDrawable(
	                        AppUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background));
	                stateListDrawable.selectDrawable(2);
	                holder.tipText.setBackground(stateListDrawable.getCurrent());
			}

			final Commands report = (Commands) getItem(position);
			// Only the first row shows the tip, which includes the count of reports currently
			// shown, e.g. "3" after a filter leaves three.
			if (position == 0) {
				holder.tipText.setVisibility(View.VISIBLE);
				holder.tipText.setText(mContext.getString(R.string.report_tip_title, reports.size() + ""));
			} else {
				holder.tipText.setVisibility(View.GONE);
			}
			if (report != null) {
				holder.brandText.setText(report.getVehicle_series());
				try {
					holder.timeText.setText(report.getRec_date_str());
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.vinText.setText(report.getVin());
				holder.yearText.setText(report.getModel_years());
			}
			// PadxPro shows the check state through the activated flag; other variants swap the
			// checkbox background.
			if (GDApplication.isPadxPro()) {
				holder.checkBox.setActivated(isItemChecked(position));
			} else {
				holder.checkBox.setBackgroundResource(isItemChecked(position)
						? AppUtils.getAttrResourceId(getActivity(),
						R.attr.matco_check_box_checked) : R.drawable.matco_check_box_normal);
			}
			// Toggling flips the flag on the Commands object and redraws the list, so the
			// selection stays with the report under any filter.
			holder.selectArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (report != null) {
						report.setCheck(!report.isCheck());
						notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			/**
			 * 日期
			 */
			public TextView timeText;
			/**
			 * 汽车车系
			 */
			public TextView brandText;
			/**
			 * 车辆VIN码
			 */
			public TextView vinText;
			/**
			 * 车型年份
			 */
			public TextView yearText;
			/**
			 * 是否被选择列表区
			 */
			public RelativeLayout selectArea;
			/**
			 * 是否被选择选框
			 */
			public ImageView checkBox;
			/**
			 * 列表第一行提示
			 */
			public TextView tipText;
			public RelativeLayout rowLayout;
		}

		/**
		 * 替换报告单列表
		 */
		public void replaceReports(List<Commands> reports) {
			// The adapter keeps the given list itself, so later changes to allReports show up
			// after the next notifyDataSetChanged.
			this.reports = reports;
			notifyDataSetChanged();
		}

	}

	@Override
	public void onFailure(int requestId, int errorCode, Object message) {
		// Only acts while the view exists and is visible; the loading dialog and the refresh
		// spinner are closed before the base handling runs.
		if (mContentView != null && isVisible()) {
			DialogUtils.dismissLoading(mContext);
			reportListView.onRefreshComplete();
			super.onFailure(requestId, errorCode, message);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Drops results that arrive after the fragment is detached.
		if (!isAdded()) {
			return;
		}
		DialogUtils.dismissLoading(mContext);
		switch (requestCode) {
		// Newest-page result: merged as a refresh, then the list and both filter pages are
		// rebuilt, which clears any active filter.
		case 1027:// 拉取新报告单
			ChannelParams reportResult1 = (ChannelParams) result;
			if (reportResult1 != null && reportResult1.getData() != null
					&& reportResult1.getData().getReport_list() != null) {
				loadResult = mergeReports(
						reportResult1.getData().getReport_list(), false);
				// The next page is derived from the loaded count, e.g. 25 reports gives 25/10+1 =
				// 3.
				pageIndex = allReports.size() / pageSize + 1;

				Logger.d("jdoe", "获取小车新报告:" + allReports.size());

				reportAdapter.replaceReports(allReports);
				updateMakeList();
				updateDateList();
			}
			// Called even when the response has no data, so the spinner always stops; the share
			// buttons are updated only after this request.
			reportListView.onRefreshComplete();
			updateShareButtons();
			break;
		case 1028:// 拉取历史数据
			reportListView.onRefreshComplete();
			// Next-page result: merged as an older page, and pageIndex is recomputed in the same
			// way.
			ChannelParams reportResult2 = (ChannelParams) result;
			if (reportResult2 != null && reportResult2.getData() != null
					&& reportResult2.getData().getReport_list() != null) {
				loadResult = mergeReports(
						reportResult2.getData().getReport_list(), true);
				pageIndex = allReports.size() / pageSize + 1;
				reportAdapter.replaceReports(allReports);
				updateMakeList();
				updateDateList();
			} else {
				// An empty response shows "no more data" only when some reports are already
				// loaded.
				if (allReports.size() > 0) {
					ToastUtils.showTip(mContext, R.string.no_more_data);
				}
			}
			break;
		case 108: // 分享
			// Only a true result from the zip step opens the share screen.
			if (!Boolean.TRUE.equals(result)) {
				break;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("FilePath", PathUtils.getBasePath()
					+ "/SHARE_REPORT.zip");
			intent.putExtras(bundle);
			intent.setClass(getActivity(), ShareActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			super.onSuccess(requestCode, result);
			break;
		}
	}

	// 初始化界面
	public final void initPagers(View v) {
		// Page 0 is the expandable date list and page 1 is the series list, and both are added in
		// tab order.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.item_history_date_list, null));
		pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));
		pagerAdapter = new HistoryPagerAdapter(pageViews, getActivity()
				.getString(R.string.onekeyfeedback_car_date), getActivity()
				.getString(R.string.car_make));

		viewPager = (ViewPager) v.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setSelectedTab(0);

		dateAdapter = new DateListAdapter(getActivity(), dateList);
		// The inflated page views are themselves the list widgets, so they are cast directly.
		dateListView = (ExpandableListView) pageViews.get(0);
		dateListView.setGroupIndicator(null);
		dateListView.setAdapter(dateAdapter);
		dateListView.setOnChildClickListener(childClickListener);
		dateListView.setOnGroupClickListener(groupClickListener);

		makeAdapter = new AlphabetIndexAdapter(getActivity());
		dateAdapter.setListView(dateListView);

		// Clicking a series filters by it, clears the date selection, and ignores a repeat click
		// on the series already selected.
		makeListView = (ListView) pageViews.get(1);
		makeListView.setAdapter(makeAdapter);
		makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String item = (String) makeAdapter.getItem(position);

				if (item != null && !item.equals(selectedSeries)) {
					selectedSeries = item;
					selectedDate = null;
					makeAdapter.setSelectedPosition(position);
					dateAdapter.setSelection(-1, -1);
					selectedPosition[0] = -1;
					selectedPosition[1] = -1;
					filterBySeries(selectedSeries);
				}
			}
		});

		if (GDApplication.isThrottle()) {
			dateListView.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
			dateListView.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
			dateListView.setDividerHeight(2);
			makeListView.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
			makeListView.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
			makeListView.setDividerHeight(2);
		}
		// Fills the series page from whatever allReports holds at this point.
		updateMakeList();
	}

	public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// A second click on the selected group clears the date filter and shows every report;
			// any other group filters by its title and clears the series filter.
			if (selectedPosition[0] == groupPosition) {// 重复点击
				selectedPosition[0] = -1;
				selectedPosition[1] = -1;
				dateAdapter.setSelection(-1, -1);
				selectedDate = null;
				reportAdapter.replaceReports(allReports);
			} else {
				selectedPosition[0] = groupPosition;
				selectedPosition[1] = -1;
				dateAdapter.setSelection(groupPosition, -1);

				selectedDate = ((SectionInfo) dateAdapter.getGroup(groupPosition)).getTitle();

				selectedSeries = null;
				makeAdapter.setSelectedPosition(-1);
				filterByDate(selectedDate);
			}
			// Returning true consumes the click, so the group's own expand or collapse does not
			// take place.
			return true;
		}
	};
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// A child click filters by that child's date; clicking the selected child again
			// changes nothing, unlike a repeat group click.
			if (selectedPosition[0] != groupPosition
					|| selectedPosition[1] != childPosition) {
				selectedPosition[0] = groupPosition;
				selectedPosition[1] = childPosition;
				dateAdapter.setSelection(groupPosition, childPosition);

				selectedDate = (String) dateAdapter.getChild(groupPosition,
						childPosition);

				selectedSeries = null;
				makeAdapter.setSelectedPosition(-1);
				filterByDate(selectedDate);
			} else {
				return false;
			}
			return false;
		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Switching tabs drops both filters and shows the full list, but only the target page's
		// highlight is reset.
		selectedSeries = null;
		selectedDate = null;
		if (position == 0)
			dateAdapter.setSelection(-1, -1);
		else
			makeAdapter.setSelectedPosition(-1);

		reportAdapter.replaceReports(allReports);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		resetRightTitleMenuVisible(true);
		// lastUserId starts null, so the first resume always counts as a user change and starts a
		// fresh fetch.
		refreshIfUserChanged();
		isFirstResume = false;
		reportListView.requestFocus();
		dateListView.requestFocus();
		makeListView.requestFocus();
	}

	public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
		@Override
		public void onItemClick(int menuId, View view) {

			// The checked count is taken from the shown list, so reports hidden by a filter are
			// never shared.
			int size = reportAdapter.getCheckedCount();
			switch (menuId) {
			case 0: {
				// Sharing needs at least one checked report.
				if (size == 0) {
					ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
					return;
				}
				// With exactly one check, the loop finds its index and shares that report's URL as
				// a link, with no download.
				if (size == 1) {
					// 显示分享报告单
					int checkedIndex = 0;
					List<Commands> list = reportAdapter.getReportList();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isCheck()) {
							checkedIndex = i;
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", reportAdapter.getReportList().get(checkedIndex).getReport_url());
					bundle.putBoolean("isContainLink", true);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
				} else {
					// 显示对话框弹窗
					DialogUtils.showLoading(mContext);

					// Each checked report with a URL is downloaded in the background by request 108
					// and named series + date + ".txt". Only files that exist afterwards are zipped.
					shareFiles = new ArrayList<File>();

					// Reads the adapter's list directly, so only checked reports in the current
					// filter are captured for the download.
					reports = filterChecked(reportAdapter.reports);

					request(108, false);
				}
				break;
			}
			case 1: {
				DialogUtils.showLoading(mContext);
				request(1028);
				break;
			}
			default:
				break;
			}

		}
	};

	public final boolean isUserChanged() {
		String userId = PreferenceHelper.getInstance(mContext).getString("user_id");
		// Also stores the new id, so a second call with the same user returns false.
		if (!userId.equals(lastUserId)) {
			lastUserId = userId;
			return true;
		} else
			return false;
	}

	public final void refreshIfUserChanged() {
		// A new user resets paging, empties all lists, and fetches page 1 again with the loading
		// dialog shown.
		if (isUserChanged()) {
			pageIndex = 1;
			allReports.clear();
			reportAdapter.replaceReports(allReports);
			updateMakeList();
			updateDateList();

			request(1027);
			DialogUtils.showLoading(mContext);
		}
	}

	// 更新分享按钮状态
	public final void updateShareButtons() {
		// Share and more are disabled while no reports are loaded, whatever the current filter
		// shows.
		boolean enable = true;
		if (allReports.size() == 0) {
			enable = false;
		}
		resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), enable);
		resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), enable);
	}
}
