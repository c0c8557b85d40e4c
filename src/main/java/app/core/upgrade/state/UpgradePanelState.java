package app.core.upgrade.state;

/**
 * Whether the sliding panel over the diagnose screen is fully open.
 */
public class UpgradePanelState {
    public static volatile boolean isExpanded;
}
