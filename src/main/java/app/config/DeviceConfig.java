package app.config;

public class DeviceConfig {
}
