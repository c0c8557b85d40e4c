/*
 * Lists stored diagnostic reports and lets the user filter, open, select, rename, share and delete
 * them. onResume calls loadReports, which runs request tag 2109021 in the background;
 * doInBackground fills the shared reports list, and onSuccess calls refreshList. refreshList puts
 * the full list, or a subset filtered by date or by make, into ReportAdapter, and rebuilds the
 * date and make lists shown on the two ViewPager pages. Selection is the check flag on each
 * DiagnoseReport, and ReportAdapter sends changes through updateHandler so the bottom menu can
 * relabel its select toggle and enable its buttons. Sharing several reports first zips them under
 * request tag 100, then shares or uploads the archive.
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

import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.history.adapter.AlphabetIndexAdapter;
import app.history.adapter.DateListAdapter;
import app.history.adapter.HistoryPagerAdapter;
import diag.history.report.SectionInfo;
import e.h.x.a.i0.report.FullReportInfo;
import app.report.ReportCodec;
import app.report.ReportHelper;
import app.config.AppStateChecker;
import app.report2.BottomMenuListener;
import app.api.QueryCallback;
import app.adas.model.DiagnoseReport;
import e.h.x.f.report.share.ShareReportAction;
import app.util2.AppUtils;
import app.util2.FeatureUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.diagnose.session.ReportFactory;
import app.util.FileUtil;
import core.common.app.util.file.ZipUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import base.lib.common.utils.CommonUtils;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.display.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 诊断报告列表
 */
public class HealthReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultListener {
    public PullToRefreshListView listView;
    public LinearLayout bottomLayout;

    public ReportAdapter reportAdapter;
    /**
     * The full, unfiltered result of the last query, replaced in doInBackground. The adapter shows
     * either this same list or a filtered copy built from it, so a check flag set on a shown row
     * also changes the matching entry here.
     */
    public List<DiagnoseReport> reports = new ArrayList<DiagnoseReport>();
    /**
     * Scratch list that each menu action recomputes from the adapter's shown items just before it
     * uses it.
     */
    public List<DiagnoseReport> selectedReports = new ArrayList<DiagnoseReport>();
    public final int requestCode = 0x1114; //查看报告请求码

    /**
     * Holds whatever path is passed to shareOrUpload: a single report's own file when one report
     * is exported, or the archive built under tag 100 when several are.
     */
    public String zipPath;

    /**
     * During a rename, holds the selected file's base name with its directory and extension
     * removed; reportExt keeps the extension including the dot.
     */
    public String reportFilePath;
    public String reportExt;

    public String exportDir;
    /**
     * Filled by the export action with the existing files of the checked reports, then read by
     * doInBackground under tag 100.
     */
    public Collection<File> zipFiles;

    /**
     * Filled from ReportFactory.REPORT_TYPES in onActivityCreated. The query fields below keep
     * their defaults and are passed unchanged to ReportFactory.queryReports.
     */
    public List<Integer> supportedTypes = new ArrayList<Integer>();
    public int queryType = -1;
    public String queryStart = "";
    public String queryEnd = "";
    public String queryVin = "";
    public String queryName = "";

    /**
     * Group and child index of the highlighted date entry; -1 means nothing is highlighted at that
     * level.
     */
    public int[] selectedIndex = new int[]{-1, -1};

    public PagerSlidingTabStripMatco tabStrip;
    public ViewPager pager = null;
    /**
     * Index 0 holds the date ExpandableListView and index 1 holds the make ListView; initPager and
     * onPageSelected depend on this order.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public HistoryPagerAdapter pagerAdapter = null;

    public ExpandableListView dateList;
    public ListView makeList;
    public DateListAdapter dateAdapter;
    public AlphabetIndexAdapter makeAdapter;

    public List<String> dateLabels = new ArrayList<String>();
    public ArrayList<String> carNames;

    /**
     * At most one of selectedDate and selectedMake is set by the click handlers. refreshList
     * filters by whichever one is non-null and shows every report when both are null.
     */
    public String selectedDate;
    public String selectedMake;

