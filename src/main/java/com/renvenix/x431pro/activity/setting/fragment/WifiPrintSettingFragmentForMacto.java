/*
 * Lets the user find a Wi-Fi printer on the current network, print a test page to it and choose
 * the default printer. Pressing connect starts a listener thread and then a probe thread, both on
 * the one multicast socket made in initViews. The probe repeats a datagram to a multicast group
 * until the listener sees a reply, gives up or fails. The listener then posts a message to a UI
 * handler, which saves the printer's address and enables test printing; the isExist flag, shared
 * by all three, stops the probe. A broadcast receiver and onResume keep the current Wi-Fi name on
 * screen.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LcRadioButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.wifiprinter.StartWifiPrinterSet;

import app.config.AppConfig;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.util2.NetworkUtils;
import app.util2.PrintUtil;
import app.core.pro.util.menu.MenuTitleHelper;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.core.common.utils.BitmapUtil;
import app.log.Logger;
import core.util.ToastUtils;
import device.util.GpsSettingsHelper;
import location.util.LocationUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.List;

public class WifiPrintSettingFragmentForMacto extends BaseFragment implements
        OnClickListener, OnCheckedChangeListener {
    /**
     * Request id for the test-page print. It is routed through doInBackground, and then onSuccess
     * or onFailure.
     */
    public static final int JUDGE_MACTO = 20013;
    public WiFiChangeBroadcastReceiver myReceiver;
    /**
     * Multicast group and port that the discovery probe is sent to.
     */
    public String multicastAddress = "224.0.0.1";
    public int port = 988;
    public MulticastSocket multicastSocket = null;
    /**
     * Holds the placeholder "ip" until a discovery reply replaces it with the printer's address in
     * handler case 0. A test print sent before that uses the placeholder.
     */
    public String printerIp = "ip";
    /**
     * True while the probe thread should keep sending. The sender sets it; the listener, the
     * handler and onClick's threads read or clear it from different threads, and it is not
     * volatile.
     */
    public boolean isExist = false;
    public Button mTestPrintButton;
    public TextView attachPrintButton;
    public TextView currentWifiText;
    public PreferenceHelper manager;
    public TextView resultText;
    public MessageDialog gpsDialog;
    /**
     * Set in onActivityCreated. When true, the printer-setup button first asks for GPS if it is
     * off.
     */
    public boolean gpsNoticeFlag = false;
    public TextView tv_setprint_first;
    public TextView tv_setprint_first_two;
    public TextView tv_select_wifi;
    public TextView tv_connect_wifi;
    public TextView tv_connect_wifi_two;
    public LcRadioButton launchRadioButton;
    public LcRadioButton systemRadioButton;
    public View itemDefaultPrinter;
    public LinearLayout launchPrinterContainer;
    public RadioGroup radiogroupDefaultPrinter;

    /**
     * Created in initViews on the UI thread. Case 0 carries the discovered IP in obj; case 1 means
     * discovery failed.
     */
    public Handler mHandler;

    // 接收wifi状态改变的广播
    public class WiFiChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On these layouts the step numbers are written into the text, so the Wi-Fi line gets
            // a "2." prefix. The other layouts show the label alone.
            if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                if (!isWifiConnected()) {
                    currentWifiText.setText("2." + getString(R.string.print_launch_set_twostep_wifiname) + getString(R.string.tv_unconnect));
                } else {
                    currentWifiText.setText("2." + getString(R.string.print_launch_set_twostep_wifiname)
                            + getCurrentSsid());
                }
            } else {
                if (!isWifiConnected()) {
                    currentWifiText.setText(getString(R.string.print_launch_set_twostep_wifiname)+getString(R.string.tv_unconnect));
                } else {
                    currentWifiText.setText(getString(R.string.print_launch_set_twostep_wifiname)
                            + getCurrentSsid());
                }
            }

        }

    }

    /**
     * Sends the probe every 2 seconds until isExist becomes false. TTL 1 keeps the packets on the
     * local network segment. Any exception, such as a send on the socket closed in onDestroyView,
     * ends the loop without a report.
     */
    public class ProbeSenderThread extends Thread {
        @Override
        public void run() {
            // Set before the first send. The listener's exception branch only reports failure
            // while this is true.
            isExist = true;
            try {
                InetAddress address = InetAddress.getByName(multicastAddress);
                multicastSocket.setTimeToLive(1);
                String probe = "HLK";
                byte data[] = probe.getBytes();
                DatagramPacket packet = new DatagramPacket(data, data.length,
                        address, port);
                while (isExist) {
                    multicastSocket.send(packet);
                    Thread.sleep(2000);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Waits on the shared socket for a datagram whose text contains "HLK-", and ends after one
     * message to mHandler. Each receive blocks for up to 10 seconds, the timeout set in initViews.
     */
    public class ReplyListenerThread extends Thread {
        @Override
        public void run() {
            long start = System.currentTimeMillis();
            while (true) {
                try {
                    byte[] rev = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(rev, rev.length);
                    multicastSocket.receive(packet);
                    // Decodes only the bytes actually received, not the whole 1024-byte buffer.
                    String retmsg = new String(rev, 0, packet.getLength());
                    int index = retmsg.indexOf("HLK-");
                    if (index != -1) {
                        String ip = packet.getAddress().toString().substring(1);
                        // Clearing the flag stops the probe sender after its current 2-second
                        // sleep.
                        isExist = false;
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ip;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    // The 12-second limit is only checked after some non-matching packet arrives.
                    // If nothing arrives, the 10-second receive timeout ends the wait through the
                    // catch branch instead.
                    long end = System.currentTimeMillis();
                    if (end > start + 12 * 1000) {
                        isExist = false;
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        return;
                    }
                } catch (Exception e) {
                    // keep listening while no probe is running
                    if (isExist) {
                        isExist = false;
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Looks up the configured network whose id matches the active connection and takes its SSID
     * with the quotes removed. For example, a stored "\"Shop\"" becomes Shop. If no configured
     * entry matches, it returns WifiInfo.getSSID() unchanged, which may still carry quotes.
     */
    public final String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int networkId = info.getNetworkId();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        String SSID = "";
        for (WifiConfiguration config : list) {
            if (config.networkId == networkId) {
                SSID = config.SSID;
                break;
            }
        }

        if (!TextUtils.isEmpty(SSID)) {
            return SSID.replace("\"", "");
        }
        return info.getSSID();

    }

    /**
     * Uses the legacy per-type NetworkInfo for TYPE_WIFI. The result is only whether Wi-Fi itself
     * is connected, whatever other networks are up.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo  wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (!wifiInfo.isConnected()) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_print_setting_matco,
                container, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case JUDGE_MACTO:
                return MenuTitleHelper.printTestPage(mContext, printerIp);

        }
        return super.doInBackground(id);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.print_launch_set);
    }

    /**
     * Must run before onResume, which uses currentWifiText, itemDefaultPrinter and
     * radiogroupDefaultPrinter. onActivityCreated calls it first.
     */
    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        manager = PreferenceHelper.getInstance(mContext);
        currentWifiText = (TextView) mContentView.findViewById(R.id.tv_current_wifi);
        resultText = (TextView) mContentView.findViewById(R.id.result);
        mContentView.findViewById(R.id.setprintButton).setOnClickListener(this);
        attachPrintButton = (TextView) mContentView.findViewById(R.id.attachprintButton);
        attachPrintButton.setOnClickListener(this);
        mContentView.findViewById(R.id.tv_change_wifi).setOnClickListener(this);
        mTestPrintButton = (Button) mContentView.findViewById(R.id.testprintButton);
        mTestPrintButton.setOnClickListener(this);
        currentWifiText = (TextView) mContentView.findViewById(R.id.tv_current_wifi);
        // These layouts hide the separate step-number views and put "1.", "2." and "3." into the
        // step texts instead.
        if (GDApplication.isThrottle() || GDApplication.isPadx()) {
            tv_setprint_first = (TextView) mContentView.findViewById(R.id.ltv_set_wifi_first_num);
            tv_setprint_first_two = (TextView) mContentView.findViewById(R.id.ltv_set_wifi_first_text);
            tv_setprint_first.setVisibility(View.GONE);
            tv_setprint_first_two.setText("1." + mContext.getResources().getString(R.string.print_launch_set_onestep_notice));
            tv_select_wifi = (TextView) mContentView.findViewById(R.id.ltv_select_wifi_second_num);
            tv_select_wifi.setVisibility(View.GONE);
            currentWifiText.setText("2." + mContext.getResources().getString(R.string.print_launch_set_twostep_wifiname));
            tv_connect_wifi = (TextView) mContentView.findViewById(R.id.ltv_connect_wifi_third_num);
            tv_connect_wifi_two = (TextView) mContentView.findViewById(R.id.ltv_connect_wifi_third_text);
            tv_connect_wifi.setVisibility(View.GONE);
            tv_connect_wifi_two.setText("3." + mContext.getResources().getString(R.string.print_launch_set_threestep_notice));
        }

        if (GDApplication.isPadx()) {
            launchRadioButton = mContentView.findViewById(R.id.radio_launch);
            systemRadioButton = mContentView.findViewById(R.id.radio_system);
            launchRadioButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_radio_item_left_padx));
            systemRadioButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_radio_item_right_padx));
        }

        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
        try {
            // One socket, bound to an ephemeral port, serves both the probe sender and the reply
            // listener. If creation fails it stays null, and the threads' calls on it then fail
            // into their catch blocks.
            multicastSocket = new MulticastSocket();
            // This 10-second receive timeout is what ends a silent discovery. The listener's catch
            // turns it into failure message 1.
            multicastSocket.setSoTimeout(10000);

        } catch (IOException e) {
            e.printStackTrace();
        }

        mHandler = new Handler() {
            public void handleMessage(final Message msg) {
                // A message can arrive after the view is gone, because the threads outlive the
                // click. This check skips UI updates in that case.
                if (mContentView == null) {
                    return;
                }

                switch (msg.what) {
                    case 0:
                        isExist = false;
                        printerIp = msg.obj.toString();
                        // The discovered address is saved in preferences under WIFI_PRINTER_IP, as
                        // well as in printerIp.
                        manager.putString(AppConfig.WIFI_PRINTER_IP, printerIp);
                        resultText.setText(getString(R.string.print_launch_set_threestep_connectresult)
                                + getString(R.string.print_launch_set_threestep_successresult));
                        attachPrintButton.setEnabled(true);
                        attachPrintButton.setText(R.string.print_launch_set_threestep_connectbutton);
                        mTestPrintButton.setEnabled(true);
                        break;
                    case 1:
                        isExist = false;
                        resultText.setText(getString(R.string.print_launch_set_threestep_connectresult)
                                + getString(R.string.print_launch_set_threestep_failureresult));
                        attachPrintButton.setEnabled(true);
                        attachPrintButton.setText(R.string.print_launch_set_threestep_connectbutton);
                        // After a failed discovery, test printing stays disabled until a later
                        // discovery succeeds.
                        mTestPrintButton.setEnabled(false);
                        break;
                }
            }
        };

        myReceiver = new WiFiChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only signal-strength changes are listened for. The Wi-Fi label is refreshed on each RSSI
        // broadcast, and also in onResume.
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        getActivity().registerReceiver(myReceiver, filter);

        launchPrinterContainer = mContentView.findViewById(R.id.launch_printer_set_container);
        itemDefaultPrinter = mContentView.findViewById(R.id.item_default_printer);
        itemDefaultPrinter.setOnClickListener(this);
        radiogroupDefaultPrinter = mContentView.findViewById(R.id.radiogroup_default_printer);
        radiogroupDefaultPrinter.setOnCheckedChangeListener(this);

        if (NetworkUtils.isCardStyle()) {
            ((TextView) mContentView.findViewById(R.id.tv_cardtitle))
                    .setText(getFragmentTitle());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        String system = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(system)) {
            Logger.d("haizhi", "系统版本:" + system);
            // Android 7 and later set the flag, while 6.0 and earlier do not. Maxlite devices
            // never show the GPS notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !GDApplication.isMaxlite()) {
                gpsNoticeFlag = true;
            }
        }
    }

    @Override
    public int getSelectItem() {
        return 18;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initViews. Closing the socket makes further sends and
        // receives throw, which stops the probe sender's loop.
        getActivity().unregisterReceiver(myReceiver);
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    @Override
    public void onSuccess(int id, Object object) {
        if (mContentView == null) {
            return;
        }
        // The result object is an Integer status code from MenuTitleHelper.printTestPage.
        switch (id) {
            case JUDGE_MACTO:
                DialogUtils.dismissProgressDialog(mContext);
                // Every result code is shown. PRINTER_NOT_CONNECTED also shows a connect-printer toast and
                // disables test print.
                BitmapUtil.showPrintResult(getActivity(), (Integer) object);
                if ((Integer) object == MenuTitleHelper.PRINTER_NOT_CONNECTED) {
                    ToastUtils.showMessage(getActivity(), com.launch.core.R.string.print_connect_printer);
                    mTestPrintButton.setEnabled(false);
                }
                break;
        }

    }

    @Override
    public void onFailure(int id, int errorCode, Object object) {
        // Any failure of the test print disables the test button again, so the user has to
        // rediscover the printer first.
        if (id == JUDGE_MACTO) {
            DialogUtils.dismissProgressDialog(mContext);
            ToastUtils.showError(getActivity(), R.string.print_error_fail);
            mTestPrintButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击连接打印机
            case R.id.attachprintButton:
                attachPrintButton.setEnabled(false);
                attachPrintButton.setText(R.string.bluetooth_connecting);
                resultText.setText(getString(R.string.print_launch_set_threestep_connectresult));
                new ReplyListenerThread().start();
                try {
                    // This sleep runs on the UI thread. It gives the listener 200 ms to start
                    // receiving before the first probe goes out, so an early reply is less likely
                    // to be missed.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new ProbeSenderThread().start();
                break;
            case R.id.tv_change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.testprintButton:
                request(JUDGE_MACTO, false);
                DialogUtils.showProgressDialog(mContext, R.string.printing_progress);
                break;
            case R.id.setprintButton: {
                // From Android 7 on (and not on Maxlite), printer setup is blocked until GPS is
                // on. Otherwise the setup screen replaces this fragment.
                if (gpsNoticeFlag && !LocationUtil.isGpsEnabled(mContext)) {
                    // Any earlier dialog is dismissed first, so only one GPS prompt is showing at
                    // a time.
                    if (gpsDialog != null) {
                        gpsDialog.dismiss();
                        gpsDialog = null;
                    }
                    gpsDialog = new MessageDialog(mContext,
                            mContext.getString(R.string.dialog_title_default),
                            mContext.getString(R.string.open_gps_tips),
                            true);
                    gpsDialog.setPositiveButton(R.string.yes, false, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gpsDialog.dismiss();
                            GpsSettingsHelper.openGpsSettings(mContext);
                        }
                    });
                    gpsDialog.setNegativeButton(R.string.cancel, false, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gpsDialog.dismiss();
                        }
                    });
                    gpsDialog.show();
                } else {
                    replaceFragment(StartWifiPrinterSet.class.getName(),
                            1);
                }
            }
            break;
            case R.id.item_default_printer:
                // Toggles the choice: system becomes launch, and anything else, including nothing
                // checked, becomes system. The change goes through onCheckedChanged.
                radiogroupDefaultPrinter.check(radiogroupDefaultPrinter.getCheckedRadioButtonId() == R.id.radio_system ?
                        R.id.radio_launch : R.id.radio_system);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // Uses the same "2." numbering rule as the broadcast receiver, so both update paths
        // produce the same text.
        String stepPrefix = (GDApplication.isThrottle() || GDApplication.isPadx()) ? "2." : "";
        if (isWifiConnected()) {
            currentWifiText.setText(stepPrefix + getString(R.string.print_launch_set_twostep_wifiname) + getCurrentSsid());
        } else {
            currentWifiText.setText(stepPrefix + getString(R.string.print_launch_set_twostep_wifiname) + getString(R.string.tv_unconnect));
        }
        // The default-printer row is only shown where PrintUtil reports support. The radio choice
        // is still synced from preferences either way.
        itemDefaultPrinter.setVisibility(PrintUtil.isSupportDefaultPrinter(mContext) ? View.VISIBLE : View.GONE);
        // RadioGroup.check calls onCheckedChanged only when the checked id actually changes. So
        // both the saved flag and the container's visibility follow the stored preference.
        radiogroupDefaultPrinter.check(PrintUtil.isSystemPrinterDefault(mContext) ? R.id.radio_system : R.id.radio_launch);
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Persists the choice as a boolean that is true only for the system printer.
        PreferenceHelper.getInstance(mContext).putBoolean("default_printer_is_system", checkedId == R.id.radio_system);
        // Choosing the system printer hides the Wi-Fi printer setup steps, and choosing the launch
        // printer shows them again.
        launchPrinterContainer.setVisibility(checkedId == R.id.radio_system ? View.GONE : View.VISIBLE);
    }
}
