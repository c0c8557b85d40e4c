package app.core.pro.module.diagnose.connect;

public class DeviceConnector {
}
