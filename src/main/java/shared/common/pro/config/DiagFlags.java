package shared.common.pro.config;

/**
 * Process-wide switches of the diagnose screen: active while one of its sessions runs.
 */
public class DiagFlags {
    public static volatile boolean active;
}
