/*
 * Shows and stores the connection settings for a socket server: IP, port, server type, and several
 * on/off switches kept in PreferenceHelper, with 0 meaning open and 1 (the default) meaning
 * closed. onCreateFragmentView inflates the layout, caches the views and restores the inspection
 * switches; onActivityCreated then restores the IP, port and type and attaches the change
 * listeners. The test button saves the IP and port, registers connectionCallback with the
 * ConnectionManager singleton and connects. The callback reports the result and clears
 * isConnecting. onDestroy disconnects, unregisters the callback and saves whatever is in the IP
 * and port fields.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.pro.activity.navigation.PageNavigator;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;
import app.socket.report.mina.ConnectionManager;
import app.socket.SocketCallback;

public class HttSocketSettingFragment extends BaseFragment {
    public EditText inputServerIp;
    public EditText inputServerPort;
    public Button testConnectionButton;
    public TextView connectSuccessView;

    public EditText huanbaoServerIp;
    public EditText huanbaoServerPort;
    public Button huanbaoTestButton;
    public TextView huanbaoConnectSuccessView;
    /**
     * Connect type
     **/
    public RadioGroup serverTypeGroup;
    public RadioGroup huanbaoRadioGroup;
    /**
     * server connect info
     **/
    public LinearLayout serverInfoLayout;
    public LinearLayout huanbaoServerInfoLayout;
    public LinearLayout huanbaoIpPortLayout;
    /**
     * ip port check switch
     **/
    public RadioGroup ipPortCheckGroup;
    public RadioGroup ipPortSwitchGroup;

    /**
     * vehicle appearance inspection switch
     **/
    public RadioGroup appearanceInspectionGroup;

    /**
     * OBD collection data upload
     **/
    public RadioGroup obdInspectionReportGroup;
    public RadioGroup obdDataUploadGroup;

    /**
     * test connect
     **/
    public Button presetButton1;
    public Button presetButton2;
    /**
     * test connect be doing
     **/
    public boolean isConnecting = false;
    public boolean isHuanbaoConnecting = false;

    /**
     * Hide keyboard
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() == null)
            return;
        im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Empty stored values leave the field hints showing rather than setting blank text.
        final String currentServerIp = PreferenceHelper.getInstance(mContext).getString("server_ip");
        String currentServerPort = PreferenceHelper.getInstance(mContext).getString("server_port");
        int currentServerType = PreferenceHelper.getInstance(mContext).getInt("server_type", 1);
        Logger.debug("devuser", "currentServerIp=" + currentServerIp + ",currentServerPort=" + currentServerPort + ",currentServerType=" + currentServerType);
        if (!TextUtils.isEmpty(currentServerIp)) {
            inputServerIp.setText(currentServerIp);
        }
        if (!TextUtils.isEmpty(currentServerPort)) {
            inputServerPort.setText(currentServerPort);
        }
        // The type defaults to 1; a stored value other than 1 or 2 leaves no button checked.
        if (1 == currentServerType) {
            serverTypeGroup.check(R.id.connect1);
        } else if (2 == currentServerType) {
            serverTypeGroup.check(R.id.connect2);
        }
        connectSuccessView.setVisibility(View.GONE);

        // This listener is attached after the initial check above, so restoring the saved type
        // does not write it back.
        serverTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.connect1:
                        PreferenceHelper.getInstance(mContext).putInt("server_type", 1);
                        break;
                    case R.id.connect2:
                        PreferenceHelper.getInstance(mContext).putInt("server_type", 2);
                        break;
                    default:
                        break;
                }
            }
        });
        testConnectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isConnecting) return;

                // The IP and then the port are validated in turn; the first failure shows its
                // toast and returns before anything is saved or connected.
                String serverIp = inputServerIp.getText().toString();
                if (!AppUtils.isValidIp(serverIp)) {
                    ToastUtils.show(mContext, R.string.input_ip_tip);
                    return;
                }
                String serverPort = inputServerPort.getText().toString();
                if (!AppUtils.isValidPort(serverPort)) {
                    ToastUtils.show(mContext, R.string.input_port_tip);
                    return;
                }

                // The type comes from preferences rather than from the radio group, which is kept
                // in sync by the listener above and may be hidden when the type is locked.
                int serverType = PreferenceHelper.getInstance(mContext).getInt("server_type", 1);
                Logger.debug("devuser", "serverIp=" + serverIp + ",serverPort=" + serverPort + " serverType:" + serverType);
                // The fields are saved before the connection is tried, so they are kept even if
                // the test fails.
                PreferenceHelper.getInstance(mContext).putString("server_ip", serverIp);
                PreferenceHelper.getInstance(mContext).putString("server_port", serverPort);

                // The callback is registered before connect() so that status changes from this
                // attempt reach this fragment; the port text has already passed isValidPort before
                // it is parsed.
                ConnectionManager.getInstance().setSocketCallback(connectionCallback);
                ConnectionManager.getInstance().connect(serverIp, Integer.valueOf(serverPort), serverType);
                connectSuccessView.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.black));
                connectSuccessView.setText(R.string.tip_connecting);
                connectSuccessView.setVisibility(View.VISIBLE);
                isConnecting = true;
                hideSoftInput(getActivity());
            }
        });
        // This listener is attached before the saved state is restored below, so the check() calls
        // at the end of this method fire it; they rewrite the same value and set the layout's
        // visibility.
        ipPortSwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ip_prot_open: {
                        PreferenceHelper.getInstance(mContext).putInt("ipport_switch", 0);
                        serverInfoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    case R.id.ip_prot_close: {
                        PreferenceHelper.getInstance(mContext).putInt("ipport_switch", 1);
                        serverInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        int ipSwitch = PreferenceHelper.getInstance(mContext).getInt("ipport_switch", 1);
        if (ipSwitch == 1) {
            serverInfoLayout.setVisibility(View.GONE);
            ipPortSwitchGroup.check(R.id.ip_prot_close);
        } else {
            serverInfoLayout.setVisibility(View.VISIBLE);
            ipPortSwitchGroup.check(R.id.ip_prot_open);
        }

        // These listeners are attached only after onCreateFragmentView has restored the groups, so
        // restoring does not write the preferences; the groups exist only when inspection is
        // supported, the same condition under which they were found.
        if (AppUtils.isInspectionSupported(mContext)) {
            appearanceInspectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.vehicle_appearance_inspection_open: {
                            PreferenceHelper.getInstance(mContext).putInt("appearance_switch", 0);
                        }
                        break;
                        case R.id.vehicle_appearance_inspection_close: {
                            PreferenceHelper.getInstance(mContext).putInt("appearance_switch", 1);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
            obdInspectionReportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.obd_inspection_report_open: {
                            PreferenceHelper.getInstance(mContext).putInt("obdcheck_switch", 0);
                        }
                        break;
                        case R.id.obd_inspection_report_close: {
                            PreferenceHelper.getInstance(mContext).putInt("obdcheck_switch", 1);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
            obdDataUploadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.obd_data_upload_open: {
                            PreferenceHelper.getInstance(mContext).putInt("outcheck_uploaddata_switch", 0);
                        }
                        break;
                        case R.id.obd_data_upload_close: {
                            PreferenceHelper.getInstance(mContext).putInt("outcheck_uploaddata_switch", 1);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        final View root = inflater.inflate(R.layout.fragment_htt_socket_setting, null);
        inputServerIp = (EditText) root.findViewById(R.id.input_serverip);
        inputServerPort = (EditText) root.findViewById(R.id.input_serverport);
        testConnectionButton = (Button) root.findViewById(R.id.btn_testconnection);
        connectSuccessView = (TextView) root.findViewById(R.id.connect_success);
        serverTypeGroup = (RadioGroup) root.findViewById(R.id.radiogroup);

        // Hiding the group only blocks changing the type here; the stored server_type is still
        // read and used by the test connection.
        if (GDApplication.isServerTypeLocked()) {
            serverTypeGroup.setVisibility(View.GONE);
        }

        serverInfoLayout = (LinearLayout) root.findViewById(R.id.view_server_info);
        huanbaoServerInfoLayout = (LinearLayout) root.findViewById(R.id.huanbao_serverinfo);
        huanbaoServerIp = (EditText) root.findViewById(R.id.input_huanbao_serverip);
        huanbaoServerPort = (EditText) root.findViewById(R.id.input_huanbao_serverport);
        huanbaoTestButton = (Button) root.findViewById(R.id.btn_huanbao_testconnection);
        huanbaoConnectSuccessView = (TextView) root.findViewById(R.id.huanbao_connect_success);
        huanbaoRadioGroup = (RadioGroup) root.findViewById(R.id.huanbao_radiogroup);


        huanbaoIpPortLayout = (LinearLayout) root.findViewById(R.id.huanbao_ipport);
        ipPortCheckGroup = (RadioGroup) root.findViewById(R.id.radiogroup_ipport_check);
        ipPortSwitchGroup = (RadioGroup) root.findViewById(R.id.radiogroup_ip_port_check);
        presetButton1 = (Button) root.findViewById(R.id.btn_test_1);
        presetButton2 = (Button) root.findViewById(R.id.btn_test_2);
        // Preset buttons only fill in the fields; nothing is saved until a test connection is made
        // or the fragment is destroyed.
        presetButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputServerIp.setText("172.16.88.224");
                inputServerPort.setText("9091");
            }
        });
        presetButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputServerIp.setText("203.0.113.10");
                inputServerPort.setText("8888");
            }
        });
        // The appearance and data-upload rows are shown only when inspection is supported;
        // otherwise the three inspection group fields stay null.
        if (AppUtils.isInspectionSupported(mContext)) {
            root.findViewById(R.id.ll_vehicle_appearance_inspection).setVisibility(View.VISIBLE);
            root.findViewById(R.id.ll_obd_data_upload).setVisibility(View.VISIBLE);
            appearanceInspectionGroup = (RadioGroup) root.findViewById(R.id.radiogroup_vehicle_appearance_inspection);
            // A stored 1, or no stored value, checks the close button; any other value checks
            // open.
            if (PreferenceHelper.getInstance(mContext).getInt("appearance_switch", 1) == 1) {
                appearanceInspectionGroup.check(R.id.vehicle_appearance_inspection_close);
            } else {
                appearanceInspectionGroup.check(R.id.vehicle_appearance_inspection_open);
            }
            obdInspectionReportGroup = (RadioGroup) root.findViewById(R.id.radiogroup_obd_inspection_report);
            // This group is hidden, but its state is still restored and its listener still keeps
            // obdcheck_switch up to date.
            obdInspectionReportGroup.setVisibility(View.GONE);
            if (PreferenceHelper.getInstance(mContext).getInt("obdcheck_switch", 1) == 1) {
                obdInspectionReportGroup.check(R.id.obd_inspection_report_close);
            } else {
                obdInspectionReportGroup.check(R.id.obd_inspection_report_open);
            }
            obdDataUploadGroup = (RadioGroup) root.findViewById(R.id.radiogroup_obd_data_upload);
            if (PreferenceHelper.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1) == 1) {
                obdDataUploadGroup.check(R.id.obd_data_upload_close);
            } else {
                obdDataUploadGroup.check(R.id.obd_data_upload_open);
            }
        }
        return root;
    }

    /**
     * Receives status changes for the test connection; it sends and handles no messages, so
     * getSendMessage returns an empty string and onReceive does nothing.
     */
    public SocketCallback connectionCallback = new SocketCallback() {

        @Override
        public String getSendMessage(int code) {
            return "";
        }

        @Override
        public void onReceive(String message) {
        }


        @Override
        public void onStatusChanged(int status, Object data) {
            // 0 and 4 report a working connection, 1 and 2 a failed one
            switch (status) {
                case 0:
                case 4: {
                    // A working connection is only a test, so the socket is closed again right
                    // after success is shown.
                    DialogUtils.dismissLoading(mContext);
                    connectSuccessView.setTextColor(mContext.getResources().getColor(R.color.dark_green));
                    connectSuccessView.setText(R.string.tip_connect_success);
                    isConnecting = false;
                    ConnectionManager.getInstance().disconnect();
                }
                break;
                case 1:
                case 2: {
                    // On failure the connection is left as it is; it is closed only in onDestroy.
                    DialogUtils.dismissLoading(mContext);
                    connectSuccessView.setTextColor(mContext.getResources().getColor(R.color.red_500));
                    connectSuccessView.setText(R.string.tip_connect_failed);
                    isConnecting = false;
                }
                break;

                // Any other status leaves isConnecting true and the "connecting" text showing.
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttSocketSettingFragment.hideSoftInput(HttSocketSettingFragment.this.getActivity());

        // The socket is disconnected and the callback removed so that a late status change cannot
        // update this fragment's views after it is destroyed.
        ConnectionManager.getInstance().disconnect();
        ConnectionManager.getInstance().setSocketCallback(null);
        // The current field text is saved without the validity checks the test button applies.
        String serverIp = inputServerIp.getText().toString();
        String serverPort = inputServerPort.getText().toString();
        Logger.debug("devuser", "HttSocketSetting onDestroy serverIp=" + serverIp + ",serverPort=" + serverPort + " serverType:" + PreferenceHelper.getInstance(mContext).getInt("server_type", 1));
        PreferenceHelper.getInstance(mContext).putString("server_ip", serverIp);
        PreferenceHelper.getInstance(mContext).putString("server_port", serverPort);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page tag is set on every resume, not only on creation.
        PageNavigator.getInstance().setPageTag(75);
    }
}
