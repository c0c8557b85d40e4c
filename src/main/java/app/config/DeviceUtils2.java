package app.config;

public class DeviceUtils2 {
}
