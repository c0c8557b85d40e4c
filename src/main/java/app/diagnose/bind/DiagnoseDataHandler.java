package app.diagnose.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.adas.model.CarDiagInfo;
import app.maintain.station.SystemItem;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The link between a diagnose screen and the diagnosis program (the bound diagnose service):
 * answers of the screen's dialogs go out as commands, each a command id with binary data or text.
 * Messages sent before the service is bound are dropped, since the program asks again.
 */
public class DiagnoseDataHandler {
    /** Message kinds sent to the diagnose service. */
    public static final int MSG_COMMAND = 1;
    public static final int MSG_TEXT_COMMAND = 2;

    /** The diagnosis that runs now. */
    public static CarDiagInfo runningInfo = new CarDiagInfo();

    private final DiagnoseActivity activity;
    private Messenger serviceMessenger;
    private Dialog progressDialog;
    private int pendingRequestCode;
    private List<SystemItem> onlineCodeList = new ArrayList<>();

    public DiagnoseDataHandler(DiagnoseActivity activity) {
        this.activity = activity;
    }

    public static DiagnoseActivity getActivity(DiagnoseDataHandler handler) {
        return handler.activity;
    }

    public static Context getContext(DiagnoseDataHandler handler) {
        return handler.activity;
    }

    public static Dialog getProgressDialog(DiagnoseDataHandler handler) {
        return handler.progressDialog;
    }

    public static void setProgressDialog(DiagnoseDataHandler handler, Dialog dialog) {
        handler.progressDialog = dialog;
    }

    /** Keeps the online list the program will ask entries of. */
    public static void setOnlineCodeList(DiagnoseDataHandler handler, List<SystemItem> list) {
        handler.onlineCodeList = list == null ? new ArrayList<SystemItem>() : list;
    }

    /** Tells the program how many online entries there are (command 79, count as two bytes). */
    public static void invokeSendInfoCommand(DiagnoseDataHandler handler, int count) {
        handler.sendCommand("79", new byte[]{(byte) (count >> 8), (byte) count});
    }

    public void setServiceMessenger(Messenger serviceMessenger) {
        this.serviceMessenger = serviceMessenger;
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    public void setRunningInfo(CarDiagInfo info) {
        runningInfo = info;
    }

    /** Sends command id with binary data. */
    public void sendCommand(String commandId, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putString("command", commandId);
        bundle.putByteArray("data", data);
        send(MSG_COMMAND, bundle);
    }

    /** Sends command id with a text answer; type tells the program how to read it. */
    public void sendTextCommand(String commandId, String text, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("command", commandId);
        bundle.putString("text", text);
        bundle.putInt("type", type);
        send(MSG_TEXT_COMMAND, bundle);
    }

    /** The result of a step the program asked for, sent like a text answer. */
    public void sendResult(String commandId, String text, int type) {
        sendTextCommand(commandId, text, type);
    }

    /** The page waits for new data after the request with this code: the wait dialog shows until it comes. */
    public void refreshPage(int requestCode) {
        pendingRequestCode = requestCode;
        startLoader();
    }

    public void showFragment(String fragmentName, Bundle bundle, boolean addToBackStack) {
        activity.showFragment(fragmentName, bundle, addToBackStack);
    }

    /** Shows the wait dialog while the program works on an answer. */
    public void startLoader() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void send(int what, Bundle bundle) {
        if (serviceMessenger == null) {
            Log.w("DiagnoseDataHandler", "no diagnose service bound, dropped " + bundle);
            return;
        }
        Message message = Message.obtain(null, what);
        message.setData(bundle);
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            Log.w("DiagnoseDataHandler", "diagnose service gone", e);
            serviceMessenger = null;
        }
    }
}
