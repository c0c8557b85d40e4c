package app.net.link;

/** Told when a TCP link to the device comes up, fails to, or drops. */
public interface _ConnectCallback {
    void onConnectStateChanged(boolean connected);
}
