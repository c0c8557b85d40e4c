/*
 * Wraps device events and diagnose commands in Bundles and sends them as Messenger messages 60, 61
 * and 62 to the diagnose service. Each message carries replyTo so the service can answer. All
 * three public methods go through send, which drops the message when no service Messenger was
 * given and swallows a RemoteException. Its true or false result is not passed on to their
 * callers.
 */
package app.core.pro.diag.session;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Sends the screen's device events and commands to the diagnose service: device state (message
 * 60), whether the device may be used (61) and a command for a vehicle library (62).
 */
public class DiagnoseConnectionHelper {
    private final Messenger service;
    private final Messenger replyTo;

    public DiagnoseConnectionHelper(Messenger service, Messenger replyTo) {
        this.service = service;
        this.replyTo = replyTo;
    }

    public void updateDeviceState(int deviceType, boolean connected) {
        Bundle data = new Bundle();
        data.putInt("device_type", deviceType);
        data.putBoolean("connected", connected);
        send(60, data);
    }

    public void setDeviceEnabled(boolean enabled) {
        Bundle data = new Bundle();
        data.putBoolean("enabled", enabled);
        send(61, data);
    }

    public void sendDiagnoseCommand(String digest, String packageName, String sptId, String classMode, String parameter) {
        Bundle data = new Bundle();
        data.putString("digest", digest);
        data.putString("packageName", packageName);
        data.putString("sptId", sptId);
        data.putString("classMode", classMode);
        data.putString("parameter", parameter);
        send(62, data);
    }

    boolean send(int what, Bundle data) {
        if (service == null) {
            return false;
        }
        // Message.obtain with a null handler takes a pooled message with no local target; only
        // what, replyTo and the Bundle travel to the service.
        Message message = Message.obtain(null, what);
        message.replyTo = replyTo;
        message.setData(data);
        try {
            service.send(message);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
