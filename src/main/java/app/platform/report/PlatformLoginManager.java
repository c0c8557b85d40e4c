package app.platform.report;

public class PlatformLoginManager {
}
