/*
 * Robolectric tests of the flight recorder read, built on hex strings passed through packet.
 * BlackBoxParser splits a head packet into fields and a data packet into frames of PID beans and
 * spots the end packet. PacketUtil checks each answer's step byte and status before returning
 * fields or a packet. One test runs the steps over a live TCP link to a VciStandin, and the last
 * saves segments with SaveDataTask and lists them by day with HistoryDataLoader, under UTC.
 */
package core.common.app.maxdrive.blackbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.renvenix.x431pro.maxflight.model.DsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.core.device.DeviceManager;
import app.core.pro.flight.manager.HistoryDataLoader;
import app.core.pro.flight.model.HistoryGroup;
import core.common.protocol.hex.HexUtil;
import core.common.protocol.packet.DataPacket;
import module.update.UpdateListener;
import standin.vci.VciStandin;

/** The flight recorder's read: its answers and packets taken apart, the segments saved and listed again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightRecorderTest {
    /**
     * JUnit gives each test a fresh folder and removes it afterwards, so saved segment files never
     * leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps a hex string as packet data, with the same fixed first two arguments for every packet
     * in these tests.
     */
    static DataPacket packet(String hex) {
        return new DataPacket("03", 0, HexUtil.hexToBytes(hex));
    }

    @Test
    public void headAndFramesOfTheStoredDataAreRead() {
        BlackBoxParser parser = BlackBoxParser.getInstance();
        // The VIN goes into the head as its ASCII bytes in hex.
        String vin = HexUtil.bytesToHex("LSVAA4182E2123456".getBytes(StandardCharsets.US_ASCII));
        // The leading 0000 is not counted as a field, so the fields are 4248, 0102, 00002710,
        // 65A0C000, the VIN, 06, 03 and 00200008; field 2 is 0x2710 = 10000 and field 6 is 0x03 =
        // 3.
        DataPacket head = packet("0000" + "4248" + "0102" + "00002710" + "65A0C000" + vin + "06" + "03" + "00200008");
        assertTrue(parser.isHeadValid(head));
        String[] fields = parser.parseHead(head);
        assertEquals(10000, HexUtil.hexToInt(fields[2]));
        assertEquals("LSVAA4182E2123456", fields[4]);
        assertEquals(3, HexUtil.hexToInt(fields[6]));
        // A packet starting with 0001 and holding only the marker must not be accepted as a head.
        assertFalse(parser.isHeadValid(packet("0001" + "4248")));

        // two frames: 1000 s with PID 000C = 12.34 and PID 0005 = -0.05, then 1001 s with none
        List<List<DsBean>> frames = parser.parseDsBeans(packet("0001" + "000003E8" + "02" + "000C000004D2"
                + "0005FFFFFFFB" + "000003E9" + "00"), RuntimeEnvironment.getApplication());
        // Trace: 000003E8 is 1000 s, stored as 1000000 ms; 04D2 is 1234, shown as 12.34; FFFFFFFB
        // is a signed 32-bit -5, shown as -0.05; the second frame at 000003E9 declares 00 values
        // and yields an empty list.
        assertEquals(2, frames.size());
        assertEquals(1000000L, frames.get(0).get(0).getTime());
        assertEquals("000C", frames.get(0).get(0).getPid());
        assertEquals("12.34", frames.get(0).get(0).getValue());
        assertEquals("-0.05", frames.get(0).get(1).getValue());
        assertTrue(frames.get(1).isEmpty());
        // The frame says 02 values but holds one PID and value, so the parser must throw rather
        // than return a partial frame.
        try {
            parser.parseDsBeans(packet("0001" + "000003E8" + "02" + "000C000004D2"), RuntimeEnvironment.getApplication());
            fail("a frame cut short must not pass");
        } catch (IllegalArgumentException expected) {
            // the second value is missing
        }
        // FFFF marks the end of the stored data; any other leading value, such as 0002, does not.
        assertTrue(parser.isEndPacket(packet("FFFF")));
        assertFalse(parser.isEndPacket(packet("0002")));
    }

    @Test
    public void answersCountOnlyForTheirStepAndSuccess() {
        // A one-element array lets the anonymous link return a different answer before each call.
        final byte[][] answer = new byte[1][];
        UpdateListener link = new PacketUtil.Link() {
            @Override
            public byte[] request(String step) {
                return answer[0];
            }
        };
        // The answer's first byte is the step and the second its status: 02 00 is step 02
        // succeeding, so its fields come back, while asking for step 03 gets null.
        answer[0] = HexUtil.hexToBytes("0200");
        assertArrayEquals(new String[]{"02", "00"}, PacketUtil.splitFields(link, "02"));
        assertNull(PacketUtil.splitFields(link, "03"));
        // An answer with a step but no status byte counts as a failure.
        answer[0] = HexUtil.hexToBytes("02");
        assertNull(PacketUtil.splitFields(link, "02"));
        // Step 03 with status 01 is a failure, so no packet is returned.
        answer[0] = HexUtil.hexToBytes("0301FFFF");
        assertNull(PacketUtil.findPacket(link, "03"));
        // On status 00 the packet data is everything after the step and status bytes: 0001ABCD.
        answer[0] = HexUtil.hexToBytes("03000001ABCD");
        assertArrayEquals(HexUtil.hexToBytes("0001ABCD"), PacketUtil.findPacket(link, "03").getData());
        // A plain UpdateListener that is not a PacketUtil.Link yields null.
        assertNull(PacketUtil.findPacket(new UpdateListener() {
        }, "03"));
    }

    @Test
    public void stepsGoOverTheDeviceLink() throws Exception {
        try (VciStandin vci = new VciStandin(0)) {
            // The socket is connected only when DeviceManager calls open, and the link's streams
            // and close all go through it.
            final Socket socket = new Socket();
            final int port = vci.getPort();
            DeviceManager.getInstance().connect(RuntimeEnvironment.getApplication(), new DeviceManager.Link() {
                public void open() throws IOException {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 2000);
                }

                public InputStream getInputStream() throws IOException {
                    return socket.getInputStream();
                }

                public OutputStream getOutputStream() throws IOException {
                    return socket.getOutputStream();
                }

                public void close() throws IOException {
                    socket.close();
                }
            }, DeviceManager.MODE_WIFI, "989430000001");
            // the stand-in recorder answers each step with its status; it recorded nothing: a head of
            // data length 0, then the end packet; a read outside the read state is refused
            PacketUtil.Link link = new PacketUtil.Link();
            assertArrayEquals(new byte[]{0x01, 0x00}, link.request("01"));
            // Before step 02 the recorder is not in its read state, so a read is refused and
            // findPacket gives null.
            assertNull(PacketUtil.findPacket(link, "03"));
            assertArrayEquals(new String[]{"02", "00"}, PacketUtil.splitFields(link, "02"));
            DataPacket head = PacketUtil.findPacket(link, "03");
            assertTrue(BlackBoxParser.getInstance().isHeadValid(head));
            // Field 2 of the head is the data length, 0 here, so the very next read is the end
            // packet.
            assertEquals(0, HexUtil.hexToInt(BlackBoxParser.getInstance().parseHead(head)[2]));
            assertTrue(BlackBoxParser.getInstance().isEndPacket(PacketUtil.findPacket(link, "03")));
            // The connection is closed inside the try block, so the socket shuts before the
            // VciStandin does.
            DeviceManager.getInstance().closeConnection();
        }
    }

    @Test
    public void savedSegmentsAreListedByDayNewestFirstAndReadBack() throws Exception {
        // File names and day titles follow the default zone, so the test forces UTC and restores
        // the old zone in finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            File dir = folder.newFolder("blackbox");
            long day1 = 1704067200000L; // 2024-01-01 00:00:00 UTC
            // One day and one hour after day1, which puts the late segment on the next day at
            // 01:00:00.
            long day2 = day1 + 86400000L + 3600000L;
            List<List<DsBean>> early = Collections.singletonList(
                    Collections.singletonList(new DsBean(day1, "000C", "PID 000C", "800", "")));
            List<List<DsBean>> late = Arrays.asList(Collections.<DsBean>emptyList(),
                    Collections.singletonList(new DsBean(day2, "000D", "PID 000D", "42", "")));
            // Four segments are saved: early, late, early again, and an empty one.
            new SaveDataTask(Arrays.asList(early, late, early, Collections.<List<DsBean>>emptyList()), "VIN1", dir).run();

            List<HistoryGroup> groups = HistoryDataLoader.group(dir.listFiles());
            assertEquals(2, groups.size());
            // Groups are listed newest day first, so the late segment's day comes before day1.
            assertEquals("2024-01-02", groups.get(0).getTitle());
            // The late segment's only bean is in its second frame, and its item title still
            // carries day2's time and the VIN.
            assertEquals("01:00:00  VIN1", groups.get(0).getItems().get(0).getTitle());
            assertEquals(2, groups.get(1).getItems().size());
            // The two early segments share a timestamp, so their file names differ only in the
            // trailing number, and the one ending in _2 is listed first.
            assertEquals("20240101_000000_VIN1_2.json", groups.get(1).getItems().get(0).getFile().getName());
            List<List<DsBean>> read = HistoryDataLoader.read(groups.get(0).getItems().get(0).getFile());
            // The empty first frame survives the round trip, so the saved value is still at frame
            // 1.
            assertEquals("42", read.get(1).get(0).getValue());
            // Reading a file that does not exist returns null rather than throwing.
            assertNull(HistoryDataLoader.read(new File(dir, "missing.json")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
