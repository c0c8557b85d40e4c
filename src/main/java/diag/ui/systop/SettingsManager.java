package diag.ui.systop;

public class SettingsManager {
}
