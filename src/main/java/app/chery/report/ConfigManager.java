package app.chery.report;

public class ConfigManager {
}
