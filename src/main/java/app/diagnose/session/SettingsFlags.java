package app.diagnose.session;

public class SettingsFlags {
}
