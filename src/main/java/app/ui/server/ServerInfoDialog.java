/*
 * Shows live figures for the current server session, all read from the ServerManager singleton:
 * serial number, elapsed minutes, network delay, and bytes sent and received. Once the content is
 * built, a handler message with what 1 refreshes the figures every five seconds while the dialog
 * is showing. In mode 1 the dialog also names the selected server and offers a button that raises
 * a server-change flag and opens the server selection dialog.
 */
package app.ui.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import app.server.ServerInfo;
import app.server.ServerManager;
import app.ui.dialog.BaseDialog;

import java.util.ArrayList;

public class ServerInfoDialog extends BaseDialog {
    public Context context;
    public TextView netSpeedText;
    public TextView timesText;
    public ServerManager serverManager;
    public TextView sendBytesText;
    public TextView receiveBytesText;
    public Handler refreshHandler;
    public static ServerInfoDialog instance;

    public ServerInfoDialog(Context context) {
        super(context);
        this.context = context;
        serverManager = ServerManager.getInstance();
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Checking isShowing ends the loop. Once the dialog is closed no new message
                    // is posted, so the refresh chain dies out by itself.
                    if (ServerInfoDialog.this.isShowing()) {
                        updateStats();
                        // 每5秒刷新一次
                        Message message = Message.obtain();
                        message.what = 1;
                        refreshHandler.sendMessageDelayed(message, 5000);
                    }
                }
            }
        };
        setTitle(R.string.server);
        setNegativeButton(R.string.common_back, true, null);
    }

    public static void dismissInstance() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }
    }

    public static void showInstance(Context context) {
        instance = new ServerInfoDialog(context);
        instance.show();
    }

    @Override
    public View createContent() {
        View view = LayoutInflater.from(context).inflate(R.layout.connect_server_info, null);
        netSpeedText = view.findViewById(R.id.net_speed_time);
        timesText = view.findViewById(R.id.diagnose_times);
        sendBytesText = view.findViewById(R.id.send_data_tv);
        receiveBytesText = view.findViewById(R.id.rece_data_tv);
        TextView textView = view.findViewById(R.id.serial_no);
        textView.setText(PreferenceHelper.getInstance(context).getString("serialNo"));
        updateStats();
        if (serverManager.getMode() == 1) {
            ArrayList<ServerInfo> servers = serverManager.getServers();
            if (servers != null) {
                TextView serverNameText = view.findViewById(R.id.server_name);
                serverNameText.setText(servers.get(serverManager.getSelectedIndex()).name);
                serverNameText.setVisibility(View.VISIBLE);
            }
            setPositiveButton(R.string.server_change, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change flag is raised before the selection dialog opens. Confirming a
                    // server there then closes that dialog and shows the connection tip dialog.
                    serverManager.setChangingServer(true);
                    ServerSelectDialog.showInstance(context);
                }
            });
        }
        // This schedules the first periodic refresh. updateStats already ran above, so the dialog
        // opens with current values rather than waiting five seconds.
        Message message = Message.obtain();
        message.what = 1;
        refreshHandler.sendMessageDelayed(message, 5000);
        return view;
    }

    public void updateStats() {
        long diagnoseTimes = 0;
        long startTime = serverManager.getStartTime();
        // A start time of 0 shows 0 min. Otherwise the elapsed milliseconds are floored to whole
        // minutes, e.g. 150000 ms gives 2 min, and a clock earlier than the start time also gives
        // 0.
        if (startTime != 0) {
            long diff = System.currentTimeMillis() - startTime;
            if (diff > 0) {
                diagnoseTimes = diff / 60000;
            } else {
                diagnoseTimes = 0;
            }
        }
        timesText.setText(diagnoseTimes + " min");
        netSpeedText.setText(serverManager.getNetSpeed() + " ms");
        sendBytesText.setText(serverManager.getSendBytes() + " bytes");
        receiveBytesText.setText(serverManager.getReceiveBytes() + " bytes");
    }
}
