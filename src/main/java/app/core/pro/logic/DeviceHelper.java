package app.core.pro.logic;

public class DeviceHelper {
}
