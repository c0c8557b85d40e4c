/*
 * Gates the specific-test entry button and, once every check passes, starts the "HTT_M_CHECK_DIAG"
 * diagnosis module with argument 16, either locally or through a remote server. Creating the view
 * inflates the layout and wires the button in setupStartTestButton. Each click runs its checks in
 * order: installed diagnosis software support, no diagnosis already running, the diagnosis
 * environment, and then the network settings. The "IS_SPECIFIC_TEST" preference flag is the state
 * shared between the click handler and the server callbacks. onResume records this page with the
 * navigator.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.core.pro.activity.navigation.PageNavigator;
import app.diagnose.bind.SkipFileNames;
import app.report2.ActionTracker;
import app.core.pro.util.brand.BrandResolver;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;
import app.htt.report.HttReporter;
import app.diagnose.session.DiagnoseSession;

import java.io.File;

/** 特定检测
 */
public class SpecificTestFragment extends BaseFragment {
    public static final String TAG = "HZS_" + SpecificTestFragment.class.getSimpleName();
    /**
     * Must be called with a view inflated from fragment_specific_test, because the button is
     * looked up by id and a missing id would make the listener registration fail.
     */
    public final void setupStartTestButton(View view) {
        View startDiagButton = view.findViewById(R.id.bt_start_test);
        startDiagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Support is checked first through PathUtils with the "serialNo" preference; only
                // if that check fails does the code try the fallback file check below.
                PathUtils pathUtils = new PathUtils(mContext);
                if (!pathUtils.isFunctionSupported(
                        PreferenceHelper.getInstance(mContext).getString(
                                "serialNo"), SkipFileNames.DIAG_DIR_NAME, "Funcfg.so", "EVISPEC_CHECK")) {
                    String softPackage = PreferenceHelper.getInstance(mContext).getString("serialNo");
                    // The fallback path is the serial-number path, then DIAG_DIR_NAME, then the
                    // version directory chosen by BrandResolver, then "Funcfg.so", joined with
                    // File.separator.
                    String defaultPath = PathUtils.getSerialNoPath(mContext, softPackage);
                    defaultPath = defaultPath + File.separator + SkipFileNames.DIAG_DIR_NAME;
                    String serialNo = BrandResolver.getInstance(mContext).getVersionDir(
                                defaultPath, SkipFileNames.DIAG_DIR_NAME);
                    String filepath = defaultPath
                                + File.separator + serialNo
                                + File.separator + "Funcfg.so";
                    // An empty version directory short-circuits to the unsupported dialog, so
                    // fileContainsFunction is never handed a path with an empty directory segment.
                    if (TextUtils.isEmpty(serialNo)
                                || !PathUtils.fileContainsFunction(filepath, "EVISPEC_CHECK")) {
                        BaseDialog dialog = new MessageDialog(mContext);
                        dialog.setTitle(R.string.common_title_tips);
                        dialog.setMessageText("本机现有诊断软件版本不支持该功能，请等待更高版本的诊断软件发行后更新再试");
                        // The positive button's listener is empty, so confirming the dialog just
                        // closes it and the click ends with nothing changed.
                        dialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        dialog.show();
                        // Returning here leaves "IS_SPECIFIC_TEST" untouched, because the flag is
                        // only written after all the gate checks.
                        return;
                    }
                }
                // 检查是否可以进入诊断
                if (MainActivity.isDiagRunning()) {
                    ToastUtils.showToast(mContext, R.string.terminate_diag, Gravity.CENTER);
                    return;
                }
                if (!AppUtils.checkDiagEnvironment(getActivity())) {
                    return;
                }
                // This is set only after the support, running-diagnosis and environment checks
                // pass. It is cleared again if the server connection reports an error other than
                // 10004.
                PreferenceHelper.getInstance(mContext).putBoolean("IS_SPECIFIC_TEST", true);
                // The default of 1 means a device that never stored "ipport_switch" takes the
                // local branch.
                int netType = PreferenceHelper.getInstance(mContext).
                        getInt("ipport_switch", 1);
                String serverIP = PreferenceHelper.getInstance(mContext).
                        getString("server_ip");
                String serverPort = PreferenceHelper.getInstance(mContext).
                        getString("server_port");
                // Remote mode needs all three conditions: switch value 0, a server IP and a server
                // port. If any is missing, the code falls through to local mode.
                if (netType == 0 && !TextUtils.isEmpty(serverIP) && !TextUtils.isEmpty(serverPort)) {
                    // When there is no network, a toast is shown and the server is never
                    // contacted.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        NToast.shortToast(mContext, R.string.connect_socketserver_failed);
                        return;
                    }
                    HttReporter.getInstance(mContext).connectHttServer(new HttReporter.ReportCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // A true result takes no action here. Only onError with code 10004
                            // continues into diagnosis.
                            if (!result) {
                                NToast.shortToast(mContext, R.string.connect_socketserver_failed);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // Only error code 10004 enters diagnosis in remote mode. Other error
                            // codes show a failure message, and onResult never enters diagnosis.
                            if(errorCode == 10004){
                                MainActivity.setHttLocalMode(false);
                                DiagnoseSession.getInstance().enterDiagModule(getActivity(),"HTT_M_CHECK_DIAG",
                                        16);
                                ActionTracker.getInstance().track(AppUtils.getDeviceId(mContext),"Htt OBD特定检测");
                            } else {
                                PreferenceHelper.getInstance(mContext).putBoolean("IS_SPECIFIC_TEST", false);
                                NToast.shortToast(mContext, TextUtils.isEmpty(message) ? mContext.getString(R.string.connect_socketserver_failed) : message);
                            }

                        }

                    });
                } else {
                    // Local mode skips the server entirely and enters the same module with the
                    // same argument as the remote 10004 path.
                    MainActivity.setHttLocalMode(true);
                    DiagnoseSession.getInstance().enterDiagModule(getActivity(),"HTT_M_CHECK_DIAG",
                            16);
                    ActionTracker.getInstance().track(AppUtils.getDeviceId(mContext),"Htt OBD特定检测");
                }


            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent gives a view with no layout params from a container.
        View view = inflater.inflate(R.layout.fragment_specific_test, null);
        setupStartTestButton(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the navigator's current page every time it becomes visible
        // again.
        PageNavigator.getInstance().setCurrentPage(76);
    }
}
