package shared.core.app.config;

import app.config.AppConfig;

/**
 * Setting keys of the report screen.
 */
public class Constants {
    /** The saved share setting that the report's QR code share shows. */
    public static final String wxSetting2Key = "wx_setting2";
    /** Whether a failed print opens the printer settings. */
    public static final String SHOW_PRINTER_SETTINGS_KEY = AppConfig.showPrinterSettingKey;
}
