package core.common.app.maxdrive.blackbox;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.common.protocol.hex.HexUtil;
import core.common.protocol.packet.DataPacket;

/**
 * Reads the packets of the flight recorder's stored data. A packet's data is its two-byte number, then
 * its body. Packet 0 is the head: the tag "BH", then fixed fields (version 2 bytes, data length 4, start
 * time 4, VIN 17 ASCII, protocol 1, stream count 1, flags 4). The end packet has number FFFF. Every other
 * body is a run of frames: time (4 bytes, seconds since 1970), value count (1), then per value its stream
 * (PID, 2 bytes) and the value (4 bytes, signed, in hundredths). Numbers are most significant byte first.
 */
public class BlackBoxParser {
    public static final byte[] HEAD_TAG = {0x42, 0x48};
    public static final int[] HEAD_FIELD_SIZES = {2, 2, 4, 4, 17, 1, 1, 4};
    public static final int HEAD_VIN_FIELD = 4;
    public static final int HEAD_SIZE = 35;
    public static final int END_PACKET_NUMBER = 0xFFFF;

    private static BlackBoxParser instance;

    public static synchronized BlackBoxParser getInstance() {
        if (instance == null) {
            instance = new BlackBoxParser();
        }
        return instance;
    }

    /** The packet's number, or -1 for data too short to hold one. */
    public int packetNumber(DataPacket packet) {
        byte[] data = packet == null ? null : packet.getData();
        return data == null || data.length < 2 ? -1 : ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }

    /** The body of a packet's data (without its number). */
    public byte[] decodeBytes(byte[] data) {
        return data == null || data.length < 2 ? new byte[0] : Arrays.copyOfRange(data, 2, data.length);
    }

    public boolean isHeadValid(DataPacket packet) {
        byte[] body = packet == null ? new byte[0] : decodeBytes(packet.getData());
        return packetNumber(packet) == 0 && body.length >= HEAD_SIZE
                && body[0] == HEAD_TAG[0] && body[1] == HEAD_TAG[1];
    }

    /** The head's fields as hex, the VIN as its text; check isHeadValid first. */
    public String[] parseHead(DataPacket packet) {
        byte[] body = decodeBytes(packet.getData());
        String[] fields = new String[HEAD_FIELD_SIZES.length];
        for (int i = 0, at = 0; i < fields.length; at += HEAD_FIELD_SIZES[i], i++) {
            byte[] field = Arrays.copyOfRange(body, at, at + HEAD_FIELD_SIZES[i]);
            fields[i] = i == HEAD_VIN_FIELD ? new String(field, StandardCharsets.US_ASCII).replace("\0", "").trim()
                    : HexUtil.bytesToHex(field);
        }
        return fields;
    }

    public boolean isEndPacket(DataPacket packet) {
        return packetNumber(packet) == END_PACKET_NUMBER;
    }

    /** The frames of a data packet, each a list of its values; a frame cut short is an error. */
    public List<List<DsBean>> parseDsBeans(DataPacket packet, Context context) {
        byte[] body = decodeBytes(packet.getData());
        List<List<DsBean>> frames = new ArrayList<List<DsBean>>();
        int at = 0;
        while (at < body.length) {
            if (body.length - at < 5) {
                throw new IllegalArgumentException("frame head cut short at " + at);
            }
            long time = readInt(body, at) & 0xFFFFFFFFL;
            int count = body[at + 4] & 0xFF;
            at += 5;
            if (body.length - at < count * 6) {
                throw new IllegalArgumentException("frame values cut short at " + at);
            }
            List<DsBean> frame = new ArrayList<DsBean>(count);
            for (int i = 0; i < count; i++, at += 6) {
                String pid = HexUtil.bytesToHex(Arrays.copyOfRange(body, at, at + 2));
                String value = BigDecimal.valueOf(readInt(body, at + 2), 2).toPlainString();
                frame.add(new DsBean(time * 1000, pid, context.getString(R.string.blackbox_stream_name, pid), value, ""));
            }
            frames.add(frame);
        }
        return frames;
    }

    static int readInt(byte[] bytes, int at) {
        return ((bytes[at] & 0xFF) << 24) | ((bytes[at + 1] & 0xFF) << 16) | ((bytes[at + 2] & 0xFF) << 8)
                | (bytes[at + 3] & 0xFF);
    }
}
