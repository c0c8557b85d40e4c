package app.lib.device;

/**
 * The link state of the diagnostic device as the screens last set it: 0 none, 1 connecting,
 * 2 connected (the values of app.core.device.DeviceManager).
 */
public class ConnectState {
    private static volatile int state;

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }
}
