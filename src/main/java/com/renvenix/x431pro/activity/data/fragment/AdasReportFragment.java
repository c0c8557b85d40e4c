/*
 * Lists stored diagnostic reports of one report type (the value 7 passed to ReportFactory) and
 * lets the user filter them by a date label or a car type, open one, and select, rename, share or
 * delete them. Loading starts in onResume: request(2109022) makes doInBackground query
 * ReportFactory into reports, and onSuccess or onFailure then calls refreshList. refreshList
 * reapplies whichever side filter is active and rebuilds the date and car-type lists from reports.
 * Check marks live on the DiagnoseReport objects themselves, so reports and every filtered list
 * built from it share them. ReportAdapter reports toggles back through updateHandler, and
 * multi-report sharing zips files under request id 100 before uploadReport.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.mine.ReadReportFragmentNew;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import base.lib.common.utils.CommonUtils;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.history.adapter.AlphabetIndexAdapter;
import app.history.adapter.DateListAdapter;
import app.history.adapter.HistoryPagerAdapter;
import diag.history.report.SectionInfo;
import app.config.AppStateChecker;
import app.report2.BottomMenuListener;
import app.api.QueryCallback;
import app.adas.model.DiagnoseReport;
import e.h.x.f.report.share.ShareReportAction;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.util.FileUtil;
import core.common.app.util.file.ZipUtils;
import app.diagnose.session.ReportFactory;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.InputDialog;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.core.display.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * ADAS health report
 */
public class AdasReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultListener {

    /**
     * Full result of the last query. doInBackground replaces it with a new list, and the filters
     * build new lists holding the same objects, so a check set in a filtered view also shows here.
     */
    public List<DiagnoseReport> reports = new ArrayList<>();
    /**
     * Path handed to uploadReport: the zip built by request 100 for several reports, or the report
     * file itself when only one is checked.
     */
    public String zipPath;
    /**
     * Checked subset taken at the moment of a rename, share or delete, read again later by that
     * action's dialog or callback.
     */
    public List<DiagnoseReport> filteredReports;
    public PullToRefreshListView reportListView;
    /**
     * Report type filter for ReportFactory.queryReports; onActivityCreated fills it with the
     * single value 7 before onResume can start a query.
     */
    public List<Integer> reportTypes;
    /**
     * Existing report files collected by the share action; request 100 zips exactly this
     * collection.
     */
    public Collection<File> pendingFiles;
    public LinearLayout bottomLayout;
    public ReportAdapter adapter;
    /**
     * During a rename this holds the bare file name, with no directory and no extension, and
     * fileExtension holds the extension including its dot. Both are set in renameReport and read
     * by the dialog's confirm handler.
     */
    public String currentFileName;
    public String fileExtension;
    /**
     * These query parameters are passed unchanged to ReportFactory.queryReports, and nothing in
     * this class assigns them after these initial values.
     */
    public int filterMode = -1;
    public String filterStartTime = "";
    public String filterEndTime = "";
    public String filterKeyword = "";
    public String filterCarType = "";
    // page of date/make tab
    public ExpandableListView carDateList;
    public ListView carMakeList;
    public ViewPager viewPager = null;
    public PagerSlidingTabStripMatco tabStrip;
    /**
     * Holds two pages in a fixed order: index 0 is the expandable date list and index 1 is the car
     * make list. onPageSelected relies on that order.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public HistoryPagerAdapter pagerAdapter = null;
    public DateListAdapter dateAdapter;
    public AlphabetIndexAdapter makeAdapter;
    /**
     * One time string per report, in report order and with duplicates kept. It is handed to
     * DateListAdapter, which builds the date groups from it.
     */
    public List<String> dateLabels = new ArrayList<String>();
    // car make types
    public ArrayList<String> carTypes;
    // selected label in the date list
    public String selectedMake;
    // selected label in the make list
    public String selectedDate;
    /**
     * Host activity captured in onAttach. It stays null if the activity does not implement
     * ActivityResultHost, and then no result listener is registered.
     */
    public ActivityResultHost parentListener = null;
    /**
     * Request code for PdfSearchActivity. onFragmentResult acts only on results carrying this
     * code.
     */
    public final int pdfRequestCode = 0x1114;

    public String reportDir;

    // selected position in date list
    public int[] selectedPosition = {-1, -1};

