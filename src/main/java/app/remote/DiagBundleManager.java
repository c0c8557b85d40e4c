package app.remote;

import android.os.Bundle;

/**
 * The remote diagnosis session's hand-over point: the car a remote user picks (its bundle of
 * version list, names, package, serial and area) is kept here and passed to the diagnose screen's
 * listener; the screen also gives it the remote server's address. The remote server itself is not
 * part of this app: connect() keeps the address that the session uses.
 */
public class DiagBundleManager {
    private static DiagBundleManager instance;
    /** Set in the remote edition of the app (GDApplication copies is_open_hw_web_remote_tech_function): the picked
     * cars are kept as recent vehicles, and a diagnosis left leads to the web remote page. */
    public static boolean remoteEdition;

    /** Told when a picked car's bundle is ready. */
    public interface BundleListener {
        void onBundleReady(Bundle bundle);
    }

    public BundleListener listener;
    public Bundle bundle;
    /** A car was picked and handed over; the picking screen then closes. */
    public boolean picked;
    public boolean reconnect;
    public String serverIp;
    public int serverPort;
    public String serverDomain;

    public static synchronized DiagBundleManager getInstance() {
        if (instance == null) {
            instance = new DiagBundleManager();
        }
        return instance;
    }

    public void setListener(BundleListener listener) {
        this.listener = listener;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void putBundle(Bundle bundle) {
        setBundle(bundle);
    }

    public void setArguments(Bundle arguments) {
        setBundle(arguments);
    }

    /** Hands the kept bundle to the listener, if there is one and a bundle was set. */
    public void sendBundle() {
        if (listener != null && bundle != null) {
            listener.onBundleReady(bundle);
        }
    }

    public void commit() {
        sendBundle();
    }

    public void notifyBundleReady() {
        sendBundle();
    }

    public void reset() {
        sendBundle();
    }

    /** Forgets the picked car (the remote session ended). */
    public void clear() {
        bundle = null;
        picked = false;
    }

    public void setActive(boolean active) {
        picked = active;
    }

    public void setChanged(boolean changed) {
        picked = changed;
    }

    public void setDiagnoseReady(boolean diagnoseReady) {
        picked = diagnoseReady;
    }

    public void setFinished(boolean finished) {
        picked = finished;
    }

    public void setFlag(boolean flag) {
        picked = flag;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /** Keeps the remote server's address for the session. */
    public void connect(String ip, int port, String domain) {
        serverIp = ip;
        serverPort = port;
        serverDomain = domain;
    }

    /** Ends the remote session: the server address and the picked car are dropped. */
    public void stop() {
        serverIp = null;
        serverPort = 0;
        serverDomain = null;
        reconnect = false;
        clear();
    }
}
