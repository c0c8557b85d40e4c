package core.common.app.maxdrive.blackbox;

import java.util.Arrays;

import app.smartlink.device.VersionService;
import core.common.protocol.hex.HexUtil;
import core.common.protocol.packet.DataPacket;
import module.update.UpdateListener;

/**
 * Asks the flight recorder one step of a read and takes its answer apart. The recorder is asked through the
 * device link (DeviceManager) with the black box command 0x2901, whose first data byte names the step: 01
 * switches the recorder to OBD mode, 02 makes it enter the read state of its stored (DF) data, 03 reads
 * its next stored packet. Each answer (0x6901) starts with the step, then a status byte (00 is success),
 * then the data.
 */
public class PacketUtil {
    public static final int COMMAND_BLACK_BOX = 0x2901;
    /** How long one answer of the recorder is waited for. */
    public static final int ANSWER_TIMEOUT_MS = 3000;

    /** The recorder's link as the sync screen holds it: each request sends one step and waits for its answer. */
    public static class Link implements UpdateListener {
        /** The answer's data (step, status, rest), or null when the recorder did not answer. */
        public byte[] request(String step) {
            return VersionService.request(COMMAND_BLACK_BOX, HexUtil.hexToBytes(step), ANSWER_TIMEOUT_MS);
        }
    }

    /** The answer's data to the step, or null when none came or link is not the recorder's. */
    public static byte[] request(UpdateListener link, String step) {
        return link instanceof Link ? ((Link) link).request(step) : null;
    }

    /** The answer's bytes as hex fields (step, status, ...), or null when no answer to this step came. */
    public static String[] splitFields(UpdateListener link, String step) {
        byte[] answer = request(link, step);
        if (!answers(answer, step, 2)) {
            return null;
        }
        String[] fields = new String[answer.length];
        for (int i = 0; i < answer.length; i++) {
            fields[i] = HexUtil.bytesToHex(new byte[]{answer[i]});
        }
        return fields;
    }

    /** The packet the step read, or null when none came or its status is not success. */
    public static DataPacket findPacket(UpdateListener link, String step) {
        byte[] answer = request(link, step);
        if (!answers(answer, step, 4) || answer[1] != 0) {
            return null;
        }
        return new DataPacket(step, 0, Arrays.copyOfRange(answer, 2, answer.length));
    }

    static boolean answers(byte[] answer, String step, int minLength) {
        return answer != null && answer.length >= minLength
                && HexUtil.hexToInt(step) == (answer[0] & 0xFF);
    }
}
