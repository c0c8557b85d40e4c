package app.tpms;

public class PreferenceStore {
}
