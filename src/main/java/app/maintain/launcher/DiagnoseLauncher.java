package app.maintain.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.im.fragment.WebRemoteFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.DiagnoseSession;

/**
 * Web remote diagnosis: a car screen hands over the chosen software package with launch(), the
 * web remote screen connects to the remote host and, once connected (state 4113), starts the
 * session for that package. States sent to the callback: 4113 connected, 4114 connection refused
 * (no host configured), 4115 session ended.
 */
public class DiagnoseLauncher {
    public static final int STATE_CONNECTED = 4113;
    public static final int STATE_FAILED = 4114;
    public static final int STATE_ENDED = 4115;

    private static DiagnoseLauncher instance;
    public Bundle sessionBundle;
    public boolean active;
    public boolean running;
    public String remoteSessionId;
    public WebRemoteFragment callback;
    public Activity activity;

    public static synchronized DiagnoseLauncher getInstance() {
        if (instance == null) {
            instance = new DiagnoseLauncher();
        }
        return instance;
    }

    /**
     * Connects to the remote host stored by the access request (remote_host_ip, remote_host_port,
     * remote_host_key). The host session id is ip:port; without a host the callback gets 4114.
     */
    public void connectRemote() {
        Context context = callback == null ? null : callback.getActivity();
        if (context == null) {
            return;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String ip = prefs.getString("remote_host_ip");
        String port = prefs.getString("remote_host_port");
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            remoteSessionId = null;
            callback.onRemoteStatus(STATE_FAILED);
            return;
        }
        remoteSessionId = ip + ":" + port;
        callback.onRemoteStatus(STATE_CONNECTED);
    }

    /**
     * The screen a plate-scan result starts the diagnosis from (the callers hand it to
     * DiagnoseSession.enterDiagModule and startDiagnoseWithPlate): the one set by setActivity.
     */
    public Activity getSerialNo() {
        return activity;
    }

    public Bundle getSessionBundle() {
        return sessionBundle;
    }

    public String getRemoteSessionId() {
        return remoteSessionId;
    }

    /** Keeps the package chosen on a car screen for the web remote session. */
    public void launch(Bundle bundle) {
        sessionBundle = bundle;
    }

    /** Ends a web remote session: the callback hears 4115 and the package is forgotten. */
    public void reset() {
        boolean wasActive = active;
        active = false;
        running = false;
        sessionBundle = null;
        remoteSessionId = null;
        if (wasActive && callback != null) {
            callback.onRemoteStatus(STATE_ENDED);
        }
    }

    public boolean isActive() {
        return active;
    }

    /** A remote diagnosis is one whose session has been started on a connected host. */
    public boolean isRemoteDiagnose() {
        return active && running;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(WebRemoteFragment callback) {
        this.callback = callback;
    }

    /** Opens the diagnosis for the kept package, as a local start with a chosen version does. */
    public void startSession() {
        Activity from = callback != null && callback.getActivity() != null ? callback.getActivity() : activity;
        if (sessionBundle == null || from == null) {
            return;
        }
        running = true;
        DiagnoseSession.getInstance().setSelectVersionExtras(sessionBundle);
        Intent intent = new Intent(from, DiagnoseActivity.class).putExtra("select_version", sessionBundle);
        from.startActivity(intent);
    }
}
