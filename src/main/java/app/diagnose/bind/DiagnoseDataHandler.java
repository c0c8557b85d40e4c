package app.diagnose.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.adas.model.CarDiagInfo;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseDataCallback;
import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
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
    public static final int MSG_TEXT = 3;
    public static final int MSG_PAGED_TEXT = 4;
    public static final int MSG_LIST_SELECTION = 5;
    public static final int MSG_START = 6;
    public static final int MSG_STOP = 7;
    public static final int MSG_SPEECH = 8;
    public static final int MSG_RAW_DATA = 9;

    /** The next diagnosis starts in the default diagnose type (cleared when one stops). */
    public static boolean defaultDiagType;
    /** The fault codes of the running diagnosis have been shown. */
    public static boolean faultCodeShown;

    /** The diagnosis that runs now. */
    public static CarDiagInfo runningInfo = new CarDiagInfo();

    private DiagnoseActivity activity;
    private Messenger serviceMessenger;
    private final DiagnoseUIDataBusiness uiDataBusiness = new DiagnoseUIDataBusiness();
    /** The screens that the program's data goes to: the shown fragment, a second listener, the AI diagnosis. */
    private DiagnoseDataCallback fragmentCallback;
    private DiagnoseDataCallback secondaryCallback;
    private DiagnoseCallback diagnoseCallback;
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

    public CarDiagInfo getRunningInfo() {
        return runningInfo;
    }

    public DiagnoseUIDataBusiness getUiDataBusiness() {
        return uiDataBusiness;
    }

    /** Points the handler at a new diagnose screen (the handler outlives the screen). */
    public void rebindActivity(DiagnoseActivity activity) {
        this.activity = activity;
    }

    public void setFragmentCallback(DiagnoseDataCallback callback) {
        fragmentCallback = callback;
    }


    public void clearFragmentCallback() {
        fragmentCallback = null;
    }

    public void setSecondaryCallback(DiagnoseDataCallback callback) {
        secondaryCallback = callback;
    }


    public void setDiagnoseCallback(DiagnoseCallback callback) {
        diagnoseCallback = callback;
    }


    /**
     * Binds the diagnosis to a remote session: mode 1 the remote side leads, 2 this side does;
     * the mode becomes the running diagnosis's status.
     */
    public void bindDiagnoseService(int mode) {
        runningInfo.setDiagnoseStatue(mode);
    }

    /** Starts the diagnosis program of a vehicle software package, with the vehicle's VIN. */
    public void startDiagnose(String packageName, String vin) {
        runningInfo.setSoftPackageid(packageName);
        runningInfo.setVin(vin);
        Bundle bundle = new Bundle();
        bundle.putString("package", packageName);
        bundle.putString("vin", vin);
        send(MSG_START, bundle, null);
    }

    public void stopDiagnose() {
        send(MSG_STOP, new Bundle(), null);
    }

    /** A text answer with its tag and sequence number; the program answers to reply. */
    public void sendTextMessage(String text, String tag, int sequence, Messenger reply) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("tag", tag);
        bundle.putInt("sequence", sequence);
        send(MSG_TEXT, bundle, reply);
    }

    /** One page (position of total) of a long text, such as a file being handed over. */
    public void sendPagedMessage(String text, String name, int position, int total, Messenger reply) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("name", name);
        bundle.putInt("position", position);
        bundle.putInt("total", total);
        send(MSG_PAGED_TEXT, bundle, reply);
    }

    /** The item picked (its index) in a list the program showed under this command. */
    public void sendMessageList(String commandCode, ArrayList<String> items, int selectedIndex, Messenger reply) {
        Bundle bundle = new Bundle();
        bundle.putString("command", commandCode);
        bundle.putStringArrayList("items", items);
        bundle.putInt("selected", selectedIndex);
        send(MSG_LIST_SELECTION, bundle, reply);
    }

    /** Raw data of the device with this serial number, for the program; it answers to reply. */
    public void sendMessage(String serial, byte[] data, Messenger reply) {
        Bundle bundle = new Bundle();
        bundle.putString("serial", serial);
        bundle.putByteArray("data", data);
        send(MSG_RAW_DATA, bundle, reply);
    }

    /** A spoken word that no dialog took goes to the program; false when no program is bound. */
    public boolean handleSpeechCommand(String word) {
        if (serviceMessenger == null || word == null || word.isEmpty()) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("text", word);
        send(MSG_SPEECH, bundle, null);
        return true;
    }

    public void dismissAllDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The device went away: nothing more can be sent, and the wait dialog closes. */
    public void onDisconnected() {
        serviceMessenger = null;
        dismissAllDialogs();
    }

    /** Clears what one diagnosis left, so the next starts afresh. */
    public void reset() {
        runningInfo = new CarDiagInfo();
        faultCodeShown = false;
        pendingRequestCode = 0;
        onlineCodeList = new ArrayList<SystemItem>();
    }

    /** The diagnose screen is gone: its callbacks, dialogs and the program link are dropped. */
    public void release() {
        dismissAllDialogs();
        progressDialog = null;
        fragmentCallback = null;
        secondaryCallback = null;
        diagnoseCallback = null;
        serviceMessenger = null;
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

    public void showFragment(android.app.Fragment fragment, String tag, boolean addToBackStack) {
        activity.showFragment(fragment, tag, addToBackStack);
    }

    /** Shows the wait dialog while the program works on an answer. */
    public void startLoader() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void send(int what, Bundle bundle) {
        send(what, bundle, null);
    }

    private void send(int what, Bundle bundle, Messenger reply) {
        if (serviceMessenger == null) {
            Log.w("DiagnoseDataHandler", "no diagnose service bound, dropped " + bundle);
            return;
        }
        Message message = Message.obtain(null, what);
        message.setData(bundle);
        message.replyTo = reply;
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            Log.w("DiagnoseDataHandler", "diagnose service gone", e);
            serviceMessenger = null;
        }
    }
}
