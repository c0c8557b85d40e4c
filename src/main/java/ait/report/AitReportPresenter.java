/*
 * Drives a paged, pull-to-refresh list of cloud reports for one selected device serial number,
 * plus a header that shows how many serials there are and which one is selected. After createView
 * binds the views, setupList wires the list and either loads the serial list or refreshes reports
 * for an already chosen serial. Work is started through fragment.request with an action code.
 * buildRequest maps each code to a DataLoader or ReportRequestHelper query, and onRequestSuccess
 * or onRequestFailed handle the result for the same code. A serial-list result selects the first
 * serial and triggers a refresh. A refresh replaces reportList, a load-more appends to it, and
 * pageIndex is recomputed from the list size each time.
 */
package ait.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diagnose.session.DiagnoseSession;
import app.history.adapter.ReportAdapter;
import app.maintain.station.CloudReport;
import app.maintain.station.ReportListResponse;
import app.maintain.station.SystemItem;
import app.maintain.station.VehicleInfo2;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.OptionPopup;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.base.main.data.device.model.ReportSerialResponse;
import app.module.ait.model.SerialItem;
import app.module.ait.model.SerialListResponse;
import app.base.main.data.device.model.SerialNumberItem;
import app.maintain.data.DataLoader;
import app.base.main.data.report.api.ReportRequestHelper;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks for the serial spinner only; updateHeader attaches it only when there is more
 * than one serial to choose from.
 */
public class AitReportPresenter implements OnClickListener {
    public BaseFragment fragment;
    public Context context;
    public ReportAdapter adapter;

    public DataLoader reportApi;
    public ReportRequestHelper remoteReportApi;
    /**
     * Rebound to the response's own list by appendReports and on refresh, not just mutated, so
     * anything holding an old reference must be handed the new one again through adapter.setData.
     */
    public List<CloudReport> reportList = new ArrayList();
    public List<SystemItem> systemList = new ArrayList();
    /**
     * One-based page number for load-more; after each successful load it becomes reportList.size()
     * / pageSize + 1.
     */
    public int pageIndex = 1;

    public TextView serialSpinnerView, deviceNumView;
    public PullToRefreshListView listView;
    /**
     * The action codes are compile-time constants used as switch labels in buildRequest and both
     * callbacks, so they must stay distinct.
     */
    public final int pageSize = 6, loadMoreCode = 20740, refreshCode = 20742, serialListCode = 20743, remoteSerialListCode = 20744;
    public PreferenceHelper prefs;
    public LinearLayout noRecordTip;

    public List<String> serialNumbers = new ArrayList();
    public String selectedSerialNo, userId = "";
    /**
     * 0 loads the local serial list, 1 and 2 load the remote list filtered by serial type, and 2
     * also queries reports by type; any other value loads no serials.
     */
    public int reportSource = 0;
    public boolean remoteMode = false, demoMode = false;

