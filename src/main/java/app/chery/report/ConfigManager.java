package app.chery.report;

import app.util.FileUtil;

/**
 * The configuration of the OEM (VDS) flashing: a JSON text in the flash directory
 * (FileUtils.getPath, CONFIG_FILE), whose values FileUtils.getConfigValue finds by their keys (e.g.
 * an ECU's "PartNumber").
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "flash_config.json";
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** The configuration text; null when the flash directory holds none. */
    public String getConfig() {
        String path = FileUtils.getPath(null, CONFIG_FILE);
        return FileUtil.exists(path) ? FileUtil.readFile(path) : null;
    }

    /** The temporary disable state the configuration gives a serial number ("1" disabled), or "". */
    public String getTempDisableState(String serialNo) {
        String config = getConfig();
        return config == null || serialNo == null ? "" : FileUtils.getConfigValue(config, "TempDisable", serialNo);
    }
}
