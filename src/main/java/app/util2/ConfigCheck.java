package app.util2;

/**
 * Product switches for optional input features: scanning a VIN with the camera, and voice
 * control, which needs a speech engine that this build does not ship.
 */
public class ConfigCheck {

    public static boolean scanVinEnabled = true;
    public static boolean voiceEnabled = false;

    public static boolean isScanVinEnabled() {
        return scanVinEnabled;
    }

    public static boolean isVoiceEnabled() {
        return voiceEnabled;
    }
}