    /**
     * A click on the group that is already selected clears the date selection. Any other group
     * becomes selected with no child, and the list is filtered by the group's title. Returning
     * true marks the click as handled, so the list does not expand or collapse the group itself.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
            if (selectedPosition[0] == position) {
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                dateAdapter.setSelection(-1, -1);
            } else {
                selectedPosition[0] = position;
                selectedPosition[1] = -1;
                dateAdapter.setSelection(selectedPosition[0], selectedPosition[1]);
                selectedMake = ((SectionInfo)(dateAdapter.getGroup(position))).getTitle();
                // Only one of the two filter labels may be non-null at a time. refreshList picks
                // its branch from that, and here the date branch is chosen.
                selectedDate = null;
                filterByTime(selectedMake);
            }
            return true;
        }
    };

    /**
     * A child click selects that exact entry and filters by the child's label string. It returns
     * false, so the click is not reported as consumed.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;
            dateAdapter.setSelection(selectedPosition[0], selectedPosition[1]);
            selectedMake = (String)dateAdapter.getChild(groupPosition, childPosition);
            selectedDate = null;
            filterByTime(selectedMake);
            return false;
        }
    };

    @Override
    public String getFragmentTitle() {
        return getString(R.string.adas_report);
    }

    @Override
    public int getSelectItem() {
        return 92;
    }

    /**
     * The order matters. reportTypes is set before onResume triggers the first query that reads
     * it, and the tab weight is adjusted before the tabs and lists are built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportTypes = new ArrayList<Integer>();
        reportTypes.add(7);
        reportDir = PathUtils.getReportDir() + "/";
        adjustTabWeight(mContentView);
        initTabs(mContentView);
        // The PDF viewer is started through getActivity().startActivityForResult, so its result
        // reaches the activity and not this fragment. Registering here lets the host pass it on to
        // onFragmentResult.
        if(parentListener != null)
            parentListener.setResultListener(AdasReportFragment.this);
        // Applies the multi-window weights immediately if the fragment starts in that mode. Later
        // changes arrive through onMultiWindowChange.
        if(isMultiWindow) updateLayoutParams();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof test runs before the cast, so the catch is only a fallback. Otherwise
        // parentListener stays null.
        if(activity instanceof ActivityResultHost)
        {
            try
            {
                parentListener = (ActivityResultHost)activity;
            }
            catch(Exception e)
            {
                Logger.d("tester","infaceFragmentParent Error:" + e.toString());
            }
        }
        else
        {
            Logger.d("tester"," infaceFragmentParent Error  not:");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_report, container, false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Switching tabs clears both filter labels and the highlight in the newly shown list (page 0
     * is the date list, otherwise the make list). refreshList(false) then takes its unfiltered
     * branch and shows every report.
     */
    @Override
    public void onPageSelected(int position) {
        selectedDate = null;
        selectedMake = null;
        if(position == 0)
            dateAdapter.setSelection(-1, -1);
        else
            makeAdapter.setSelectedPosition(-1);
        refreshList(false);
    }

    /**
     * Rebuilds the labels from the current reports, one per report. For example, three reports
     * give three labels even if two of them share a time string.
     */
    public final void updateDateLabels() {
        dateLabels.clear();
        for(int i = 0; i < reports.size(); i++)
            dateLabels.add(reports.get(i).getStrTime());
        dateAdapter.setData(dateLabels);
    }

