package shared.core.platform.tool;

public class PlatformBridge {
}
