package common.prefs;

public class PreferencesManager {
}