    /**
     * Styles the tab strip for the running product variant, builds the two filter pages, and wires
     * the report list to an adapter plus an item click that opens the tapped report.
     */
    public final void initTabs(View view) {
        tabStrip = (PagerSlidingTabStripMatco)view.findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        tabStrip.selectTab(0);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabTextSizeAndPadding(NetworkUtils.getDimenSize(mContext, R.dimen.sp_18),
                NetworkUtils.getDimenSize(mContext, R.dimen.tab_item_padding));
        // In card style the coloured index strip is hidden, and the card title shows the fragment
        // title instead.
        if(NetworkUtils.isCardStyle()){
            mContentView.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
            ((TextView)mContentView.findViewById(R.id.tv_cardtitle)).setText(getFragmentTitle());
        }
        // Variant-specific tab styling: the first two variants use tab styles 1 and 2 with white
        // selected text, and the rest only take the theme text colour.
        if (GDApplication.isThrottle()) {
            tabStrip.setStyle(1);
            tabStrip.setTextColor(getActivity().getResources().getColor(com.iwall.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
            tabStrip.setTabBackground(AppUtils.getAttrResId(getActivity(), R.attr.tab_item_bg_color));
        } else if (GDApplication.isPadxPro()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);
            mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(
                    mContext.getResources().getColor(R.color.color_242424));
        } else {
            tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        }

        // Must run after tabStrip is assigned above, because initCarLists attaches the ViewPager
        // to it.
        initCarLists(view);

        reportListView = (PullToRefreshListView)view.findViewById(R.id.listView);
        bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_layout);
        initBottomMenu();

        // The adapter starts on the same list object as reports. After doInBackground swaps in a
        // new list, refreshList or a filter re-points it with setReports.
        adapter = new ReportAdapter(reports, updateHandler);
        reportListView.setAdapter(adapter);

        // Pull-to-refresh is turned off. Reloading happens through onResume and the actions that
        // call refreshList.
        reportListView.setMode(PullToRefreshBase.Mode.DISABLED);

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if(CommonUtils.isFastClick(700L, 41217))
                    return;
                List<DiagnoseReport> reportList = adapter.getReportList();
                // Click positions are one higher than adapter indexes: the first report is at
                // position 1. The index arithmetic here and on the next line depends on that.
                String remoteReportUrl = reportList.get(position - 1).getStrRemoteReportURL();
                String reportFile = adapter.getReportList().get(position - 1).getPdfFileName();
                // A report whose file no longer exists only shows a toast. Nothing is opened and
                // the list is not changed.
                if(!(new File(reportFile)).exists()) {
                    ToastUtils.showMessage(getActivity(), R.string.report_file_unexists);
                    return;
                }
                // PDF reports open in PdfSearchActivity for a result, so the viewer can ask for
                // another PDF via onFragmentResult. Any other extension is shown by
                // ReadReportFragmentNew under the report_name key.
                if (reportFile.endsWith(".pdf")) {
                    Intent intent = new Intent(mContext, PdfSearchActivity.class);
                    intent.putExtra("file_path", reportFile);
                    // On builds that merge PDFs, the extra path kept by MerginPdfReportFragment is
                    // passed along as well.
                    if(GDApplication.isNeedMerginBst360Pdf())
                        intent.putExtra("add_pdf_path", MerginPdfReportFragment.addPdfPath);
                    intent.putExtra("docType", 3);
                    intent.putExtra("remoteReportURL", remoteReportUrl);
                    intent.putExtra("isShowBtn", true);
                    intent.putExtra("isUsePDFView", true);
                    getActivity().startActivityForResult(intent, pdfRequestCode);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("report_name", reportFile);
                    replaceFragment(ReadReportFragmentNew.class.getName(), bundle);
                }
            }
        });

    }

    // Builds the date and make pages of the ViewPager
    public final void initCarLists(final View view) {
        // Rebuilding the pages invalidates any previous date selection, so both indexes return to
        // -1, meaning no group and no child.
        selectedPosition[0] = -1;
        selectedPosition[1] = -1;
        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(mLayoutInflater.inflate(R.layout.item_history_date_list, null));
        pageViews.add(mLayoutInflater.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new HistoryPagerAdapter(pageViews, getActivity().getString(R.string.onekeyfeedback_car_date), getActivity().getString(R.string.car_make));
        viewPager = (ViewPager)view.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);

        dateAdapter = new DateListAdapter(getActivity(), dateLabels);
        // These casts need the root views of the two inflated layouts to be an ExpandableListView
        // and a ListView, in the same order as pageViews.
        carDateList = (ExpandableListView)pageViews.get(0);
        dateAdapter.setListView(carDateList);
        carDateList.setGroupIndicator(null);
        carDateList.setAdapter(dateAdapter);
        carDateList.setOnChildClickListener(childClickListener);
        carDateList.setOnGroupClickListener(groupClickListener);
        makeAdapter = new AlphabetIndexAdapter(getActivity());
        carMakeList = (ListView)pageViews.get(1);
        carMakeList.setAdapter(makeAdapter);
        carMakeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // Tapping the car type that is already selected does nothing. A new one is stored
                // in selectedDate and selectedMake is cleared, keeping at most one filter active,
                // before the list is filtered by that type.
                String selectedLabel = (String)makeAdapter.getItem(position);
                if (!selectedLabel.equals(selectedDate)) {
                    selectedDate = selectedLabel;
                    selectedMake = null;
                    makeAdapter.setSelectedPosition(position);
                    filterByCarType(selectedLabel);
                }
            }

        });
        // Theme-specific background and a 2-pixel divider for both filter lists on one variant.
        if (GDApplication.isThrottle()) {
            carDateList.setBackgroundColor(
                    AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
            carDateList.setDivider(getActivity().getResources().getDrawable(
                    AppUtils.getAttrResId(getActivity(), R.attr.setting_item_divider)));
            carDateList.setDividerHeight(2);
            carMakeList.setBackgroundColor(
                    AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
            carMakeList.setDivider(getActivity().getResources().getDrawable(
                    AppUtils.getAttrResId(getActivity(), R.attr.setting_item_divider)));
            carMakeList.setDividerHeight(2);
        }
    }

    /**
     * Receives message 0 from ReportAdapter after each checkbox toggle. arg1 is 1 when every row
     * in the adapter's current list is checked, which switches the select-all label to unselect;
     * otherwise the label goes back to select. The enabled buttons are then recomputed.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the fragment is detached, when getString would
            // throw, so they are dropped.
            if(!isAdded())
                return;
            switch(msg.what) {
                case 0:
                    if(msg.arg1 == 0)
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    else
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                    updateBottomButtons();
                    break;
            }
        }
    };

    /**
     * Picks its view from the two filter labels. A car type label alone reapplies filterByCarType,
     * a date label alone reapplies filterByTime, and otherwise the full list is shown. In every
     * case the car-type and date lists are then rebuilt from reports.
     */
    public final void refreshList(boolean bsave) {
        if(selectedDate != null && selectedMake == null) {
            filterByCarType(selectedDate);
        } else if(selectedDate == null && selectedMake != null) {
            filterByTime(selectedMake);
        } else {
            adapter.setReports(reports);
            // Sets the select-all label from the whole list. For example, 3 checked out of 3 shows
            // unselect, while 0 of 0 still shows select.
            int checkedCount = getCheckedItems(reports).size();
            int reportCount = reports.size();
            if (checkedCount == reportCount && reportCount != 0)
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
            else
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
        }
        collectCarTypes();
        updateDateLabels();

        // With bsave false the method stops here. The branches below only run after a reload or
        // delete, when the lists were just rebuilt.
        if(!bsave)
            return;
        // After a rebuild the highlighted position may now hold a different label. The stored car
        // type then takes the label at the highlighted row, and the method calls itself once with
        // false to refilter, so the recursion goes only one level deep.
        if(selectedDate != null && selectedMake == null) {
            String make = makeAdapter.getSelectedItem();
            if(!selectedDate.equals(make)) {
                selectedDate = make;
                refreshList(false);
            }
        } else if(selectedDate == null && selectedMake != null) {
            // Same resync for the date list: the stored date label adopts the adapter's selected
            // label and the list is filtered by it.
            String date = dateAdapter.getSelectedLabel();
            if(!selectedMake.equals(date)) {
                selectedMake = date;
                filterByTime(date);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if(!isAdded())
            return;
        // Request 100 means the share zip was built, and 2109022 means the report list was loaded.
        // Other ids go to the base class.
        switch (requestCode) {
            case 100:
                DialogUtils.dismissLoading(getActivity());
                // Only an explicit false from doInBackground (a zipping IOException) skips the
                // upload. Any other result uploads zipPath.
                if (Boolean.FALSE.equals(result))
                    break;
                uploadReport(zipPath);
                break;
            case 2109022:
                DialogUtils.dismissLoading(mContext);
                // Calls refreshList(true) so the filter labels resync with the rebuilt lists, then
                // refreshes focus and button states for the new data.
                refreshList(true);
                reportListView.requestFocus();
                carDateList.requestFocus();
                carMakeList.requestFocus();
                updateBottomButtons();
                break;
            default:
                super.onSuccess(requestCode, result);
        }
    }

    /**
     * Every failure closes the loading dialog. A failed reload still refreshes with whatever
     * reports already holds, so the lists stay consistent with it.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        if(!isAdded())
            return;
        DialogUtils.dismissLoading(mContext);
        if (requestCode == 2109022) {
            refreshList(true);
        }
    }

    /**
     * Does the work for request ids 100 and 2109022. onSuccess and onFailure receive the returned
     * value.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 100:
                try {
                    // One variant zips to a uniquely named temporary file, which uploadReport's
                    // callbacks delete afterwards. Other builds reuse one fixed name in the report
                    // directory, replacing the previous zip each time.
                    if(GDApplication.isMaxlite()){
                        zipPath = PathUtils.getTempDir() + "/SHARE_REPORT" + System.currentTimeMillis() + ".zip";
                    }else{
                        zipPath = PathUtils.getReportDir() + "/SHARE_REPORT_PDF.zip";
                    }
                    File zfile = new File(zipPath);
                    ZipUtils.zipFiles(pendingFiles, zfile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case 2109022:
                List<DiagnoseReport> items = ReportFactory.queryReports(mContext,reportTypes,filterMode,filterStartTime,filterEndTime,filterKeyword, filterCarType,true);
                // A null query result keeps the existing list unless there was none. For example,
                // a non-empty reports list and a null result leave reports unchanged.
                if (reports == null || items != null){
                    reports = items;
                }
                return reports;
            default:
                return super.doInBackground(id);
        }
    }

    /**
     * Shows the loading dialog, which onSuccess or onFailure for request 2109022 dismisses.
     */
    public final void requestReportList() {
        DialogUtils.showLoading(mContext);
        request(2109022, false);
    }

    /**
     * Reloads on every resume, so changes made while the PDF viewer or another screen was open
     * show up when returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestReportList();
    }

    /**
     * After a window mode change, the column weights are reapplied and the bottom menu is rebuilt
     * along with its button states.
     */
    @Override
    public void onMultiWindowChange(int isInMultiWindowMode, int orientation) {
        super.onMultiWindowChange(isInMultiWindowMode, orientation);
        updateLayoutParams();
        initBottomMenu();
    }

    /**
     * Widths are 0 so the LinearLayout divides space by weight alone. The tab column gets 6 of 31
     * parts normally, about 19%, and 12 of 37 in multi-window mode, about 32%.
     */
    public LinearLayout.LayoutParams normalTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 6.0f);
    public LinearLayout.LayoutParams normalListParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 25.0f);
    public LinearLayout.LayoutParams multiWindowTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 12.0f);
    public LinearLayout.LayoutParams multiWindowListParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 25.0f);

    /**
     * Replaces the layout params of the tab column and the report list to match the current window
     * mode. adjustTabWeight's wide-screen weight is discarded whenever this runs.
     */
    public void updateLayoutParams() {
        View tabView = mContentView.findViewById(R.id.view_index_bg);
        View listView = mContentView.findViewById(R.id.listView);
        if(tabView == null || listView == null)
            return;
        tabView.setLayoutParams(isMultiWindow ? multiWindowTabParams : normalTabParams);
        listView.setLayoutParams(isMultiWindow ? multiWindowListParams : normalListParams);
    }

    /**
     * When the PDF viewer returns OK with another file name, that file opens in a fresh viewer.
     * This viewer is not started for a result, so the chain stops there.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pdfRequestCode && resultCode == Activity.RESULT_OK) {
            String openPDFFileName = data.getStringExtra("openPDFFileName");
            Logger.print("tester", "onFragmentResult openPDFFileName:" + openPDFFileName);
            Intent intent = new Intent(mContext, PdfSearchActivity.class);
            intent.putExtra("file_path", openPDFFileName);
            intent.putExtra("docType", 3);
            intent.putExtra("isShowBtn", true);
            intent.putExtra("isUsePDFView", true);
            startActivity(intent);
        }
    }

    /**
     * Works on the first checked report; the bottom menu calls this only when exactly one is
     * checked. For example, "/dir/ADAS_1.pdf" gives the directory "/dir", the name "ADAS_1" and
     * the extension ".pdf".
     */
    public final void renameReport() {
        filteredReports = getCheckedItems(adapter.getReportList());
        currentFileName = filteredReports.get(0).getPdfFileName();
        final File pathFile = new File(currentFileName).getParentFile();
        int start = currentFileName.lastIndexOf("/") + 1;
        int end = currentFileName.lastIndexOf(".");
        fileExtension = currentFileName.substring(end, currentFileName.length());
        currentFileName = currentFileName.substring(start, end);
        // The dialog opens prefilled with the current bare name.
        InputDialog dialog = new InputDialog(mContext, getString(R.string.input_ds_record_file_name), currentFileName) {
            @Override
            public void onConfirmClick(String editText) {
                // The checks run in order: an empty or invalid name, then a name unchanged from
                // the current one, then a name already taken in the same directory. Each shows a
                // toast and keeps the dialog open for correction.
                if(!StringUtils.isEmpty(editText) && CommonUtils.isValidFileName(editText)){
                    if(editText.equals(currentFileName)){
                        ToastUtils.showWithGravity(ownerContext, getString(R.string.same_rename), Gravity.CENTER);
                        return;
                    }
                    File newName = new File(pathFile, editText + fileExtension);
                    if(!newName.exists()){
                        if(FileUtil.renameFile(new File(pathFile, currentFileName + fileExtension), editText + fileExtension, false)){
                            // On success the same DiagnoseReport object gets the new absolute
                            // path, so every list holding it sees the change.
                            DiagnoseReport item = filteredReports.get(0);
                            item.setPdfFileName(newName.getAbsolutePath());
                            // Reports of type 5 skip the ReportFactory update, just as the delete
                            // action skips their database removal.
                            if(item.getType() != 5)
                                ReportFactory.updateReport(ownerContext, item);
                            refreshList(false);
                            ToastUtils.showText(ownerContext, getResources().getString(R.string.rename_success));
                        }else{
                            ToastUtils.showText(ownerContext, getResources().getString(R.string.rename_fail));
                        }
                        // Closes only after a rename attempt, whether it succeeded or failed.
                        // Validation failures above return without closing.
                        dismiss();
                    }else{
                        ToastUtils.showWithGravity(ownerContext, getString(R.string.duplicate_rename), Gravity.CENTER);
                    }
                } else {
                    ToastUtils.showWithGravity(ownerContext, getString(R.string.invalid_rename), Gravity.CENTER);
                }
            }

            @Override
            public void onCancelClick(String editText) {
                dismiss();
            }
        };
        dialog.setInputMode(2);
        dialog.showSkippable(mContext, getString(R.string.input_ds_record_file_name), false);
    }

    /**
     * Rename is enabled only for exactly one checked report, while share and delete need at least
     * one. An empty reports list counts as zero checked, whatever the adapter still holds.
     */
    public final void updateBottomButtons() {
        int reportSize = reports.size();
        int checkedCount = (reportSize == 0) ? 0 : adapter.getCheckedCount();
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), checkedCount == 1);
        // Buttons are found by their label text, so this must use the same share label that
        // initBottomMenu set for the variant.
        if(GDApplication.isMaxlite()){
            resetBottomRightEnableByText(bottomLayout, getString(R.string.button_share_by_email), checkedCount > 0);
        }else{
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), checkedCount > 0);
        }
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), checkedCount > 0);
    }

    // Uploads the report file on variants that share by e-mail, otherwise opens the share screen
    public void uploadReport(final String path) {
        // An empty or null path means nothing was selected or zipped, so a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showMessage(mContext, R.string.toast_need_one_report);
            return;
        }
        // This variant uploads the file under the user id with a loading dialog. Both callbacks
        // delete the path only if it is a zip, so a single report's own file is never removed
        // here.
        if(GDApplication.isMaxlite()){
            String id = AppUtils.getUserId(mContext);
            DialogUtils.showLoading(mContext);
            ShareReportAction action = new ShareReportAction(mContext);
            action.uploadReportToPartner(id, path, new QueryCallback() {
                @Override
                public void onError(int code) {
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.showMessage(mContext, R.string.tbox_upload_fail);
                    if (path != null && path.endsWith(".zip")) {
                        FileUtil.deleteFile(path);
                    }
                }

                @Override
                public void onResult(Bundle result) {
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.showMessage(mContext, R.string.tbox_upload_success);
                    if (path != null && path.endsWith(".zip")) {
                        FileUtil.deleteFile(path);
                    }
                }
            });
        }else{
            // Other builds pass the path to ShareActivity under the FilePath key.
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("FilePath", path);
            intent.putExtras(b);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Buttons are created in the order select all, rename, share and delete. bottomMenuListener's
     * operator ids 0 to 3 follow that same order.
     */
    public final void initBottomMenu(){
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.common_select,
                 R.string.btn_rename, R.string.btn_share, R.string.btn_delmode);
        if(GDApplication.isMaxlite()){
            // One variant relabels the share button for e-mail sharing, and updateBottomButtons
            // looks that button up by the new text.
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
        }
        updateBottomButtons();
    }

    /**
     * Bottom menu click event
     */
    public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int operatorID, View targetView) {
            // The checked count is read once, before any action changes the checks.
            int checkedCount = adapter.getCheckedCount();
            switch (operatorID) {
                // Select all toggles according to the label currently shown. The unselect label
                // means everything is checked, so the checks are cleared. Otherwise every row in
                // the adapter's current, possibly filtered, list is checked.
                case 0:
                    String select_all = getString(R.string.common_unselect);
                    if (select_all.equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        adapter.clearChecks();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        if (reports.size() > 0) {
                            adapter.checkAll();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                        } else {
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                            ToastUtils.showMessage(mContext, R.string.no_diagnosis_report);
                        }
                    }
                    updateBottomButtons();
                    break;
                // Rename needs exactly one checked report; zero and more than one each have their
                // own toast.
                case 1:
                    if (checkedCount <= 0) {
                        ToastUtils.show(getActivity(), R.string.toast_need_one_report);
                        return;
                    } else {
                        if (checkedCount > 1) {
                            ToastUtils.show(getActivity(), R.string.toast_need_only_one_report);
                            return;
                        }
                        renameReport();
                    }
                    break;
                case 2:
                    // This variant refuses to share without a network or when AppStateChecker is
                    // not ready. The checks come before the selection checks.
                    if(GDApplication.isMaxlite()){
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.show(getActivity(), R.string.network);
                            return;
                        }
                        if (!AppStateChecker.isReady(mContext)) {
                            return;
                        }
                    }
                    if (checkedCount == 0) {
                        ToastUtils.show(getActivity(), R.string.toast_need_one_report);
                    } else if (checkedCount == 1) {
                        filteredReports = getCheckedItems(adapter.getReportList());
                        for (int i = 0; i < filteredReports.size(); i++) {
                            if (filteredReports.get(i).getPdfFileName() != null) {
                                zipPath = filteredReports.get(i).getPdfFileName();
                            }
                        }
                        uploadReport(zipPath);
                    } else {
                        // For several reports, the files that exist are gathered and zipped under
                        // request 100; missing files are skipped. onSuccess then uploads the zip,
                        // and the loading dialog shown here is closed there.
                        DialogUtils.showLoading(mContext);
                        pendingFiles = new ArrayList<File>();
                        filteredReports = getCheckedItems(adapter.getReportList());
                        for (int i = 0; i < filteredReports.size(); i++) {
                            if (filteredReports.get(i).getPdfFileName() != null) {
                                File file = new File(filteredReports.get(i). getPdfFileName());
                                if (file.exists()){
                                    pendingFiles.add(file);
                                }
                            }
                        }
                        request(100, false);
                    }
                    break;
                // Delete asks for confirmation first. On confirm, each checked file is deleted,
                // and its database entry too unless it is type 5 or has no id.
                case 3:
                    if (checkedCount == 0) {
                        ToastUtils.show(getActivity(), R.string.toast_need_one_report);
                        return;
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog() {
                            @Override
                            public void onConfirm() {
                                filteredReports = getCheckedItems(adapter.getReportList());
                                for (int i = filteredReports.size() - 1; i >= 0; i--) {
                                    FileUtil.deleteFile(filteredReports.get(i).getPdfFileName());
                                    if (filteredReports.get(i).getType() == 5)
                                        continue;
                                    if (filteredReports.get(i).getId() != null) {
                                        ReportFactory.deleteReport(mContext, filteredReports.get(i).getId());
                                    }
                                }
                                // Drops every report whose file is now missing, going backwards so
                                // removals do not shift entries not yet visited. A report whose
                                // file deletion failed stays in the list.
                                for (int i = reports.size() - 1; i >= 0; i--) {
                                    if (!new File(reports.get(i).getPdfFileName()).exists()) {
                                        reports.remove(i);
                                    }
                                }
                                // refreshList(true) rebuilds the filter lists and resyncs the
                                // labels. The select-all label is then forced back to select,
                                // since nothing remains checked.
                                refreshList(true);
                                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                                updateBottomButtons();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        dialog.showDialog(getActivity(),
                                R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Key events are not consumed here.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public long getDelayMillis() {
        return 0;
    }

    /**
     * Adapter over whatever list it was last given; it keeps the reference rather than a copy.
     * Check state is read and written on the DiagnoseReport objects, so checks survive switching
     * between filtered and full views.
     */
    public class ReportAdapter extends BaseAdapter {
        // data list
        public List<DiagnoseReport> reports;
        // name of file
        public String fileName;
        // inflates item views
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        // view holder
        public ReportViewHolder viewHolder;
        // handler
        public Handler handler;

        public ReportAdapter(List<DiagnoseReport> items, Handler handler) {
            this.reports = items;
            this.handler = handler;
        }

        // clear all check status
        public void clearChecks() {
            // Affects only the adapter's current list, so with a filter active, checks on hidden
            // reports stay set.
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (reports != null) {
                return reports.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds each row once and keeps it in a ReportViewHolder, applying the
            // variant-specific styling only at inflation time. Recycled rows then take only the
            // per-report data.
            if (convertView == null) {
                viewHolder = new ReportViewHolder();
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);
                viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_report_name);
                viewHolder.checkBox = (ImageView)convertView.findViewById(R.id.cb_list_select);
                viewHolder.checkArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_report_item);
                viewHolder.signatureImage = (ImageView)convertView.findViewById(R.id.img_signature);
                viewHolder.signLayout = (LinearLayout)convertView.findViewById(R.id.ly_macto_sign);
                viewHolder.reportTimeText = (TextView)convertView.findViewById(R.id.matco_report_time);
                viewHolder.signFlagText = (TextView)convertView.findViewById(R.id.matco_sign_flag);
                if(NetworkUtils.isCardStyle()){
                    viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenSize(mContext, R.dimen.sp_16));
                    convertView.findViewById(R.id.ll_new_report_item2).setMinimumHeight(DisplayUtils.dp2px(80.0F));
                }
                if (GDApplication.isPadxPro()) {
                    viewHolder.checkBox.setBackgroundResource(
                            AppUtils.getAttrResId(getActivity(), R.attr.common_checkbox_type2));
                }
                if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                    viewHolder.itemLayout.setBackground(mContext.getResources().getDrawable(
                            AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background)));
                } else if(GDApplication.isOurauto()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReportViewHolder)convertView.getTag();
            }
            if (reports != null) {
                DiagnoseReport item = reports.get(position);
                fileName = item.getPdfFileName();
                // .x431 and .pdf names lose their directory and extension. For example,
                // "/dir/r1.pdf" shows as "r1". Files with other extensions show their full path.
                if (fileName.endsWith(".x431") || fileName.endsWith(".pdf"))
                    fileName = fileName.substring(reports.get(position).getPdfFileName().lastIndexOf("/") + 1, reports.get(position).getPdfFileName().lastIndexOf("."));
                viewHolder.nameText.setText(fileName);
                // In card style, signed and unsigned reports both show the time row; only signed
                // ones show the signature flag. Outside card style, signed reports show only the
                // signature icon.
                if (item.isSignature()) {
                    if(NetworkUtils.isCardStyle()){
                        viewHolder.signLayout.setVisibility(View.VISIBLE);
                        viewHolder.signatureImage.setVisibility(View.GONE);
                        viewHolder.reportTimeText.setText(item.getStrReportTime());
                        viewHolder.signFlagText.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.signatureImage.setVisibility(View.VISIBLE);
                        viewHolder.signLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.signatureImage.setVisibility(View.GONE);
                    if(NetworkUtils.isCardStyle()){
                        viewHolder.signLayout.setVisibility(View.VISIBLE);
                        viewHolder.signFlagText.setVisibility(View.INVISIBLE);
                        viewHolder.reportTimeText.setText(item.getStrReportTime());
                    }else {
                        viewHolder.signLayout.setVisibility(View.GONE);
                    }
                }
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);

            // One variant shows the check through the activated state, while others swap the
            // checkbox background drawable.
            if (GDApplication.isPadxPro()) {
                viewHolder.checkBox.setActivated(isItemChecked(position));
            } else {
                viewHolder.checkBox.setBackgroundResource(
                        isItemChecked(position) ?
                                AppUtils.getAttrResId(getActivity(), R.attr.matco_check_box_checked)
                                : R.drawable.matco_check_box_normal);
            }

            // A new listener is set on each bind so it uses this row's position. After toggling,
            // arg1 is 1 only when every row is checked; for example, 2 of 3 checked sends 0.
            viewHolder.checkArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleItem(position);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = reports.size() == getCheckedCount() ? 1:0;
                    handler.sendMessage(msg);
                }
            });

            if (isItemChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }

            // The row's view id is set to its position in the list.
            convertView.setId(position);
            return convertView;
        }

        public class ReportViewHolder {
            public TextView nameText;
            public ImageView checkBox;
            public RelativeLayout checkArea;
            public ImageView signatureImage;
            public LinearLayout signLayout;
            public LinearLayout itemLayout;
            public TextView reportTimeText;
            public TextView signFlagText;
        }

        public List<DiagnoseReport> getReportList() {
            return reports;
        }

        // return the number of checked item
        public int getCheckedCount(){
            // Counts checks only in the adapter's current list, not in the full reports list.
            int count = 0;
            if (reports != null) {
                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).isCheck()) {
                        count++;
                    }
                }
            }
            return count;
        }

        // check if the item is checked
        public final boolean isItemChecked(int position) {
            // An empty or null list reports nothing as checked. Otherwise the position must be
            // within the list.
            if (reports != null && reports.size() > 0) {
                return reports.get(position).isCheck();
            }
            return false;
        }

        // select all items
        public void checkAll() {
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        // toggle item state
        public boolean toggleItem(int position) {
            // Flips the check on the shared DiagnoseReport and redraws. The new state is returned.
            boolean check = !reports.get(position).isCheck();
            reports.get(position).setCheck(check);
            notifyDataSetChanged();
            return check;
        }

        /**
         * Swaps the list reference without copying it and redraws.
         */
        public void setReports(List<DiagnoseReport> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }

    }

    // get all of the checked item
    public final List<DiagnoseReport> getCheckedItems(List<DiagnoseReport> reports) {
        // Returns early with an empty list when the adapter's current list has no checks, even if
        // the list passed in differs. Otherwise it scans the given list and skips null entries.
        List<DiagnoseReport> checkedItems = new ArrayList<DiagnoseReport>();
        if(adapter.getCheckedCount() == 0)
            return checkedItems;
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i) != null && reports.get(i).isCheck()) {
                checkedItems.add(reports.get(i));
            }
        }
        return checkedItems;
    }

    /**
     * Adjusts the weight of the tab column on wide screens
     */
    public final void adjustTabWeight(View view){
        // On wide screens the tab column's existing params get weight 8 in place. This runs before
        // the first layout in onActivityCreated, and any later updateLayoutParams call replaces
        // it.
        if(AppUtils.isWideScreen(getActivity())){
            View indexBgView = view.findViewById(R.id.view_index_bg);
            if(indexBgView == null)
                return;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)indexBgView.getLayoutParams();
            params.weight = 8;
        }
    }

    // update car type label
    public final void collectCarTypes() {
        // Collects non-empty car types in upper case and removes duplicates through a HashSet, so
        // the order follows the set and is not sorted. For example, "bmw", "BMW" and "Audi" become
        // "BMW" and "AUDI".
        carTypes = new ArrayList<String>();
        for(int i = 0; i < reports.size(); i++) {
            if(!CommonUtils.isEmpty(reports.get(i).getStrcarType()))
                carTypes.add(reports.get(i).getStrcarType().toUpperCase());
        }
        HashSet<String> set = new HashSet<String>(carTypes);
        carTypes.clear();
        carTypes.addAll(set);
        makeAdapter.setItems(carTypes);
    }

    /**
     * Matches by case-insensitive substring, so "bmw" matches a report of type "BMW X5". Reports
     * without a car type are skipped, and an empty filter yields an empty list.
     */
    public final void filterByCarType(String carType) {
        List<DiagnoseReport> filteredList = new ArrayList<DiagnoseReport>();
        for(int i = 0; i < reports.size(); i++) {
            if(StringUtils.isEmpty(reports.get(i).getStrcarType()) || StringUtils.isEmpty(carType))
                continue;
            if(reports.get(i).getStrcarType().toUpperCase().contains(carType.toUpperCase()))
                filteredList.add(reports.get(i));
        }
        adapter.setReports(filteredList);
        int checkedCount = getCheckedItems(filteredList).size();
        int reportCount = filteredList.size();
        // The select-all label reads unselect only when the filtered list is non-empty and fully
        // checked.
        if (checkedCount == reportCount && reportCount != 0)
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
        else
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
    }

    /**
     * Keeps the reports whose time string contains the label, compared case-sensitively. A group
     * title therefore matches every report whose time includes that text.
     */
    public final void filterByTime(String time) {
        List<DiagnoseReport> filteredList = new ArrayList<DiagnoseReport>();
        for(int i = 0; i < reports.size(); i++) {
            if(reports.get(i).getStrTime().contains(time))
                filteredList.add(reports.get(i));
        }
        adapter.setReports(filteredList);
        int checkedCount = getCheckedItems(filteredList).size();
        int reportCount = filteredList.size();
        // The same select-all label rule as the car type filter, applied to the time-filtered
        // list.
        if (checkedCount == reportCount && reportCount != 0)
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
        else
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
    }
}
