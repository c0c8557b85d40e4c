/*
 * Lets the user pick a server from a two-column grid filled by ServerListAdapter; back and outside
 * taps cannot close it. The grid and the confirm button stay disabled behind a progress bar until
 * ServerManager reports ready. Until then refreshState reposts a message every two seconds, and
 * each message reloads the list and checks again. Confirming stores the selected index in the
 * manager, closes this dialog and shows the connection tip dialog.
 */
package app.ui.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;
import app.server.ServerManager;
import app.ui.dialog.BaseDialog;

public class ServerSelectDialog extends BaseDialog {
    public GridView serverGrid;
    public ProgressBar progressBar;
    public ServerManager serverManager;
    public Context context;
    public Handler refreshHandler;
    public ServerListAdapter adapter;
    public static ServerSelectDialog instance;

    public ServerSelectDialog(Context context) {
        super(context);
        this.context = context;
        serverManager = ServerManager.getInstance();
        setTitle(R.string.select_server);
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (ServerSelectDialog.this.isShowing()) {
                        adapter.refresh();
                        refreshState();
                    }
                }
            }
        };

        setPositiveButton(R.string.common_confirm, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = adapter.getSelectedPosition();
                // -1 is the adapter's no-selection value. In that case the dialog stays open and a
                // toast asks for a server.
                if (position == -1) {
                    ToastUtils.showToast(context, context.getString(R.string.please_select_server), Toast.LENGTH_LONG);
                } else {
                    serverManager.setSelectedIndex(position);
                    dismiss();
                    ConnectTipDialog.showInstance(ServerSelectDialog.this.context);
                }
            }
        });
    }

    /**
     * 隐藏
     */
    public static void dismissInstance() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }
    }

    /**
     * 显示
     */
    public static void showInstance(Context context) {
        // Each call builds a new dialog and overwrites the static reference.
        instance = new ServerSelectDialog(context);
        instance.setCancelable(false);
        instance.setCanceledOnTouchOutside(false);
        instance.show();
    }

    @Override
    public View createContent() {
        View view = LayoutInflater.from(context).inflate(R.layout.select_server_diaglog, null);
        serverGrid = view.findViewById(R.id.grid_view);
        serverGrid.setEnabled(false);
        progressBar = view.findViewById(R.id.progress_bar);
        serverGrid.setNumColumns(2);
        adapter = new ServerListAdapter(context);
        serverGrid.setAdapter(adapter);
        // The button starts disabled so nothing can be confirmed before the server list is ready,
        // and refreshState enables it.
        getPositiveButton().setEnabled(false);
        refreshState();
        return view;
    }

    public void refreshState() {
        // Once the manager is ready no further message is posted, so polling stops. Messages
        // arriving after the dialog has closed are ignored by the handler's isShowing check.
        if (serverManager.isReady()) {
            progressBar.setVisibility(View.GONE);
            getPositiveButton().setEnabled(true);
            serverGrid.setEnabled(true);
        } else {
            // 服务器列表未就绪，2秒后再检查
            Message message = Message.obtain();
            message.what = 1;
            refreshHandler.sendMessageDelayed(message, 2000);
        }
    }
}
