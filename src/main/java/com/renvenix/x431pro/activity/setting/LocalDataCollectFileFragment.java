/*
 * Shows the data-collection session files stored on the device for the current serial number, and
 * lets the user select, delete or upload them. Each action is a request code: doInBackground does
 * the work for that code, and onSuccess or onFailure updates the list and starts the next step. An
 * upload runs as a chain: the checked items are copied into selectedFiles, each one is zipped,
 * then the first file is uploaded and removed again and again until the queue is empty, and
 * finally the list is queried again. fileList holds the last query result that the adapter shows,
 * and selectedFiles is the upload queue.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.adapter.DataCollectUploadAdapter;
import core.base.client.module.datalog.action.DataLogService;
import app.api.BaseResponse;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import core.common.app.util.file.ZipUtils;
import platform.core.app.utils.session.SessionFileManager;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LocalDataCollectFileFragment extends BaseFragment {
    /**
     * These request codes pick the branch in doInBackground, onSuccess and onFailure, so each code
     * must stay distinct; 0x2104 is 8452 in decimal.
     */
    public final int queryRequestCode = 0x2104;
    public final int uploadRequestCode = 5008;
    public final int zipRequestCode = 5009;
    public final int deleteRequestCode = 5010;
    /**
     * Each suffix replaces ".dat" in a session path to find its companion text file: the study
     * file marks file_type 0, and type 1 pairs with the fun file.
     */
    public final String studySuffix = "_study.txt";
    public final String funSuffix = "_fun.txt";

    public PullToRefreshListView listView;
    public DataCollectUploadAdapter adapter;
    public LinearLayout noRecordTip;
    public ViewGroup bottomLayout;
    /**
     * Replaced by every query result and handed to the adapter, so the checked flags on these
     * items are what hasCheckedFile and deleteCheckedFiles read.
     */
    public List<SessionFileManager.SessionFile> fileList = new ArrayList<>();
    /**
     * While this is empty, queryFiles returns no items at all.
     */
    public String serialNumber = "";
    /**
     * Upload queue: the head is the file being uploaded, and it is removed only after the server
     * reports success.
     */
    public ArrayList<SessionFileManager.SessionFile> selectedFiles;

    /**
     * 初始化View
     */
    public final void initViews() {
        mContentView.findViewById(R.id.view_upload_time).setVisibility(View.GONE);
        bottomLayout = mContentView.findViewById(R.id.bottom_layout);
        bottomLayout.setBackgroundResource(AppUtils.getThemeResId
                (mContext, R.attr.feedback_buttom_bg));
        // The three labels map to positions 0 (select all), 1 (delete) and 2 (upload) in
        // rightBottomClickEvent.
        resetBottomRightMenuByFragment(bottomLayout, rightBottomClickInterface,
                R.string.common_select, R.string.btn_del, R.string.upload_log);
        noRecordTip = mContentView.findViewById(R.id.view_no_ait_record_tip);
        listView = mContentView.findViewById(R.id.list_view_data_log_history);
        adapter = new DataCollectUploadAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only pulling from the start is enabled, and both callbacks simply query the files again.
        listView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(queryRequestCode, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(queryRequestCode, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one to get the fileList index, so row
                // position 1 is the first file.
                SessionFileManager.SessionFile sessionFile = (SessionFileManager.SessionFile)
                        getFileList(LocalDataCollectFileFragment.this).get(position - 1);
                sessionFile.setChecked(!sessionFile.isChecked());
                // When every item is checked, a "select" label flips to "unselect"; in every other
                // case the label is set back to "select".
                if (getAdapter(LocalDataCollectFileFragment.this).isAllChecked()) {
                    if (getString(R.string.common_select).
                            equalsIgnoreCase(getBottomRightViewText(getBottomLayout(LocalDataCollectFileFragment.this), 0))) {
                        resetBottomRightViewTextByStrId(getBottomLayout(LocalDataCollectFileFragment.this), getString(R.string.common_select),
                                getString(R.string.common_unselect));
                    } else {
                        resetBottomRightViewTextByStrId(getBottomLayout(LocalDataCollectFileFragment.this), getString(R.string.common_unselect),
                                getString(R.string.common_select));
                    }
                } else {
                    resetBottomRightViewTextByStrId(getBottomLayout(LocalDataCollectFileFragment.this), getString(R.string.common_unselect),
                            getString(R.string.common_select));
                }
                getAdapter(LocalDataCollectFileFragment.this).notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_collect_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a FeedbackActivity, because the serial number is read from it.
        FeedbackActivity activity = (FeedbackActivity) getActivity();
        serialNumber = activity.getCurrentSerialNo();
        initViews();
        request(queryRequestCode, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomMenuVisibility(false);
        listView.requestFocus();
        FeedbackActivity activity = (FeedbackActivity) getActivity();
        // If the user switched device while this fragment was in the background, the list for the
        // old serial would be stale, so it is queried again.
        if (!serialNumber.equals(activity.getCurrentSerialNo())) {//序列号有变更
            serialNumber = activity.getCurrentSerialNo();
            request(queryRequestCode, true);
            Logger.debug("jdoe", "--序列号发生变更-------：" + serialNumber);
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case queryRequestCode://查询历史记录
                return queryFiles();
            case uploadRequestCode://开始上传
                DataLogService dataLogService = new DataLogService(mContext);
                // Only the head of the queue is uploaded here; onSuccess starts the next upload
                // after the head has been removed.
                return dataLogService.upload(selectedFiles.get(0), null);
            case zipRequestCode://生成压缩文件
                zipSelectedFiles();
                // This also returns false when nothing was selected, so the upload is not started.
                return !selectedFiles.isEmpty();
            case deleteRequestCode://删除日志文件
                deleteCheckedFiles();
                return true;
        }
        return super.doInBackground(requestCode);
    }

    public final List<SessionFileManager.SessionFile> queryFiles() {
        List<SessionFileManager.SessionFile> items = new ArrayList<>();
        // Only sessions whose device serial matches the current one are kept.
        Vector<SessionFileManager.SessionFile> vector = SessionFileManager.getFiles(99);
        if (!TextUtils.isEmpty(serialNumber)) {
            for (int i = 0; i < vector.size(); i++) {
                if (serialNumber.equals(vector.get(i).getDeviceSN())) {
                    // For example, "a.dat" is checked against "a_study.txt": if that file exists
                    // the type is 0, otherwise 1.
                    File file = new File(vector.get(i).getFullFilePath().replace(".dat", studySuffix));// 根据_study.txt来判断是否是学习诊断的数采还是功能诊断的数采
                    vector.get(i).setFile_type(file.exists() ? 0 : 1);
                    items.add(vector.get(i));
                }
            }
        }
        return items;
    }

    public final void zipSelectedFiles() {
        // An exception stops zipping the remaining files and empties selectedFiles, so
        // doInBackground returns false and the upload step does not start.
        try {
            for (int i = 0; i < selectedFiles.size(); i++) {
                // The pattern gives 14 digits running from the year down to the second, and the
                // archive name joins serial, software name and time with no separators.
                java.text.DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                String dateStr = sdf.format(new Date(selectedFiles.get(i).getCreateDate()));
                String distPath = PathUtils.getDefaultPath() + "/" + selectedFiles.get(i).getDeviceSN()
                        + selectedFiles.get(i).getVehicleSoftname() + dateStr + ".zip";
                ZipUtils.zip(selectedFiles.get(i).getFullFilePath(), distPath);
                // The archive path is saved on the item so that later steps can reach the zip for
                // that session.
                selectedFiles.get(i).setZipFilePath(distPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedFiles.clear();
        }
    }

    public final void deleteCheckedFiles() {
        // Both the .dat file and its companion are deleted; the suffix is chosen by file_type, as
        // in queryFiles.
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChecked()) {
                FileUtil.deleteFile(fileList.get(i).getFullFilePath());
                FileUtil.deleteFile(fileList.get(i).getFullFilePath().replace(".dat", fileList.get(i).getFile_type() == 0 ? studySuffix : funSuffix));
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // If the fragment is no longer attached, the views and context are skipped so no UI is
        // touched.
        if (!isAdded()) {
            return;
        }
        // Called for every request code, because only the query is started by a pull gesture.
        listView.onRefreshComplete();
        switch (requestCode) {
            case queryRequestCode:
                // The result comes from queryFiles, so a new list replaces the old one along with
                // all of its checked flags.
                fileList = (List<SessionFileManager.SessionFile>) result;
                adapter.setItems(fileList);
                if (fileList.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    noRecordTip.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case uploadRequestCode:
                BaseResponse response = (BaseResponse) result;
                // A response code of 10000 counts as a successful upload; anything else, or a null
                // response, goes to the error branch.
                if (response != null && 10000 == response.getCode()) {
                    // The uploaded session's local files are deleted before it leaves the queue,
                    // so a partly finished chain leaves only the files not yet uploaded.
                    FileUtil.deleteFile(selectedFiles.get(0).getFullFilePath());
                    FileUtil.deleteFile(selectedFiles.get(0).getFullFilePath().replace(".dat",
                            selectedFiles.get(0).getFile_type() == 0 ? studySuffix : funSuffix));
                    if (selectedFiles.size() > 0) {
                        selectedFiles.remove(0);
                    }
                    // Returning here skips the query at the end, so the list is refreshed once,
                    // after the whole queue has finished or failed.
                    if (selectedFiles.size() > 0) {
                        request(uploadRequestCode, true);
                        return;
                    } else {
                        DialogUtils.dismissLoading(mContext);
                        // Clears the default directory where zipSelectedFiles wrote the archives.
                        FileUtil.clearDirectory(PathUtils.getDefaultPath());
                        ToastUtils.showToast(mContext, R.string.collection_data_upload_success);
                        DialogUtils.dismissLoading(mContext);

                    }

                } else {
                    String errorMsg = (response != null ?
                            (response.getMsg() + " " + mContext.getResources().getString(R.string.feedback_error_tips_645))
                            : mContext.getResources().getString(R.string.feedback_error_tips_645));
                    DialogUtils.dismissLoading(mContext);
                    FileUtil.clearDirectory(PathUtils.getDefaultPath());
                    ToastUtils.showErrorToast(mContext, errorMsg);
                }
                // Reached after the last upload or after a failure, so the deleted sessions
                // disappear from the list.
                request(queryRequestCode, false);
                break;
            case zipRequestCode:
                DialogUtils.dismissLoading(mContext);
                String tempPath = PathUtils.getDefaultPath();
                File file = new File(tempPath);
                // The zip result and the default directory's existence are checked, not each zip file.
                if (!file.exists() || !Boolean.TRUE.equals(result)) {
                    ToastUtils.showToastWithGravity(mContext, mContext.getString(R.string.diagnosticLog_create_file_err), Gravity.CENTER);
                    return;
                } else {
                    // The loading dialog dismissed above is shown again for the upload chain.
                    request(uploadRequestCode, true);
                    DialogUtils.showLoading(mContext);
                    return;
                }
            case deleteRequestCode:
                // After a delete, the list is rebuilt from storage rather than edited in place.
                request(queryRequestCode, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errCode, Object result) {
        super.onFailure(requestCode, errCode, result);
        if (!isAdded()) {
            return;
        }
        // Only a failed upload shows an error and clears the zip directory; a failed query just
        // ends the refresh, and zip or delete failures get only the base handling.
        if (requestCode != uploadRequestCode) {
            if (requestCode == queryRequestCode) {
                listView.onRefreshComplete();
                Logger.debug("jdoe", "查询失败");
            }
        } else {
            DialogUtils.dismissLoading(mContext);
            FileUtil.clearDirectory(PathUtils.getDefaultPath());
            ToastUtils.showErrorToast(mContext, mContext.getString(R.string.feedback_error_tips_645));
        }

    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        switch (position) {
            case 0:
                if (fileList.size() == 0) {
                    return;
                }
                // The current label decides the action, so the button text also holds the
                // select-all state.
                if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                    adapter.setAllChecked(false);
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                            getString(R.string.common_select));
                } else {
                    adapter.setAllChecked(true);
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                            getString(R.string.common_unselect));
                }

                break;
            case 1:
                if (fileList.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.empty_diaglog_flle);
                    return;
                }
                if (!hasCheckedFile()) {
                    ToastUtils.showToast(mContext, R.string.common_unselect_any);
                    return;
                }
                request(deleteRequestCode, false);
                break;
            case 2:
                if (fileList.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.empty_diaglog_flle);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, R.string.common_network_unavailable);
                    return;
                }
                if (!hasCheckedFile()) {
                    ToastUtils.showToast(mContext, R.string.common_unselect_any);
                    return;
                }
                // The queue is reused between uploads, and clearing it drops anything left over
                // from an earlier chain that failed.
                if (selectedFiles == null) {
                    selectedFiles = new ArrayList<>();
                } else {
                    selectedFiles.clear();
                }

                // The checked items are copied when the button is clicked, so checking or
                // unchecking later does not change the queue.
                selectedFiles.addAll(adapter.getCheckedItems());
                request(zipRequestCode, true);
                DialogUtils.showLoading(mContext);
                break;
            default:
                break;
        }
    }

    //是否有选中的文件
    public final boolean hasCheckedFile() {
        // Returns at the first checked item, so an empty list gives false.
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static accessors used by the anonymous listeners in initViews to reach the fragment's
     * fields.
     */
    public static List getFileList(LocalDataCollectFileFragment fragment) {
        return fragment.fileList;
    }

    public static DataCollectUploadAdapter getAdapter(LocalDataCollectFileFragment fragment) {
        return fragment.adapter;
    }

    public static ViewGroup getBottomLayout(LocalDataCollectFileFragment fragment) {
        return fragment.bottomLayout;
    }
}
