package app.core.pro.ui.diagnose.connect;

public class DeviceConnectHelper {
}
