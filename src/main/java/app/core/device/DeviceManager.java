package app.core.device;

public class DeviceManager {
}
