package core.common.app.maxdrive.blackbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.core.device.DeviceManager;
import app.core.pro.blackbox.BlackBoxData;
import app.core.pro.flight.manager.BlackBoxConnectManager;
import module.update.UpdateListener;

/**
 * The sync screen's side of the flight recorder's link. Connect and disconnect events come through
 * BlackBoxConnectManager (the history page passes the device broadcasts on to whichever listener is set),
 * so setConnectionListener hands a listener on to it. The recorder's steps go over PacketUtil.Link.
 */
public class DiagConnector {
    public static final String STEP_OBD_MODE = "01";
    public static final int ERROR_NOT_CONNECTED = -1;
    public static final int ERROR_NO_ANSWER = -2;

    public interface ConnectionListener {
        void onConnected(Intent intent);

        void onDisconnected(Intent intent);
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public interface ModeSwitchCallback {
        void onError(int resultCode);

        /** The recorder is in OBD mode; link asks it for its stored data (see PacketUtil). */
        void onSuccess(UpdateListener link);
    }

    private static DiagConnector instance;
    public ConnectionListener connectionListener;
    /** The sync prompt that is showing, closed by cancelSync once a read starts. */
    public AlertDialog syncDialog;

    public static synchronized DiagConnector getInstance() {
        if (instance == null) {
            instance = new DiagConnector();
        }
        return instance;
    }

    public void setConnectionListener(final ConnectionListener listener) {
        connectionListener = listener;
        BlackBoxConnectManager.getInstance().setConnectListener(listener == null ? null
                : new BlackBoxConnectManager.ConnectListener() {
            @Override
            public void onConnectSuccess(Intent intent) {
                listener.onConnected(intent);
            }

            @Override
            public void onConnectFail(Intent intent) {
                listener.onDisconnected(intent);
            }
        });
    }

    public void connectBluetooth(Activity activity) {
        BlackBoxConnectManager.getInstance().connect(activity);
    }

    /** Switches the recorder to OBD mode; answers on the calling thread. */
    public void switchToObdMode(ModeSwitchCallback callback) {
        if (!BlackBoxData.isConnected || DeviceManager.getInstance().getConnection() == null) {
            callback.onError(ERROR_NOT_CONNECTED);
            return;
        }
        PacketUtil.Link link = new PacketUtil.Link();
        byte[] answer = link.request(STEP_OBD_MODE);
        if (!PacketUtil.answers(answer, STEP_OBD_MODE, 2) || answer[1] != 0) {
            callback.onError(ERROR_NO_ANSWER);
            return;
        }
        callback.onSuccess(link);
    }

    /** A read has started: the sync prompt left from an earlier try is closed. */
    public void cancelSync() {
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
        syncDialog = null;
    }

    public void showTipDialog(Context context, int messageRes, DialogCallback callback) {
        show(context, 0, messageRes, android.R.string.ok, android.R.string.cancel, true, callback);
    }

    public void showFirmwareTip(Context context, int messageRes, DialogCallback callback) {
        show(context, 0, messageRes, android.R.string.ok, android.R.string.cancel, true, callback);
    }

    /** The sync screen's prompt; a retry prompt (retry true) is closed only by its buttons. */
    public void showSyncConfirm(Context context, int okRes, int cancelRes, int messageRes, boolean retry,
                                DialogCallback callback) {
        syncDialog = show(context, 0, messageRes, okRes, cancelRes, !retry, callback);
    }

    static AlertDialog show(Context context, int titleRes, int messageRes, int okRes, int cancelRes,
                            boolean cancelable, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes).setCancelable(cancelable)
                .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                });
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder.show();
    }
}
