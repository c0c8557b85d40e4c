package app.core.upgrade.state;

public class UpgradePanelState {
}
