package base.modules.app.home.remote.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;

import app.core.common.prefs.PreferenceHelper;
import app.core.remote.RemoteClient;
import app.diagnose.session.DiagnoseSession;
import app.feature.soft.remote.RemoteWaitManager;
import app.util2.NetworkUtils;
import app.util2.soft.SoftItem;
import core.util.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The web remote diagnosis page's actions: the remote technician (online service or web page),
 * a request for remote help, a diagnosis started for a remote user's vehicle, and the remote
 * report. The remote type tells the diagnose screen where to return when a diagnosis ends:
 * {@link #TYPE_ONLINE_SERVICE} the online service, {@link #TYPE_DIAGNOSE} a new diagnosis in
 * place, anything else the web remote screen.
 */
public class RemoteDiagManager {
    public static final int TYPE_WEB = 0;
    public static final int TYPE_ONLINE_SERVICE = 1;
    public static final int TYPE_DIAGNOSE = 2;
    /** Server configuration key of the web remote diagnosis page. */
    public static final String KEY_WEB_REMOTE_URL = "web_remote_url";
    public static final String PREF_REMOTE_TYPE = "remote_diag_type";
    /** The relay command of a request for remote help. */
    public static final String CMD_REQUEST_HELP = "remote_request_help";

    private static RemoteDiagManager instance;
    public Context context;
    public int remoteType;
    /** 0 idle, 1 a remote session is being prepared or runs. */
    public int state;

    public interface RequestSuccessListener {
        void onSuccess();
    }

    public static synchronized RemoteDiagManager getInstance() {
        if (instance == null) {
            instance = new RemoteDiagManager();
        }
        return instance;
    }

    public static RemoteDiagManager getInstance(Context context) {
        RemoteDiagManager manager = getInstance();
        if (context != null) {
            manager.context = context.getApplicationContext();
        }
        return manager;
    }

    /** The web remote diagnosis page's address, as the server configuration gives it. */
    public static String getRemoteUrl(Context context) {
        return NetworkUtils.getUrlByKey(context, KEY_WEB_REMOTE_URL, "");
    }

    /** The web remote page for the signed-in user and the device in use. */
    public String getWebRemoteUrl(Context context) {
        String base = getRemoteUrl(context);
        if (TextUtils.isEmpty(base)) {
            return base;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("user_id", prefs.getString("user_id", ""))
                .appendQueryParameter("serialNo", prefs.getString("serialNo", ""))
                .build().toString();
    }

    public int getRemoteType() {
        return remoteType;
    }

    private void setRemoteType(int type) {
        remoteType = type;
        if (context != null) {
            PreferenceHelper.getInstance(context).putInt(PREF_REMOTE_TYPE, type);
        }
    }

    /** Reloads the remote type kept from an earlier session. */
    public void refresh() {
        if (context != null) {
            remoteType = PreferenceHelper.getInstance(context).getInt(PREF_REMOTE_TYPE, remoteType);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A remote technician through the online service. */
    public void openRemoteTech() {
        setRemoteType(TYPE_ONLINE_SERVICE);
        if (context != null) {
            context.startActivity(new Intent(context, OnlineServiceActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** A remote technician through the web remote page, opened in the browser. */
    public void openRemoteTechWeb(Activity activity) {
        setRemoteType(TYPE_WEB);
        String url = getWebRemoteUrl(activity);
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Asks the remote technicians, through the relay, to take over the next diagnosis of this device and
     * user; the device then waits. Without the remote service (no relay link) the user is told instead.
     */
    public void requestRemoteHelp() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String request = new JSONObject(Map.of("serialNo", prefs.getString("serialNo", ""),
                "user_id", prefs.getString("user_id", ""))).toString();
        if (!RemoteClient.getInstance().sendMessage(CMD_REQUEST_HELP, request)) {
            ToastUtils.show(context, R.string.check_server_failure_txt);
            return;
        }
        setRemoteType(TYPE_DIAGNOSE);
        state = 1;
        RemoteWaitManager.getInstance().waiting = true;
    }

    /** Readies a remote session; the listener then starts it. */
    public void prepare(RequestSuccessListener listener) {
        state = 1;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Starts the diagnosis of a remote user's vehicle with its package's bundle. */
    public void startRemoteDiagnose(SoftItem softItem, Bundle bundle, String serialNo) {
        if (context == null || softItem == null) {
            return;
        }
        setRemoteType(TYPE_DIAGNOSE);
        bundle.putString("serialNum", serialNo);
        DiagnoseSession.getInstance().setSelectVersionExtras(bundle);
        context.startActivity(new Intent(context, DiagnoseActivity.class)
                .putExtra("select_version", bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The web remote page hands back the address of the remote diagnosis report. */
    public void handleWebResult(String data) {
        if (context != null && !TextUtils.isEmpty(data)) {
            openReport(context, R.string.remote_report, data);
        }
    }

    /** Shows a report page under the given title. */
    public void openReport(Context context, int titleRes, String url) {
        Intent intent = new Intent(context, NormalWebActivity.class)
                .putExtra("bundle_key_url", url)
                .putExtra("title", context.getString(titleRes));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The remote session is over: its state is dropped (the remote type stays for the return). */
    public void release() {
        state = 0;
    }

    /** Forgets the remote session and its type. */
    public void clear() {
        state = 0;
        setRemoteType(TYPE_WEB);
    }
}
