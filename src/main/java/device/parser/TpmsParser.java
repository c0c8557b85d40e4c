package device.parser;

import app.hardware.TpmsInfo;

/**
 * Reads a TPMS tool's versions out of the information text it reports: "key=value" (or
 * "key:value") pairs separated by ';', ',' or line breaks, the boot loader under "boot" and the
 * downloaded software under "download" (keys in any case).
 */
public class TpmsParser {

    /** The versions, or null when the text lacks either of them. */
    public static TpmsInfo parse(String physics) {
        if (physics == null) {
            return null;
        }
        TpmsInfo info = new TpmsInfo();
        for (String pair : physics.split("[;,\\r\\n]+")) {
            int split = pair.indexOf('=') >= 0 ? pair.indexOf('=') : pair.indexOf(':');
            if (split <= 0) {
                continue;
            }
            String key = pair.substring(0, split).trim().toLowerCase();
            String value = pair.substring(split + 1).trim();
            if (key.equals("boot")) {
                info.bootVersion = value;
            } else if (key.equals("download")) {
                info.downloadVersion = value;
            }
        }
        boolean complete = info.bootVersion != null && !info.bootVersion.isEmpty()
                && info.downloadVersion != null && !info.downloadVersion.isEmpty();
        return complete ? info : null;
    }
}
