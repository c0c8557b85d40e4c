package app.wifi.multista;

/** The state of the Wi-Fi link to a named access point. */
public class WifiConnection {
    public enum ConnectState {
        NONE, CONNECTED
    }

    /** The access point's name and whether the station is linked to it. */
    public static class ConnectInfoHolder {
        public String name;
        public ConnectState state = ConnectState.NONE;
    }
}
