package app.main.pro.feature.settings;

public class VinSettingsManager {
}
