/*
 * Shows the device's diagnostic reports as swipeable tabs. The first tab holds database reports,
 * which can be filtered. Depending on the edition there is also a paged remote or cloud report
 * list and an extra tab built by AitReportPresenter, and the last tab always lists playback files
 * scanned from the report directory. onCreateFragmentView picks the layout and tab strip, and
 * onActivityCreated then scans files, builds the bottom bar and builds the pages. Bottom-bar taps
 * go through handleBottomButton. Numbered requests run in doInBackground and are finished in
 * onSuccess or onFailure, while uiHandler keeps button visibility and the select/unselect label in
 * step with the current tab.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ReportMergeActivity;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.flexbox.FlexboxLayout;

import base.lib.common.utils.CommonUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import base.kit.support.lang.collection.ListHelper;
import app.core.display.util.DisplayUtils;
import app.home.TitleFragmentActivity;
import app.regist.UserAccountManager;
import app.config.LoginTools;
import base.kit.app.ui.report.adapter.DiagnosisReportAdapter;
import base.kit.app.ui.report.adapter.ReportFileAdapter;
import base.kit.app.ui.report.adapter.RemoteReportAdapter;
import ait.report.AitReportPresenter;
import app.diagnose.bind.DiagnoseDataHandler;
import base.kit.app.ui.diagnose.login.UserCheckDialog;
import base.kit.app.ui.diagnose.login.callback.UserCheckListener;
import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;
import app.config.DeviceUtils2;
import app.report2.BottomMenuListener;
import base.kit.app.model.playback.bean.LocalReportItem;
import app.chery.report.FileUtils;
import app.maintain.data.DataLoader;
import app.maintain.station.CloudReport;
import app.maintain.station.ReportListResponse;
import base.kit.app.model.sync.action.PdfUploadClient;
import base.kit.app.model.sync.bean.AccountInfo;
import base.kit.app.model.sync.bean.BaseResult;
import base.kit.app.model.sync.bean.ProfileInfo;
import base.kit.app.model.sync.bean.TokenInfo;
import app.adas.model.CarDiagInfo;
import app.adas.model.DiagnoseReport;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.util2.date.DateUtils;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.ReportFactory;
import app.util.FileUtil;
import core.common.app.util.file.ZipUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.InputDialog;
import app.ui.dialog.ReportFilterDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The handler is an anonymous inner class, which the suppression covers; its messages are only
 * acted on while the fragment is added.
 */
@SuppressLint("HandlerLeak")
public class ReportPagersFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		FragmentKeyHost.KeyDownListener, ActivityResultListener {

	/**
	 * Page size for remote and cloud loads; onSuccess derives the next pageNumber by dividing the
	 * list length by the literal 10, so the two must stay equal.
	 */
	public final int pageSize = 10;
	/**
	 * mergeRemoteReports may replace this list object with the response list when it is empty, so
	 * the adapter is always handed the field again after a merge.
	 */
	public List<CloudReport> remoteReports = new ArrayList<CloudReport>();//在线报告列表数据
	public PullToRefreshListView localReportList;// 本地报告列表
	public PullToRefreshListView remoteReportList;// 在线报告列表
	public PullToRefreshListView reportFileList;
	public PagerSlidingTabStrip tabStrip;
	public PagerSlidingTabStripMatco matcoTabStrip;
	public ViewPager viewPager = null;
	public BatteryPagerAdapter tabAdapter = null;

	public FrameLayout repairTypeLayout;
	public FrameLayout vinLayout;
	public FrameLayout carTypeLayout;
	public FrameLayout carModelLayout;
	public FrameLayout customerLayout;
	public FrameLayout reportTypeLayout;
	public TextView repairTypeText;
	public TextView vinText;
	public TextView carTypeText;
	public TextView carModelText;
	public TextView customerText;
	public TextView reportTypeText;
	public ImageView repairTypeIcon;
	public ImageView vinIcon;
	public ImageView carTypeIcon;
	public ImageView carModelIcon;
	public ImageView customerIcon;
	public ImageView reportTypeIcon;


	public View pageLayout;
	public ArrayList<View> pageViews = new ArrayList<View>();

	public DiagnosisReportAdapter diagnosisReportAdapter;// 本地报告适配器
	public ReportFileAdapter reportFileAdapter;
	public RemoteReportAdapter remoteReportAdapter;// 远程云报告适配器
	public AitReportPresenter goloHelper;

	/**
	 * Filled by request 102 through onSuccess; it starts empty, so the first tab shows nothing
	 * until that query returns.
	 */
	public List<DiagnoseReport> reportItems;//本地报告列表数据
	public List<DiagnoseReport> selectedReports;// 已选中的报告
	/**
	 * Playback files (".x431") scanned from the report directory; rescanned after delete, rename
	 * and on resume when the file count changes.
	 */
	public List<LocalReportItem> localReports;
	public List<LocalReportItem> selectedLocalReports;// 选中的localReports
	/**
	 * Last index passed to onPageSelected; onResume compares it with cloudTabIndex to decide
	 * whether the refreshed playback list needs a button refresh.
	 */
	public int currentPageIndex = 0;  // current page index
	public int selectedItemIndex = 0;

	public FlexboxLayout bottomLayout;
	/**
	 * Cap for select-all: when more playback files than this exist, only the first datastreamLimit
	 * items are checked and a toast reports the limit.
	 */
	public int datastreamLimit = 9999;  // 最多可选9999个

	/**
	 * Stays true until the first onResume finishes, so the initial remote fetch in
	 * onActivityCreated is not followed by a second refresh request.
	 */
	public boolean firstLoad = true;// 首次登陆
	/**
	 * Set when the launching bundle carries "get_report"; item taps then return the chosen file or
	 * URL to the calling activity with RESULT_OK and finish it, instead of opening a viewer.
	 */
	public boolean pickMode;
	public String filePath;
	/**
	 * Built on the main thread by the share button before request 100 zips it in the background;
	 * shareZipPath is set there and read back in onSuccess.
	 */
	public List<File> shareFiles; // 用于多个文档打包
	public String shareZipPath; // 打包后的路径
	public final int REQUEST_CODE_IMPORT_PDF = 4372;
	/**
	 * uiHandler acts on MSG_UPDATE_BOTTOM_BTN and MSG_REFRESH_LIST; for any other what value it
	 * returns without doing anything.
	 */
	private static final int MSG_UPDATE_BOTTOM_BTN = 0;
	public final int MSG_REFRESH_LIST = 1;
	public final int MSG_REFRESH_TABS = 2;
	public final int MSG_UPDATE_MENU = 3;
	private static final int SYNC_LOGIN_AND_UPLOAD_PDF = 6;
	public boolean isShowTitle = false;
	/**
	 * Collects the reports whose isCheck flag is set, skipping null entries. The current tab's
	 * adapter count gates the scan: when that count is zero an empty list is returned even if some
	 * items still carry the flag. The count comes from diagnosisReportAdapter on tab 0 and from
	 * reportFileAdapter on every other tab.
	 */
	public final List<DiagnoseReport> filterCheckedReports(List<DiagnoseReport> reports) {
		List<DiagnoseReport> filterReports = new ArrayList<DiagnoseReport>();

		int selectedCount;
		if (viewPager.getCurrentItem() == TAB_INDEX_REPORT) {
			selectedCount = diagnosisReportAdapter.getCheckedCount();
		} else {
			selectedCount = reportFileAdapter.getCheckedCount();
		}

		if (selectedCount != 0) {
			for (int i = 0; i < reports.size(); i++) {
				if (reports.get(i) != null) {
					if (reports.get(i).isCheck()) {
						filterReports.add(reports.get(i));
					}
				}
			}
		}

		return filterReports;
	}

	/**
	 * Picks playback items by the adapter's check-state string, where character i being '1' marks
	 * item i as selected. For example, state "0110" over four items returns items 1 and 2. The
	 * string must be at least as long as the list, since charAt is read for every index.
	 */
	public final List<LocalReportItem> filterSelectedLocalReports(List<LocalReportItem> reports) {
		List<LocalReportItem> filterReports = new ArrayList<LocalReportItem>();

		int selectedCount;
		if (viewPager.getCurrentItem() == TAB_INDEX_REPORT) {
			selectedCount = diagnosisReportAdapter.getCheckedCount();
		} else {
			selectedCount = reportFileAdapter.getCheckedCount();
		}

		if (selectedCount != 0) {
			String checkState;
			LocalReportItem reportItem;
			if (viewPager.getCurrentItem() == TAB_INDEX_REPORT) {
				checkState = diagnosisReportAdapter.getCheckState();
			} else {
				checkState = reportFileAdapter.getCheckState();
			}

			reportItem = null;

			// 选中状态字符串中每一位对应一个列表项，"1"表示选中
			for (int i=0; i < reports.size(); i++) {
				if (reports.get(i) != null) {
					if (Character.valueOf(checkState.charAt(i)).toString().equals("1")) {
						if (reports.get(i) != null) {
							reportItem = new  LocalReportItem();
							reportItem = reports.get(i);
						}
					} else {
						reportItem = null;
					}
				}
				if (reportItem != null) {
					filterReports.add(reportItem);
				}
			}
		}

		return filterReports;
	}

	/**
	 * Filter state shared by the header chips, the filter dialog and request 102; -1 or an empty
	 * string means that criterion is not applied.
	 */
	public int repairType = -1;
	public String vin = "";
	public String carType = "";
	public String carModel = "";
	public String customerName = "";

