package com.renvenix.diagnosemodule;

import android.content.Context;
import android.content.Intent;

/**
 * Hands what arrives from the remote side of a remote diagnosis to the diagnosis screens of this app, as
 * broadcasts within the app: the remote diagnosis state and the pages (UI data) to show.
 */
public class DiagnoseBusiness {
    public static final String ACTION_REMOTE_DIAG_STATUS = "com.renvenix.diagnosemodule.REMOTE_DIAG_STATUS";
    public static final String ACTION_REMOTE_UI_DATA = "com.renvenix.diagnosemodule.REMOTE_UI_DATA";

    private static DiagnoseBusiness instance;
    private final Context context;

    private DiagnoseBusiness(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DiagnoseBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new DiagnoseBusiness(context);
        }
        return instance;
    }

    public void sendRemoteDiagStatus(int status) {
        send(new Intent(ACTION_REMOTE_DIAG_STATUS).putExtra("status", status));
    }

    public void sendUIDataRemote(String data) {
        send(new Intent(ACTION_REMOTE_UI_DATA).putExtra("data", data));
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
