package app.core.device.model;

public class DpuHardwareInfo {
}
