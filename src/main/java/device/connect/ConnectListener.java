package device.connect;

/**
 * The outcome of connecting to the diagnostic device.
 */
public interface ConnectListener {
    void onConnected();

    void onConnectFailed();
}
