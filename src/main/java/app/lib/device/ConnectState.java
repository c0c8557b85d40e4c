package app.lib.device;

public class ConnectState {
}