    public AitReportPresenter(BaseFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public final void updateHeader() {

        // Posted with runOnUiThread so the header can be updated from request callbacks without
        // touching views off the UI thread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceNumView.setText(buildCountText(String.valueOf(serialNumbers.size())));
                serialSpinnerView.setText(selectedSerialNo);
                // With zero or one serial the arrow and click listener are removed, so the spinner
                // cannot open an empty or one-item popup.
                if (serialNumbers.size() > 1) {
                    Drawable drawable = context.getResources().getDrawable(AppUtils.getAttrResourceId(context, R.attr.feedback_spinner_drop_down_arrow));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    serialSpinnerView.setCompoundDrawables(null, null, drawable, null);
                    serialSpinnerView.setOnClickListener(AitReportPresenter.this);
                } else {
                    serialSpinnerView.setCompoundDrawables(null, null, null, null);
                    serialSpinnerView.setOnClickListener(null);
                }

            }
        });
    }

    public final void loadSerialNumbers() {
        // 加载设备列表
        if (demoMode) return;
        switch (reportSource) {
            case 0:
                fragment.request(serialListCode, true);
                break;
            case 1:
            case 2:
                fragment.request(remoteSerialListCode, true);
                break;
        }
    }

    /**
     * Copies only the non-empty report fields onto a new VehicleInfo2; any field that is empty in
     * the report keeps the object's default before it is saved to EngineDatabase.
     */
    public final void saveVehicleInfo(CloudReport report) {
        VehicleInfo2 item = new VehicleInfo2();
        if (!TextUtils.isEmpty(report.getPlate_number())) {
            item.setPlate(report.getPlate_number());
        }
        if (!TextUtils.isEmpty(report.getVehicle_series())) {
            item.setCar_brand(report.getVehicle_series());
        }
        if (!TextUtils.isEmpty(report.getModels())) {
            item.setModel(report.getModels());
        }
        if (!TextUtils.isEmpty(report.getModel_years())) {
            item.setYear(report.getModel_years());
        }
        if (!TextUtils.isEmpty(report.getVin())) {
            item.setVin(report.getVin());
        }
        if (!TextUtils.isEmpty(report.getSoftpackageid())) {
            item.setPackage_id(report.getSoftpackageid());
        }
        EngineDatabase.getInstance(context).save(item);
    }

    public void setRemoteMode(boolean isIMGetRemote) {
        this.remoteMode = isIMGetRemote;
    }

    /**
     * Both arguments are ignored; this just rebuilds the list through setupList.
     */
    public void refreshView(boolean haveSerialNumber, int sourceID) {
        setupList();
    }

    public void setReportSource(int report_source) {
        this.reportSource = report_source;
    }

    /**
     * Merges a load-more page into reportList. An empty list simply adopts the incoming list.
     * Otherwise, incoming entries are skipped until the first one whose rec_date is strictly below
     * the last held entry's rec_date, and every entry from there on is appended. Example: the last
     * held date is 105 and the incoming dates are 107, 105, 103, 101; the first two are dropped
     * and 103 and 101 are added. If no incoming date is lower, nothing is appended.
     * Integer.valueOf throws on a non-numeric rec_date.
     */
    public final void appendReports(List<CloudReport> reports) {
        if (reports == null) return;
        if (this.reportList.size() == 0) {
            this.reportList = reports;
        } else {
            int currindex = this.reportList.size() - 1;
            int maxdate = Integer.valueOf(this.reportList.get(currindex).getRec_date());
            boolean hasdate = false;
            for (int i = 0; i < reports.size(); i++) {
                if (hasdate) {
                    this.reportList.add(reports.get(i));
                } else if (Integer.valueOf(reports.get(i).getRec_date()) < maxdate) {
                    this.reportList.add(reports.get(i));
                    hasdate = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spinner_ait_serialNo:
                // The popup lists serialNumbers; picking the serial already shown does nothing,
                // and picking another one stores it, refreshes from page 1 and shows a loading
                // dialog.
                if (serialNumbers.size() < 1) return;
                OptionPopup optionPopup = new OptionPopup(context);
                optionPopup.setWidth(serialSpinnerView.getWidth());
                optionPopup.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0) {
                            try {
                                String deviceno = serialNumbers.get(position);
                                if (!deviceno.equals(serialSpinnerView.getText().toString())) {
                                    selectedSerialNo = deviceno;
                                    serialSpinnerView.setText(selectedSerialNo);
                                    fragment.request(refreshCode, true);
                                    DialogUtils.showLoadingDialog(context, context.getString(R.string.refresh_txt));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                optionPopup.show(serialSpinnerView, serialNumbers, 0, 1);
                break;
            default:
                break;
        }
    }


    /**
     * Runs the query for an action code and returns its raw response, which onRequestSuccess later
     * casts by the same code.
     */
    public Object buildRequest(int action) throws RequestException {
        Object response = "null";
        switch (action) {
            // Load-more asks for the current pageIndex, which the previous success set from the
            // list size.
            case loadMoreCode:
                // source 2 queries the reports by serial number and report type
                if (reportSource == 2) {
                    response = reportApi.queryReportsByType(selectedSerialNo, "TP", pageIndex, pageSize, 0, 0);
                } else {
                    response = reportApi.queryReports("", "", "", selectedSerialNo, "", pageIndex, pageSize, 0L, 0L);
                }
                break;
            case refreshCode:
                // A refresh always restarts paging at page 1, both in pageIndex and in the query
                // itself.
                pageIndex = 1;
                if (reportSource == 2) {
                    response = reportApi.queryReportsByType(selectedSerialNo, "TP", 1, pageSize, 0, 0);
                } else {
                    response = reportApi.queryReports("", "", "", selectedSerialNo, "", 1, pageSize, 0L, 0L);
                }
                break;
            case serialListCode:
                // Both serial queries are keyed by userId, which setupList or checkUserChange
                // reads from preferences.
                response = reportApi.querySerialNumbers(userId);
                break;
            case remoteSerialListCode:
                response = remoteReportApi.queryRemoteSerialNumbers(userId);
                break;
            default:
                break;
        }
        return response;
    }

    /**
     * Formats the count into the string resource; no spans are added, so the builder holds plain
     * text.
     */
    public final SpannableStringBuilder buildCountText(String value) {
        String countText = context.getString(R.string.Historical_device_num_txt, value);
        SpannableStringBuilder builder = new SpannableStringBuilder(countText);
        return builder;
    }

    /**
     * Inflates and binds views only; setupList must run afterwards because it uses listView and
     * the header views set here.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_roxie_report, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Creates a new adapter each time it is called and shows the current reportList. The mode is
     * set to pull-from-end while the adapter is attached and widened to both directions once the
     * initial load has been started. The loader and preference helpers are created lazily, so
     * repeated calls reuse them.
     */
    public void setupList() {
        adapter = new ReportAdapter(context);
        adapter.setOnReportClickListener(new ReportAdapter.OnReportClickListener() {
            @Override
            public void onReportClick(final int position) {
                openReportPage(position);
            }
        });
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter.setData(reportList);

        if (reportApi == null) reportApi = new DataLoader(context);

        // The fixed demo serial always takes the else branch, skipping the serial-list load.
        if (demoMode) selectedSerialNo = "985190077000";
        if (TextUtils.isEmpty(selectedSerialNo)) {
            if (remoteReportApi == null) remoteReportApi = new ReportRequestHelper(context);
            if (prefs == null) prefs = PreferenceHelper.getInstance(context);
            // The serials are about to be reloaded, so the pending-reload flag that
            // checkUserChange reads is cleared first.
            prefs.putBoolean("is_need_refresh_ait_sn", false);
            userId = PreferenceHelper.getInstance(context).getString("user_id");
            loadSerialNumbers();
        } else {
            // A refresh is only requested when nothing is cached, so rebuilding the view keeps the
            // reports already loaded.
            if (reportList.size() == 0) fragment.request(refreshCode, true);
            updateHeader();
        }

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without any serial, pulling down retries the serial list; demo mode has no
                // serial list, so it refreshes reports instead.
                if (serialNumbers.size() == 0 && !demoMode) {
                    loadSerialNumbers();
                } else {
                    pageIndex = 1;
                    fragment.request(refreshCode, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (serialNumbers.size() == 0) {
                    loadSerialNumbers();
                } else if (pageIndex == reportList.size() / pageSize) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                listView.onRefreshComplete();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    fragment.request(loadMoreCode, true);
                }
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are one higher than reportList indexes here, so the first data
                // row maps to index 0; the adapter's own report listener passes its position
                // through unchanged.
                openReportPage(position - 1);
            }
        });
    }

    public final void bindViews(View rootView) {
        noRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_ait_record_tip);
        deviceNumView = (TextView) rootView.findViewById(R.id.tv_device_ait_num);
        serialSpinnerView = (TextView) rootView.findViewById(R.id.tv_spinner_ait_serialNo);
        // The count shows "0" until the first serial list arrives and updateHeader runs.
        deviceNumView.setText(buildCountText("0"));

        if (GDApplication.isDeviceCountHidden())
            deviceNumView.setVisibility(View.INVISIBLE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.view_ait_container_list_view);
        // The title is upper-cased only when NetworkUtils.isUpperCaseTitle allows it; the
        // device-specific colours below are applied only on isPadxPro.
        if (NetworkUtils.isUpperCaseTitle()) {
            ((TextView) rootView.findViewById(R.id.tv_cardtitle)).setText(context.getResources().getString(R.string.tab_menu_roxie_report).toUpperCase());
        }
        if (GDApplication.isPadxPro()) {
            rootView.findViewById(R.id.ait_title).setBackgroundColor(context.getResources().getColor(R.color.padx_main_center_bg));
            ((TextView) rootView.findViewById(R.id.tv_device_ait_num)).setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            ((TextView) rootView.findViewById(R.id.tv_sn_ait_tip)).setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
        }
    }

    /**
     * resultCode and response are not read. Failures for remoteSerialListCode fall to the default
     * branch, so that case does nothing.
     */
    public void onRequestFailed(int resultCode, int action, Object response) {
        // This switches on action, and only the report queries show a toast. The serial-list
        // case shows no message.
        switch (action) {
            case refreshCode:
            case loadMoreCode:
                // The loading dialog and the pull indicator are both closed before the toast so
                // the screen does not stay busy after a failed report query.
                DialogUtils.dismissLoadingDialog(context);
                Logger.debug("XEE", "查询AIT报告失败");
                listView.onRefreshComplete();
                ToastUtils.show(context, R.string.get_data_fail_2);
                break;
            case serialListCode:
                listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * position must be a valid reportList index, otherwise get throws. In remote mode the report
     * URL and series name are returned as the activity result and the activity finishes. Otherwise
     * the vehicle info is saved, the diagnose session's info and state are cleared, and the report
     * opens either in ReportSigleActivity with WebRemoteDiagReportFragment when hosted in
     * ReportActivity, or in DiagnoseActivity with the bundle under "roxie_report_diag".
     */
    public final void openReportPage(final int position) {
        Logger.debug("aitlog", "gotoReportWeb:" + position + " isIMGetRemote:" + remoteMode);
        if (remoteMode) {//IMGetRemoteDiag
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("urlkey", reportList.get(position).getReport_url());
            bundle.putString("name", reportList.get(position).getVehicle_series());
            intent.putExtras(bundle);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        } else {
            saveVehicleInfo(reportList.get(position));
            Bundle b = new Bundle();
            b.putString("urlkey", reportList.get(position).getReport_url());
            b.putString("vehicle_vin", reportList.get(position).getVin());
            b.putString("isFromReportActivityForDiag", "");
            DiagnoseSession.getInstance().clearDiagInfo();
            DiagnoseSession.getInstance().clearDiagnoseState();
            if (fragment.getActivity() instanceof ReportActivity) {
                Intent intent = new Intent(context, ReportSigleActivity.class);
                intent.putExtras(b);
                intent.putExtra("fragment_name", WebRemoteDiagReportFragment.class.getName());
                intent.putExtra("title", context.getString(R.string.tab_menu_roxie_report));
                context.startActivity(intent);
            } else {
                AppUtils.launchActivity(fragment.getActivity(), DiagnoseActivity.class, new Intent().putExtra("roxie_report_diag", b));
            }
        }
    }

    /**
     * On resume, only the user check runs; reports are reloaded only if it finds a change.
     */
    public void refreshOnResume() {
        checkUserChange();
    }

    public void onRequestSuccess(int action, Object response) {
        switch (action) {
            case loadMoreCode:
                // The dialog is dismissed before the isAdded check so it closes even when the
                // fragment has been detached.
                DialogUtils.dismissLoadingDialog(context);
                if (!fragment.isAdded()) {
                    return;
                }

                listView.onRefreshComplete();

                ReportListResponse mCloudReportBean = (ReportListResponse) response;
                if (mCloudReportBean != null && mCloudReportBean.getData() != null && mCloudReportBean.getData().size() > 0) {
                    appendReports(mCloudReportBean.getData());
                    // Example: 6 reports give pageIndex 2. If a page adds 3 more, 9 / 6 + 1 is
                    // still 2, so the next load-more asks for page 2 again and appendReports drops
                    // the entries that are not older than the last one held.
                    pageIndex = (reportList.size() / pageSize) + 1;
                    adapter.setData(reportList);
                    noRecordTip.setVisibility(View.GONE);
                    if (mCloudReportBean.getSystem_list() != null) {
                        systemList = mCloudReportBean.getSystem_list();
                    }
                } else {
                    //没有记录
                    if (reportList.size() == 0) {
                        noRecordTip.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case refreshCode:
                DialogUtils.dismissLoadingDialog(context);
                if (!fragment.isAdded()) {
                    return;
                }

                listView.onRefreshComplete();

                ReportListResponse mReportBean = (ReportListResponse) response;
                // Because the list is cleared first, an empty or missing response always ends with
                // no reports and the no-record tip shown.
                reportList.clear();
                if (mReportBean != null && mReportBean.getData() != null && mReportBean.getData().size() > 0) {
                    reportList = mReportBean.getData();
                    pageIndex = (reportList.size() / pageSize) + 1;
                    Logger.debug("aitlog", "mListCloudReportList:" + reportList.size());
                    noRecordTip.setVisibility(View.GONE);
                    // systemList is replaced only when the response carries one, so a response
                    // without it keeps the previous value.
                    if (mReportBean.getSystem_list() != null) {
                        systemList.clear();
                        systemList = mReportBean.getSystem_list();
                    }
                } else {
                    // 没有记录
                    if (reportList.size() == 0) {
                        Logger.debug("XEE", "查询不到历史记录");
                        noRecordTip.setVisibility(View.VISIBLE);
                    }

                }
                adapter.setData(reportList);
                break;
            case serialListCode:
                // The pull indicator is ended before the isAdded check, unlike the report cases
                // where the dialog is dismissed first.
                listView.onRefreshComplete();
                if (!fragment.isAdded()) {
                    return;
                }
                serialNumbers.clear();
                SerialListResponse serialList = (SerialListResponse) response;
                // Only a zero code with a non-empty data list adds serials; anything else leaves
                // the list empty, and updateSerialSelection then clears the reports.
                if (serialList.getCode() == 0 && serialList.getData() != null && serialList.getData().size() > 0) {
                    for (SerialItem value : serialList.getData()) {
                        serialNumbers.add(value.getSerial_number());
                    }
                }
                updateSerialSelection();
                break;
            case remoteSerialListCode:
                listView.onRefreshComplete();
                if (!fragment.isAdded()) {
                    return;
                }
                serialNumbers.clear();
                ReportSerialResponse remoteReportSerialList = (ReportSerialResponse) response;
                if (remoteReportSerialList.getCode() == 0 && remoteReportSerialList.getData() != null && remoteReportSerialList.getData().size() > 0) {
                    for (SerialNumberItem value : remoteReportSerialList.getData()) {
                        // A remote serial is kept only when its serial type matches reportSource,
                        // so sources 1 and 2 take different subsets of the same response.
                        if (reportSource == AppUtils.getSerialNumberType(value.getSerial_number())) {
                            serialNumbers.add(value.getSerial_number());
                        }
                    }
                }
                updateSerialSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Does anything only when a user is logged in. The serials are reloaded when the stored user
     * id differs from userId, ignoring case, or when the pending-reload flag is set. Example:
     * userId still "" and a stored id "abc" count as a change, so the id is adopted and the serial
     * list is fetched.
     */
    public final void checkUserChange() {
        if (AppUtils.isUserLoggedIn(context)) {
            if (prefs == null) prefs = PreferenceHelper.getInstance(context);
            String currenID = PreferenceHelper.getInstance(context).getString("user_id");
            boolean isChange = !userId.equalsIgnoreCase(currenID);
            if (prefs.getBoolean("is_need_refresh_ait_sn", false) || isChange) {
                Logger.debug("aitlog", "mCurrenUserID:" + userId + " new:" + currenID + " isChange:" + isChange);
                prefs.putBoolean("is_need_refresh_ait_sn", false);
                userId = currenID;
                loadSerialNumbers();
            }
        }
    }

    /**
     * With serials, the first one is selected and page 1 is refreshed behind a progress dialog.
     * With none, the selection, paging and reports are cleared and the no-record tip is shown. The
     * header is updated in both cases.
     */
    public final void updateSerialSelection() {

        if (serialNumbers.size() > 0) {
            selectedSerialNo = serialNumbers.get(0);
            DialogUtils.showProgressDialog(context, context.getString(R.string.refresh_txt));
            fragment.request(refreshCode, true);
        } else {
            selectedSerialNo = "";
            noRecordTip.setVisibility(View.VISIBLE);
            pageIndex = 1;
            reportList.clear();
            Logger.debug("aitlog", "-解绑清空后 mListCloudReportList:--" + reportList.size());
            adapter.setData(reportList);
        }
        updateHeader();
    }
}
