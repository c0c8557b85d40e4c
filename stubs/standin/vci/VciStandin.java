package standin.vci;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the diagnostic device (the VCI that the app reaches over Bluetooth, Wi-Fi or serial): a TCP
 * peer on this machine, as a Wi-Fi VCI is one, that accepts connections and answers each frame it takes
 * (55 AA, target, source, two-byte length of the fields up to the check, sequence, two-byte command, data,
 * XOR check of the fields from target to data) with one frame: target and source swapped, the same sequence,
 * the command word plus 0x4000, the data echoed (the flight recorder's steps 2901
 * get its answer, see blackBoxAnswer) and a new check. Bytes outside a frame are skipped. No vehicle is behind
 * it: it diagnoses nothing; a request to a control unit (ECU_REQUEST) gets the answer that ecuAnswer computes
 * from it. The CAN analyzer's commands (4009), its device rate (4019) and its jump to SmartLink mode (2116) are
 * answered by the link's CanAnalyzer instead.
 */
public class VciStandin implements Closeable {
    public final ServerSocket server;

    /** Listens on the loopback address; port 0 takes a free one (see getPort). */
    public VciStandin(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "vci-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread peer = new Thread(() -> serve(socket), "vci-standin-link");
                peer.setDaemon(true);
                peer.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    static void serve(Socket socket) {
        CanAnalyzer canAnalyzer = new CanAnalyzer();
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            while (true) {
                byte[] frame = readFrame(in);
                if (frame == null) {
                    return;
                }
                byte[] canAnswer = canAnalyzer.answer(frame);
                out.write(canAnswer != null ? canAnswer : answer(frame));
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    /** The command that passes a request (its data) on to a control unit of the vehicle. */
    public static final int ECU_REQUEST = 0x2701;

    /**
     * A control unit's answer to a request (ECU_REQUEST), before it is framed as every answer is: the
     * request's first byte plus 0x40, the rest of the request, then two bytes computed from what was sent:
     * the frame's sequence and the low byte of the sum of the request's bytes (so each new request reads
     * another value). The check byte is left for answer() to set.
     */
    static byte[] ecuAnswer(byte[] frame) {
        int dataLength = frame.length - 10;
        byte[] reply = java.util.Arrays.copyOf(frame, frame.length + 2);
        reply[4] = (byte) ((dataLength + 5) >> 8);
        reply[5] = (byte) (dataLength + 5);
        int sum = 0;
        for (int i = 9; i < 9 + dataLength; i++) {
            sum += frame[i] & 0xFF;
        }
        if (dataLength > 0) {
            reply[9] = (byte) (frame[9] + 0x40);
        }
        reply[9 + dataLength] = frame[6];
        reply[10 + dataLength] = (byte) sum;
        return reply;
    }

    /** The next whole frame, or null at the end of the stream. */
    static byte[] readFrame(InputStream in) throws IOException {
        int previous = -1;
        for (int b; (b = in.read()) >= 0; previous = b) {
            if (previous == 0x55 && b == 0xAA) {
                byte[] head = readFully(in, 4);
                if (head == null) {
                    return null;
                }
                int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                byte[] rest = readFully(in, length + 1);
                if (rest == null) {
                    return null;
                }
                byte[] frame = new byte[6 + length + 1];
                frame[0] = 0x55;
                frame[1] = (byte) 0xAA;
                System.arraycopy(head, 0, frame, 2, 4);
                System.arraycopy(rest, 0, frame, 6, rest.length);
                return frame;
            }
        }
        return null;
    }

    static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        for (int read = 0, n; read < count; read += n) {
            if ((n = in.read(bytes, read, count - read)) < 0) {
                return null;
            }
        }
        return bytes;
    }

    /** The answer to one whole frame. */
    public static byte[] answer(byte[] frame) {
        if (frame.length > 10 && (frame[7] & 0xFF) == 0x29 && (frame[8] & 0xFF) == 0x01) {
            frame = withData(frame, blackBoxAnswer(frame[9] & 0xFF));
        }
        byte[] reply = frame.length >= 10 && ((frame[7] & 0xFF) << 8 | (frame[8] & 0xFF)) == ECU_REQUEST ? ecuAnswer(frame) : frame.clone();
        reply[2] = frame[3];
        reply[3] = frame[2];
        if (frame.length >= 10) {
            int command = (((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF)) + 0x4000;
            reply[7] = (byte) (command >> 8);
            reply[8] = (byte) command;
        }
        int check = 0;
        for (int i = 2; i < reply.length - 1; i++) {
            check ^= reply[i] & 0xFF;
        }
        reply[reply.length - 1] = (byte) check;
        return reply;
    }

    /** The flight recorder's read position: -1 outside its read state, else the number of packets read. */
    static int blackBoxRead = -1;

    /** The status the flight recorder answers step 01 (OBD mode) with: 00 success, 01 refused. */
    public static volatile int obdModeStatus = 0;

    /**
     * The flight recorder's answer to one step of the black box command 0x2901 (01 OBD mode, 02 enter the
     * read state of the stored data, 03 the next stored packet): the step, its status (00 success, 01
     * refused) and the packet. No vehicle was recorded: the stored data is a head of data length 0 (packet
     * 0000, "BH", version, length, start time, VIN, protocol, stream count, flags), then the end packet FFFF.
     */
    static synchronized byte[] blackBoxAnswer(int step) {
        if (step == 1 || step == 2) {
            blackBoxRead = step == 2 ? 0 : -1;
            return new byte[]{(byte) step, (byte) (step == 1 ? obdModeStatus : 0)};
        }
        if (step != 3 || blackBoxRead < 0) {
            return new byte[]{(byte) step, 1};
        }
        byte[] answer = new byte[blackBoxRead++ == 0 ? 2 + 2 + 35 : 2 + 2];
        answer[0] = 3;
        if (answer.length == 4) {
            answer[2] = answer[3] = (byte) 0xFF;
        } else {
            answer[4] = 0x42;
            answer[5] = 0x48;
            answer[7] = 1;
        }
        return answer;
    }

    /** The frame with other data: its head, sequence and command, the new length and data, a check slot. */
    static byte[] withData(byte[] frame, byte[] data) {
        byte[] changed = new byte[10 + data.length];
        System.arraycopy(frame, 0, changed, 0, 9);
        changed[4] = (byte) ((3 + data.length) >> 8);
        changed[5] = (byte) (3 + data.length);
        System.arraycopy(data, 0, changed, 9, data.length);
        return changed;
    }
}
