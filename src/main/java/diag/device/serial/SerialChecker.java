package diag.device.serial;

import java.io.IOException;

import app.core.device.DeviceManager;

public class SerialChecker {

    /**
     * Writes one command frame to the device link and waits up to timeoutMs for the next frame
     * that no gear listener takes; that frame is returned, or null when none came (while a gear
     * listener is set, the answers go to it). Without an open link, or when the write fails, it
     * throws IllegalStateException so that the caller reports the failure.
     */
    public static byte[] send(byte[] command, DeviceManager.Connection connection, int timeoutMs) {
        if (connection == null || !connection.isOpen()) {
            throw new IllegalStateException("no device link");
        }
        try {
            connection.send(command);
        } catch (IOException e) {
            throw new IllegalStateException("device link broke", e);
        }
        return connection.receive(timeoutMs);
    }

    /**
     * Drops the frames that came on the link and were not read yet, so that the next command's
     * answer is not mistaken for an older one. Throws IllegalStateException without an open link.
     */
    public static void reset(DeviceManager.Connection connection) {
        if (connection == null || !connection.isOpen()) {
            throw new IllegalStateException("no device link");
        }
        connection.frames.clear();
    }
}
