package app.core.pro.service;

import app.lib.pro.config.DiagConfig;

/**
 * Takes the configuration the other side of a remote session sent (message 55).
 */
public class DiagnoseConfigApplier {
    public static void apply(String config) {
        DiagConfig.setRemoteConfig(config);
    }
}
