package app.can.analyzer.filter;

import android.text.TextUtils;

/**
 * The CAN analyzer's commands as its screens name them: every builder and parser of Commands, and
 * the reply check of the destroy-channel command.
 */
public class CanCommands extends Commands {

    /**
     * Parses the reply to buildDestroyCommand (ACK 0x80090A): index 0 tells whether the id at 14
     * to 20 matches, index 1 whether the status at 24 to 32 is zero, as in the other ACK parsers.
     */
    public static boolean[] parseDestroyAck(String str) {
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 32) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase("80090A");
            bytes[1] = str.substring(24, 32).equalsIgnoreCase("00000000");
        }
        return bytes;
    }
}
