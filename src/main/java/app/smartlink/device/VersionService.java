package app.smartlink.device;

import app.core.device.DeviceManager;
import module.update.UpdateListener;

import java.nio.charset.StandardCharsets;

/**
 * The connector's firmware version and update order, asked over the open device link
 * (DeviceManager) as frames: 55 AA, target F8, source F0, a two-byte length of sequence, command
 * and data, the sequence, the two-byte command, the data and an XOR check byte. The connector
 * answers a command with the command plus 0x4000; the answer to CMD_QUERY_VERSION carries the
 * version as ASCII text.
 */
public class VersionService {
    public static final int CMD_QUERY_VERSION = 0x2105;
    public static final int CMD_UPDATE_ORDER = 0x2107;
    public static final int ANSWER_OFFSET = 0x4000;

    private static volatile String currentVersion = "";
    private static int sequence;

    /** A version the connector reported. */
    public static class VersionResult {
        private final String version;

        public VersionResult(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    /** The version the connector reported last ("" before any answer). */
    public static String getCurrentVersion() {
        return currentVersion;
    }

    /** Asks the connector for its version, up to tries times, waiting timeoutMs for each answer;
     * null when it never answered with one. */
    public static VersionResult queryVersion(int tries, int timeoutMs) {
        for (int i = 0; i < Math.max(1, tries); i++) {
            byte[] data = request(CMD_QUERY_VERSION, new byte[0], timeoutMs);
            if (data != null && data.length > 0) {
                currentVersion = new String(data, StandardCharsets.US_ASCII).trim();
                return new VersionResult(currentVersion);
            }
        }
        return null;
    }

    /** Orders the connector to install the update it was sent; true when it confirmed. */
    public static boolean sendUpdateOrder(UpdateListener listener) {
        return request(CMD_UPDATE_ORDER, new byte[0], 5000) != null;
    }

    /** Sends the command and waits for its answer; the answer's data, or null. */
    public static synchronized byte[] request(int command, byte[] data, int timeoutMs) {
        DeviceManager.Connection connection = DeviceManager.getInstance().getConnection();
        if (connection == null) {
            return null;
        }
        try {
            connection.send(frame(command, data));
        } catch (java.io.IOException e) {
            return null;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            byte[] answer = connection.receive((int) left);
            if (answer == null) {
                return null;
            }
            if (answer.length >= 10 && (((answer[7] & 0xFF) << 8) | (answer[8] & 0xFF)) == command + ANSWER_OFFSET) {
                byte[] result = new byte[answer.length - 10];
                System.arraycopy(answer, 9, result, 0, result.length);
                return result;
            }
        }
        return null;
    }

    public static byte[] frame(int command, byte[] data) {
        int length = 3 + data.length;
        byte[] frame = new byte[6 + length + 1];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) 0xF8;
        frame[3] = (byte) 0xF0;
        frame[4] = (byte) (length >> 8);
        frame[5] = (byte) length;
        frame[6] = (byte) (sequence++ & 0xFF);
        frame[7] = (byte) (command >> 8);
        frame[8] = (byte) command;
        System.arraycopy(data, 0, frame, 9, data.length);
        int check = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            check ^= frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) check;
        return frame;
    }
}
