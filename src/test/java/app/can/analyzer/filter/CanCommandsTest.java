package app.can.analyzer.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The CAN analyzer's device commands: frames sent and received, filters and channel settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanCommandsTest {

    /** The command's payload after 55 AA F0 F8, length, sequence and 4009; checks the frame's length and check byte. */
    static String payloadOf(byte[] command) {
        String hex = ByteHexHelper.bytesToHexString(command);
        assertEquals("55AAF0F8", hex.substring(0, 8));
        assertEquals(Integer.parseInt(hex.substring(8, 12), 16), command.length - 7);
        int check = 0;
        for (int i = 2; i < command.length; i++) {
            check ^= command[i] & 0xFF;
        }
        assertEquals("check byte", 0, check);
        return hex.substring(18, hex.length() - 2);
    }

    static CanFilter.FilterItem item(String id, String value, CanSamplingType type) {
        CanFilter.FilterItem item = new CanFilter.FilterItem();
        item.setId(id);
        item.setValue(value);
        item.setFrameType(type);
        return item;
    }

    @Test
    public void aSentFrameIsEncodedAndAReceivedFrameDecoded() {
        SendFrame frame = new SendFrame();
        frame.setChannelIndex(1);
        frame.setIdType(CanCommands.encodeFrameType(CanSamplingType.STANDARD, CanProtocol.CAN_20, false, false));
        frame.setCanId("7DF");
        frame.setData("02010D");
        frame.setLength(3);
        int sequence = Commands.sequence;
        byte[] command = CanCommands.buildSendDataCommand(frame);
        assertEquals(String.format("%02X", sequence), ByteHexHelper.bytesToHexString(command).substring(12, 14));
        assertEquals("4009", ByteHexHelper.bytesToHexString(command).substring(14, 18));
        // send data, channel 1, flags of a standard CAN 2.0 frame, length of id and data, id, data
        assertEquals("08" + "01" + "03" + "00000000" + "0007" + "000007DF" + "02010D", payloadOf(command));
        assertEquals((sequence + 1) % 256, Commands.sequence);

        ChannelSettingParams channel = new ChannelSettingParams();
        channel.setIndex(1);
        // header 08: extended id on CAN 2.0; device time 1000; id 18DAF110
        CanFrameRecord extended = CanCommands.parseReceiveFrame("1008000003E818DAF110" + "0641050000000000", channel, RuntimeEnvironment.getApplication());
        assertEquals(2, extended.getDirection());
        assertEquals(1, extended.getChannel());
        assertEquals("E", CanCommands.formatFrameType(extended.getFrameType()));
        assertEquals(1000, extended.getTime());
        assertEquals("18DAF110", extended.getCanId());
        assertEquals("0641050000000000", extended.getData());
        // header 03: standard id on CAN FD with the data flag
        CanFrameRecord fd = CanCommands.parseReceiveFrame("0C03000000FF000007E8AB", channel, RuntimeEnvironment.getApplication());
        assertEquals("S/F/B", CanCommands.formatFrameType(fd.getFrameType()));
        assertEquals(CanCommands.parseFrameType("S/F/B"), fd.getFrameType());

        // a sent frame's time lands on the device's clock: host µs since the first frame, plus its device time
        frame.setTime(1_500_000);
        CanFrameRecord sent = CanCommands.createFrameRecord(frame, channel, 1_000_000, 20);
        assertEquals(500_020, sent.getTime());
        assertEquals("7DF", sent.getCanId());
        assertEquals(1, sent.getDirection());
    }

    @Test
    public void aFilterGoesOutWithItsCompleteEntriesOrPassesEverything() {
        ChannelSettingParams channel = new ChannelSettingParams();
        channel.setIndex(0);
        CanFilter range = new CanFilter();
        range.setFilterType(1);
        range.setItems(new ArrayList<>(Arrays.asList(
                item("00000100", "000007FF", CanSamplingType.STANDARD),
                item("", "000007E8", CanSamplingType.STANDARD),
                item("18DAF110", "18DA10F1", CanSamplingType.EXTEND))));
        channel.setFilter(range);
        // the incomplete entry is left out; a range goes out larger id first
        assertEquals("03" + "00" + "03" + "02" + "20" + "04000007FF" + "0400000100" + "21" + "0418DAF110" + "0418DA10F1",
                payloadOf(CanCommands.buildSetFilterCommand(channel)));

        // the answer's status comes after one byte per entry sent
        String answer = "55AAF8F0" + "0013" + "05" + "800903" + "00" + "03" + "02" + "00" + "0000";
        assertArrayEquals(new boolean[]{true, true}, CanCommands.parseAck800903(answer + "00000000" + "00", channel));
        assertArrayEquals(new boolean[]{true, false}, CanCommands.parseAck800903(answer + "00000001" + "00", channel));

        CanFilter ids = new CanFilter();
        ids.setFilterType(0);
        ids.setItems(new ArrayList<>(Arrays.asList(item("", "FFFFFFFF", CanSamplingType.STANDARD))));
        channel.setFilter(ids);
        channel.setFrameType(CanSamplingType.EXTEND);
        assertEquals("03" + "00" + "03" + "01" + "01" + "0400000000" + "043FFFFFFF",
                payloadOf(CanCommands.buildSetFilterCommand(channel)));
        channel.setFrameType(CanSamplingType.STANDARD);
        assertEquals("03" + "00" + "03" + "01" + "00" + "0400000000" + "04000007FF",
                payloadOf(CanCommands.buildSetFilterCommand(channel)));
    }

    @Test
    public void thePassAllFilterIsAcknowledgedLikeOneEntry() {
        ChannelSettingParams channel = new ChannelSettingParams();
        channel.setIndex(0);
        String answer = "55AAF8F0" + "0012" + "05" + "800903" + "00" + "03" + "01" + "00" + "00";
        // no filter set: the pass-all entry went out and the device accepted it
        assertArrayEquals(new boolean[]{true, true}, CanCommands.parseAck800903(answer + "00000000" + "00", channel));
        // a filter without complete entries: the same pass-all entry, refused
        CanFilter empty = new CanFilter();
        empty.setFilterType(0);
        empty.setItems(new ArrayList<>(Arrays.asList(item("", "", CanSamplingType.STANDARD))));
        channel.setFilter(empty);
        assertArrayEquals(new boolean[]{true, false}, CanCommands.parseAck800903(answer + "00000001" + "00", channel));
    }

    @Test
    public void aChannelConnectsWithItsPinsRatesAndMode() {
        ChannelSettingParams first = new ChannelSettingParams();
        first.setIndex(0);
        first.setProtocol(CanProtocol.CAN_FD);
        first.setBaudRate(BaudRate.K500);
        first.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K500));
        first.setDataBaudRate(FdBaudRate.M2);
        first.setFilterRule(AcquisitionMode.READ_ONLY);
        first.setLowPin(PinNumber.PIN_3);
        first.setHighPin(PinNumber.PIN_11);
        // channel one always uses pins 6 and 14; read only is 04; the FD data rate follows
        assertEquals("01" + "00" + "03" + "060E" + "0007A120" + "04" + "001E8480", payloadOf(CanCommands.buildConnectCommand(first)));

        ChannelSettingParams second = new ChannelSettingParams();
        second.setIndex(1);
        second.setProtocol(CanProtocol.CAN_20);
        second.setBaudRateValue("0003D090");
        second.setLowPin(PinNumber.PIN_3);
        second.setHighPin(PinNumber.PIN_11);
        assertEquals("01" + "01" + "03" + "030B" + "0003D090" + "00", payloadOf(CanCommands.buildConnectCommand(second)));
        second.setTerminalState(EnableState.ENABLE);
        assertEquals("06" + "01" + "03" + "05" + "009100000001" + "003F00000000004000000001012D000186A0",
                payloadOf(CanCommands.buildSetParamCommand(second)));

        // the device reports a rate; it is shown and matched to the nearest known rate at or above it
        assertEquals("500K", CanCommands.formatBaudRate("0007A120"));
        assertEquals("33.3K", CanCommands.getBaudRateName(CanCommands.resolveBaudRate("00008214"), RuntimeEnvironment.getApplication()));
        assertEquals(BaudRate.K125, CanCommands.resolveBaudRate("0001D4C0"));
        assertEquals(null, CanCommands.resolveBaudRate("000F4241"));
        // an id above 7FF makes the frame extended; FD with equal rates is code 3, with a faster data rate 4
        first.setDataBaudRate(FdBaudRate.K500);
        assertEquals(3, CanCommands.resolveChannelCode(first, RuntimeEnvironment.getApplication(), "18DAF110"));
        first.setDataBaudRate(FdBaudRate.M2);
        assertEquals(8, CanCommands.resolveChannelCode(first, RuntimeEnvironment.getApplication(), "000007DF"));
    }
}
