/*
 * Drives a background vehicle scan screen: on activity creation it reads an optional VIN and plate
 * from the fragment bundle, starts a BackgroundDiagnoseSession and turns each listener callback
 * into UI changes. Status callbacks update the status text, may show a software selection dialog
 * and reveal the progress bar, while progress callbacks fill a newest-first list of system names
 * and can trigger one car info upload through request code 5000, whose result comes back through
 * onSuccess or onFailure as a status row. On scan completion a loading dialog is shown and the
 * report is sent; onReport or onDiagFailed closes that dialog. Leaving, by back key or failure,
 * goes through exit().
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.device.DeviceManager;
import app.core.vehicle.info.VehicleInfo2;
import app.caricon.SystemNameAdapter;
import app.base.pro.feature.ecology.diag.background.BackgroundDiagnoseSession;
import app.diag.checkitem.DiagnoseListener;
import app.api.BaseResponse;
import app.maintain.data.DataLoader;
import app.diagnose.session.DiagnoseNavigator;
import app.diagnose.session.DiagnoseSession;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ResultDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundDiagFragment extends BaseFragment {
    public LinearLayout stateLayout;
    public LinearLayout showProcessLayout;
    public TextView statusText;
    public ProgressbarGraduation progressBar;
    public ListView systemListView;
    public ArrayList<String> systemNames;
    public SystemNameAdapter adapter;
    public BackgroundDiagnoseSession diagSession;
    /**
     * Set inside handleCarInfo before the upload is requested, so the progress callback starts at
     * most one car info upload per fragment instance.
     */
    public boolean carInfoSet;
    /**
     * carInfoJson and serialNo are filled by handleCarInfo just before request(5000) and read by
     * doInBackground when that request runs.
     */
    public String carInfoJson;
    public String serialNo;
    public DataLoader dataLoader;
    /**
     * Kept so exit and onDestroy can dismiss the software selection dialog if it is still on
     * screen.
     */
    public AlertDialog confirmDialog;
    /**
     * Created only when the scan completes (status type 7) and dismissed by onReport or
     * onDiagFailed.
     */
    public DialogUtils loadingDialog;

    /**
     * 添加状态条目，state 非 0 时显示失败图标
     */
    public final void addStatusView(String state, int resId) {
        // Inflates one state row and appends it to stateLayout, so rows accumulate in call order.
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_background_diagstate, null);
        TextView stateText = (TextView) itemLayout.findViewById(R.id.tv_background_diag_state);
        stateText.setText(state);
        // resId only decides whether the failure icon appears: any nonzero value shows the same
        // drawable, and callers pass 0 for success and -1 for failure.
        if (resId != 0) {
            ImageView stateImage = (ImageView) itemLayout.findViewById(R.id.iv_background_diag_state);
            stateImage.setImageResource(R.drawable.register_item_no);
        }
        stateLayout.addView(itemLayout);
    }

    /**
     * 构建车辆信息JSON
     *
     * @param carInfo 车辆信息
     * @return String 车辆信息JSON
     */
    public final String buildCarInfoJson(VehicleInfo2 carInfo) {
        JSONObject object = null;
        String data = "";
        try {
            // Copies fifteen vehicle fields into a flat JSON object under the keys the upload
            // expects; on JSONException the stack trace is printed and the initial value of data
            // is returned instead.
            object = new JSONObject();
            object.put("serialNo", carInfo.getSerialNo());
            object.put("softpackageid", carInfo.getPackageId());
            object.put("car_series", carInfo.getCar_series());
            object.put("vin", carInfo.getVin());
            object.put("car_producing_year", carInfo.getYear());
            object.put("car_model", carInfo.getModel());
            object.put("plate_num", carInfo.getPlate());
            object.put("diagnose_soft_ver", carInfo.getSoftVersion());
            object.put("technician_lat", carInfo.getLat());
            object.put("technician_lon", carInfo.getLon());
            object.put("technician_address", carInfo.getAddress());
            object.put("gpstype", carInfo.getGpsType());
            object.put("mileage", carInfo.getMileage());
            object.put("metric", carInfo.getMetric());
            object.put("diag_start_time", carInfo.getDiag_start_time());
            data = object.toString();
            Logger.debug("msp", "data: " + data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Code 5000 is the car info upload; onSuccess and onFailure test the same code to find its
        // result, and any other code goes to the base class.
        switch (requestCode) {
            case 5000:
                return dataLoader.uploadCarInfo(serialNo, carInfoJson);
            default:
                return super.doInBackground(requestCode);
        }
    }

    /**
     * 注册网络监听
     */
    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络监听
        // Registered on the host activity rather than the fragment, which is why onDestroy
        // unregisters it through getActivity().
        getActivity().registerReceiver(connectivityReceiver, filter);// 注册网络监听
    }

    /**
     * 退出Fragment
     */
    public final void exit() {
        // Everything below needs the host activity, so a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        // The selection dialog is dismissed first so it does not outlive the activity that is
        // about to be closed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Diagnose state is reset only while the app reports it is in diagnose mode.
        if (MainActivity.isInDiagnose()) {
            DiagnoseSession.getInstance().resetDiagnoseState();
        }
        DiagnoseNavigator.getInstance().destroyDiagnoseActivity();
        // With a parent activity, that parent is cast to MainActivity, switched to chats and asked
        // to reopen this activity's class; without a parent the activity just finishes.
        if (getActivity().getParent() != null) {
            ((MainActivity) getActivity().getParent()).openChats();
            ((MainActivity) getActivity().getParent()).openActivityClass(getActivity().getClass());
        } else {
            getActivity().finish();
        }
        // Clears the return-to-diagnose flag that status type 5 and the bottom-right command set
        // to true.
        DiagnoseSession.getInstance().setReturnToDiagnose(false);
    }

    /**
     * 网络广播监听
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts that arrive while the fragment is not attached are ignored, since the
            // toast below needs mContext.
            if (!isAdded()) {
                return;
            }
            // 检测网络状态有变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only a lost connection is reported; regaining the network shows nothing.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    // 不能上网
                    ToastUtils.showToast(mContext, R.string.network);
                }
            }
        }
    };

    /**
     * 初始化控件，隐藏进度条，设置系统名称列表
     */
    public final void initViews() {
        stateLayout = (LinearLayout) mContentView.findViewById(R.id.layout_state);
        showProcessLayout = (LinearLayout) mContentView.findViewById(R.id.layout_show_process);
        statusText = (TextView) mContentView.findViewById(R.id.tv_system_scaning);
        progressBar = (ProgressbarGraduation) mContentView.findViewById(R.id.pb_data_progressbar);
        // The bar stays hidden until status type 5 reports that diagnosis has started.
        progressBar.setVisibility(View.GONE);
        initProgressBar();
        progressBar.setTextIsDisplayable(true);
        systemListView = (ListView) mContentView.findViewById(R.id.list_system_name);
        // The same list object is shared with the adapter; onSystemProgress changes it in place
        // and then notifies the adapter.
        systemNames = new ArrayList<>();
        adapter = new SystemNameAdapter(systemNames, mContext);
        systemListView.setAdapter(adapter);
    }

    /**
     * 设置进度条属性
     */
    public final void initProgressBar() {
        // The 0 to 100 range matches the percent that onSystemProgress computes.
        progressBar.setProgressMax(100.0F);
        progressBar.setProgressMin(0.0F);
        progressBar.setLabelCount(0);
        progressBar.setLabelTextSize(26.0F);
        if (GDApplication.isDarkTheme()) {
            progressBar.setLabelTextColor(Color.WHITE);
        } else {
            progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
        }
        int currentColor = AppUtils.getThemeColor(mContext, R.attr.activebutton_normal);
        // A theme color of -1 is treated as unset and replaced by a fixed color, which the dark
        // theme overrides with another; because -1 is also opaque white as ARGB, a white theme
        // color takes the same fallback.
        if (currentColor == -1) {
            progressBar.setColor(Color.argb(255, 246, 139, 0));
            if (GDApplication.isDarkTheme()) {
                progressBar.setColor(Color.argb(255, 37, 119, 204));
            }
        } else {
            progressBar.setColor(currentColor);
        }
        progressBar.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
    }

    /**
     * 处理车辆信息
     *
     * @param carInfo 车辆信息
     */
    public final void handleCarInfo(VehicleInfo2 carInfo) {
        // The flag is set before the upload starts, so progress callbacks arriving while the
        // upload runs cannot call this again.
        carInfoSet = true;
        Logger.debug("msp", "carInfo: " + carInfo.toString());
        carInfoJson = buildCarInfoJson(carInfo);
        serialNo = carInfo.getSerialNo();
        // request(5000) runs doInBackground with the carInfoJson and serialNo just assigned, so
        // these fields must be set before this call.
        request(5000);
    }

    /**
     * 上传诊断结束的报告
     */
    public final void uploadScanReport() {
        Log.e("XEE", "示例扫描结束，上传报告");
        // Called from status type 7; the session is marked finished before its data is sent.
        DiagnoseSession.getInstance().finishDiagnose();
        DiagnoseSession.getInstance().sendDiagnoseData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing bundle keys leave vin and plate as empty strings for startSession.
        bundle = getBundle();
        String vin = "";
        String plate = "";
        if (bundle != null) {
            if (bundle.containsKey("vin")) {
                vin = bundle.getString("vin", "");
            }
            if (bundle.containsKey("plate")) {
                plate = bundle.getString("plate", "");
            }
        }
        // The loader must exist before the session starts, since a progress callback can trigger
        // the upload.
        dataLoader = new DataLoader(mContext);
        registerNetworkReceiver();
        // Views are bound before the session starts because every listener callback writes to
        // them.
        initViews();
        diagSession = new BackgroundDiagnoseSession(getActivity());
        diagSession.startSession(vin, plate, "", true, new DiagnoseListener() {
            @Override
            public void onDiagStatus(Intent intent) {
                // Absent extras default to 0, so an intent without a type is handled as connection
                // status and one without a status as still in progress.
                int type = intent.getIntExtra("type", 0);
                int status = intent.getIntExtra("status", 0);
                int currentPoint = intent.getIntExtra("current_point", 0);
                String message = intent.getStringExtra("message");

                Logger.debug("bgdiag", "---updateDiagStatus:type.." + ":" + type + "...status=" + status + "...message=" + message);
                // Type values handled here: 0 connection, 1 download, 2 install, 3 software list,
                // 4 vehicle identification, 5 diagnosing, 6 report upload, 7 scan complete; other
                // values are ignored.
                switch (type) {
                    case 0:
                        // 0 连接中  1 连接完成
                        if (status == 0) {
                            statusText.setText(R.string.guazi_device_connecting);
                        } else {
                            // 完成之后 匹配通讯方式具体 通讯方式 0 蓝牙  1 wifi  3 usb
                            switch (DeviceManager.getInstance().getConnectMode()) {
                                case 0:
                                    statusText.setText(R.string.bluetooth_state_connect_success);
                                    break;
                                case 1:
                                    statusText.setText(R.string.guazi_wifi_connected);
                                    break;
                                case 3:
                                    statusText.setText(R.string.guazi_usb_connected);
                                    break;
                                default:
                                    statusText.setText(R.string.guazi_device_connected);
                                    break;
                            }
                        }
                        break;
                    case 1:
                        // A current_point of -1 marks the start of the download and takes priority
                        // over status; download and install progress are only logged.
                        if (-1 == currentPoint) {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:开始下载");
                        } else if (status == 0) {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:下载中.." + ":" + currentPoint + "%");
                        } else {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:下载完成");
                        }
                        break;
                    case 2:
                        if (status == 0) {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:安装软件" + ".." + ":" + currentPoint + "%");
                        } else {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:安装成功");
                        }
                        break;
                    case 3:
                        Logger.debug("bgdiag", "---收到诊断运行状态信息:" + "收到车型软件列表:" + message);
                        if (isAdded()) {
                            // The dialog appears only for a comma-separated list; for example
                            // "A,B" offers two items, while a single name without a comma shows no
                            // dialog and sends no selection.
                            if (message.contains(",")) {
                                String[] descriptions = message.split(",");
                                //实例化一个构造器
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(mContext.getString(R.string.ecology_select_vehicle));
                                //设置一个下拉的列表选择项
                                confirmDialog = builder.setItems(descriptions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chosen item's zero-based index is broadcast as
                                        // select_item so the session can continue with that
                                        // software.
                                        Intent intent = new Intent();
                                        intent.setAction("X431_SELECT_DIAG_SOFT");
                                        intent.putExtra("select_item", which);
                                        getActivity().sendBroadcast(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //无选择时发送数据
                                        Intent intent = new Intent();
                                        intent.setAction("X431_SELECT_DIAG_SOFT");
                                        // Cancelling broadcasts -1 so the session still gets an
                                        // answer when nothing was chosen.
                                        intent.putExtra("select_item", -1);
                                        getActivity().sendBroadcast(intent);
                                    }
                                }).show();
                            }
                        }
                        break;
                    case 4:
                        if (status == 0) {
                            Logger.debug("bgdiag", "---收到诊断运行状态信息:识别中");
                        } else if (1 == status) {
                            try {
                                // The getString calls only check that each key exists; a missing
                                // key throws and skips the log, but the base info row below is
                                // still added.
                                JSONObject obj = new JSONObject(message);
                                obj.getString("vin");
                                obj.getString("brand");
                                obj.getString("model");
                                obj.getString("year");
                                obj.getString("plate");
                                Logger.debug("bgdiag", "---识别成功:" + obj.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addStatusView(getString(R.string.get_car_base_info), 0);
                        }
                        break;
                    case 5:
                        Logger.debug("bgdiag", "---诊断中...");
                        // Entering diagnosis reveals the progress bar and marks the session as one
                        // to return to.
                        statusText.setText(R.string.system_name);
                        progressBar.setVisibility(View.VISIBLE);
                        DiagnoseSession.getInstance().setReturnToDiagnose(true);
                        break;
                    case 6:
                        Logger.debug("bgdiag", "报告上传中...");
                        statusText.setText(R.string.ecology_uploading_report_tip);
                        break;
                    case 7:
                        // 扫描完成，显示上传等待框并上传报告
                        statusText.setText(R.string.scan_completed);
                        // The adapter is told the scan has finished before the report upload
                        // starts.
                        adapter.setScanFinished(true);
                        loadingDialog = new DialogUtils(mContext, false, getString(R.string.report_show_uploading));
                        loadingDialog.show();
                        uploadScanReport();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSystemProgress(Intent intent) {
                String systemName = intent.getStringExtra("systemName");
                int currentPoint = intent.getIntExtra("current_point", 0);
                int totlePoint = intent.getIntExtra("total_count", 0);

                //系统名称每次只添加1个显示
                if (!TextUtils.isEmpty(systemName) && !systemNames.contains(systemName)) {
                    systemNames.add(0, systemName);
                    adapter.notifyDataSetChanged();
                }

                //进度条的进度,最大进度通过setProgressMax来设置,这里是100
                int percent = totlePoint > 0 ? currentPoint * 100 / totlePoint : 0;
                progressBar.setProgress(percent);

                // Uploads car info once, when vehicle info exists and either progress has reached
                // 15 percent or both mileage and latitude are filled; with 3 of 20 systems the 15
                // percent branch fires.
                if (!carInfoSet && (DiagnoseSession.getInstance().getVehicleInfo() != null) && (percent >= 15 || (!TextUtils.isEmpty(DiagnoseSession.getInstance().getVehicleInfo().getMileage()) && !TextUtils.isEmpty(DiagnoseSession.getInstance().getVehicleInfo().getLat())))) {
                    handleCarInfo(DiagnoseSession.getInstance().getVehicleInfo());
                }
            }

            @Override
            public void onReport(int code, String report, JSONObject jsonObject) {
                Logger.debug("msp", "report:" + report);
                // A detached fragment leaves the loading dialog and menu untouched.
                if (!isAdded()) {
                    return;
                }
                // 生成报告回调
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A nonzero code or empty report counts as failure; on success the result dialog
                // is shown only when a parent activity exists, and both branches reset the
                // bottom-right menu.
                if (code != 0 || TextUtils.isEmpty(report)) {
                    ToastUtils.showToast(mContext, R.string.ecology_upload_report_failed_tip);
                    resetBottomRightMenu(R.string.clear_fault_code);
                } else {
                    // 显示生成报告的界面
                    if (getActivity().getParent() != null) {
                        new ResultDialog(getActivity().getParent(), report).show();
                        resetBottomRightMenu(R.string.clear_fault_code);
                    }
                }
            }

            @Override
            public void onDiagFailed(int code, String message) {
                Logger.error("bgdiag", "diagnoseFailed code:" + code + " message:" + message);
                // Code 101 gets its own message, code 100 exits without a toast, and every other
                // code shows the generic failure text; all codes end in exit().
                if (code == 101) {
                    ToastUtils.showToast(mContext, "没有检测到车辆系统信息");
                } else if (code != 100) {
                    ToastUtils.showToast(mContext, R.string.background_failure);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                exit();
            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_background_diag_mormal, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the selection dialog from outliving the fragment.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (connectivityReceiver != null) {
            // Removes the receiver that registerNetworkReceiver added to the host activity.
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onFailure(int action, int errorCode, Object msg) {
        // Results arriving after the fragment is detached are dropped before touching views.
        if (!isAdded()) {
            return;
        }
        super.onFailure(action, errorCode, msg);
        // Only the car info upload adds a failure row; other failed actions are left to the base
        // class.
        if (action == 5000) {
            addStatusView(getString(R.string.upload_car_base_info_failure), -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Presses within 3000 ms of the last one are consumed without doing anything.
        if (AppUtils.isFastClick(3000L)) {
            // 防止短时间内连续点击
            return true;
        }

        // An unfinished session exits at once; a finished one with pending tasks asks for
        // confirmation first; a finished one with none ignores the key.
        if (diagSession != null) {
            if (!diagSession.isFinished()) {
                exit();
            } else {
                if (diagSession.hasPendingTasks()) {
                    MessageDialog dialog = new MessageDialog(mContext, R.string.dialog_title_default,
                            R.string.ecology_is_finish_background_diagnosing, true);
                    dialog.setPositiveButton(R.string.yes, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The session is cancelled before exit() tears down the diagnose
                            // activity.
                            diagSession.cancelDiagnose();
                            exit();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
            // The key is always consumed, so the base back handling never runs here.
            return true;
        } else {
            exit();
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume so it is restored after returning to this screen.
        setTitle(com.launch.core.R.string.ai_diag);
    }

    @Override
    public void onSuccess(int action, Object msg) {
        if (!isAdded()) {
            return;
        }
        Logger.debug("msp", "-------------");
        super.onSuccess(action, msg);
        if (action == 5000) {
            // 提交车辆系统给后台
            if (msg != null && isSuccess(((BaseResponse) msg).getCode())) {
                // 上传车辆系统信息成功
                addStatusView(getString(R.string.upload_car_base_info), 0);
            } else {
                // 上传车辆系统信息失败
                addStatusView(getString(R.string.upload_car_base_info_failure), -1);
            }
        }
    }

    @Override
    public void rightBottomClickEvent(int tag, View view) {
        // Only tag 0 is handled; repeated clicks and a missing global business object are ignored.
        if (tag == 0) {
            if (AppUtils.isRepeatedClick()) {
                return;
            }
            if (DiagnoseActivity.getGlobalBusiness() == null) {
                return;
            }
            byte[] parmas = {0, 0, 1, 2};
            // The return-to-diagnose flag is set before the fixed command and parameter bytes are
            // sent through the global business object.
            DiagnoseSession.getInstance().setReturnToDiagnose(true);
            DiagnoseActivity.getGlobalBusiness().sendCommand("82", parmas);
        }
    }
}