	/**
	 * Next remote page to request; reset to 1 when the account or serial changes, and otherwise
	 * recomputed from the merged list length.
	 */
	public int pageNumber = 1;
	/**
	 * Working state for renameReportFile: the extension keeps its leading dot, and
	 * currentReportName first holds the full path, then only the base name.
	 */
	public String reportExtension;
	public String reportDir;
	public String currentReportName;
	public ReportFilterDialog reportDialog;
	/**
	 * Bottom-bar indices follow the bottomIds order in initTitleAndBottomBar: 0 select, 1 share, 2
	 * delete, 3 more, 4 rename, 5 filter, 6 full screen, 7 merge; handleBottomButton switches on
	 * the same numbers.
	 */
	public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
		@Override
		public void onItemClick(int index, View v) {
			handleBottomButton(index, v);
		}
	};
	/**
	 * Account id used for guest cloud loads; onResume sets it from the user id for guests and
	 * clears it otherwise, and a change restarts paging.
	 */
	public String cloudAccount;
	public String serialNo;
	/**
	 * True only for a pull-to-refresh, so mergeRemoteReports shows the "already latest" toast
	 * there and not on the silent refresh in onResume.
	 */
	public boolean isLatestData = false;
	public TextView offlineDiagnosticsText;
	public boolean hasExtraTab = false;
	public View extraTabView;
	/**
	 * cloudTabIndex is the index of the playback page, which is always last; initTabPages sets it
	 * to 1 to 3 from the edition and the extra tab, and hiddenBottomTabIndex sits one before it.
	 */
	public int reportTabIndex = 0;
	public int remoteTabIndex = 1;
	public int cloudTabIndex = 2;
	public int hiddenBottomTabIndex = 2;
	/**
	 * Computed during request 102 and passed to queryReports; report type 7 with no other criteria
	 * also counts as no filter.
	 */
	public boolean noFilterSet;
	public int reportType = -1;
	private static final int TAB_INDEX_REPORT = 0;
	private static final int TAB_INDEX_REMOTE = 1;

	/**
	 * Keeps this fragment's full-screen choice, because TitleFragmentActivity.isFullScreen is
	 * static and shared; onResume re-applies it in landscape.
	 */
	public boolean fullScreenFlag = false;

	public ReportPagersFragment() {

	}

	/**
	 * Set in onAttach when the activity implements ActivityResultHost; it routes activity results
	 * to onHostActivityResult while registered.
	 */
	public ActivityResultHost fragmentHost = null;

	/**
	 * Returns 0 before initTabPages has found the pager, so early callers act as if the first tab
	 * were showing.
	 */
	public final int getCurrentTabIndex() {
		if (viewPager != null) {
			return viewPager.getCurrentItem();
		}
		return 0;
	}

	/**
	 * Builds the pages in this order: the local report page, the remote page (only when the
	 * edition is not pad, offline, simple or OEM), the extra presenter view when hasExtraTab is
	 * set, and a playback page last. For example, with remote and extra pages the order is local,
	 * remote, extra, playback, so cloudTabIndex is 3 and hiddenBottomTabIndex is 2. This needs
	 * reportItems, localReports, extraTabView and the tab strip to exist already, and
	 * initTitleAndBottomBar to have set bottomLayout.
	 */
	public final void initTabPages() {
		viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
		LayoutInflater in = getActivity().getLayoutInflater();
		pageViews = new ArrayList<View>();
		// page 1 : 本地报告
		View page = in.inflate(R.layout.local_report_item_viewpage, null);
		pageViews.add(page);

		// Reduced editions get no remote page, so the playback page moves down to index 1, or to 2
		// when the extra tab takes index 1.
		if (AppUtils.isPadEdition(mContext)
				|| GDApplication.isOfflineEdition()
				|| AppUtils.isSimpleEdition(mContext)
				|| AppUtils.isOemEdition(mContext)) {
			if (hasExtraTab){
				pageViews.add(extraTabView);
				cloudTabIndex = 2;
			} else
				cloudTabIndex = 1;
		} else {
			// page 2 : 在线报告
			View pageNew = in.inflate(R.layout.item_golo_viewpage, null);
			pageViews.add(pageNew);

			if (hasExtraTab) {
				pageViews.add(extraTabView);
				cloudTabIndex = 3;
			} else
				cloudTabIndex = 2;
		}

		// 回放报告页
		View pageReserve = in.inflate(R.layout.item_golo_viewpage, null);
		pageViews.add(pageReserve);
		// When an extra tab exists this is its index, and onPageSelected hides the bottom bar
		// there; without one it points at the page before playback and is not used for hiding.
		hiddenBottomTabIndex = cloudTabIndex - 1;


		// Filter header row; each small clear icon is wired to onClick, which drops that single
		// criterion and reloads through updateReportHeader.
		pageLayout = (View) page.findViewById(R.id.autolayout);
		reportTypeLayout = (FrameLayout) page.findViewById(R.id.layout_report_type);
		reportTypeText = (TextView) page.findViewById(R.id.tv_report_type);
		reportTypeIcon = (ImageView) page.findViewById(R.id.iv_report_type);
		reportTypeIcon.setOnClickListener(this);

		repairTypeLayout = (FrameLayout) page.findViewById(R.id.layout_repair_type);
		repairTypeText = (TextView) page.findViewById(R.id.tv_repair_type);
		repairTypeIcon = (ImageView) page.findViewById(R.id.iv_repair_type);
		repairTypeIcon.setOnClickListener(this);

		vinLayout = (FrameLayout) page.findViewById(R.id.layout_vin);
		vinText = (TextView) page.findViewById(R.id.tv_vin);
		vinIcon = (ImageView) page.findViewById(R.id.iv_vin);
		vinIcon.setOnClickListener(this);

		carTypeLayout = (FrameLayout) page.findViewById(R.id.layout_car_type);
		carTypeText = (TextView) page.findViewById(R.id.tv_car_type);
		carTypeIcon = (ImageView) page.findViewById(R.id.iv_car_type);
		carTypeIcon.setOnClickListener(this);

		carModelLayout = (FrameLayout) page.findViewById(R.id.layout_car_model);
		carModelText = (TextView) page.findViewById(R.id.tv_car_model);
		carModelIcon = (ImageView) page.findViewById(R.id.iv_car_model);
		carModelIcon.setOnClickListener(this);

		customerLayout = (FrameLayout) page.findViewById(R.id.layout_customer);
		customerText = (TextView) page.findViewById(R.id.tv_customer);
		customerIcon = (ImageView) page.findViewById(R.id.iv_customer);
		customerIcon.setOnClickListener(this);

		// reportItems is still empty here; the first rows arrive when request 102 returns.
		diagnosisReportAdapter = new DiagnosisReportAdapter(getActivity(), reportItems, uiHandler, pickMode);
		localReportList = (PullToRefreshListView) page.findViewById(R.id.listview_local_report);
		localReportList.setAdapter(diagnosisReportAdapter);
		localReportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the adapter data, so index position - 1 is
				// read from the adapter's items.
				String report_name = diagnosisReportAdapter.getItems().get(position - 1).getPdfFileName();
				String remoteReportURL = diagnosisReportAdapter.getItems().get(position - 1).getStrRemoteReportURL();
				File file = new File(report_name);
				// A database row can outlive its file, so a missing file only raises a toast and
				// nothing is opened.
				if (!file.exists()) {
					ToastUtils.showToast(mContext, R.string.report_file_unexists);
					return;
				}
				if (!pickMode) {
					Bundle bundle = new Bundle();
					bundle.putString("report_name", report_name);
					bundle.putString("title", getString(R.string.mine_tv_diagnosis_report));
					bundle.putBoolean("needLeftPadding", true);
					bundle.putBoolean("showFullScreen", true);
					bundle.putString("remoteReportURL", remoteReportURL);

					// PDFs open in PdfSearchActivity through the activity's
					// startActivityForResult; its result comes back through fragmentHost to
					// onHostActivityResult. Any other file type is shown in ReadReportFragmentNew.
					if (report_name.endsWith(".pdf")) {
						Intent intent = new Intent(mContext, PdfSearchActivity.class);
						// 添加PDF Panel路径
						if(GDApplication.isPdfPanelEnabled()){
							intent.putExtra("add_pdf_path", MerginPdfReportFragment.panelPdfPath);
						}
						intent.putExtra("file_path", report_name);
						intent.putExtra("remoteReportURL", remoteReportURL);
						intent.putExtra("docType", 3);
						intent.putExtra("isShowBtn", true);
						getActivity().startActivityForResult(intent, REQUEST_CODE_IMPORT_PDF);
					} else {
						replaceFragment(ReadReportFragmentNew.class.getName(), bundle);
					}
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("file", report_name);
					intent.putExtras(bundle);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
		localReportList.setMode(PullToRefreshBase.Mode.DISABLED);
		// Same edition test as the page layout above, so pageViews.get(1) is the remote page
		// whenever this branch runs; in reduced editions remoteReportAdapter and remoteReportList
		// stay null.
		if (!(AppUtils.isPadEdition(mContext))
				&& !GDApplication.isOfflineEdition()
				&& !AppUtils.isSimpleEdition(mContext)
				&& !AppUtils.isOemEdition(mContext)
		) {
			remoteReportAdapter = new RemoteReportAdapter(mContext, pickMode);
			remoteReportAdapter.setItems(remoteReports);
			remoteReportList = (PullToRefreshListView) pageViews.get(1);
			remoteReportList.setAdapter(remoteReportAdapter);
			remoteReportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!pickMode) {
						Bundle bundle = new Bundle();
						bundle.putString("urlkey", remoteReports.get(position - 1).getReport_url());
						replaceFragment(WebRemoteDiagReportFragment.class.getName(), bundle);

					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("urlkey", remoteReports.get(position - 1).getReport_url());
						bundle.putString("name", remoteReports.get(position - 1).getVehicle_series());
						intent.putExtras(bundle);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			});

			// Pulling down loads the first page (request 101), and mergeRemoteReports prepends
			// only reports newer than the current top entry.
			remoteReportList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					isLatestData = true;
					request(101);
				}
			});

			remoteReportList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		reportFileAdapter = new ReportFileAdapter(getActivity(), localReports, uiHandler, pickMode);
		reportFileList = (PullToRefreshListView) pageViews.get(cloudTabIndex);
		reportFileList.setAdapter(reportFileAdapter);
		reportFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!pickMode) {
					// Opening playback is refused while the running diagnosis session is recording
					// a data stream.
					CarDiagInfo carDiagInfo = DiagnoseDataHandler.runningInfo;
					if (carDiagInfo != null && carDiagInfo.isDatastreamRecord()) {
						ToastUtils.showToast(mContext, R.string.toast_mustbe_stop_record);
						return;
					}
					// The bundle is created only when it is null, so an existing one is reused
					// with report_name overwritten.
					if (bundle == null) {
						bundle = new Bundle();
					}
					bundle.putString("report_name", PathUtils.getReportDir() + "/" + localReports.get(position - 1).getReportName());
					replaceFragment(DiagnosisPlaybackFragment.class.getName(), bundle);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("file", PathUtils.getReportDir() + "/" + localReports.get(position - 1).getReportName());
					intent.putExtras(bundle);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});

		reportFileList.setMode(PullToRefreshBase.Mode.DISABLED);
		// The title count must match pageViews: two or three titles in reduced editions, three or
		// four otherwise, with the extra tab title inserted just before playback.
		if (AppUtils.isPadEdition(mContext)
				|| GDApplication.isOfflineEdition()
				|| AppUtils.isSimpleEdition(mContext)
				|| AppUtils.isOemEdition(mContext)) {
			if (hasExtraTab) {
				tabAdapter = new BatteryPagerAdapter(pageViews, getString(R.string.mine_tv_diagnosis_report),
						getString(R.string.tab_menu_roxie_report),
						getString(com.launch.core.R.string.mine_tv_diagnosis_playback));
			} else {
				tabAdapter = new BatteryPagerAdapter(pageViews, getString(R.string.mine_tv_diagnosis_report),
						getString(com.launch.core.R.string.mine_tv_diagnosis_playback));
			}
		} else {
			if (hasExtraTab) {
				tabAdapter = new BatteryPagerAdapter(pageViews, getString(R.string.health_report), getString(R.string.remote_report),
						getString(R.string.tab_menu_roxie_report),
						getString(R.string.playback));
			} else tabAdapter = new BatteryPagerAdapter(pageViews, getString(R.string.health_report), getString(R.string.remote_report),
					getString(R.string.playback));
		}

		viewPager.setAdapter(tabAdapter);

		// Dealer and isPadxPro editions inflate the layout that has the alternate tab strip in
		// onCreateFragmentView, so only that strip is non-null there.
		if (GDApplication.isDealerEdition() || GDApplication.isPadxPro()) {
			matcoTabStrip.setViewPager(viewPager);
			matcoTabStrip.selectTab(TAB_INDEX_REPORT);
		} else {
			tabStrip.setViewPager(viewPager);
			tabStrip.selectTab(TAB_INDEX_REPORT);
		}
		updateBottomButtonsEnabled();
	}


	/**
	 * Both handled messages update the bottom bar. MSG_UPDATE_BOTTOM_BTN with arg1 0 sets the
	 * label back to select; any other arg1 falls through to the final step and sets it to
	 * unselect. MSG_REFRESH_LIST must carry the tab index as obj, because it is unboxed straight
	 * to int.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Messages can arrive after the fragment is detached, when getString and the views
			// would no longer be usable, so they are dropped.
			if (!isAdded()) {
				return;
			}
			if (msg.what == MSG_UPDATE_BOTTOM_BTN) {
				Log.i("ReportPagers", "msg.what=" + msg.what);
				//复选框按钮--选择项
				if (msg.arg1 == 0) {
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
							getString(R.string.common_select));
					return;
				}
			} else if (msg.what == MSG_REFRESH_LIST) {
				updateBottomButtonsEnabled();
				int curTabIndex = (int) msg.obj;

				int selectedCount = 0;
				int listItemCount = 0;
				FlexboxLayout mainLayout;
				String text;
				mainLayout = bottomLayout;
				text = getString(R.string.filter);
				// 过滤按钮仅在第一页显示
				if (curTabIndex == 0) {
					resetBottomRightVisibilityByText(mainLayout, text, true);
				} else {
					resetBottomRightVisibilityByText(mainLayout, text, false);
				}
				// This is the remote tab of a full edition: select, unselect, delete and rename
				// are hidden, share follows the enable-share setting string parsed as a boolean,
				// and "more" is shown for paging.
				if (curTabIndex == 1 && !(AppUtils.isPadEdition(mContext))
				&& !GDApplication.isOfflineEdition()
				&& !(AppUtils.isSimpleEdition(mContext)
				|| AppUtils.isOemEdition(mContext))) {
					mainLayout = bottomLayout;
					text = getString(R.string.common_select);
					resetBottomRightVisibilityByText(mainLayout, text, false);

					mainLayout = bottomLayout;
					text = getString(R.string.common_unselect);
					resetBottomRightVisibilityByText(mainLayout, text, false);

					if (Boolean.parseBoolean(GDApplication.getEnableShare())) {
						mainLayout = bottomLayout;
						text = getString(R.string.btn_share);
						resetBottomRightVisibilityByText(mainLayout, text, true);

					} else {
						mainLayout = bottomLayout;
						text = getString(R.string.btn_share);
						resetBottomRightVisibilityByText(mainLayout, text, false);
					}
					mainLayout = bottomLayout;
					text = getString(R.string.btn_del);
					resetBottomRightVisibilityByText(mainLayout, text, false);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_rename);
					resetBottomRightVisibilityByText(mainLayout, text, false);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_more);
					resetBottomRightVisibilityByText(mainLayout, text, true);
				} else {
					//共通按钮--可用
					mainLayout = bottomLayout;
					text = getString(R.string.common_select);
					resetBottomRightVisibilityByText(mainLayout, text, true);

					mainLayout = bottomLayout;
					text = getString(R.string.common_unselect);
					resetBottomRightVisibilityByText(mainLayout, text, true);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_share);
					resetBottomRightVisibilityByText(mainLayout, text, true);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_del);
					resetBottomRightVisibilityByText(mainLayout, text, true);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_rename);
					resetBottomRightVisibilityByText(mainLayout, text, true);

					mainLayout = bottomLayout;
					text = getString(R.string.btn_more);
					resetBottomRightVisibilityByText(mainLayout, text, false);
				}

				// Decides the label by comparing checked items with list size. For example, 3 of 3
				// checked falls through to "unselect", while 2 of 3, or an empty list, shows
				// "select". The remote and extra tabs leave both counts at 0 and so always show
				// "select".
				if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
					selectedCount = filterCheckedReports(reportItems).size();
					listItemCount = reportItems.size();
				} else if (getCurrentTabIndex() == cloudTabIndex) {
					selectedCount = filterSelectedLocalReports(localReports).size();
					listItemCount = localReports.size();
				}
				if (selectedCount != listItemCount || listItemCount == 0) {
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
							getString(R.string.common_select));
					return;
				}
			} else {
				return;
			}
			resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
					getString(R.string.common_unselect));
		}
	};

	/**
	 * Picks one of three layouts and configures the matching tab strip; the other strip field
	 * stays null, which later code guards against with the same edition checks.
	 */
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;

		if (GDApplication.isDealerEdition()) {
			rootView = inflater.inflate(R.layout.matco_mine_fragment_report, container, false);
			matcoTabStrip = (PagerSlidingTabStripMatco) rootView.findViewById(R.id.tabs);
			matcoTabStrip.setShouldExpand(true);
			matcoTabStrip.setOnPageChangeListener(this);
			matcoTabStrip.selectTab(0);
			matcoTabStrip.setIsdividerPaddingShow(false);
			matcoTabStrip.setPadding(0, 0, 0, 0);

			matcoTabStrip.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.matco_text_color));
			matcoTabStrip.setIndicatorColor(AppUtils.getThemeColor(getActivity(), R.attr.matco_text_color));
			matcoTabStrip.setTextSize(NetworkUtils.getDimensionSize(getActivity(), R.dimen.sp_20));
		} else if (GDApplication.isPadxPro()) {
			rootView = inflater.inflate(R.layout.matco_mine_fragment_report, container, false);
			rootView.findViewById(R.id.pager).setBackgroundResource(0);
			matcoTabStrip = (PagerSlidingTabStripMatco) rootView.findViewById(R.id.tabs);
			matcoTabStrip.setShouldExpand(true);
			matcoTabStrip.setBackgroundResource(0);
			matcoTabStrip.setOnPageChangeListener(this);
			matcoTabStrip.setIsdividerPaddingShow(false);
			matcoTabStrip.setPadding(0, 0, 0, 0);
			matcoTabStrip.setTabTextSizeAndPadding(NetworkUtils.getDimensionSize(getActivity(), R.dimen.sp_20),
					NetworkUtils.getDimensionSize(getActivity(), R.dimen.tab_item_padding));
			matcoTabStrip.setTextColor(getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white));
			matcoTabStrip.setTextSize(NetworkUtils.getDimensionSize(getActivity(), R.dimen.sp_20));
			matcoTabStrip.setTextNotSelectColor(getActivity().getResources().getColor(R.color.color_999999));
			matcoTabStrip.setStyle(2);
			matcoTabStrip.setIndicatorColor(getActivity().getResources().getColor(R.color.color_242424));
			matcoTabStrip.setIndicatorHeight(0);
		} else {
			rootView = inflater.inflate(R.layout.mine_fragment_report, container, false);
			tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
			tabStrip.setShouldExpand(false);
			tabStrip.setOnPageChangeListener(this);
			tabStrip.selectTab(0);

			if (AppUtils.isPadEdition(mContext)) {
				tabStrip.setIndicatorColorResource(R.color.classic_blue);
				tabStrip.setIndicatorHeight(8);
				rootView.findViewById(R.id.tabs_container).
						setBackgroundResource(AppUtils.getThemeResourceId(getActivity(), R.attr.setting_normal_item_background));
			} else tabStrip.setIndicatorHeight(0);
			tabStrip.setIsdividerPaddingShow(false);
			int tabSelectTextSize = DisplayUtils.px2sp(getActivity(), getResources().getDimension(R.dimen.textsize_normal_M));
			tabStrip.setTextSize(tabSelectTextSize);
		}
		// The assignment stores the flag and tests it at once; the presenter and its view must
		// exist before onActivityCreated and initTabPages use them.
		if (hasExtraTab = AppUtils.isExtraReportTabEnabled(getActivity())) {
			goloHelper = new AitReportPresenter(this);
			extraTabView = goloHelper.createView(inflater, container);
		}
		return rootView;
	}


	/**
	 * Order matters here: the lists are created first, then the bottom bar (which sets
	 * bottomLayout), then the pages (which call updateBottomButtonsEnabled and use both lists).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (fragmentHost != null) {
			fragmentHost.setResultListener(this);
		}

		// Pick mode also switches the extra-tab presenter into remote mode, so every tab behaves
		// as a chooser.
		if (getBundle() != null && getBundle().getString("get_report") != null) {
			pickMode = true;
			if (goloHelper != null) {
				goloHelper.setRemoteMode(true);
			}
		}

		if (getArguments() != null && getArguments().containsKey("isShowTitle")) {
			isShowTitle = getArguments().getBoolean("isShowTitle");
		}

		reportItems = new ArrayList<DiagnoseReport>();
		// scanReportFiles compares tabIndex with the same cloudTabIndex field, so passing it
		// always selects the ".x431" branch, even before initTabPages recomputes the index.
		localReports = scanReportFiles(PathUtils.getReportDir(), cloudTabIndex);
		reportDir = PathUtils.getReportDir() + "/";
		initTitleAndBottomBar();
		initTabPages();

		//首次登陆拉取数据
		if (firstLoad
				&& LoginTools.isLogin(mContext)
				&& !(AppUtils.isPadEdition(mContext))
				&& !GDApplication.isOfflineEdition()
				&& !AppUtils.isSimpleEdition(mContext)
				&& !AppUtils.isOemEdition(mContext)) {
			pageNumber = 1;
			remoteReports.clear();
			remoteReportAdapter.setItems(remoteReports);
			serialNo = PreferenceHelper.getInstance(mContext).getValue("serialNo");
			request(30006);
		}
		if (hasExtraTab){
			goloHelper.loadSerialNumbers();
		}
	}

	/**
	 * Needs mContentView and, outside dealer and isPadxPro editions, tabStrip from
	 * onCreateFragmentView. The queued MSG_REFRESH_LIST runs after onActivityCreated returns, once
	 * the pager exists.
	 */
	public final void initTitleAndBottomBar() {

		if (AppUtils.isSmallScreen(mContext) && !GDApplication.isDealerEdition() && !GDApplication.isPadxPro()) {
			tabStrip.setTextSize(16);
		}

		if (AppUtils.isPadEdition(mContext)) {
			setTitle(R.string.mine_myreport_title);
		}
		resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

		bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
		if (!pickMode) {
			// The merge button, index 7, is added only when merging is enabled; without it index 7
			// can never be sent.
			if (AppUtils.isReportMergeEnabled(mContext)) {
				final int[] bottomIds = { R.string.common_select, R.string.btn_share, R.string.btn_del, R.string.btn_more, R.string.btn_rename, R.string.filter, R.string.full_screen, R.string.report_consolidation};
				resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, bottomIds);
			} else {
				final int[] bottomIds = { R.string.common_select, R.string.btn_share, R.string.btn_del, R.string.btn_more, R.string.btn_rename, R.string.filter, R.string.full_screen };
				resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, bottomIds);
			}
			if (TitleFragmentActivity.isFullScreen) {
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.full_screen), getString(R.string.exit_full_screen));
			}
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_more), false);
            // getCurrentTabIndex still returns 0 here because the pager is not yet set, so the
            // first refresh treats the report tab as current.
            uiHandler.obtainMessage(MSG_REFRESH_LIST, getCurrentTabIndex()).sendToTarget();
		} else {
			TextView tv_title = (TextView)getActivity().findViewById(R.id.tv_title);
			tv_title.setText(R.string.mine_myreport_title);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, GDApplication.isMaxlite()
					? NetworkUtils.getDimensionSize(getActivity(), R.dimen.title_left_textsize)
					: (int) getResources().getDimension(R.dimen.title_left_textsize));
			final RelativeLayout relativeLayout = (RelativeLayout)getActivity().findViewById(R.id.main_area);
			relativeLayout.setPadding(0, 0, 0, 0);
			bottomLayout.setVisibility(View.GONE);
		}


		// The pad edition shows an offline-diagnostics shortcut outside pick mode and never offers
		// full screen.
		if (AppUtils.isPadEdition(mContext)) {
			offlineDiagnosticsText =
					(TextView) getActivity().findViewById(R.id.offline_diagnostics);
			offlineDiagnosticsText.setVisibility(pickMode ? View.GONE : View.VISIBLE);
			offlineDiagnosticsText.setTextSize(22);
			offlineDiagnosticsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    DiagnoseSession.getInstance().enterDiagnose(getActivity(), DiagnoseSession.appId);
				}
			});
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.full_screen), false);
			resetBottomRightVisibilityByText(bottomLayout, getString(R.string.exit_full_screen), false);
		}
	}

	/**
	 * handle bottom button...
	 * @param index
	 * @param v
	 * @return 1 when no report is selected, 2 when rename needs exactly one report, otherwise 0
	 */
	public final int handleBottomButton(int index, View v) {
		// selectedCount comes from diagnosisReportAdapter only on tab 0 and from reportFileAdapter
		// on every other tab, including remote and extra.
		int selectedCount;
		if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
			selectedCount = diagnosisReportAdapter.getCheckedCount();
		} else {
			selectedCount = reportFileAdapter.getCheckedCount();
		}
		switch (index) {
			case 0://选择
				// 选择按钮
				if (getString(R.string.common_unselect).equalsIgnoreCase(
						getBottomRightViewText(bottomLayout, 0))) {
					selectedItemIndex = 0;
					if (viewPager.getCurrentItem() == TAB_INDEX_REPORT) {
						diagnosisReportAdapter.clearCheck();
					} else {
						reportFileAdapter.clearCheck();
					}
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
							getString(R.string.common_select));
					return 0;
				}

				// This uses the playback list size even on the report tab. For example, 10000
				// playback files check only the first 9999 items of the current tab and show the
				// limit toast.
				if (localReports.size() > datastreamLimit) {
					selectedItemIndex = datastreamLimit;
					if (viewPager.getCurrentItem() == TAB_INDEX_REPORT) {
						diagnosisReportAdapter.checkFirst(datastreamLimit);
					} else {
						reportFileAdapter.checkFirst(datastreamLimit);
					}
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
							getString(R.string.common_unselect));

					ToastUtils.showToastText(mContext,
							String.format(getString(R.string.toast_replay_datastream_check), datastreamLimit));
					return 0;
				}
				if (viewPager.getCurrentItem() == 0) {
					if (reportItems.size() > 0) {
						diagnosisReportAdapter.checkAll();
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
								getString(R.string.common_unselect));
						return 0;
					} else {
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
								getString(R.string.common_select));
						ToastUtils.showToast(mContext, R.string.no_diagnosis_report);
					}
				} else {
					if (localReports.size() > 0) {
						reportFileAdapter.checkAll();
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
								getString(R.string.common_unselect));
						return 0;
					} else {
						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
								getString(R.string.common_select));
						ToastUtils.showToast(mContext, R.string.no_diagnosis_playback);
					}
				}
				return 0;

			// Each "break" below falls to the shared "need one report" toast after the switch and
			// returns 1.
			case 1://分享
				//当前无选中项
				if ((AppUtils.isPadEdition(mContext)
						|| GDApplication.isOfflineEdition()
						|| AppUtils.isSimpleEdition(mContext)
						|| AppUtils.isOemEdition(mContext)) && selectedCount == 0) {
					break;
				}
				//当前页面不为在线报告页且无选中项
				if ((!(AppUtils.isPadEdition(mContext))
						&& !(AppUtils.isSimpleEdition(mContext))
						&& !(AppUtils.isOemEdition(mContext))) && getCurrentTabIndex() != TAB_INDEX_REMOTE && 0 == selectedCount) {
					break;
				}
				//在线报告页须只选中一项
				if ((!(AppUtils.isPadEdition(mContext))
						&& !(AppUtils.isSimpleEdition(mContext))
						&& !(AppUtils.isOemEdition(mContext))) && getCurrentTabIndex() == TAB_INDEX_REMOTE
						&& !GDApplication.isOfflineEdition()
						&& remoteReportAdapter.getCheckedCount() != 1) {
					break;
				}

				//第一页只选中一个，直接分享该报告
				if (selectedCount == 1 && getCurrentTabIndex() == TAB_INDEX_REPORT) {
					selectedReports = filterCheckedReports(reportItems);
					String pdfPath = "";
					for (int i = 0; i < selectedReports.size(); i++) {
						if (selectedReports.get(i).getPdfFileName() != null) {
							pdfPath = selectedReports.get(i).getPdfFileName();
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", pdfPath);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
					return 0;
				}

				//在线报告单选中，分享链接
				if (!(AppUtils.isSimpleEdition(mContext)
						|| AppUtils.isOemEdition(mContext))
						&& !(AppUtils.isPadEdition(mContext)
						|| GDApplication.isOfflineEdition())
						&& (remoteReportAdapter.getCheckedCount() == 1
						&& getCurrentTabIndex() == TAB_INDEX_REMOTE)) {
					int remoteIndex = 0;
					// With exactly one checked item the loop finds it; the last match wins if more
					// were checked.
					for (int i = 0; i < remoteReports.size(); i++) {
						if (remoteReports.get(i).isCheck()) {
							remoteIndex = i;
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", remoteReports.get(remoteIndex).getReport_url());
					Log.e("分享-----------------","222" );
					bundle.putBoolean("isContainLink", true);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
					return 0;
				}
				// Several files are zipped in the background by request 100; onSuccess closes this
				// loading dialog and opens the share screen. PDFs are included only if the file
				// exists on disk.
				showLoadingDialog();
				shareFiles = new ArrayList<File>();

				if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
					selectedReports = filterCheckedReports(reportItems);
					for (int i = 0; i < selectedReports.size(); i++) {
						if (selectedReports.get(i).getPdfFileName() != null) {
							File file = new File(selectedReports.get(i).getPdfFileName());
							if (file.exists()) {
								shareFiles.add(file);
							}
						}
					}
				} else if (getCurrentTabIndex() == cloudTabIndex) {
					selectedLocalReports = filterSelectedLocalReports(localReports);
					for (int i = 0; i < selectedLocalReports.size(); i++) {
						if (selectedLocalReports.get(i).getReportName() != null) {
							File file = new File(PathUtils.getReportDir() + "/"
									+ selectedLocalReports.get(i).getReportName());
							shareFiles.add(file);
						}
					}
				}
				request(100, false);
				return 0;

			case 2://删除
				if (0 == selectedCount) {
					break;
				}
				// Work happens only after the user confirms; cancelling leaves both files and
				// checks unchanged.
				new ConfirmDialog() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
							selectedReports = filterCheckedReports(reportItems);
							// When every report is deleted, all filters are reset so the reload
							// shows whatever remains unfiltered.
							if (selectedReports.size() == reportItems.size()) {
								repairType = -1;
								vin = "";
								carType = "";
								carModel = "";
								customerName = "";
							}
							// Reports are walked from the end, and each file is deleted before its
							// database row; rows of type 5 or with a null id have only their file
							// removed.
							for (int i = (selectedReports.size() - 1); i >= 0; i--) {
								FileUtil.deleteFile(selectedReports.get(i).getPdfFileName());
								if (selectedReports.get(i).getType() != 5 && selectedReports.get(i).getId() != null) {
									ReportFactory.deleteReport(ReportPagersFragment.this.mContext, selectedReports.get(i).getId());
								}
							}

						} else if (getCurrentTabIndex() == cloudTabIndex) {
							selectedLocalReports = filterSelectedLocalReports(localReports);

							for (int i=0; i<selectedLocalReports.size(); i++) {
								FileUtil.deleteFile(PathUtils.getReportDir() + "/"+ selectedLocalReports.get(i).getReportName());
							}
						}

						// The report tab reloads through updateReportHeader (request 102); the
						// playback tab is rescanned from disk straight away.
						if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
							updateReportHeader(reportType, repairType, vin, carType, carModel, customerName);
						} else {
							localReports = scanReportFiles(PathUtils.getReportDir(), cloudTabIndex);
							reportFileAdapter.setItems(localReports);
						}

						resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
								getString(R.string.common_select));
						updateBottomButtonsEnabled();
					}

				}.showDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport,
						true);
				return 0;

			// Requests the next remote page with the current pageNumber; onSuccess appends only
			// reports older than the current last entry.
			case 3://更多
				request(30006);
				return 0;

			case 4://重命名
				// The three tests reduce to exactly one checked item; otherwise a tip is shown and
				// 2 is returned.
				if (selectedCount != 0 && selectedCount >= 0 && selectedCount <= 1) {
					renameReportFile();
					return 0;
				}
				ToastUtils.showTip(getActivity(), R.string.toast_need_only_one_report);
				return 2;

			case 5://过滤
				showReportInfoDialog();
				return 0;
			// Full screen is only toggled when hosted by TitleFragmentActivity; it flips the
			// shared static flag and the local flag together, relayouts, then refreshes the bar.
			case 6://全屏
				if (TitleFragmentActivity.isFullScreen) {
					if (!(getActivity() instanceof TitleFragmentActivity)) {
						return 0;
					}
					TitleFragmentActivity.isFullScreen = false;
					fullScreenFlag = false;
					((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.exit_full_screen), getString(R.string.full_screen));
				} else {
					if (!(getActivity() instanceof TitleFragmentActivity)) {
						return 0;
					}
					TitleFragmentActivity.isFullScreen = true;
					fullScreenFlag = true;
					((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.full_screen), getString(R.string.exit_full_screen));
				}
		        uiHandler.obtainMessage(MSG_REFRESH_LIST, getCurrentTabIndex()).sendToTarget();
				return 0;
			// Merging needs exactly two checked reports on the report tab, both of type 1, whose
			// trimmed VINs match; each failed check shows its own message.
			case 7://合并报告，只能合并两份同VIN的诊断报告
				if (selectedCount == 2 && getCurrentTabIndex() == TAB_INDEX_REPORT) {
					selectedReports = filterCheckedReports(reportItems);
					if (selectedReports.get(0).getType() == 1 &&
							selectedReports.get(1).getType() == 1) {
						if (selectedReports.get(0).getStrCarVin().trim().equals(selectedReports.get(1).getStrCarVin().trim())) {
							ReportMergeActivity.startMerge(getActivity(), selectedReports);
							return 0;
						} else {
							ToastUtils.showMessage(getActivity(), mContext.getString(R.string.vin_inconsistent));
						}
					} else {
						ToastUtils.showMessage(getActivity(), mContext.getString(R.string.merge_type_error));
					}
				} else {
					ToastUtils.showMessage(getActivity(), mContext.getString(R.string.reminders_on_the_combined_number_of_reports));
				}
				return 0;
			default:
				return 0;
		}
		ToastUtils.showTip(getActivity(), R.string.toast_need_one_report);
		return 1;
	}

	/**
	 * The first matching case wins. An empty report tab disables everything except "more", an
	 * empty remote tab disables share and more, an empty playback tab disables the four file
	 * actions, and otherwise all six are enabled. Buttons a case leaves out keep their earlier
	 * state.
	 */
	public final void updateBottomButtonsEnabled() {
		if (reportItems.size() == 0 && getCurrentTabIndex() == TAB_INDEX_REPORT) {

			resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.filter),
					false);
		} else if (!(AppUtils.isPadEdition(mContext))
				&& remoteReports.size() == 0
				&& getCurrentTabIndex() == TAB_INDEX_REMOTE
				&& !GDApplication.isOfflineEdition()
				&& !(AppUtils.isSimpleEdition(mContext)
				|| AppUtils.isOemEdition(mContext))) {
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more),
					false);
		} else if (localReports.size() == 0 && getCurrentTabIndex() == cloudTabIndex) {
			resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del),
					false);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename),
					false);
		} else {
			resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select), true);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), true);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del), true);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), true);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.filter), true);
			resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), true);
		}

	}

	/**
	 * Show the information of report(vin/customer name ...)
	 */
	public final void showReportInfoDialog() {
		// The dialog is created once and refilled with the current filters each time; onDestroy
		// dismisses it.
		if (reportDialog == null) {
			reportDialog = new ReportFilterDialog(mContext);
			reportDialog.setFragment(ReportPagersFragment.this);
		}
		reportDialog.fillFields(reportType, repairType, vin, carType, carModel, customerName);
		reportDialog.setCancelable(false);
		reportDialog.show();
	}

	/**
	 * Rename report
	 */
	public final void renameReportFile() {
		String pdfFileName;
		int lastSlash;
		int length;
		if (getCurrentTabIndex() == reportTabIndex) {
			selectedReports = filterCheckedReports(reportItems);
			pdfFileName = selectedReports.get(0).getPdfFileName();
			currentReportName = pdfFileName;
			lastSlash = pdfFileName.lastIndexOf("/") + 1;
		} else if (getCurrentTabIndex() != cloudTabIndex) {
			// On any other tab currentReportName keeps its earlier value and the whole string
			// before the dot is offered as the name.
			lastSlash = 0;
		} else {
			selectedLocalReports = filterSelectedLocalReports(localReports);
			pdfFileName = selectedLocalReports.get(0).getPath();
			currentReportName = pdfFileName;
			lastSlash = pdfFileName.lastIndexOf("/") + 1;
		}
		// For example, "/dir/car_1.pdf" gives lastSlash 5 and length 10, so reportExtension is
		// ".pdf" and the offered name is "car_1".
		length = currentReportName.lastIndexOf(".");
		File f = new File(currentReportName);
		final File parentDir = f.getParentFile();
		reportExtension = currentReportName.substring(length, currentReportName.length());
		currentReportName = currentReportName.substring(lastSlash, length);

		final InputDialog dialog = new InputDialog(mContext,
				getString(R.string.input_ds_record_file_name), currentReportName) {

			@Override
			public void onCancelClick(String inputValue) {
				dismiss();
			}

			@Override
			public void onConfirmClick(String name) {
				// Checks run in this order: empty or invalid name, unchanged name, then an
				// existing target file. Each failure keeps the dialog open with a centred toast.
				if (StringUtils.isEmpty(name) || !CommonUtils.isValidFileName(name)) {
					ToastUtils.showToastWithGravity(mContext,
							getString(R.string.invalid_rename), Gravity.CENTER);
					return;
				}
				if (name.equals(currentReportName)) {
					ToastUtils.showToastWithGravity(mContext,
							getString(R.string.same_rename), Gravity.CENTER);
					return;
				} else {
					File newFile = new File(parentDir, name + reportExtension);
					if (newFile.exists()) {
						ToastUtils.showToastWithGravity(mContext,
								getString(R.string.duplicate_rename), Gravity.CENTER);
						return;
					} else {
						File oldFile = new File(parentDir, currentReportName + reportExtension);
						if (FileUtil.renameFile(oldFile, name + reportExtension, false)) {
							// The report tab stores the new absolute path in its database row
							// unless the type is 5, then reloads; the playback tab rescans the
							// directory.
							if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
								DiagnoseReport diagnoseReport = selectedReports.get(0);
								diagnoseReport.setPdfFileName(newFile.getAbsolutePath());
								if (diagnoseReport.getType() != 5) ReportFactory.updateReport(mContext, diagnoseReport);
								updateReportHeader(reportType, repairType, vin, carType, carModel, customerName);
							} else {
								localReports = scanReportFiles(PathUtils.getReportDir(), cloudTabIndex);
								reportFileAdapter.setItems(localReports);
							}
							resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
									getString(R.string.common_select));
							ToastUtils.showMessage(mContext,
									getResources().getString(R.string.rename_success));
						} else {
							ToastUtils.showMessage(mContext,
									getResources().getString(R.string.rename_fail));
						}
						dismiss();
					}
				}
			}
		};
		dialog.applyButtonTheme(2);
		dialog.showSkippable(mContext,
				getString(R.string.input_ds_record_file_name), false);
	}

	/**
	 * Scan Report files
	 *
	 * @param baseDir
	 * @param  tabIndex
	 */
	public final ArrayList<LocalReportItem> scanReportFiles(String baseDir, int tabIndex) {
		// A missing or unreadable directory gives a null listing, and an empty list is returned.
		// Tab 0 keeps .txt, .jpg and .pdf files; the playback tab keeps .x431 files with their
		// full path; any other index returns nothing.
		ArrayList<LocalReportItem> reportFiles = new ArrayList<LocalReportItem>();
		File reportPath = new File(baseDir);
		File[] reportFileArray = reportPath.listFiles();
		String file_name;
		Calendar saveTime;
		if (reportFileArray != null) {
			LocalReportItem reportItem;
			for (int i = 0; i < reportFileArray.length; i++) {
				File tempFile = reportFileArray[i];
				file_name = tempFile.getName();
				saveTime = Calendar.getInstance();
				saveTime.setTimeInMillis(tempFile.lastModified());
				if (tabIndex == TAB_INDEX_REPORT) {
					if (file_name.endsWith(".txt") || file_name.endsWith(".jpg") || file_name.endsWith(".pdf")) {
						reportItem = new LocalReportItem();
						reportItem.setReportName(tempFile.getName());
						reportItem.setReportTime(saveTime.getTime());
						reportFiles.add(reportItem);
					}
				} else if (tabIndex == cloudTabIndex) {
					if (file_name.endsWith(".x431")) {
						reportItem = new LocalReportItem();
						reportItem.setReportName(tempFile.getName());
						reportItem.setReportTime(saveTime.getTime());
						reportItem.setPath(tempFile.getPath());
						reportFiles.add(reportItem);
					}
				}
			}

			// 按时间倒序
			Collections.sort(reportFiles, new Comparator<LocalReportItem>() {
				@Override
				public int compare(LocalReportItem rptFile1, LocalReportItem rptFile2) {
					return rptFile2.getReportTime().compareTo(rptFile1.getReportTime());
				}
			});
		}

		return reportFiles;
	}

	/**
	 * 按筛选条件刷新筛选栏并重新加载本地报告
	 *
	 * @param reportType
	 * @param repairType
	 * @param vehicleVin
	 * @param vehicleType
	 * @param vehicleModel
	 * @param customerName
	 */
	public void updateReportHeader(int reportType, int repairType, String vehicleVin, String vehicleType, String vehicleModel, String customerName) {
		// Checks are cleared because the list is about to be replaced by a new query result.
		diagnosisReportAdapter.clearCheck();
		if (getCurrentTabIndex() == TAB_INDEX_REPORT) {
			resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
					getString(R.string.common_select));
		}

		this.reportType = reportType;
		this.repairType = repairType;
		this.vin = vehicleVin;
		this.carType = vehicleType;
		this.carModel = vehicleModel;
		this.customerName = customerName;

		// Each known report type code maps to a fixed label; any other value, including -1, hides
		// the chip.
		reportTypeLayout.setVisibility(View.VISIBLE);
		switch (this.reportType) {
			case 0:
				//故障单
				reportTypeText.setText(R.string.tv_fault_title);
				break;
			case 1:
				reportTypeText.setText(R.string.all_fault_title);
				break;
			case 2:
				//数据流
				reportTypeText.setText(R.string.data_stream);
				break;
			case 3:
				//im_readiness
				reportTypeText.setText(R.string.im_readiness_report_name);
				break;
			case 7:
				//ADAS
				reportTypeText.setText(R.string.adas);
				break;
			case 8:
				//M站
				reportTypeText.setText(R.string.m_station);
				break;
			case 9:
				reportTypeText.setText(R.string.austria_obd);
				break;
			case 12:
				//电池测试仪
				reportTypeText.setText(R.string.batteryTest);
				break;
			case 14://OBFCM
				reportTypeText.setText(R.string.str_obfcm_diagnostic);
				break;
			case 15://多VIN记录
				reportTypeText.setText(R.string.multi_vin);
				break;
			case 16://多里程记录
				reportTypeText.setText(R.string.mul_odo_report);
				break;
			case 17://VIN录入
				reportTypeText.setText(R.string.vin_diag);
				break;
			default:
				reportTypeLayout.setVisibility(View.GONE);
				break;
		}


		switch (this.repairType) {
			case 0:
				repairTypeLayout.setVisibility(View.VISIBLE);
				repairTypeText.setText(R.string.pre_repair);
				break;
			case 1:
				repairTypeLayout.setVisibility(View.VISIBLE);
				repairTypeText.setText(R.string.post_repair);
				break;
			case 2:
				repairTypeLayout.setVisibility(View.VISIBLE);
				repairTypeText.setText(R.string.diagnostic);
				break;
			default:

				repairTypeLayout.setVisibility(View.GONE);
				break;
		}
		if (StringUtils.isEmpty(vin)) {
			vinLayout.setVisibility(View.GONE);
		} else {
			vinLayout.setVisibility(View.VISIBLE);
			vinText.setText(vin);
		}
		if (StringUtils.isEmpty(carType)) {
			carTypeLayout.setVisibility(View.GONE);
		} else {
			carTypeLayout.setVisibility(View.VISIBLE);
			carTypeText.setText(carType);
		}
		if (StringUtils.isEmpty(carModel)) {
			carModelLayout.setVisibility(View.GONE);
		} else {
			carModelLayout.setVisibility(View.VISIBLE);
			carModelText.setText(carModel);
		}
		if (StringUtils.isEmpty(this.customerName)) {
			customerLayout.setVisibility(View.GONE);
		} else {
			customerLayout.setVisibility(View.VISIBLE);
			customerText.setText(this.customerName);
		}
		// The whole header row is hidden when no chip is visible, so an unfiltered list has no
		// empty bar above it.
		if (reportTypeLayout.getVisibility() == View.GONE &&
				repairTypeLayout.getVisibility() == View.GONE &&
				vinLayout.getVisibility() == View.GONE &&
				carTypeLayout.getVisibility() == View.GONE &&
				carModelLayout.getVisibility() == View.GONE &&
				customerLayout.getVisibility() == View.GONE
		) {
			pageLayout.setVisibility(View.GONE);
		} else {
			pageLayout.setVisibility(View.VISIBLE);
		}

		// Loading runs as request 102; the dialog shown here is closed in both onSuccess and
		// onFailure for that code.
		request(102, false);
		DialogUtils.showLoadingDialog(mContext);
	}

	public boolean onDispatchKeyEvent(KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each clear icon resets only its own criterion to the "no filter" value, and the query
		// then reruns with the rest unchanged.
		switch (v.getId()) {
			case R.id.iv_report_type:
				reportType = -1;
				break;
			case R.id.iv_repair_type:
				repairType = -1;
				break;
			case R.id.iv_vin:
				vin = "";
				break;
			case R.id.iv_car_type:
				carType = "";
				break;
			case R.id.iv_car_model:
				carModel = "";
				break;
			case R.id.iv_customer:
				customerName = "";
				break;
			default:
				break;
		}
		updateReportHeader(reportType, repairType, vin, carType, carModel, customerName);
	}

	@Override
	public void onPageSelected(int index) {
        if (viewPager != null) {
            View pageView = viewPager.getChildAt(index);
            if (pageView != null) pageView.requestFocus();
            // The extra tab's page has its own controls, so the shared bottom bar is hidden only
            // there.
            if (hasExtraTab && index == hiddenBottomTabIndex) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                updateBottomButtonsEnabled();
            }
        }
		// The refresh message carries the new index, because the handler runs later and reads obj,
		// not the pager.
		uiHandler.obtainMessage(MSG_REFRESH_LIST, index).sendToTarget();

		currentPageIndex = index;
	}

	public void showLoadingDialog() {
		DialogUtils.showLoadingDialog(mContext);
	}

	public void dismissLoadingDialog() {
		DialogUtils.dismissLoadingDialog(mContext);
	}

	@Override
	public Object doInBackground(int what) throws RequestException {
		// The extra-tab presenter gets the first chance at every request code; any non-String
		// result it builds is returned as this request's result.
		if (hasExtraTab) {
			Object object = goloHelper.buildRequest(what);
			if (!(object instanceof String)) return object;
		}
		switch (what) {
			case 100: //share
				try {
					// The archive name depends only on whether the first file is a PDF; a failed
					// zip returns FALSE, and onSuccess then skips sharing.
					if (shareFiles != null && !shareFiles.isEmpty() && shareFiles.get(0).getPath().endsWith(".pdf")) {
						shareZipPath = PathUtils.getReportDir() + "/SHARE_REPORT_PDF.zip";
					} else {
						shareZipPath = PathUtils.getReportDir() + "/SHARE_REPORT.zip";
					}
					ZipUtils.zipFiles(shareFiles, new File(shareZipPath));
				} catch (IOException e) {
					e.printStackTrace();
					return Boolean.FALSE;
				}
				return Boolean.TRUE;
			case 101:
				// Pull-to-refresh: guests page through cloud reports by account, while others
				// always fetch page 1 by serial number.
				if (UserAccountManager.getInstance().isGuest(mContext)) {
					return new DataLoader(mContext).loadCloudReports(cloudAccount, pageNumber, pageSize, 0L, 0L);
				}
				return new DataLoader(mContext).loadRemoteReports("", "", "", this.serialNo, "R", 1, pageSize, 0L, 0L);
			case 200: {
				PdfUploadClient client = new PdfUploadClient(mContext);
				String userId = PreferenceHelper.getInstance(mContext).getValue("DFPVSERVICE_USERID");
				String token = PreferenceHelper.getInstance(mContext).getValue("DFPVSERVICE_TOKEN");

				try {
					// The two upload fields come from the file name split at underscores. For
					// example, "/x/A_B.pdf" gives "A" and "B"; a name without an underscore leaves
					// no second part.
					String[] split_str = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))
							.split("_");
					return client.uploadPdf(userId, token, split_str[0], split_str[1], filePath);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			case 102:
				if ((reportType == -1 || reportType == 7)
						&& repairType == -1
						&& TextUtils.isEmpty(vin)
						&& TextUtils.isEmpty(carType)
						&& TextUtils.isEmpty(carModel)
						&& TextUtils.isEmpty(customerName)) {
					noFilterSet = true;
				} else {
					noFilterSet = false;
				}
				// Type -1 queries every type, and any other type queries only that one together
				// with the remaining criteria.
				List<DiagnoseReport> items = ReportFactory.queryReports(mContext, reportType == -1
								? ReportFactory.ALL_TYPES : ListHelper.asList(new Integer[]{reportType}), repairType,
						vin, carType, carModel, customerName, noFilterSet);
				if ((AppUtils.isSimpleEdition(mContext)
						|| FileUtils.needSortByTime(mContext)) && items != null
								&& items.size() > 1) {
					// Dates are parsed with DateUtils, and the comparator returns 1 when the
					// second item is newer, so newer reports come first.
					Collections.sort(items, new Comparator<DiagnoseReport>()
					{
						@Override
						public int compare(DiagnoseReport item1, DiagnoseReport item2)
						{
							return DateUtils.parseTime(item2.getStrTime()) > DateUtils.parseTime(item1.getStrTime()) ? 1 :
									DateUtils.parseTime(item2.getStrTime()) <  DateUtils.parseTime(item1.getStrTime()) ? -1 :0;
						}
					});
				}
				return items;

			// Paged load for the first fetch and the "more" button, using the current pageNumber
			// for both guest and serial queries.
			case 30006:

				if (UserAccountManager.getInstance().isGuest(mContext)) {
					return new DataLoader(mContext).loadCloudReports(cloudAccount, pageNumber, pageSize, 0L, 0L);
				}
				return new DataLoader(mContext).loadRemoteReports("", "", "", this.serialNo, "R", pageNumber, pageSize, 0L, 0L);

			default:
				return super.doInBackground(what);
		}
	}

	/**
	 * Merges one fetched page into the list by rec_date, which must parse as an int. With needUp
	 * (paging), incoming items are scanned in order; from the first one older than the current
	 * last entry, it and all later ones are appended. For example, last 100 and incoming [120, 90,
	 * 80] appends 90 and 80. Without needUp (refresh), incoming items are scanned from the end and
	 * prepended from the first one newer than the current top entry. For example, top 200 and
	 * incoming [250, 220, 180] gives [250, 220, 200, ...].
	 */
	public final void mergeRemoteReports(List<CloudReport> reports, boolean needUp) {
		if (reports == null) {
			return;
		}
		if (remoteReports.size() == 0) {
			// An empty list takes the response list object itself, which is why callers hand the
			// field to the adapter afterwards.
			remoteReports = reports;
		} else {
			if (needUp) {
				boolean isNewData = false;
				int currentPageLastRec = Integer.valueOf(remoteReports.get(remoteReports.size() - 1).getRec_date());

				for (int i = 0; i < reports.size(); i++) {
					// 如果已有更新的数据出现，则加入所有数据
					if (isNewData) {
						remoteReports.add(reports.get(i));
					} else {
						// 识别新数据并加入列表
						if (Integer.valueOf(reports.get(i).getRec_date()) < currentPageLastRec) {
							remoteReports.add(reports.get(i));
							isNewData = true;
						}
					}
				}

				// 没有新的数据
				if (!isNewData) {
					ToastUtils.showToast(mContext, R.string.no_more_data);
				}
			} else {
				boolean isNewData = false;
				int currentPageFirstRec = Integer.valueOf(remoteReports.get(0).getRec_date());
				for (int i = reports.size() - 1; i >= 0; i--) {
					if (isNewData) {
						remoteReports.add(0, reports.get(i));
					} else {
						if (Integer.valueOf(reports.get(i).getRec_date()) > currentPageFirstRec) {
							remoteReports.add(0, reports.get(i));
							isNewData = true;
						}
					}
				}

				if (!isNewData) {
					if (isLatestData) {
						ToastUtils.showToast(mContext, R.string.is_the_latest_data);
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(int what, Object result) {
		// Results are dropped once the fragment is detached, before the presenter or any view is
		// touched.
		if (!isAdded()) {
			return;
		}
		if (hasExtraTab){
			goloHelper.onRequestSuccess(what,result);
		}
		switch (what) {
			case 100://share
				if (Boolean.TRUE.equals(result)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", shareZipPath);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
				}
				dismissLoadingDialog();
				break;
			case 101:
				remoteReportList.onRefreshComplete();
				ReportListResponse response = (ReportListResponse) result;
				if (response != null) {
					if (response.getData() != null) {
						mergeRemoteReports(response.getData(), false);
						// pageNumber follows the merged length; for example, 25 reports give 25 /
						// 10 + 1 = 3.
						pageNumber = remoteReports.size() / 10 + 1;
						remoteReportAdapter.setItems(remoteReports);
					}
				}
				updateBottomButtonsEnabled();
				break;
			case 30006:
				remoteReportList.onRefreshComplete();
				ReportListResponse response1 = (ReportListResponse) result;
				if( response1 != null && response1.getData() != null) {
						mergeRemoteReports(response1.getData(), true);
						pageNumber = remoteReports.size() / 10 + 1;
						remoteReportAdapter.setItems(remoteReports);
				} else {
					// A null or empty page counts as "no more data" only when some reports are
					// already shown.
					if (remoteReports.size() > 0) ToastUtils.showToast(mContext, R.string.no_more_data);
				}
				updateBottomButtonsEnabled();
				break;
			case 102:
				DialogUtils.dismissLoadingDialog(mContext);
				if (result != null) {
					List<DiagnoseReport> items = (List<DiagnoseReport>) result;
					boolean isSame = true;
					// The list is replaced only when its size changes or some entry's PDF name is
					// not the same String reference as before; otherwise adapter state is kept.
					if (items.size() == reportItems.size()) {
						for (int i = 0; i < items.size(); i++) {
							if (items.get(i).getPdfFileName() != reportItems.get(i).getPdfFileName()) {
								isSame = false;
								break;
							}
						}
					} else {
						isSame = false;
					}
					if (!isSame) {
						reportItems = items;
						diagnosisReportAdapter.setItems(reportItems);
						updateBottomButtonsEnabled();
					}
				}
				break;
			case 200:
				DialogUtils.dismissLoadingDialog(mContext);
				if (result != null) {
					BaseResult baseResult = (BaseResult) result;
					// Result code 600 posts message 7 to uiHandler; any other code opens a login
					// check whose listener posts SYNC_LOGIN_AND_UPLOAD_PDF after a successful
					// login.
					if (baseResult.getCode() == 600) {
						uiHandler.sendEmptyMessage(7);
					} else {
						new UserCheckDialog(mContext, new ReportSyncListener()).showDialog();
					}
				}
				break;
			default:
				super.onSuccess(what, result);
				break;
		}
	}

	@Override
	public void onFailure(int what, int errorCode, Object message) {
		switch (what) {
			case 101:
				remoteReportList.onRefreshComplete();
				break;
			case 200:
				// A failed upload deletes the local file and clears filePath.
				FileUtil.deleteFile(filePath);
				filePath = "";
				DialogUtils.dismissLoadingDialog(mContext);
				break;
			case 102:
				DialogUtils.dismissLoadingDialog(mContext);
				// A failed report query only closes its loading dialog; the presenter and the
				// superclass are not told.
				return;
		}
		if (hasExtraTab) goloHelper.onRequestFailed(errorCode, what, message);
		super.onFailure(what, errorCode, message);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * The activity's key listener is registered here and cleared in onPause. For full editions it
	 * then decides whether paging restarts from page 1: when the guest account or serial changes,
	 * the list is cleared and page 1 is loaded, while an unchanged one after the first resume only
	 * pulls newer reports.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof FragmentKeyHost)
			((FragmentKeyHost) getActivity()).setKeyDownListener(this);
		String serial = null;
		String userId = null;

		serial = PreferenceHelper.getInstance(mContext).getValue("serialNo");
		userId = UserAccountManager.getInstance().getUserId();
		if (!(AppUtils.isPadEdition(mContext))
				&& !GDApplication.isOfflineEdition()
				&& !(AppUtils.isSimpleEdition(mContext)
					|| AppUtils.isOemEdition(mContext))
		) {
			if (UserAccountManager.getInstance().isGuest(mContext)) {
				serialNo = "";

				if(userId != null) {
					if (!userId.equalsIgnoreCase(cloudAccount)) {
						cloudAccount = userId;
						pageNumber = 1;
						remoteReports.clear();
						remoteReportAdapter.setItems(remoteReports);
						if (DeviceUtils2.isNetworkConnected(mContext))
							request(30006);
					} else {
						if (!firstLoad) {
							isLatestData = false;
							if (DeviceUtils2.isNetworkConnected(mContext))
								request(101);
						}
					}
				}

				// Full editions have three or four titles, so index 1 is the remote tab; it is
				// titled cloud report for guests and remote report otherwise.
				if (tabAdapter.getTitles() != null && tabAdapter.getTitles().length > 2) {
					tabAdapter.getTitles()[1] = getString(R.string.cloud_report);
					if (GDApplication.isDealerEdition() || GDApplication.isPadxPro()) {
						matcoTabStrip.notifyDataSetChanged();
					} else {
						tabStrip.notifyDataSetChanged();
					}
				}

			} else {
				if (tabAdapter.getTitles() != null && tabAdapter.getTitles().length > 2) {
					tabAdapter.getTitles()[1] = getString(R.string.remote_report);
					if (GDApplication.isDealerEdition() || GDApplication.isPadxPro()) {
						matcoTabStrip.notifyDataSetChanged();
					} else {
						tabStrip.notifyDataSetChanged();
					}
				}
				cloudAccount = "";

				if (serial != null) {
					if (!serial.equalsIgnoreCase(serialNo)) {
						serialNo = serial;
						pageNumber = 1;
						remoteReports.clear();
						remoteReportAdapter.setItems(remoteReports);
						if (DeviceUtils2.isNetworkConnected(mContext))
							request(30006);
					} else {
						if (!firstLoad) {
							isLatestData = false;
							if (DeviceUtils2.isNetworkConnected(mContext))
								request(101);
						}
					}
				}
			}
		}

		firstLoad = false;
		if (viewPager != null) {
			viewPager.requestFocus();
		}

		// Every resume rereads the database with the current filters, which picks up reports saved
		// elsewhere.
		updateReportHeader(reportType, repairType, vin, carType, carModel, customerName);

		// The playback tab is rebuilt only when the file count changed, with a new adapter, and
		// its buttons are refreshed when it is the current tab.
		if (scanReportFiles(PathUtils.getReportDir(), cloudTabIndex).size() != localReports.size()) {
			localReports = scanReportFiles(PathUtils.getReportDir(), cloudTabIndex);
			reportFileAdapter = new ReportFileAdapter(getActivity(), localReports, uiHandler, pickMode);
			reportFileList = (PullToRefreshListView) pageViews.get(cloudTabIndex);
			reportFileList.setAdapter(reportFileAdapter);
			reportFileAdapter.notifyDataSetChanged();
			if (cloudTabIndex == currentPageIndex)
				uiHandler.obtainMessage(MSG_REFRESH_LIST, currentPageIndex).sendToTarget();
		}

		// An empty Configuration re-runs the full-screen button visibility rules, which depend
		// only on the current orientation and host.
		Configuration config = new Configuration();
		onConfigurationChanged(config);

		if (hasExtraTab) {
			goloHelper.refreshOnResume();
		}
        // In landscape the host layout is forced back to this fragment's own full-screen choice,
        // since another screen may have changed the shared static flag.
        if (CommonUtils.isLandscape(mContext)) {
            if (!fullScreenFlag) {
                if (getActivity() instanceof TitleFragmentActivity) {
                    TitleFragmentActivity.isFullScreen = false;
                    fullScreenFlag = false;
                    ((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.exit_full_screen), getString(R.string.full_screen));
                }
            } else {
                if (getActivity() instanceof TitleFragmentActivity) {
                    TitleFragmentActivity.isFullScreen = true;
                    fullScreenFlag = true;
                    ((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.full_screen), getString(R.string.exit_full_screen));
                }
            }
        }
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.mine_myreport_title);
	}

	@Override
	public int getSelectItem() {
		return 1;
	}

	@Override
	public void gotoHomePage() {
		super.gotoHomePage();
        // Leaving for home drops full screen so the next screen starts in the normal layout.
        if (TitleFragmentActivity.isFullScreen && getActivity() instanceof TitleFragmentActivity) {
            TitleFragmentActivity.isFullScreen = false;
            ((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() instanceof FragmentKeyHost)
			((FragmentKeyHost) getActivity()).setKeyDownListener(null);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Any key pressed in full screen leaves it first; the key is consumed only in landscape,
    // otherwise it still reaches the superclass.
    if (getActivity() instanceof TitleFragmentActivity) {
        if (TitleFragmentActivity.isFullScreen) {
            TitleFragmentActivity.isFullScreen = false;
            fullScreenFlag = false;
            ((TitleFragmentActivity) getActivity()).adjustLayoutByWindow();
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.exit_full_screen), getString(R.string.full_screen));
            uiHandler.obtainMessage(MSG_REFRESH_LIST, getCurrentTabIndex()).sendToTarget();

            if (CommonUtils.isLandscape(mContext)) {
                return true;
            }
        }
    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (reportDialog != null) {
			reportDialog.dismiss();
		}
		if (fragmentHost != null) fragmentHost.setResultListener(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full-screen buttons appear only in landscape without a title; both labels are toggled
        // because the bar holds one or the other.
        if (CommonUtils.isLandscape(mContext) && !isShowTitle) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.full_screen), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.exit_full_screen), true);
        } else {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.full_screen), false);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.exit_full_screen), false);
        }
        // The pad edition and hosts other than TitleFragmentActivity never offer full screen and
        // get the report title set.
        if ((AppUtils.isPadEdition(mContext))
                || !(getActivity() instanceof TitleFragmentActivity)) {
            setTitle(R.string.mine_myreport_title);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.full_screen), false);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.exit_full_screen), false);
        }
    }

	public long getKeyInterval() {
		return 0;
	}

	@Override
	public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
		// The PDF viewer can ask to open another file by returning "openPDFFileName"; that file
		// opens with startActivity, so it produces no further result here.
		if (requestCode == REQUEST_CODE_IMPORT_PDF && resultCode == Activity.RESULT_OK) {
			String openPath = data.getStringExtra("openPDFFileName");
			Intent intentPDF = new Intent(mContext, PdfSearchActivity.class);
			intentPDF.putExtra("file_path", openPath);
			intentPDF.putExtra("docType", 3);
			intentPDF.putExtra("isShowBtn", true);
			startActivity(intentPDF);
		}
	}

	/**
	 * Passed to the login check dialog after a failed upload; only a successful login acts,
	 * posting the pending filePath to uiHandler.
	 */
	public class ReportSyncListener implements UserCheckListener {

		@Override
		public void onLoginResult(boolean login) {
			if (login) {
				uiHandler.obtainMessage(SYNC_LOGIN_AND_UPLOAD_PDF, filePath).sendToTarget();
			}
		}

		@Override
		public void onProfileInfo(ProfileInfo userInfo) {
		}

		@Override
		public void onAccountInfo(AccountInfo userInfo) {
		}

		@Override
		public void onTokenInfo(TokenInfo userInfo) {

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is kept so onActivityCreated can register this fragment for activity results,
		// and onDestroy unregisters it.
		if (activity instanceof ActivityResultHost) {
			try {
				fragmentHost = (ActivityResultHost) activity;
			} catch (Exception e) {}
		}
	}
}
