package app.core.device.command.sender;

import app.core.device.DeviceManager;
import app.core.device.result.CommandResult;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends one command frame to the device and waits for the frame that answers it (the command word
 * plus 0x4000, e.g. 2116 is answered by 6116). While it waits, it takes the link's frames in place
 * of the gear listener, hands every other frame on to that listener, and puts the listener back
 * afterwards. Frames are 55 AA, target, source, a two-byte length, sequence, two-byte command,
 * data and an XOR check (see DeviceManager).
 */
public class CommandSender {
    /** How long send waits for the answer. */
    public static final int REPLY_TIMEOUT_MS = 2000;

    private static CommandSender instance;

    public static synchronized CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    /**
     * Sends command with data as its payload (the command's own payload when data is empty) and
     * returns the answer: successful with the answer's payload, or failed without a link, when the
     * write fails or when no answer came in time.
     */
    public synchronized CommandResult send(byte[] command, byte[] data) {
        DeviceManager manager = DeviceManager.getInstance();
        DeviceManager.Connection connection = manager.getConnection();
        if (connection == null || command == null || command.length < 10) {
            return new CommandResult(false, null);
        }
        byte[] frame = data == null || data.length == 0 ? command : withPayload(command, data);
        int replyWord = ((((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF)) + 0x4000) & 0xFFFF;
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        DeviceManager.GearListener previous = manager.gearListener;
        manager.setGearListener(value -> {
            if (value.length() >= 18 && Integer.parseInt(value.substring(14, 18), 16) == replyWord) {
                replies.offer(value);
            } else if (previous != null) {
                previous.onGearDataReceived(value);
            }
        });
        try {
            connection.send(frame);
            String reply = replies.poll(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (reply == null) {
                return new CommandResult(false, null);
            }
            return new CommandResult(true, payloadOf(reply));
        } catch (IOException e) {
            return new CommandResult(false, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandResult(false, null);
        } finally {
            manager.setGearListener(previous);
        }
    }

    /** The frame with its payload replaced by data, and its length and check made anew. */
    static byte[] withPayload(byte[] command, byte[] data) {
        byte[] frame = new byte[9 + data.length + 1];
        System.arraycopy(command, 0, frame, 0, 9);
        System.arraycopy(data, 0, frame, 9, data.length);
        int length = 3 + data.length;
        frame[4] = (byte) (length >> 8);
        frame[5] = (byte) length;
        int check = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            check ^= frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) check;
        return frame;
    }

    /** The payload of a frame given as hex: the bytes after the command word, without the check. */
    static byte[] payloadOf(String hex) {
        int count = Math.max(0, hex.length() / 2 - 10);
        byte[] payload = new byte[count];
        for (int i = 0; i < count; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(18 + i * 2, 20 + i * 2), 16);
        }
        return payload;
    }
}
