package lib.data;

public class SettingsStore {
}
