package shared.core.platform.tool;

/**
 * Bridge from the diagnose screen to the platform tools.
 */
public class PlatformBridge {
}
