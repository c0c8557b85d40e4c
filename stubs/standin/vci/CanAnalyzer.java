package standin.vci;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VCI's CAN analyzer function, one per link: two channels (0 and 1) that are made
 * (4009 sub-command 09), set up (06), connected on two pins at a baud rate (01), given receive filters
 * (05 clears them, 03 sets them), sent frames on (08), asked for the rate on a pair of pins (10),
 * disconnected (02) and closed (0A). Each sub-command is answered with 8009, the sub-command, the
 * channel, 03 and a four-byte status: 00000000 when the channel can do it, 00000001 when it cannot
 * (an unknown channel, a channel not made or not connected, a rate of 0, filter entries out of form).
 * The filter answer carries the entry count, one result byte per entry and a spare byte before its
 * status; the rate answer carries the pins and the rate of the channel connected on them (0: none).
 * No vehicle bus is behind it: a frame sent on a connected channel comes back on that channel as a
 * received frame (8009 08: length, flags, device time in microseconds, id, data) when the channel's
 * filter lets its id through; nothing comes back otherwise. Filter entries are an id with a mask
 * (types 00 and 01: the bits the mask sets must match; id 0 with the largest id of its kind, 7FF or
 * 3FFFFFFF, is the app's pass-all entry) or a range (types 20 and 21). The jump to SmartLink mode
 * (2116) is answered by 6116 with the result 00 (done); the device's own rate (4019, the rate in four
 * bytes) by 8019 and the status: refused for a rate of 0.
 */
public class CanAnalyzer {
    static final String DONE = "00000000";
    static final String REFUSED = "00000001";

    final Channel[] channels = {new Channel(), new Channel()};

    static class Channel {
        boolean made;
        boolean connected;
        String pins = "";
        String rate = DONE;
        long start;
        /** Entries of {type, first id, second id}. */
        final List<long[]> filters = new ArrayList<>();

        boolean passes(long id) {
            if (filters.isEmpty()) {
                return true;
            }
            for (long[] entry : filters) {
                boolean range = (entry[0] & 0x20) != 0;
                if (range ? id >= Math.min(entry[1], entry[2]) && id <= Math.max(entry[1], entry[2])
                        : entry[1] == 0 && (entry[2] == 0x7FF || entry[2] == 0x3FFFFFFF) || ((id ^ entry[1]) & entry[2]) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The answer to a frame of this function (empty: none), or null for the other commands. */
    public byte[] answer(byte[] frame) {
        String hex = hex(frame);
        if (hex.length() < 20) {
            return null;
        }
        String command = hex.substring(14, 18);
        String payload = hex.substring(18, hex.length() - 2);
        if (command.equals("2116")) {
            return reply(hex, "6116", "00");
        }
        if (command.equals("4019")) {
            return reply(hex, "8019", status(payload.length() == 8 && Long.parseLong(payload, 16) > 0));
        }
        if (!command.equals("4009") || payload.length() < 6) {
            return null;
        }
        String head = payload.substring(0, 6);
        String body = payload.substring(6);
        int index = Integer.parseInt(payload.substring(2, 4), 16);
        Channel channel = index < channels.length ? channels[index] : null;
        boolean made = channel != null && channel.made;
        switch (payload.substring(0, 2)) {
            case "09":
                if (channel != null) {
                    channel.made = true;
                }
                return reply(hex, "8009", head + status(channel != null));
            case "06":
                return reply(hex, "8009", head + status(made));
            case "01":
                boolean connects = made && body.length() >= 12 && Long.parseLong(body.substring(4, 12), 16) > 0;
                if (connects) {
                    channel.connected = true;
                    channel.pins = body.substring(0, 4);
                    channel.rate = body.substring(4, 12);
                    channel.start = System.nanoTime();
                }
                return reply(hex, "8009", head + status(connects));
            case "05":
                if (made) {
                    channel.filters.clear();
                }
                return reply(hex, "8009", head + status(made));
            case "03":
                return reply(hex, "8009", head + setFilters(channel, body));
            case "08":
                if (channel == null || !channel.connected || body.length() < 20) {
                    return new byte[0];
                }
                long flags = Long.parseLong(body.substring(0, 8), 16);
                long id = Long.parseLong(body.substring(12, 20), 16);
                if (!channel.passes(id)) {
                    return new byte[0];
                }
                String data = body.substring(20);
                int header = ((flags & 0x00040000) != 0 ? 0x08 : 0) | ((flags & 0x00100000) != 0 ? 0x02 : 0)
                        | ((flags & 0x00080000) != 0 ? 0x01 : 0);
                long time = ((System.nanoTime() - channel.start) / 1000) & 0xFFFFFFFFL;
                return reply(hex, "8009", head + String.format("%02X%02X%08X%08X", 10 + data.length() / 2, header, time, id) + data);
            case "10":
                String rate = DONE;
                for (Channel each : channels) {
                    if (each.connected && each.pins.equalsIgnoreCase(body)) {
                        rate = each.rate;
                    }
                }
                return reply(hex, "8009", head + body + rate);
            case "02":
                boolean connected = channel != null && channel.connected;
                if (connected) {
                    channel.connected = false;
                }
                return reply(hex, "8009", head + status(connected));
            case "0A":
                if (made) {
                    channels[index] = new Channel();
                }
                return reply(hex, "8009", head + status(made));
            default:
                return reply(hex, "8009", head + REFUSED);
        }
    }

    /** Takes the entries (count, then type, 04, id, 04, id each) on a made channel: the answer after the head. */
    static String setFilters(Channel channel, String body) {
        int count = body.length() >= 2 ? Integer.parseInt(body.substring(0, 2), 16) : 0;
        boolean fits = channel != null && channel.made && count > 0 && body.length() == 2 + count * 22;
        List<long[]> entries = new ArrayList<>();
        StringBuilder results = new StringBuilder(body.length() >= 2 ? body.substring(0, 2) : "00");
        for (int i = 0; fits && i < count; i++) {
            String entry = body.substring(2 + i * 22, 24 + i * 22);
            fits = entry.startsWith("04", 2) && entry.startsWith("04", 12);
            if (fits) {
                entries.add(new long[]{Long.parseLong(entry.substring(0, 2), 16), Long.parseLong(entry.substring(4, 12), 16),
                        Long.parseLong(entry.substring(14, 22), 16)});
            }
        }
        for (int i = 0; i < count; i++) {
            results.append(fits ? "00" : "01");
        }
        if (fits) {
            channel.filters.clear();
            channel.filters.addAll(entries);
        }
        return results + "00" + status(fits);
    }

    static String status(boolean done) {
        return done ? DONE : REFUSED;
    }

    /** A frame back to the app: target and source swapped, the request's sequence, command and data. */
    static byte[] reply(String request, String command, String data) {
        String fields = request.substring(12, 14) + command + data;
        String body = "55AA" + request.substring(6, 8) + request.substring(4, 6) + String.format("%04X", fields.length() / 2) + fields;
        int check = 0;
        for (int i = 4; i < body.length(); i += 2) {
            check ^= Integer.parseInt(body.substring(i, i + 2), 16);
        }
        return bytes(body + String.format("%02X", check));
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
