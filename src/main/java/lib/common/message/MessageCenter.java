package lib.common.message;

import android.os.Handler;

import e.h.j.g.EventListener;

/**
 * The device's message centre: holds the registered serial number, the VIN of the vehicle in
 * diagnosis and the time of the last diagnosis session, and hands them to the screens that listen
 * when it syncs.
 */
public class MessageCenter {
    /** Event key and Handler message sent by {@link #sync()}; the values are serialNo, vin, lastTime. */
    public static final int MSG_SYNC = 0x4D43;

    private static MessageCenter instance;

    private String serialNo;
    private String vin;
    private String lastTime;
    private EventListener callback;
    private EventListener listener;
    private Handler handler;

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /** Registers the device whose messages are followed. */
    public void register(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setCallback(EventListener callback) {
        this.callback = callback;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Hands the current device, VIN and last-session time to the callback, listener and handler set. */
    public void sync() {
        String[] values = {serialNo, vin, lastTime};
        if (callback != null) {
            callback.onEvent(this, MSG_SYNC, (Object[]) values);
        }
        if (listener != null) {
            listener.onEvent(this, MSG_SYNC, (Object[]) values);
        }
        if (handler != null) {
            handler.obtainMessage(MSG_SYNC, values).sendToTarget();
        }
    }
}