    /**
     * Weights for the side panel and the report list. With 6 and 25 the panel takes 6/31 of the
     * width, about 19 percent; in multi-window, 12 and 25 give it 12/37, about 32 percent.
     */
    public LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
    public LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25.0F);

    public LinearLayout.LayoutParams bgParamsMultiWindow = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12.0F);
    public LinearLayout.LayoutParams listParamsMultiWindow = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25.0F);

    /**
     * Builds the four bottom buttons in the order select, rename, share, delete; these positions
     * are the indices that bottomMenuListener switches on.
     */
    public final void setupBottomMenu() {
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener,
                R.string.common_select, R.string.btn_rename, R.string.btn_share,
                R.string.btn_delmode);
        // For the isMaxlite build the share button is relabelled, and updateBottomButtons enables
        // it by that new label, so the two checks must stay in step.
        if (GDApplication.isMaxlite()) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share),
                    getString(R.string.button_share_by_email));
        }
        // On the first call from initListView the adapter does not exist yet. updateBottomButtons
        // reads it only when reports is non-empty, and reports starts out empty.
        updateBottomButtons();
    }

    /**
     * Collects the upper-cased make of each report that has one and removes duplicates. For
     * example, makes "abc", "ABC" and "xyz" give two entries, ABC and XYZ.
     */
    public final void refreshCarNames() {
        carNames = new ArrayList<String>();
        for (int i = 0; i < reports.size(); i++) {
            if (!CommonUtils.isEmpty(reports.get(i).getStrcarType())) {
                carNames.add(reports.get(i).getStrcarType().toUpperCase());
            }
        }
        // Passing the names through a HashSet removes duplicates but does not keep the original
        // order, so the order handed to makeAdapter can change between refreshes.
        HashSet<String> hs = new HashSet<String>(carNames);
        carNames.clear();
        carNames.addAll(hs);
        makeAdapter.setItems(carNames);
    }

    /**
     * Adds one label per report, duplicates included; DateListAdapter builds its groups and
     * children from these raw time strings.
     */
    public final void refreshDateLabels() {
        dateLabels.clear();
        for (int i = 0; i < reports.size(); i++) {
            dateLabels.add(reports.get(i).getStrTime());
        }
        dateAdapter.setData(dateLabels);
    }

    /**
     * Needs mContentView to be inflated already, because it is called from onActivityCreated. It
     * sets up the tab strip, then the pager, then the bottom menu, and only then creates the
     * adapter.
     */
    public final void initListView(View view) {
        tabStrip = (PagerSlidingTabStripMatco) view.findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        tabStrip.selectTab(0);
        tabStrip.setIsdividerPaddingShow(false);
        // The simple style hides the side panel background and shows the fragment title in the
        // card header instead.
        if (NetworkUtils.isSimpleStyle()) {
            mContentView.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
            ((TextView) mContentView.findViewById(R.id.tv_cardtitle)).setText(getFragmentTitle());
        }
        tabStrip.setTabTextSizeAndPadding(NetworkUtils.getDimension(mContext, R.dimen.sp_16),
                NetworkUtils.getDimension(mContext, R.dimen.tab_item_padding));
        // Chooses one of three tab-strip colour schemes from the build flags, checking isThrottle
        // first, then isPadxPro, then the default.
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
            mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
        } else {
            tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        }

        initPager(view);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        setupBottomMenu();

        // The adapter starts with the same list instance as reports, not a copy, so toggling
        // checks changes the shared DiagnoseReport objects.
        reportAdapter = new ReportAdapter(reports, updateHandler);
        listView.setAdapter(reportAdapter);
        // Pull-to-refresh is turned off; reloading happens through onResume and loadReports
        // instead.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Returns early when CommonUtils.isFastDoubleClick reports a repeated tap, so a
                // quick double tap opens only one viewer.
                if (CommonUtils.isFastDoubleClick(700L, 41217)) return;

                List<DiagnoseReport> reportList = reportAdapter.getItems();
                // The click position is one ahead of the adapter index, so position - 1 selects
                // the report on the row that was tapped.
                String suffix = reportList.get(position - 1).getStrRemoteReportURL();

                String fileName = reportAdapter.getItems().get(position - 1).getPdfFileName();
                File file = new File(fileName);
                // The stored path may point to a file that no longer exists, so the code checks
                // before opening a viewer.
                if (!file.exists()) {
                    ToastUtils.show(getActivity(), R.string.report_file_unexists);
                    return;
                }

                // PDF files open in PdfSearchActivity, started through the activity with
                // requestCode so that onFragmentResult can react when it returns. Any other file
                // type is shown in ReadReportFragmentNew, which receives the path under the key
                // report_name.
                if (fileName.endsWith(".pdf")) {
                    Intent intent = new Intent(mContext, PdfSearchActivity.class);
                    intent.putExtra("file_path", fileName);
                    if (GDApplication.isNeedMerginBst360Pdf()) {
                        intent.putExtra("add_pdf_path", MerginPdfReportFragment.addPdfPath);
                    }
                    intent.putExtra("docType", 3);
                    intent.putExtra("remoteReportURL", suffix);
                    intent.putExtra("isShowBtn", true);
                    intent.putExtra("isUsePDFView", true);
                    getActivity().startActivityForResult(intent, requestCode);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("report_name", fileName);
                    replaceFragment(ReadReportFragmentNew.class.getName(), bundle);
                }
            }
        });
    }

    /**
     * Recreates both side lists and their adapters each time it runs, so selectedIndex is reset to
     * match the new, unselected date adapter.
     */
    public final void initPager(View view) {
        selectedIndex[0] = -1;
        selectedIndex[1] = -1;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_history_date_list, null));
        pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new HistoryPagerAdapter(pageViews, getActivity()
                .getString(R.string.onekeyfeedback_car_date), getActivity().getString(R.string.car_make));
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The tab strip takes its two titles from pagerAdapter, date first and make second, which
        // matches the order of pageViews.
        tabStrip.setViewPager(pager);
        tabStrip.selectTab(0);

        dateAdapter = new DateListAdapter(getActivity(), dateLabels);
        dateList = (ExpandableListView) pageViews.get(0);
        dateAdapter.setListView(dateList);
        dateList.setGroupIndicator(null);
        dateList.setAdapter(dateAdapter);
        // The group and child click handlers are the only places that set a date filter.
        dateList.setOnChildClickListener(childClickListener);
        dateList.setOnGroupClickListener(groupClickListener);

        makeAdapter = new AlphabetIndexAdapter(getActivity());
        makeList = (ListView) pageViews.get(1);
        makeList.setAdapter(makeAdapter);
        makeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String make = (String) makeAdapter.getItem(position);
                // Tapping the make that is already selected does nothing. A new make clears any
                // date filter before filtering, so only one filter is active at a time.
                if (!make.equals(selectedMake)) {
                    selectedMake = make;
                    selectedDate = null;
                    makeAdapter.setSelectedPosition(position);
                    filterByMake(make);
                }
            }
        });
        // Throttle builds give both side lists the same themed background and a 2 pixel divider.
        if (GDApplication.isThrottle()) {
            int color = AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color);
            dateList.setBackgroundColor(color);
            dateList.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResId(getActivity(), R.attr.setting_item_divider)));
            dateList.setDividerHeight(2);
            makeList.setBackgroundColor(color);
            makeList.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResId(getActivity(), R.attr.setting_item_divider)));
            makeList.setDividerHeight(2);
        }
    }

    /**
     * Shows the list for the current filter, then rebuilds the make and date side lists from
     * reports. When updateTabItem is true it also checks that the saved selection still matches
     * the rebuilt side lists.
     */
    public final void refreshList(boolean updateTabItem) {
        if (null != selectedMake && null == selectedDate) {
            filterByMake(selectedMake);
        } else if (null == selectedMake && null != selectedDate) {
            filterByDate(selectedDate);
        } else {
            reportAdapter.updateItems(reports);
            final int countChecked = getCheckedReports(reports).size();
            final int countTotal = reports.size();
            // The label switches to unselect only when every report is checked and there is at
            // least one. For example, 3 of 3 checked shows unselect; 2 of 3, or 0 of 0, shows
            // select.
            if (countChecked == countTotal && countTotal != 0) {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                        getString(R.string.common_unselect));
            } else {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                        getString(R.string.common_select));
            }
        }

        // Runs after the list has been pushed to the adapter, so the side lists describe the same
        // reports list that was just filtered.
        refreshCarNames();
        refreshDateLabels();

        if (updateTabItem) {
            if (null != selectedMake && null == selectedDate) {
                // After setItems the make at the saved position can differ, because the HashSet
                // order can change. If it differs, the filter follows the make now at that
                // position. If it is null, selectedMake becomes null and the nested call shows
                // every report.
                String currentMake = makeAdapter.getSelectedItem();
                if (!selectedMake.equals(currentMake)) {
                    selectedMake = currentMake;
                    // The nested call passes false, so this check runs at most once per refresh
                    // and cannot recurse further.
                    refreshList(false);
                }
            } else if (null == selectedMake && null != selectedDate) {
                // The date filter is re-read from the rebuilt date adapter in the same way, and
                // the list is filtered again when the label has changed.
                String currentDate = dateAdapter.getSelectedLabel();
                if (!selectedDate.equals(currentDate)) {
                    selectedDate = currentDate;
                    filterByDate(currentDate);
                }
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed in onSuccess or onFailure for tag 2109021.
     */
    public final void loadReports() {
        DialogUtils.showLoading(getActivity());
        request(2109021, false);
    }

    /**
     * Swaps the panel and list weights between the normal and multi-window pairs; it does nothing
     * when either view is missing from the layout.
     */
    public void applyLayoutParams() {
        View view = mContentView.findViewById(R.id.view_index_bg);
        View listView = mContentView.findViewById(R.id.listView);
        if (view != null && listView != null) {
            view.setLayoutParams(isMultiWindow ? bgParamsMultiWindow : bgParams);
            listView.setLayoutParams(isMultiWindow ? listParamsMultiWindow : listParams);
        }
    }

    /**
     * An empty or null path only shows a toast. The isMaxlite build uploads the file using the
     * device serial number from AppUtils.getSerialNo; every other build hands the path to
     * ShareActivity under the key FilePath.
     */
    public void shareOrUpload(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(mContext, R.string.toast_need_one_report);
            return;
        }

        if (GDApplication.isMaxlite()) {
            String tboxVin = AppUtils.getSerialNo(mContext);
            DialogUtils.showLoading(mContext);
            new ShareReportAction(mContext).uploadReportToPartner(tboxVin, filePath, new QueryCallback() {

                @Override
                public void onSuccess(Bundle data) {
                    // The upload can finish after the fragment has been detached, so each callback
                    // checks isAdded before it touches the dialog or shows a toast.
                    if (!isAdded()) return;
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_success);
                    // Only .zip paths are deleted after an upload, success or failure. An archive
                    // built under tag 100 is removed, while a single report passed in directly is
                    // kept.
                    if (filePath != null && filePath.endsWith(".zip"))
                        FileUtil.deleteFile(filePath);
                }

                @Override
                public void onFail(int errorCode) {
                    if (!isAdded()) return;
                    DialogUtils.dismissLoading(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_fail);
                    if (filePath != null && filePath.endsWith(".zip"))
                        FileUtil.deleteFile(filePath);
                }
            });
        } else {
            Intent it = new Intent();
            Bundle bd = new Bundle();
            bd.putString("FilePath", filePath);
            it.putExtras(bd);
            it.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(it);
        }
    }

    /**
     * Runs only when exactly one report is checked; bottomMenuListener enforces this before
     * calling. For example, "/x/reports/Brake test.pdf" gives start 11 and end 21, so reportExt is
     * ".pdf" and reportFilePath is "Brake test".
     */
    public final void renameReport() {
        selectedReports = getCheckedReports(reportAdapter.getItems());
        reportFilePath = selectedReports.get(0).getPdfFileName();
        final File parentDir = new File(reportFilePath).getParentFile();
        int start = reportFilePath.lastIndexOf("/") + 1;
        int end = reportFilePath.lastIndexOf(".");
        reportExt = reportFilePath.substring(end, reportFilePath.length());
        reportFilePath = reportFilePath.substring(start, end);
        InputDialog inputDialog = new InputDialog(mContext, getString(R.string.input_ds_record_file_name), reportFilePath) {
            @Override
            public void onConfirmClick(String fileTxt) {
                // An empty name, an invalid name, an unchanged name or a name that is already
                // taken only shows a toast and leaves the dialog open. The dialog is dismissed
                // only after a rename is attempted.
                if (StringUtils.isEmpty(fileTxt) || !CommonUtils.isValidFileName(fileTxt)) {
                    ToastUtils.show(ownerContext, getString(R.string.invalid_rename), Gravity.CENTER);
                } else if (fileTxt.equals(reportFilePath)) {
                    ToastUtils.show(ownerContext, getString(R.string.same_rename), Gravity.CENTER);
                } else {
                    // The extension is always taken from the original file, so the user edits only
                    // the base name.
                    File target = new File(parentDir, fileTxt + reportExt);
                    if (!target.exists()) {
                        File source = new File(parentDir, reportFilePath + reportExt);
                        // The DiagnoseReport path is updated only after the file was renamed on
                        // disk, so a failed rename leaves the stored path unchanged.
                        if (FileUtil.renameFile(source, fileTxt + reportExt, false)) {
                            DiagnoseReport report = selectedReports.get(0);
                            report.setPdfFileName(target.getAbsolutePath());// 更新报告路径
                            // Reports of type 5 are not written back through
                            // ReportFactory.updateReport; the delete path skips ReportFactory for
                            // the same type.
                            if (report.getType() != 5) {
                                ReportFactory.updateReport(ownerContext, report);
                            }
                            ToastUtils.show(ownerContext, getResources().getString(R.string.rename_success));
                            // The refresh passes true so that a make or date filter is checked
                            // again against the rebuilt side lists after the name change.
                            refreshList(true);
                        } else {
                            ToastUtils.show(ownerContext, getResources().getString(R.string.rename_fail));
                        }
                        dismiss();
                    } else {
                        ToastUtils.show(ownerContext, getString(R.string.duplicate_rename), Gravity.CENTER);
                    }

                }
            }

            @Override
            public void onCancelClick(String fileTxt) {
                dismiss();
            }
        };
        inputDialog.applyButtonTheme(2);
        inputDialog.showSkippable(mContext, getString(R.string.input_ds_record_file_name), false);
    }

    /**
     * Receives the messages ReportAdapter sends when a row's check box is toggled. What 0 is the
     * only message handled, and arg1 is 1 when every shown row is checked.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            switch (msg.what) {
                case 0:
                    // The label is updated from arg1 and the button states are recomputed from the
                    // adapter's checked count.
                    if (msg.arg1 == 0) {
                        // 未全选
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                                getString(R.string.common_select));
                    } else {
                        // 全选
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                                getString(R.string.common_unselect));
                    }
                    updateBottomButtons();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Tapping the highlighted group clears the highlight but keeps the current filter. Tapping
     * another group highlights it and filters by the group title, clearing any make filter.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener =
            new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    if (selectedIndex[0] == groupPosition) {
                        selectedIndex[0] = -1;
                        selectedIndex[1] = -1;
                        dateAdapter.setSelection(-1, -1);
                    } else {
                        selectedIndex[0] = groupPosition;
                        selectedIndex[1] = -1;
                        dateAdapter.setSelection(groupPosition, -1);
                        SectionInfo info = (SectionInfo) dateAdapter.getGroup(groupPosition);
                        selectedDate = info.getTitle();
                        selectedMake = null;
                        filterByDate(selectedDate);
                    }
                    // Returning true tells ExpandableListView that the click was handled, so it
                    // does not expand or collapse the group on its own.
                    return true;
                }
            };

    /**
     * A child selects a single date label, highlights it and filters by it, clearing any make
     * filter.
     */
    public ExpandableListView.OnChildClickListener childClickListener =
            new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    selectedIndex[0] = groupPosition;
                    selectedIndex[1] = childPosition;
                    dateAdapter.setSelection(groupPosition, childPosition);
                    selectedDate = (String) dateAdapter.getChild(groupPosition, childPosition);
                    selectedMake = null;
                    filterByDate(selectedDate);
                    // Returning false leaves ExpandableListView's own child-click handling in
                    // place.
                    return false;
                }
            };

    /**
     * Enables buttons from the number of checked rows in the adapter's shown list. For example,
     * one checked row enables rename, share and delete; two checked rows disable rename only.
     */
    public final void updateBottomButtons() {
        // When reports is empty the count is zero and the adapter is not read at all.
        int count = (reports.size() == 0) ? 0 : reportAdapter
                .getCheckedCount();
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), count == 1);
        if (GDApplication.isMaxlite()) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.button_share_by_email), count > 0);
        } else {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), count > 0);
        }
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_delmode), count > 0);
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public long getDelayTime() {
        return 0;
    }

    public final void filterByMake(String make) {
        final List<DiagnoseReport> items = new ArrayList<DiagnoseReport>();
        for (int i = 0; i < reports.size(); i++) {
            final String modelName = reports.get(i).getStrcarType();
            // This is a case-insensitive substring match, so a make also matches any longer make
            // name that contains it. Reports with no make never match, and neither does an
            // empty make.
            if (!StringUtils.isEmpty(modelName) && !StringUtils.isEmpty(make)
                    && modelName.toUpperCase().contains(make.toUpperCase())) {
                items.add(reports.get(i));
            }
        }
        // The adapter now holds a new list, but it holds the same DiagnoseReport objects as
        // reports, so check flags remain shared.
        reportAdapter.updateItems(items);
        final int countChecked = getCheckedReports(items).size();
        final int countTotal = items.size();
        // Sets the select toggle label for the filtered list using the same rule as refreshList:
        // unselect only when every shown report is checked and at least one is shown.
        if (countChecked == countTotal && countTotal != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                    getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                    getString(R.string.common_select));
        }
    }

    /**
     * Keeps the reports whose time string contains the given text. A group title therefore matches
     * every report whose time includes it, while a child label matches only times that contain
     * that full label.
     */
    public final void filterByDate(String date) {
        final List<DiagnoseReport> items = new ArrayList<DiagnoseReport>();
        for (int i = 0; i < reports.size(); i++) {
            final String time = reports.get(i).getStrTime();
            if (time.contains(date)) {
                items.add(reports.get(i));
            }
        }
        reportAdapter.updateItems(items);
        final int countChecked = getCheckedReports(items).size();
        final int countTotal = items.size();
        if (countChecked == countTotal && countTotal != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                    getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                    getString(R.string.common_select));
        }
    }

    /**
     * Switching tabs drops both filters and clears the highlight on the page now shown, then shows
     * the full list without checking the side lists again.
     */
    @Override
    public void onPageSelected(int index) {
        selectedMake = null;
        selectedDate = null;
        if (0 == index) {
            dateAdapter.setSelection(-1, -1);
        } else {
            makeAdapter.setSelectedPosition(-1);
        }
        refreshList(false);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Runs off the main thread for each request tag; the value it returns is passed to onSuccess
     * with the same tag.
     */
    @Override
    public Object doInBackground(int tag) throws RequestException {
        if (tag == 2109021) {

            List<DiagnoseReport> list = ReportFactory.queryReports(mContext,
                    supportedTypes, queryType, queryStart, queryEnd, queryVin,
                    queryName, true);
            // Keeps the previous list when the query returns null, unless no list exists yet. For
            // example, a null result with 10 reports already loaded leaves those 10 in place.
            if (reports == null || list != null) {
                reports = list;
            }
            return reports;
        } else if (tag == 100) {
            // Tag 100 zips the files collected by the export action. The isMaxlite build writes a
            // new, time-stamped archive in the cache directory; other builds overwrite one fixed
            // archive in the report directory.
            try {
                if (GDApplication.isMaxlite()) {
                    zipPath = PathUtils.getCachePath() + "/SHARE_REPORT" + System.currentTimeMillis() + ".zip";
                } else {
                    zipPath = PathUtils.getReportPath() + "/SHARE_REPORT_PDF.zip";
                }
                ZipUtils.zipFiles(zipFiles, new File(zipPath));
            } catch (IOException e) {
                e.printStackTrace();
                // A zip failure returns false, and onSuccess then skips sharing.
                return false;
            }
            return true;
        }
        // Tags not handled here fall through to BaseFragment.
        return super.doInBackground(tag);
    }

    /**
     * Ignores results that arrive after the fragment has been detached.
     */
    @Override
    public void onSuccess(int tag, Object result) {
        if (!isAdded()) return;
        if (tag == 2109021) {
            DialogUtils.dismissLoading(mContext);
            // Passing true checks the saved make or date filter again against the freshly loaded
            // list.
            refreshList(true);
            listView.requestFocus();
            dateList.requestFocus();
            makeList.requestFocus();
            updateBottomButtons();
        } else if (tag == 100) {
            DialogUtils.dismissLoading(getActivity());
            // Only a true result from the zip step leads to sharing, and it uses the zipPath set
            // in doInBackground.
            if (Boolean.TRUE.equals(result)) {
                shareOrUpload(zipPath);
            }
        } else {
            super.onSuccess(tag, result);
        }
    }

    /**
     * Dismisses the loading dialog for every tag. On a failed list query the list is still
     * refreshed from whatever reports holds.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, Object msg) {
        if (!isAdded()) return;
        DialogUtils.dismissLoading(mContext);
        if (requestCode == 2109021) {
            refreshList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a change made while the PDF viewer or share screen was open
        // shows up when the user returns.
        loadReports();
    }

    @Override
    public int getSelectItem() {
        return 91;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts from every type in ReportFactory.REPORT_TYPES.
        supportedTypes.addAll(ReportFactory.REPORT_TYPES);

        if (FeatureUtils.isDomesticVersion()) {
            // Boxing 7 makes this call List.remove(Object), which removes the value 7 rather than
            // the element at index 7.
            supportedTypes.remove(new Integer(7));
        }

        exportDir = PathUtils.getReportPath() + "/";
        // applyPadLayout runs before initListView. It only changes the weight on the panel's
        // existing layout params, which applyLayoutParams later replaces when in multi-window.
        applyPadLayout(mContentView);
        initListView(mContentView);
        if (null != host) {
            // Registers for activity results, because the PDF viewer is started through the
            // activity's startActivityForResult rather than the fragment's.
            host.setResultListener(this);
        }
        if (isMultiWindow) {
            applyLayoutParams();
        }
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.health_report);
    }

    public ActivityResultHost host = null;

    /**
     * host is set only when the activity implements ActivityResultHost; otherwise it stays null
     * and no result listener is registered.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ActivityResultHost) {
            try {
                host = (ActivityResultHost) activity;
            } catch (Exception e) {
                Logger.debug("rowan", "infaceFragmentParent Error:" + e.toString());
            }
        } else {
            Logger.debug("rowan", " infaceFragmentParent Error  not:");
        }
    }

    /**
     * When the viewer started from a list tap returns RESULT_OK, opens a new viewer for the file
     * named in openPDFFileName. This second viewer is not started for a result and receives
     * neither remoteReportURL nor add_pdf_path.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            String fileName = data.getStringExtra("openPDFFileName");
            Logger.info("rowan", "onFragmentResult openPDFFileName:" + fileName);
            Intent intent = new Intent(mContext, PdfSearchActivity.class);
            intent.putExtra("file_path", fileName);
            intent.putExtra("docType", 3);
            intent.putExtra("isShowBtn", true);
            intent.putExtra("isUsePDFView", true);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_report, container, false);
    }

    /**
     * Handles the bottom buttons by position, in the order set up in setupBottomMenu: 0 select
     * toggle, 1 rename, 2 share or upload, 3 delete.
     */
    public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int index, View view) {
            // The checked count is read once before the switch and covers only the rows the
            // adapter is showing, so reports hidden by a filter are not counted.
            final int countChecked = reportAdapter.getCheckedCount();
            switch (index) {
                case 0: // 全选
                    String selectAll = getString(R.string.common_unselect);
                    // The current label decides the action. If it reads unselect, every shown row
                    // was checked, so this tap clears all checks.
                    if (selectAll.equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        reportAdapter.clearChecked();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                                getString(R.string.common_select));
                    } else {
                        // Emptiness is tested on the full reports list, while selectAll checks
                        // only the rows the adapter is showing.
                        if (reports.size() > 0) {
                            reportAdapter.selectAll();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                                    getString(R.string.common_unselect));
                        } else {
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                                    getString(R.string.common_select));
                            ToastUtils.show(mContext, R.string.no_diagnosis_report);
                        }
                    }
                    updateBottomButtons();
                    break;
                case 1:// 重命名
                    // Rename needs exactly one checked report; zero or several only show a toast.
                    if (countChecked == 0 || countChecked < 0) {
                        ToastUtils.showShort(getActivity(), R.string.toast_need_one_report);
                    } else if (countChecked > 1) {
                        ToastUtils.showShort(getActivity(), R.string.toast_need_only_one_report);
                    } else {
                        renameReport();
                    }
                    break;
                case 2:// 导出
                    // The isMaxlite build needs a network connection and AppStateChecker.isReady
                    // before it exports anything; if either check fails the tap ends here.
                    if (GDApplication.isMaxlite()) {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            ToastUtils.showShort(getActivity(), R.string.network);
                            return;
                        }
                        if (!AppStateChecker.isReady(mContext)) {
                            return;
                        }
                    }
                    if (countChecked == 0) {
                        ToastUtils.showShort(getActivity(), R.string.toast_need_one_report);
                    } else if (countChecked == 1) {// 上传|导出备份
                        selectedReports = getCheckedReports(reportAdapter.getItems());
                        // With one checked report its own file path is shared directly, with no
                        // zipping.
                        for (int i = 0; i < selectedReports.size(); i++) {
                            if (null != selectedReports.get(i).getPdfFileName()) {
                                zipPath = selectedReports.get(i).getPdfFileName();
                            }
                        }
                        shareOrUpload(zipPath);
                    } else {// 压缩后上传|导出备份
                        // The loading dialog shown here is dismissed in onSuccess for tag 100.
                        DialogUtils.showLoading(mContext);
                        zipFiles = new ArrayList<File>();
                        selectedReports = getCheckedReports(reportAdapter.getItems());
                        File file;
                        // Reports with no path or with a missing file are left out of the archive.
                        for (int i = 0; i < selectedReports.size(); i++) {
                            if (null != selectedReports.get(i).getPdfFileName()) {
                                file = new File(selectedReports.get(i).getPdfFileName());
                                if (file.exists()) {
                                    zipFiles.add(file);
                                }
                            }
                        }
                        request(100, false);
                    }
                    break;
                case 3:// 删除
                    if (countChecked == 0) {
                        ToastUtils.showShort(getActivity(), R.string.toast_need_one_report);
                        return;
                    }

                    // Files and database rows are removed only after the user confirms.
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            selectedReports = getCheckedReports(reportAdapter.getItems());
                            // Deletes each checked report's file. Database rows are removed only
                            // for reports whose type is not 5 and that have an id.
                            for (int i = selectedReports.size() - 1; i >= 0; i--) {
                                FileUtil.deleteFile(selectedReports
                                        .get(i).getPdfFileName());
                                if (selectedReports.get(i).getType() != 5) {
                                    if (selectedReports.get(i).getId() != null) {
                                        ReportFactory.deleteReport(mContext, selectedReports.get(i).getId());
                                    }
                                }
                            }
                            // Walks backwards so that removing an index does not skip the next
                            // entry. This also drops any report, checked or not, whose file is
                            // missing.
                            for (int i = reports.size() - 1; i >= 0; i--) {
                                if (!new File(reports.get(i).getPdfFileName()).exists()) reports.remove(i);
                            }
                            // Refreshing with true applies the saved filter again and rebuilds the
                            // side lists from the smaller reports list.
                            refreshList(true);

                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                                    getString(R.string.common_select));
                            updateBottomButtons();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }.showDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);

                    break;
            }
        }
    };

    /**
     * After a multi-window change the weights are swapped and the bottom menu is rebuilt, which
     * also re-enables buttons from the current checked count.
     */
    @Override
    public void onMultiWindowChange(int windowConfig, int windowSize) {
        super.onMultiWindowChange(windowConfig, windowSize);
        applyLayoutParams();
        setupBottomMenu();
    }

    public final void applyPadLayout(View layout) {
        if (AppUtils.isPadLayout(getActivity())) {
            View bgTab = layout.findViewById(R.id.view_index_bg);
            if (bgTab != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bgTab.getLayoutParams();
                // On pad layouts the panel weight changes in place on its existing params, so the
                // XML width and height are kept.
                lp.weight = 8f;
            }
        }
    }

    /**
     * 报告列表adapter
     */
    public class ReportAdapter extends BaseAdapter {
        /**
         * One holder field is shared by every row and reassigned on each getView call. The row
         * click listeners capture the position, not this field.
         */
        public ViewHolder holder;
        public String currentName;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());
        public List<DiagnoseReport> items;
        public Handler handler;

        /**
         * items starts as the fragment's own reports list; updateItems later swaps in the full or
         * a filtered list.
         */
        public ReportAdapter(List<DiagnoseReport> items, Handler handler) {
            this.items = items;
            this.handler = handler;
        }

        /**
         * 当前显示的报告列表
         */
        public List<DiagnoseReport> getItems() {
            return items;
        }

        /**
         * 清除所有选中项
         */
        public void clearChecked() {
            // Clears the check flag on every shown row and redraws; an empty or null list does
            // nothing.
            if (null != items && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 选择所有
         */
        public void selectAll() {
            // Checks every shown row and redraws; an empty or null list does nothing, and reports
            // hidden by a filter stay as they are.
            if (null != items && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return (null != items) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions and change whenever the list is filtered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Views are inflated and styled only the first time; a recycled view reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_report_name);
                holder.signLayout = (LinearLayout) convertView.findViewById(R.id.ly_macto_sign);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.matco_report_time);
                holder.signFlag = (TextView) convertView
                        .findViewById(R.id.matco_sign_flag);
                holder.checkBox = (ImageView) convertView
                        .findViewById(R.id.cb_list_select);
                holder.checkArea = (RelativeLayout) convertView
                        .findViewById(R.id.cb_list_select_area);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_new_report_item);
                holder.signatureView = (ImageView) convertView
                        .findViewById(R.id.img_signature);
                holder.uploadView = (ImageView) convertView.findViewById(R.id.iv_upload);
                if (NetworkUtils.isSimpleStyle()) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimension(mContext, R.dimen.sp_16));
                    convertView.findViewById(R.id.ll_new_report_item2).setMinimumHeight(DisplayUtils.dpToPx(80f));
                }
                if (GDApplication.isPadxPro()) {
                    holder.checkBox.setBackgroundResource(AppUtils.getAttrResId(getActivity(), R.attr.common_checkbox_type2));
                }
                if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.isSpacedItemStyle()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row content is bound only when items is non-null.
            if (null != items) {
                final DiagnoseReport report = items.get(position);
                // For .x431 and .pdf files the directory and extension are removed, so "/x/Brake
                // test.x431" shows as "Brake test". Other names are shown as the full path.
                currentName = report.getPdfFileName();
                if (currentName.endsWith(".x431") || currentName.endsWith(".pdf"))
                    currentName = currentName.substring(items.get(position).getPdfFileName().lastIndexOf("/") + 1, items.get(position).getPdfFileName()
                            .lastIndexOf("."));

                holder.nameView.setText(currentName);
                // Signed reports show either the signature icon or, in the simple style, the sign
                // flag next to the report time. Unsigned reports in the simple style keep the time
                // but hide the flag as INVISIBLE, so the layout still holds its space.
                if (report.isSignature()) {
                    if (NetworkUtils.isSimpleStyle()) {
                        holder.signLayout.setVisibility(View.VISIBLE);
                        holder.signatureView.setVisibility(View.GONE);
                        holder.timeView.setText(report.getStrReportTime());
                        holder.signFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.signatureView.setVisibility(View.VISIBLE);
                        holder.signLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.signatureView.setVisibility(View.GONE);
                    if (NetworkUtils.isSimpleStyle()) {
                        holder.signLayout.setVisibility(View.VISIBLE);
                        holder.signFlag.setVisibility(View.INVISIBLE);
                        holder.timeView.setText(report.getStrReportTime());
                    } else {
                        holder.signLayout.setVisibility(View.GONE);
                    }
                }

                // Only reports of type 14 that are not yet marked as uploaded show the upload
                // icon; every other row hides it so a recycled view does not keep it.
                if (report.getType() == 14 && !report.isObfcmUpload()) {
                    holder.uploadView.setVisibility(View.VISIBLE);
                    holder.uploadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the report file back with ReportCodec to get its Obfcm data
                            // before uploading.
                            FullReportInfo minfo = ReportCodec.decodeTestInfo(report.getPdfFileName());
                            if (minfo != null && minfo.getObfcmBean() != null) {
                                report.setObfcmBean(minfo.getObfcmBean());
                                ReportHelper reportHelper = new ReportHelper();
                                reportHelper.uploadObfcmReport(report, mContext, HealthReportFragment.this, new QueryCallback() {
                                    @Override
                                    public void onSuccess(Bundle data) {
                                        // On success the report is marked uploaded and saved to
                                        // its file, and the redraw hides the icon. onFail does
                                        // nothing, so the icon stays and the user can try again.
                                        report.setObfcmUpload(true);
                                        ReportCodec.saveReportFile(report);
                                        ReportAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(int errorCode) {

                                    }
                                });
                            } else {
                                ToastUtils.show(mContext, R.string.invalid_data);
                                // When the decoded data is missing, the report is still marked
                                // uploaded and saved, so the icon does not come back on the next
                                // bind.
                                report.setObfcmUpload(true);
                                ReportCodec.saveReportFile(report);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.uploadView.setVisibility(View.GONE);
                }
            }

            holder.checkBox.setVisibility(View.VISIBLE);

            // isPadxPro rows show the check state through the activated flag; other builds swap
            // the check box background between the checked attribute and the normal drawable.
            if (GDApplication.isPadxPro()) {
                holder.checkBox.setActivated(isItemChecked(position));
            } else {
                holder.checkBox.setBackgroundResource(
                        isItemChecked(position) ? AppUtils.getAttrResId(getActivity(), R.attr.matco_check_box_checked) :
                                R.drawable.matco_check_box_normal);
            }
            // A new listener is set on every bind so that a recycled row toggles the item at its
            // current position.
            holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position);
                    Message message = new Message();
                    message.what = 0;
                    // arg1 is 1 only when every shown row is checked. For example, with 3 rows
                    // shown and 2 checked, toggling the third sends 1.
                    message.arg1 = items.size() == getCheckedCount() ? 1 : 0;
                    handler.sendMessage(message);
                }
            });
            if (isItemChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
            // The row view's id is set to its position, replacing any id set by the layout.
            convertView.setId(position);
            return convertView;
        }

        /**
         * 更新报告列表数据源 
         *
         * @param items 
         */
        public void updateItems(List<DiagnoseReport> items) {
            // Takes the given list as is, with no copy, then redraws.
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * 列表项选择状态切换 
         *
         * @param position 
         */
        public boolean toggleItem(int position) {
            // Flips the check flag and redraws. It returns the new state, which the click listener
            // does not use.
            boolean checked = !items.get(position).isCheck();
            items.get(position).setCheck(checked);
            notifyDataSetChanged();
            return checked;
        }

        public final boolean isItemChecked(int position) {
            // Returns false for an empty or null list.
            if (null != items && items.size() > 0) {
                return items.get(position).isCheck();
            }
            return false;
        }

        /**
         * Counts checks only among the rows the adapter is showing.
         */
        public int getCheckedCount() {
            int count = 0;
            if (null != items) {
                for (int i = 0; i < items.size(); i++) {
                    count += items.get(i).isCheck() ? 1 : 0;
                }
            }
            return count;
        }

        /**
         * Caches a row's child views so a recycled view can be rebound without calling
         * findViewById again.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView timeView;
            public TextView signFlag;
            public ImageView checkBox;
            public RelativeLayout checkArea;
            public LinearLayout itemLayout;
            public LinearLayout signLayout;
            public ImageView signatureView;
            public ImageView uploadView;

        }
    }

    /**
     * Returns the checked, non-null entries of the given list, in list order.
     */
    public final List<DiagnoseReport> getCheckedReports(List<DiagnoseReport> items) {
        List<DiagnoseReport> reports = new ArrayList<DiagnoseReport>();
        // The early check looks at the adapter's shown rows, not at the given list, so the result
        // is empty whenever no shown row is checked.
        if (0 != reportAdapter.getCheckedCount()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).isCheck()) {
                    reports.add(items.get(i));
                }
            }
        }

        return reports;
    }
}
