/*
 * Builds the byte commands sent to a CAN analyzer module, parses its hex-string replies, and maps
 * between enum settings, device frame type codes, hex payload fields and display labels. Each
 * builder assembles a hex string as COMMAND_HEADER, length, sequence, module id, payload and
 * checksum. ByteHexHelper computes the length and checksum, and the builder then converts the
 * string to bytes. Most builders advance the shared sequence counter, which wraps from 255 to 0,
 * and several also leave their fragments in the public static fields. Reply parsers read fixed
 * character offsets, with the command id starting at DATA_START_INDEX, and most return an id-match
 * and status flag pair. buildSetFilterCommand and parseAck800903 count filter entries by the same
 * rule, because the status offset the parser reads depends on how many entries the builder wrote.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.util2.DiagLog;
import app.log.Logger;

import java.math.BigDecimal;

/**
 * Command construction and parsing helpers for the CAN analyzer.
 *
 * <p>Not thread-safe: the sequence counter and the fragments of the last built command are
 * shared static state.</p>
 */
public class Commands {
    /**
     * Offset of the reply command id in a response string.
     */
    public static final int DATA_START_INDEX = 14;
    /**
     * End of the command id in a 6116 reply.
     */
    private static final int RESPONSE_6116_END_INDEX = 18;
    /**
     * Default fixed identifier used when the frame type is standard.
     */
    private static final String DEFAULT_STANDARD_CAN_ID = "000007FF";
    /**
     * Fixed identifier used when the frame type is extended.
     */
    private static final String DEFAULT_EXTENDED_CAN_ID = "3FFFFFFF";
    /**
     * Length of a CAN identifier in hex characters.
     */
    private static final int DEFAULT_CAN_HEX_LENGTH = 8;
    /**
     * Command code of the soft channel command.
     */
    private static final String DEFAULT_CHANNEL_SETTING_PAYLOAD = "09";
    /**
     * Command code of the send data command.
     */
    private static final String DEFAULT_FRAME_PREFIX = "08";
    /**
     * Fixed parameter payload appended to the terminal resistance setting.
     */
    private static final String DEFAULT_SEND_FILTER_PLACEHOLDER = "003F00000000004000000001012D000186A0";
    /**
     * Sequence wrap threshold.
     */
    private static final int SEQUENCE_MAX = 255;
    /**
     * Lower bound of the sequence wrap range.
     */
    private static final int SEQUENCE_MIN = 0;
    /**
     * Frame header bytes for output commands.
     */
    private static final String COMMAND_HEADER = "55AAF0F8";
    /**
     * Module identifier used by the channel setting commands.
     */
    private static final String MODULE_ID = "4009";
    /**
     * Module type identifier used by the D-PU baud command.
     */
    private static final String MODULE_ID_4019 = "4019";
    /**
     * Module type identifier returned by status responses handled here.
     */
    private static final String MODULE_ID_6116 = "6116";
    /**
     * Command id of the jump command.
     */
    private static final String MODULE_ID_2116 = "2116";
    /**
     * Module identifier returned for parameter ACKs.
     */
    private static final String MODULE_ID_4013 = "4013";
    /**
     * Header bytes returned for ACK 0x800909.
     */
    private static final String ACK_800909_ID = "800909";
    /**
     * Header bytes returned for ACK 0x8019.
     */
    private static final String ACK_8019_ID = "8019";
    /**
     * Header bytes returned for ACK 0x800910.
     */
    private static final String ACK_800910_ID = "800910";
    /**
     * Header bytes returned for ACK 0x800908.
     */
    private static final String ACK_800908_ID = "800908";
    /**
     * Header bytes returned for ACK 0x800903.
     */
    private static final String ACK_800903_ID = "800903";
    /**
     * Header bytes returned for ACK 0x800902.
     */
    private static final String ACK_800902_ID = "800902";
    /**
     * Header bytes returned for ACK 0x800901.
     */
    private static final String ACK_800901_ID = "800901";
    /**
     * Header bytes returned for ACK 0x800906.
     */
    private static final String ACK_800906_ID = "800906";
    /**
     * Sequence number of the next command.
     */
    public static int sequence;
    /**
     * Hex representation of the command sequence byte.
     */
    public static String seqHex;
    /**
     * Hex-encoded payload length used in the frame header.
     */
    public static String lengthHex = "";
    /**
     * Module identifier used by the command being built.
     */
    public static String moduleId = "";
    /**
     * Hex-encoded payload that follows the module id.
     */
    public static String payloadHex = "";
    /**
     * Checksum field appended to the command.
     */
    public static String checksumHex = "";

    /**
     * Maps a terminal resistance state to its localized label. Constants other than ENABLE and
     * PROHIBIT reach the empty-string return, and a null state throws when the switch reads it.
     */
    public static String getTerminalResistanceName(EnableState enableState, Context context) {
        switch (enableState) {
            case ENABLE:
                return context.getString(R.string.can_analyzer_terminal_resistance_enable);
            case PROHIBIT:
                return context.getString(R.string.can_analyzer_terminal_resistance_disable);
        }
        return "";
    }

    /**
     * Builds one localized label per EnableState constant, indexed so that slot i matches
     * EnableState.values()[i]. A constant without a case leaves its slot null.
     */
    public static String[] getTerminalResistanceNames(Context context) {
        EnableState[] values = EnableState.values();
        String[] contents = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            switch (values[i]) {
                case ENABLE:
                    contents[i] = context.getString(R.string.can_analyzer_terminal_resistance_enable);
                    break;
                case PROHIBIT:
                    contents[i] = context.getString(R.string.can_analyzer_terminal_resistance_disable);
                   break;
                default:
                    break;
            }
        }
        return contents;

    }

    /**
     * Maps a device frame type code to its protocol: 1 and 5 are CAN 2.0, 3, 4 and 7 through 12
     * are CAN FD, and every other code, including 0 and negatives, is SWCAN through the default
     * branch. getFrameFlagsHex relies on this, so an unknown code gets no FD bit.
     */
    public static CanProtocol toCanBusType(int typeCode) {
        switch (typeCode) {
            case 1:
            case 5:
                return CanProtocol.CAN_20;
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return CanProtocol.CAN_FD;
            case 2:
            case 6:
            default:
                return CanProtocol.CAN_SW;
        }
    }

    /**
     * Returns human-readable CAN protocol names.
     */
    public static String[] getCanTypeNames(Context context) {
        // The result is indexed by ordinal, so a selected position maps straight back to
        // CanProtocol.values(). The labels are fixed strings, not resources.
        CanProtocol[] canTypes = CanProtocol.values();
        String[] displayNames = new String[canTypes.length];
        for (int i = 0; i < canTypes.length; i++) {
            switch (canTypes[i]) {
                case CAN_20:
                    displayNames[i] = "CAN 2.0";
                    break;
                case CAN_FD:
                    displayNames[i] = "CAN FD";
                    break;
                case CAN_SW:
                    displayNames[i] = "SWCAN";
                    break;
                default:
                    break;
            }
        }
        return displayNames;
    }

    /**
     * Returns a display name for a CAN protocol.
     */
    public static String getCanTypeName(CanProtocol t) {
        // Gives the same fixed labels as getCanTypeNames. A null protocol throws in the switch
        // instead of reaching the default branch.
        switch (t) {
            case CAN_20:
                return "CAN 2.0";
            case CAN_FD:
                return "CAN FD";
            case CAN_SW:
                return "SWCAN";
            default:
                return "";
        }
    }

    /**
     * Returns human-readable identifier types.
     */
    public static String[] getIdTypeNames(Context context) {
        // Ordinal-indexed localized labels for CanSamplingType. A constant without a case leaves a
        // null slot.
        CanSamplingType[] vals = CanSamplingType.values();
        String[] res = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            switch (vals[i]) {
                case EXTEND:
                    res[i] = context.getString(R.string.can_analyzer_id_type_expand);
                    break;
                case STANDARD:
                    res[i] = context.getString(R.string.can_analyzer_id_type_standard);
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Returns the identifier type implied by a device format code.
     */
    public static CanSamplingType getIdTypeForCode(int formatValue) {
        // Codes 1 to 4, 9 and 10 are the extended variants. Everything else reads as standard,
        // including 0 and the standard codes 5 to 8, 11 and 12. For example, code 9 gives EXTEND
        // and code 11 gives STANDARD.
        if (formatValue == 1 || formatValue == 2 || formatValue == 3 || formatValue == 4 || formatValue == 9 || formatValue == 10) {
            return CanSamplingType.EXTEND;
        } else {
            return CanSamplingType.STANDARD;
        }
    }

    /**
     * Returns human-readable acquisition modes.
     */
    public static String[] getAcquisitionModeNames(Context context) {
        // Ordinal-indexed localized labels. Modes other than NORMAL and READ_ONLY leave their slot
        // null.
        AcquisitionMode[] vals = AcquisitionMode.values();
        String[] res = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            switch (vals[i]) {
                case NORMAL:
                    res[i] = context.getString(R.string.can_analyzer_acquisition_mode_normal);
                    break;
                case READ_ONLY:
                    res[i] = context.getString(R.string.can_analyzer_acquisition_mode_read);
                    break;
            }
        }
        return res;
    }

    /**
     * Returns the baud-rate label used by the device.
     */
    public static String getBaudRateName(BaudRate baudRate, Context context) {
        // Scans values() to find the ordinal of the given rate, then returns the label at that
        // index of getBaudRateNames, so both methods depend on the same ordinal order. A null rate
        // never matches and returns an empty string. The label array is rebuilt on every call.
        for (int i = 0; i < BaudRate.values().length; i++) {
            if (baudRate == BaudRate.values()[i]) {
                return getBaudRateNames(context)[i];
            }
        }
        return "";
    }

    /**
     * Returns the FD data baud-rate label used by the device.
     */
    public static String getFdBaudRateName(FdBaudRate baudRate, Context context) {
        // Works like getBaudRateName but indexes getFdBaudRateNames with the FdBaudRate ordinal. A
        // null rate returns an empty string.
        for (int i = 0; i < FdBaudRate.values().length; i++) {
            if (baudRate == FdBaudRate.values()[i]) {
                return getFdBaudRateNames(context)[i];
            }
        }
        return "";
    }

    /**
     * Returns human-readable nominal baud rates.
     */
    public static String[] getBaudRateNames(Context context) {
        // resolveChannelCode compares these labels with the FD labels as text, so a rate present
        // in both lists must keep identical text in both methods. For example, K500 is 500K here
        // and in getFdBaudRateNames.
        BaudRate[] rates = BaudRate.values();
        String[] res = new String[rates.length];
        for (int i = 0; i < rates.length; i++) {
            switch (rates[i]) {
                case M1:
                    res[i] = "1M";
                    break;
                case K800:
                    res[i] = "800K";
                    break;
                case K500:
                    res[i] = "500K";
                    break;
                case K250:
                    res[i] = "250K";
                    break;
                case K125:
                    res[i] = "125K";
                    break;
                case K100:
                    res[i] = "100K";
                    break;
                case K96:
                    res[i] = "96K";
                    break;
                case K62_5:
                    res[i] = "62.5K";
                    break;
                case K50:
                    res[i] = "50K";
                    break;
                case K33_3:
                    res[i] = "33.3K";
                    break;
                case K25:
                    res[i] = "25K";
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Returns human-readable FD baud rates.
     */
    public static String[] getFdBaudRateNames(Context context) {
        // There is no 33.3K case here, unlike getBaudRateNames. Each slot lines up with the
        // FdBaudRate ordinal, and constants without a case stay null.
        FdBaudRate[] rates = FdBaudRate.values();
        String[] res = new String[rates.length];
        for (int i = 0; i < rates.length; i++) {
            switch (rates[i]) {
                case M8:
                    res[i] = "8M";
                    break;
                case M5:
                    res[i] = "5M";
                    break;
                case M4:
                    res[i] = "4M";
                    break;
                case M2:
                    res[i] = "2M";
                    break;
                case M1:
                    res[i] = "1M";
                    break;
                case K800:
                    res[i] = "800K";
                    break;
                case K500:
                    res[i] = "500K";
                    break;
                case K250:
                    res[i] = "250K";
                    break;
                case K125:
                    res[i] = "125K";
                    break;
                case K100:
                    res[i] = "100K";
                    break;
                case K96:
                    res[i] = "96K";
                    break;
                case K62_5:
                    res[i] = "62.5K";
                    break;
                case K50:
                    res[i] = "50K";
                    break;
                case K25:
                    res[i] = "25K";
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Returns human-readable pin numbers.
     */
    public static String[] getPinNames(Context context) {
        // Ordinal-indexed numeric labels. There is no case for pins 4 or 5, and constants without
        // a case leave a null slot.
        PinNumber[] vals = PinNumber.values();
        String[] res = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            switch (vals[i]) {
                case PIN_1:
                    res[i] = "1";
                    break;
                case PIN_2:
                    res[i] = "2";
                    break;
                case PIN_3:
                    res[i] = "3";
                    break;
                case PIN_6:
                    res[i] = "6";
                    break;
                case PIN_7:
                    res[i] = "7";
                    break;
                case PIN_8:
                    res[i] = "8";
                    break;
                case PIN_9:
                    res[i] = "9";
                    break;
                case PIN_10:
                    res[i] = "10";
                    break;
                case PIN_11:
                    res[i] = "11";
                    break;
                case PIN_12:
                    res[i] = "12";
                    break;
                case PIN_13:
                    res[i] = "13";
                    break;
                case PIN_14:
                    res[i] = "14";
                    break;
                case PIN_15:
                    res[i] = "15";
                    break;
            }
        }
        return res;
    }

    /**
     * Returns human-readable pin-pair labels.
     */
    public static String[] getPinPairNames(Context context) {
        // Labels are low-high pin numbers joined by a dash. Pairs without a case stay null in the
        // returned array.
        PinPair[] pairs = PinPair.values();
        String[] names = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            switch (pairs[i]) {
                case PIN_1_9:
                    names[i] = "1-9";
                    break;
                case PIN_3_11:
                    names[i] = "3-11";
                    break;
                case PIN_6_14:
                    names[i] = "6-14";
                    break;
                case PIN_12_15:
                    names[i] = "12-15";
                    break;
                default:
                    // ignore other values
                    break;
            }
        }
        return names;
    }

    /**
     * Returns the label for a pin pair.
     */
    public static String getPinPairName(PinPair name) {
        // Unlike getPinPairNames, this method also labels PIN_1. Any other pair returns an empty
        // string, and a null pair throws in the switch.
        switch (name) {
            case PIN_1_9:
                return "1-9";
            case PIN_3_11:
                return "3-11";
            case PIN_6_14:
                return "6-14";
            case PIN_12_15:
                return "12-15";
            case PIN_1:
                return "1";
        }
        return "";
    }

    /**
     * Returns the hexadecimal payload for a pin number.
     */
    public static String getPinHex(PinNumber pin) {
        // Returns the pin number as one uppercase hex byte, so PIN_10 gives 0A and PIN_14 gives
        // 0E. The connect and baud-query builders concatenate the low and high pin bytes, so PIN_6
        // and PIN_14 give 060E. An unhandled pin yields an empty string, which shortens the
        // payload by a byte.
        switch (pin) {
            case PIN_1:
                return "01";
            case PIN_2:
                return "02";
            case PIN_3:
                return "03";
            case PIN_6:
                return "06";
            case PIN_7:
                return "07";
            case PIN_8:
                return "08";
            case PIN_9:
                return "09";
            case PIN_10:
                return "0A";
            case PIN_11:
                return "0B";
            case PIN_12:
                return "0C";
            case PIN_13:
                return "0D";
            case PIN_14:
                return "0E";
            case PIN_15:
                return "0F";
        }
        return "";
    }

    /**
     * Returns the nominal baud-rate payload.
     */
    public static String getBaudRateHex(BaudRate baudRate) {
        // Each value is the named rate in bits per second as eight hex characters; for example,
        // 000186A0 is 100000 for K100. resolveBaudRate parses these same strings as its bucket
        // bounds, so editing one also moves a boundary there.
        switch (baudRate) {
            case K25:
                return "000061A8";
            case K33_3:
                return "00008214";
            case K50:
                return "0000C350";
            case K62_5:
                return "0000F424";
            case K96:
                return "00017700";
            case K100:
                return "000186A0";
            case K125:
                return "0001E848";
            case K250:
                return "0003D090";
            case K500:
                return "0007A120";
            case K800:
                return "000C3500";
            case M1:
                return "000F4240";
        }
        return "";
    }

    /**
     * Returns the FD data baud-rate payload.
     */
    public static String getFdBaudRateHex(FdBaudRate baudRate) {
        // Uses the same encoding as getBaudRateHex, extended up to M8 (007A1200, which is
        // 8000000). There is no K33_3 case, and unhandled rates yield an empty string.
        switch (baudRate) {
            case K25:
                return "000061A8";
            case K50:
                return "0000C350";
            case K62_5:
                return "0000F424";
            case K96:
                return "00017700";
            case K100:
                return "000186A0";
            case K125:
                return "0001E848";
            case K250:
                return "0003D090";
            case K500:
                return "0007A120";
            case K800:
                return "000C3500";
            case M1:
                return "000F4240";
            case M2:
                return "001E8480";
            case M4:
                return "003D0900";
            case M5:
                return "004C4B40";
            case M8:
                return "007A1200";
        }
        return "";
    }

    /**
     * Formats the reported baud rate as a short display string.
     */
    public static String formatBaudRate(String hexStr) {
        // Empty or non-hex input throws NumberFormatException. For example, 0007A120 (500000)
        // gives 500K and 000F4240 gives 1M. The quotient is computed exactly in BigDecimal.
        long val = Long.parseLong(hexStr, 16);
        // Exactly 1000000 already takes this branch and gives 1M, while 999999 gives 999.999K.
        if (val >= 1000000) {
            return BigDecimal.valueOf(val).divide(BigDecimal.valueOf(1000000)).stripTrailingZeros().toPlainString() + "M";
        }
        // Dividing by 1000 always terminates, so BigDecimal.divide does not throw here. 00008214
        // (33300) gives 33.3K, and 000061A8 (25000) gives 25K after stripTrailingZeros.
        return BigDecimal.valueOf(val).divide(BigDecimal.valueOf(1000)).stripTrailingZeros().toPlainString() + "K";
    }

    /**
     * Formats large message counters for display.
     */
    public static String formatCount(long count) {
        // Inserts dot separators every three digits from the right, at most two of them. For
        // example, 1234 becomes 1.234 and 999 stays 999.
        StringBuilder content = new StringBuilder(String.valueOf(count));
        if (content.length() > 6) {
            // After the first insert the string is one character longer, so length minus 7 lands
            // three digits before the first dot. For 1234567 the steps are 1234.567, then
            // 1.234.567.
            content.insert(content.length() - 3, ".");
            content.insert(content.length() - 7, ".");
        } else if (content.length() > 3) {
            content.insert(content.length() - 3, ".");
        }
        return content.toString();
    }

    /**
     * Extracts the 4-byte field at offset 28 of a reply.
     */
    public static String extractPayloadHex(String str) {
        // Null and empty replies give an empty string instead of throwing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The field sits at characters 28 to 36, so any reply shorter than 36 characters yields an
        // empty string rather than a partial field.
        if (str.length() >= 36) {
            return str.substring(28, 36);
        }
        return "";
    }

    /**
     * Returns whether the string contains only hexadecimal characters.
     */
    public static boolean isHexString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return false;
        }
        // Accepts either letter case. Whitespace, a 0x prefix or a sign makes the match fail.
        return hex.matches("^[A-Fa-f0-9]+$");
    }

    /**
     * Formats a frame type code as its short label.
     */
    public static String formatFrameType(int type) {
        // The letters mirror encodeFrameType: E or S for extended or standard ids, F for CAN FD, B
        // for the isData codes, and a trailing E for codes 9 to 12. Codes 1 and 2 both give E and
        // 5 and 6 both give S, so parseFrameType cannot recover 2 or 6.
        switch (type) {
            case 1:
            case 2:
                return "E";
            case 3:
                return "E/F";
            case 4:
                return "E/F/B";
            case 5:
            case 6:
                return "S";
            case 7:
                return "S/F";
            case 8:
                return "S/F/B";
            case 9:
                return "E/F/E";
            case 10:
                return "E/F/B/E";
            case 11:
                return "S/F/E";
            case 12:
                return "S/F/B/E";
            default:
                return "";
        }
    }

    /**
     * Returns whether the response is a 6116 reply.
     */
    public static boolean is6116Reply(String str) {
        // Reads the four characters from DATA_START_INDEX. A reply shorter than 18 characters is
        // reported as no match.
        if (TextUtils.isEmpty(str))
            return false;
        if (str.length() >= RESPONSE_6116_END_INDEX) {
            return str.substring(DATA_START_INDEX, RESPONSE_6116_END_INDEX).equalsIgnoreCase(MODULE_ID_6116);
        }
        return false;
    }

    /**
     * Returns whether the response is an ACK 0x8019 and whether its status is zero.
     */
    public static boolean[] parseAck8019(String str) {
        // Index 0 is the id match and index 1 the all-zero status. Both stay false for empty input
        // and for replies shorter than 26 characters.
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 26) {
            // Unlike the 8009xx parsers, the id here is four characters long and the status
            // follows it directly, at characters 18 to 26.
            bytes[0] = str.substring(DATA_START_INDEX, 18).equalsIgnoreCase(ACK_8019_ID);
            bytes[1] = str.substring(18, 26).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Parses an ACK 0x800901 reply: id match and zero status.
     */
    public static boolean[] parseAck800901(String str) {
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 32) {
            // The six-character id sits at 14 to 20 and the status at 24 to 32. Characters 20 to
            // 22 are the ones parseChannelIndex reads, and 22 to 24 are not examined here.
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800901_ID);
            bytes[1] = str.substring(24, 32).equalsIgnoreCase("00000000");
        }
        return bytes;

    }

    /**
     * Parses an ACK 0x800902 reply: id match and zero status.
     */
    public static boolean[] parseAck800902(String str) {
        // Uses the same layout and 32-character minimum as parseAck800901; only the expected id
        // differs.
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 32) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800902_ID);
            bytes[1] = str.substring(24, 32).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Parses an ACK 0x800903 reply; the status follows the filter entries.
     */
    public static boolean[] parseAck800903(String str, ChannelSettingParams channelSettingParams) {
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        // A null params returns both flags false before the id is checked, so even a matching ACK
        // id is reported as false.
        if(channelSettingParams==null) return bytes;
        // The counting mirrors buildSetFilterCommand: only items with both a non-empty id and a
        // non-empty value count. Changing one rule without the other shifts the offset where the
        // status is read.
        CanFilter canFilter = channelSettingParams.getFilter();
        int count = 0;
        if (channelSettingParams.getFilter() != null && channelSettingParams.getFilter().getItems() != null && channelSettingParams.getFilter().getItems().size() > 0) {
            for (int i = 0; i < canFilter.items.size(); i++) {
                if (!TextUtils.isEmpty(canFilter.items.get(i).getId()) && !TextUtils.isEmpty(canFilter.items.get(i).getValue())) {
                    ++count;
                }
            }
        }
        // The builder sends one pass-all entry when none was counted.
        if (count == 0) {
            count = 1;
        }
        // The id check needs only 20 characters, so a short reply can report a matching id
        // together with a false status.
        if (str.length() >= 20) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800903_ID);
        }
        // Each counted filter entry moves the status field two hex characters to the right. With 3
        // entries the status is read from 34 to 42, so the reply must be at least 42 characters
        // long. When buildSetFilterCommand sent its pass-all fallback, count here is 1.
        if (str.length() >= count * 2 + 36) {
            bytes[1] = str.substring(count * 2 + 28, count * 2 + 36).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Parses an ACK 0x800906 reply: id match and zero status.
     */
    public static boolean[] parseAck800906(String str) {
        // Uses the same layout and 32-character minimum as parseAck800901, with the 800906 id.
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 32) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800906_ID);
            bytes[1] = str.substring(24, 32).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Returns whether the response is an ACK 0x800908.
     */
    public static boolean parseAck800908(String str) {
        // Only the id is checked, with no status. The length gate is 24 characters although the id
        // ends at 20.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.length() >= 24) {
            return str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800908_ID);
        }
        return false;
    }

    /**
     * Parses an ACK 0x800909 reply: id match and zero status.
     */
    public static boolean[] parseAck800909(String str) {
        // Uses the same layout and 32-character minimum as parseAck800901, with the 800909 id.
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 32) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800909_ID);
            bytes[1] = str.substring(24, 32).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Parses an ACK 0x800910 reply: id match and a non-zero value.
     */
    public static boolean[] parseAck800910(String str) {
        // Here index 1 is true when the four-byte field at 28 to 36 is non-zero, which is the
        // inverse of the status test in the other parsers. That field is the one extractPayloadHex
        // returns.
        boolean[] bytes = new boolean[]{false, false};
        if (TextUtils.isEmpty(str)) {
            return bytes;
        }
        if (str.length() >= 36) {
            bytes[0] = str.substring(DATA_START_INDEX, 20).equalsIgnoreCase(ACK_800910_ID);
            bytes[1] = !str.substring(28, 36).equalsIgnoreCase("00000000");
        }
        return bytes;
    }

    /**
     * Parses a hexadecimal baud-rate value into a known baud-rate constant.
     */
    public static BaudRate resolveBaudRate(String hexStr) {
        // Rounds up to the nearest listed rate: the first bound the value does not exceed wins. So
        // 00075300 (480000) resolves to K500, and anything at or below 000061A8 resolves to K25.
        // Empty or non-hex input throws NumberFormatException.
        long l = Long.parseLong(hexStr, 16);
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K25), 16)) {
            return BaudRate.K25;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K33_3), 16)) {
            return BaudRate.K33_3;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K50), 16)) {
            return BaudRate.K50;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K62_5), 16)) {
            return BaudRate.K62_5;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K96), 16)) {
            return BaudRate.K96;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K100), 16)) {
            return BaudRate.K100;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K125), 16)) {
            return BaudRate.K125;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K250), 16)) {
            return BaudRate.K250;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K500), 16)) {
            return BaudRate.K500;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.K800), 16)) {
            return BaudRate.K800;
        }
        if (l <= Long.parseLong(Commands.getBaudRateHex(BaudRate.M1), 16)) {
            return BaudRate.M1;
        }

        // Reached only for values above the M1 bound 000F4240, so callers must handle a null
        // result.
        return null;
    }

    /**
     * The channel that a received reply is about.
     */
    public static int parseChannelIndex(String str) {
        // The channel byte occupies characters 20 to 22. 00 gives channel 0, and any other value,
        // not only 01, gives 1. A null string or one shorter than 22 characters throws.
        String channelStr = str.substring(20, 22);
        return "00".equalsIgnoreCase(channelStr) ? 0 : 1;
    }

    /**
     * Builds the channel connect command.
     */
    public static byte[] buildConnectCommand(ChannelSettingParams item) {
        // The current sequence is encoded before it is advanced at the end, so this command
        // carries whatever value the previous sequenced builder left.
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        // The channel index becomes the payload byte after the command code 01.
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(item.getIndex()));
        String pinHex;
        // Channel 0 ignores the configured pins. SWCAN gets 0101, the getPinHex code of PIN_1
        // twice, and other protocols get 060E, which is PIN_6 and PIN_14. Other channels send the
        // configured low pin and then the high pin.
        if (item.getIndex() == 0) {
            pinHex = item.getProtocol() == CanProtocol.CAN_SW ? "0101" : "060E";
        } else {
            pinHex = getPinHex(item.getLowPin()) + getPinHex(item.getHighPin());
        }
        // The nominal rate is taken from the params as an already encoded hex string and inserted
        // unchanged.
        String baudRateHex = item.getBaudRateValue();
        Logger.log("HZS", "getConnectCommand baudRate=" + baudRateHex + "---pin=" + pinHex);
        // Only CAN FD appends the data-rate field. CAN 2.0 and SWCAN both get an empty string, so
        // their payload ends at the mode byte.
        String fdRate = item.getProtocol() == CanProtocol.CAN_FD ? getFdBaudRateHex(item.getDataBaudRate()) : item.getProtocol() == CanProtocol.CAN_SW ? "" : "";

        // Payload order is 01, channel, 03, two pin bytes, nominal rate, a mode byte (04 for
        // READ_ONLY, 00 for any other mode), then the optional FD rate. For CAN FD with data rate
        // M2, the payload ends in 001E8480.
        payloadHex = "01" + frameChannelHex + "03" + pinHex + baudRateHex + (item.getFilterRule() == AcquisitionMode.READ_ONLY ? "04" : "00") + fdRate;

        // Length and checksum are computed over the same fragments that follow them in the frame,
        // so every change to payloadHex must be made before these two lines.
        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);


        // The fragments stay in the static fields until the next builder that writes those fields.
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getConnectCommand=" + command);
        byte[] compact = ByteHexHelper.hexStringToBytes(command);
        // The counter is advanced after encoding. 255 becomes 256, fails the bound and resets to
        // 0, so the sequence cycles through 0 to 255.
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return compact;
    }
    /**
     * Builds the 2116 jump command; it always uses sequence 0.
     */
    public static byte[] buildJumpCommand2116() {
        // Neither reads nor advances the shared counter, so the next sequenced command keeps its
        // number.
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(0));
        moduleId = MODULE_ID_2116;
        // With an empty payload, only the sequence and module id go into the length and checksum.
        payloadHex = "";

        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);


        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getJumpCommand2116=" + command);
        byte[] compact = ByteHexHelper.hexStringToBytes(command);
        return compact;
    }

    public static byte[] buildSetDpuBaudRateCommand(int baudRate) {
        // Integer.toHexString gives lowercase digits without leading zeros, and the loop pads them
        // to eight. So 115200 becomes 0001c200 and 500000 becomes 0007a120.
        String baudRateHex = Integer.toHexString(baudRate);
        if (baudRateHex.length() < 8) {
            for (int i = baudRateHex.length(); i < 8 ; i++) {
                baudRateHex = "0" + baudRateHex;
            }
        }
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        // Uses module id 4019 instead of 4009, while still consuming and advancing the shared
        // sequence like the channel commands.
        moduleId = MODULE_ID_4019;
        payloadHex = baudRateHex;


        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);


        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getSetDpuBaudRateCommand=" + command);
        byte[] compact = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return compact;
    }

    /**
     * Builds the terminate-channel connection command.
     */
    public static byte[] buildDisconnectCommand(ChannelSettingParams channelSetParam) {
        // All fragments are locals that shadow the static fields, so those fields keep the
        // previous command's values. This builder also reads the sequence without advancing it.
        String seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        String moduleId = MODULE_ID;
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(channelSetParam.getIndex()));
        // The payload is only the command code 02, the channel byte and 03.
        String payloadHex = "02" + frameChannelHex + "03";

        String lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        String checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);


        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getDisconnectCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        return byteArray;
    }

    /**
     * Builds the command that sets the fixed placeholder filter.
     */
    public static byte[] buildSetNullFilterCommand(ChannelSettingParams channelSettingParams) {
        // Fragments are locals here too, but unlike buildDisconnectCommand this builder advances
        // the sequence at the end.
        String seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        String moduleId = MODULE_ID;
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(channelSettingParams.getIndex()));
        StringBuilder filterBuilder = new StringBuilder();
        filterBuilder.append("0102030405060708090A");
        // Command code 05 is followed by the channel, 03, a count built from 10, and the ten fixed
        // bytes 01 through 0A. This layout has none of the type bytes or 04-prefixed ids that
        // buildSetFilterCommand writes.
        String payloadHex = "05" + frameChannelHex + "03" + ByteHexHelper.intToHexBytes(String.valueOf(10)) + filterBuilder.toString();
        String lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        String checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getSetNullFilterCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return byteArray;
    }

    /**
     * Builds the set-filter command; without usable filter entries a pass-all range is sent.
     */
    public static byte[] buildSetFilterCommand(ChannelSettingParams channelSettingParams) {
        // Unlike buildSetNullFilterCommand, this builder writes the static fragment fields.
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(channelSettingParams.getIndex()));
        CanFilter canFilter = channelSettingParams.getFilter();
        StringBuilder filterBuilder = new StringBuilder();
        int count = 0;
        // A null filter, a null item list or an empty list skips the loop and ends up in the
        // pass-all branch below.
        if (channelSettingParams.getFilter() != null && channelSettingParams.getFilter().getItems() != null && channelSettingParams.getFilter().getItems().size() > 0) {
            for (int i = 0; i < canFilter.items.size(); i++) {
                // Items missing an id or a value are skipped without counting, which is the same
                // rule parseAck800903 uses to locate the status.
                if (!TextUtils.isEmpty(canFilter.items.get(i).getId()) && !TextUtils.isEmpty(canFilter.items.get(i).getValue())) {
                    // The type byte is 00 for standard or unset ids and 01 for extended ids. When
                    // filterType is 1, 0x20 is added, giving 20 or 21.
                    if (canFilter.items.get(i).getFrameType() == CanSamplingType.STANDARD || canFilter.items.get(i).getFrameType() == null) {
                        if (canFilter.getFilterType() != 1) {
                            filterBuilder.append("00");
                        } else {
                            filterBuilder.append("20");
                        }
                    } else {
                        if (canFilter.getFilterType() != 1) {
                            filterBuilder.append("01");
                        } else {
                            filterBuilder.append("21");
                        }
                    }
                    // Range entries compare id and value as hex numbers, so id 100 with value 7FF
                    // becomes 04 7FF 04 100. Non-hex text throws NumberFormatException. Ids are
                    // appended as given, without the eight-character padding buildSendDataCommand
                    // applies.
                    if (canFilter.getFilterType() == 1) {
                        // the larger id goes first
                        if (Long.parseLong(canFilter.items.get(i).getId(), 16) < Long.parseLong(canFilter.items.get(i).getValue(), 16)) {
                            filterBuilder.append("04").append(canFilter.items.get(i).getValue()).append("04").append(canFilter.items.get(i).getId());
                        } else {
                            filterBuilder.append("04").append(canFilter.items.get(i).getId()).append("04").append(canFilter.items.get(i).getValue());
                        }

                    } else
                        filterBuilder.append("04").append(canFilter.items.get(i).getId()).append("04").append(canFilter.items.get(i).getValue());
                    // count rises only when an entry is appended, so the count byte matches the
                    // number of entries in filterBuilder.
                    count++;
                }
            }
        }
        // With no usable entry, one pass-all entry is written, with type byte 00 or 01 whatever
        // the filterType. It runs from 00000000 up to 000007FF for a standard or unset frame type
        // and up to 3FFFFFFF otherwise, and count becomes 1.
        if (count == 0) {
            if (channelSettingParams.getFrameType() != CanSamplingType.STANDARD && channelSettingParams.getFrameType() != null) {
                filterBuilder.append("01");
                filterBuilder.append("04").append("00000000").append("04").append(DEFAULT_EXTENDED_CAN_ID);
            } else {
                filterBuilder.append("00");
                filterBuilder.append("04").append("00000000").append("04").append(DEFAULT_STANDARD_CAN_ID);
            }
            count++;
        }
        // Payload order is command 03, channel, 03, the entry count through intToHexBytes, then
        // the entries in item order.
        payloadHex = "03" + frameChannelHex + "03" + ByteHexHelper.intToHexBytes(String.valueOf(count)) + filterBuilder.toString();
        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getSetFilterCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return byteArray;
    }

    /**
     * Builds the command that sends a data frame.
     */
    public static byte[] buildSendDataCommand(SendFrame frameData) {
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(frameData.getChannelIndex()));
        // The flags come from the frame type code through getFrameFlagsHex; for example, code 7
        // (standard CAN FD) gives 00080000.
        String frameHex = getFrameFlagsHex(frameData.getIdType());
        // The length field is the frame length plus 4, written through intToTwoHexBytes, so a
        // frame of length 8 encodes 12.
        String frameDataLengthHex = ByteHexHelper.intToTwoHexBytes(String.valueOf(frameData.getLength() + 4));
        String frameCanIdHex = frameData.getCanId();
        String dataHex = frameData.getData();
        int fixLength = DEFAULT_CAN_HEX_LENGTH;
        // A null or empty id is left as it is, and ids of eight or more characters are kept
        // unchanged. For example, 7DF becomes 000007DF.
        if (!TextUtils.isEmpty(frameCanIdHex)) {
            if (frameCanIdHex.length() < DEFAULT_CAN_HEX_LENGTH) {
                // left-pad the id to 8 hex characters
                frameCanIdHex = "00000000".substring(0, fixLength - frameCanIdHex.length()) + frameCanIdHex;
            }
        }

        // Payload order is command 08, channel, 03, flags, length field, padded id, then the data
        // hex exactly as the frame stores it.
        payloadHex = DEFAULT_FRAME_PREFIX + frameChannelHex + "03" + frameHex + frameDataLengthHex + frameCanIdHex + dataHex;

        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);


        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getSendDataCommand=" + command);
        byte[] compact = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return compact;
    }

    /**
     * Builds the terminal resistance configuration command.
     */
    public static byte[] buildSetParamCommand(ChannelSettingParams channelSetParam) {
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        String frameChannelHex = ByteHexHelper.intToHexBytes(String.valueOf(channelSetParam.getIndex()));
        // The parameter block is 05, then 009100000001 when the state is ENABLE or 009100000000
        // for any other or null state, followed by the fixed placeholder constant. The null case
        // does not throw, because the comparison starts from the constant.
        String paramHex = "05" + (EnableState.ENABLE == channelSetParam.getTerminalState() ? "009100000001" : "009100000000") + DEFAULT_SEND_FILTER_PLACEHOLDER;
        // Command code 06 comes before the channel byte and 03.
        payloadHex = "06" + frameChannelHex + "03" + paramHex;
        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getSetParamCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return byteArray;
    }

    /**
     * Builds the command that creates a virtual CAN channel.
     */
    public static byte[] buildGenerateSoftChannelCommand(ChannelSettingParams channelSettingParams) {
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        // The trailing 06 is appended only for SWCAN: CAN_FD passes the first test and CAN 2.0 the
        // second, so both get no extra byte. The payload is 09, channel, 03 and, for SWCAN only,
        // 06.
        String fieldHex = DEFAULT_CHANNEL_SETTING_PAYLOAD + ByteHexHelper.intToHexBytes(String.valueOf(channelSettingParams.getIndex())) + "03" + (channelSettingParams.getProtocol() == CanProtocol.CAN_FD || channelSettingParams.getProtocol() != CanProtocol.CAN_SW ? "" : "06");
        payloadHex = fieldHex;
        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getGenerateSoftChannelCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return byteArray;
    }

    /**
     * Builds the command that queries the baud rate on the channel pins.
     */
    public static byte[] buildGetBaudRateCommand(ChannelSettingParams channelSetParam) {
        seqHex = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        moduleId = MODULE_ID;
        // The payload is the fixed 100103 followed by two pin bytes. Channel 0 always sends 060E,
        // even for SWCAN, where buildConnectCommand sends 0101.
        payloadHex = "100103" + (channelSetParam.getIndex() == 0 ? "060E" : getPinHex(channelSetParam.getLowPin()) + getPinHex(channelSetParam.getHighPin()));

        lengthHex = ByteHexHelper.packLength(seqHex + moduleId + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, seqHex, moduleId, payloadHex);
        String command = COMMAND_HEADER + lengthHex + seqHex + moduleId + payloadHex + checksumHex;
        DiagLog.log("HZS", "getGetBaudRateCommand=" + command);
        byte[] byteArray = ByteHexHelper.hexStringToBytes(command);
        sequence++;
        if (sequence > SEQUENCE_MAX) {
            sequence = SEQUENCE_MIN;
        }
        return byteArray;
    }

    /**
     * Builds the destroy-channel command.
     */
    public static byte[] buildDestroyCommand(ChannelSettingParams channelSettingParams) {
        // Locals shadow the static fields, and the sequence is read but not advanced, as in
        // buildDisconnectCommand.
        String val = ByteHexHelper.intToHexBytes(String.valueOf(sequence));
        String moduleId = MODULE_ID;
        String channelIndexHex = ByteHexHelper.intToHexBytes(String.valueOf(channelSettingParams.getIndex())) + "03";
        // The command code 0A is placed in front after the channel and 03 are joined, giving 0A,
        // channel, 03.
        channelIndexHex = "0A" + channelIndexHex;

        String payloadLengthHex = ByteHexHelper.packLength(val + moduleId + channelIndexHex);
        String checkSum = ByteHexHelper.packVerify("F0", "F8", payloadLengthHex, val, moduleId, channelIndexHex);

        String packageData = COMMAND_HEADER + payloadLengthHex + val + moduleId + channelIndexHex + checkSum;
        DiagLog.log("HZS", "getDestroyCommand=" + packageData);
        byte[] command = ByteHexHelper.hexStringToBytes(packageData);
        return command;
    }

    /**
     * Returns the frame flag field for a frame type code.
     */
    public static String getFrameFlagsHex(int i) {
        // Codes 4, 8, 10 and 12 get the extra 0x10 bit. CAN
        // FD sets 00080000 and extended ids add 00040000, so code 3 gives 000C0000. Unknown codes
        // resolve to SWCAN and standard, giving 00000000.
        CanProtocol canProtocol = toCanBusType(i);
        CanSamplingType idType = getIdTypeForCode(i);
        // Codes 4, 8, 10 and 12 are exactly the codes encodeFrameType returns when isData is true,
        // so the 0x10 bit follows that argument.
        boolean remote = i == 4 || i == 8 || i == 10 || i == 12;
        if (canProtocol == CanProtocol.CAN_FD) {
            return idType == CanSamplingType.STANDARD ? (remote ? "00180000" : "00080000") : (remote ? "001C0000" : "000C0000");
        } else {
            // Non-FD codes never get the 0x10 bit. Codes 1 and 2 give 00040000, while 5, 6 and
            // unknown codes give 00000000.
            return idType == CanSamplingType.STANDARD ? "00000000" : "00040000";
        }
    }

    /**
     * Returns the display text for a pin number.
     */
    public static String pinNumberText(PinNumber pin) {
        // Gives the same text as getPinNames for each pin. A null pin throws in the switch, while
        // unlisted constants give an empty string.
        String text;
        switch (pin) {
            case PIN_1:
                text = "1";
                break;
            case PIN_2:
                text = "2";
                break;
            case PIN_3:
                text = "3";
                break;
            case PIN_6:
                text = "6";
                break;
            case PIN_7:
                text = "7";
                break;
            case PIN_8:
                text = "8";
                break;
            case PIN_9:
                text = "9";
                break;
            case PIN_10:
                text = "10";
                break;
            case PIN_11:
                text = "11";
                break;
            case PIN_12:
                text = "12";
                break;
            case PIN_13:
                text = "13";
                break;
            case PIN_14:
                text = "14";
                break;
            case PIN_15:
                text = "15";
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * Converts a frame type code to the matching code of the given identifier type.
     */
    public static int mapChannelCode(int frameTypeCode, CanSamplingType frameType) {
        // Swaps a code between its extended and standard variant, keeping protocol and flags. With
        // STANDARD, 1 becomes 5, 3 becomes 7 and 9 becomes 11; with EXTEND or null, the reverse,
        // so 7 becomes 3. A code already of the target kind, such as 5 with STANDARD, returns 0.
        if (frameType == CanSamplingType.STANDARD) {
            if (frameTypeCode == 1) {
                return 5;
            } else if (frameTypeCode == 2) {
                return 6;
            } else if (frameTypeCode == 3) {
                return 7;
            } else if (frameTypeCode == 4) {
                return 8;
            } else if (frameTypeCode == 9) {
                return 11;
            } else if (frameTypeCode == 10) {
                return 12;
            }
        } else {
            if (frameTypeCode == 5) {
                return 1;
            } else if (frameTypeCode == 6) {
                return 2;
            } else if (frameTypeCode == 7) {
                return 3;
            } else if (frameTypeCode == 8) {
                return 4;
            } else if (frameTypeCode == 11) {
                return 9;
            } else if (frameTypeCode == 12) {
                return 10;
            }
        }
        // Callers get 0 when there is no mapping; toCanBusType reads 0 as SWCAN and
        // getIdTypeForCode reads it as standard.
        return 0;
    }

    /**
     * Resolves the frame type code of a channel from its protocol, baud rates and highest CAN id.
     */
    public static int resolveChannelCode(ChannelSettingParams channelSetting, Context context, String maxId) {
        int result = 0;
        CanSamplingType idType;
        long rawId;
        String maxIdStr = maxId;
        // No maximum id means standard identifiers.
        if (TextUtils.isEmpty(maxIdStr)) {
            idType = CanSamplingType.STANDARD;
        } else {
            rawId = Long.parseLong(maxIdStr, 16);
            // Any id above 7FF needs extended identifiers, so 7FF stays standard and 800 becomes
            // extended. Non-hex text throws NumberFormatException.
            if (rawId > Long.parseLong(DEFAULT_STANDARD_CAN_ID, 16)) {
                idType = CanSamplingType.EXTEND;
            } else {
                idType = CanSamplingType.STANDARD;
            }
        }

        switch (idType) {
            case EXTEND:
                // Extended codes are 1 for CAN 2.0, 2 for SWCAN and 3 or 4 for CAN FD. The
                // standard branch below uses 5 to 8 in the same order.
                switch (channelSetting.getProtocol()) {
                    case CAN_20:
                        result = 1;
                        break;
                    case CAN_SW:
                        result = 2;
                        break;
                    case CAN_FD:
                        // The nominal and data rates are different enum types, so they are
                        // compared through their labels. K500 with data rate K500 both read 500K
                        // and give 3; any other data rate gives 4.
                        String dataBaud = getFdBaudRateName(channelSetting.getDataBaudRate(), context);
                        String baud = getBaudRateName(channelSetting.getBaudRate(), context);
                        if (baud.equalsIgnoreCase(dataBaud)) {
                            result = 3;
                        } else {
                            result = 4;
                        }
                        break;
                }
                break;
            case STANDARD:
                switch (channelSetting.getProtocol()) {
                    case CAN_20:
                        result = 5;
                        break;
                    case CAN_SW:
                        result = 6;
                        break;
                    case CAN_FD:
                        String dataBaud = getFdBaudRateName(channelSetting.getDataBaudRate(), context);
                        String baud = getBaudRateName(channelSetting.getBaudRate(), context);
                        if (baud.equalsIgnoreCase(dataBaud)) {
                            result = 7;
                        } else {
                            result = 8;
                        }
                        break;
                }
                break;
        }

        // A null protocol throws in the inner switch. Codes 9 to 12 never come out of this method.
        return result;
    }

    /**
     * Encodes the current frame settings into the compact device frame type code.
     */
    public static int encodeFrameType(CanSamplingType canSamplingType, CanProtocol canBusType, boolean isData, boolean isRemoteFrame) {
        // Extended codes are 1 to 4, 9 and 10, and standard codes are 5 to 8, 11 and 12. For CAN
        // FD, isData picks 4 or 8 over 3 or 7, and isRemoteFrame then moves 3 to 9, 4 to 10, 7 to
        // 11 and 8 to 12. Both flags are ignored for CAN 2.0 and SWCAN.
        int result = 0;
        switch (canSamplingType) {
            case EXTEND:
                switch (canBusType) {
                    case CAN_20:
                        result = 1;
                        break;
                    case CAN_SW:
                        result = 2;
                        break;
                    case CAN_FD:
                        if (isData) {
                            result = 4;
                            if (isRemoteFrame) {
                                result = 10;
                            }
                        } else {
                            result = 3;
                            if (isRemoteFrame) {
                                result = 9;
                            }
                        }
                        break;
                }
                break;
            case STANDARD:
                switch (canBusType) {
                    case CAN_20:
                        result = 5;
                        break;
                    case CAN_SW:
                        result = 6;
                        break;
                    case CAN_FD:
                        if (isData) {
                            result = 8;
                            if (isRemoteFrame) {
                                result = 12;
                            }
                        } else {
                            result = 7;
                            if (isRemoteFrame) {
                                result = 11;
                            }
                        }
                        break;
                }
                break;
        }
        // For example, EXTEND with CAN_FD, isData true and isRemoteFrame false gives 4, which
        // formatFrameType shows as E/F/B.
        return result;
    }

    /**
     * Parses a short frame type label into the device frame type code.
     */
    public static int parseFrameType(String frameType) {
        // Inverts formatFrameType for the labels it produces, except that E always maps to 1 and S
        // to 5, because codes 2 and 6 share those labels. Unknown labels give 0, and a null label
        // throws in the string switch.
        switch (frameType) {
            case "E":
                return 1;
            case "E/F":
                return 3;
            case "E/F/B":
                return 4;
            case "E/F/E":
                return 9;
            case "E/F/B/E":
                return 10;
            case "S":
                return 5;
            case "S/F":
                return 7;
            case "S/F/B":
                return 8;
            case "S/F/E":
                return 11;
            case "S/F/B/E":
                return 12;
            default:
                return 0;
        }
    }

    /**
    * Tests whether the response indicates a normal status.
     */
    public static boolean isStatusOk(String response) {
        // Only empty input is guarded, so a non-empty reply shorter than 26 characters makes
        // substring throw. The byte read is the first byte of the status field the 8009xx parsers
        // check at 24 to 32.
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        String statusSubStr = response.substring(24, 26);
        return statusSubStr.equalsIgnoreCase("00");
    }

    /**
    * Tests whether the response is a parameter response.
     */
    public static boolean isParamResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        // The id at 14 to 18 must be 4013, and the reply must start with 55AAF8, which differs
        // from the 55AAF0F8 sent in COMMAND_HEADER. Replies shorter than 18 characters are never
        // parameter responses.
        if (response.length() >= 18) {
            if (response.substring(DATA_START_INDEX, 18).equalsIgnoreCase(MODULE_ID_4013)) {
                return response.substring(0, 6).equalsIgnoreCase("55AAF8");
            }
            return false;
        }
        return false;
    }

    /**
     * Tests whether the data length is valid.
     */
    public static boolean isValidDataLength(String dateStr, CanProtocol canBusType) {
        // For CAN FD the hex length must be exactly twice one of canFdLengths, so 24 characters
        // (12 bytes) pass, 18 characters (9 bytes) fail, and odd lengths always fail. Other
        // protocols accept up to 16 characters, including empty and odd-length strings. A null
        // string throws.
        if (canBusType == CanProtocol.CAN_FD) {
            for (int i = 0; i < canFdLengths.length; i++) {
                if (dateStr.length() == canFdLengths[i] * 2) {
                    return true;
                }
            }
        } else {
            if (dateStr.length() <= 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * Valid CAN FD payload lengths in bytes.
     */
    public static int[] canFdLengths = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 12, 16, 20, 24, 32, 48, 64};

    /**
    * Creates a frame record for a data-send command.
     */
    public static CanFrameRecord createFrameRecord(SendFrame frameData, ChannelSettingParams channelSetting, long firstTime, long interval) {
        // Direction 1 marks a sent frame, against 2 in parseReceiveFrame, and the count starts at
        // 1.
        CanFrameRecord r = new CanFrameRecord();
        r.setDirection(1);
        r.setChannel(channelSetting.getIndex());
        r.setFrameType(frameData.getIdType());
        r.setCount(1);
        // Time is rebased to the first timestamp and shifted by interval; a frame time of 5300
        // with firstTime 5000 and interval 100 gives 400.
        r.setTime(frameData.getTime() - firstTime + interval);
        // Id and data are stored in uppercase, and a null id or null data throws here. The id
        // keeps its given length, without the padding buildSendDataCommand adds.
        r.setCanId(frameData.getCanId().toUpperCase());
        r.setData(frameData.getData().toUpperCase());
        return r;
    }

    /**
     * Creates a frame record from a received frame string.
     */
    public static CanFrameRecord parseReceiveFrame(String receiveFrame, ChannelSettingParams channelSetting, Context context) {
        CanFrameRecord canFrameRecord = new CanFrameRecord();
        canFrameRecord.setDirection(2);
        canFrameRecord.setChannel(channelSetting.getIndex());
        boolean isRemote;
        boolean isData;
        String headerHex = receiveFrame.substring(2, 4);

        // The hex pair at characters 2 to 4 holds the frame flags, and its binary string is then
        // read by character position.
        String _longHeaderHex = ByteHexHelper.hexString2binaryString(headerHex);

        // Position 4 selects standard or extended, position 7 selects CAN 2.0 or CAN FD, and
        // position 6 sets isData. A received frame therefore never resolves to SWCAN.
        CanSamplingType canSamplingType = "0".equalsIgnoreCase(String.valueOf(_longHeaderHex.charAt(4))) ? CanSamplingType.STANDARD : CanSamplingType.EXTEND;
        CanProtocol canBusType = "0".equalsIgnoreCase(String.valueOf(_longHeaderHex.charAt(7))) ? CanProtocol.CAN_20 : CanProtocol.CAN_FD;
        isData = "1".equalsIgnoreCase(String.valueOf(_longHeaderHex.charAt(6))) ? true : false;
        // the remote flag is read but not passed to the frame type
        isRemote = "1".equalsIgnoreCase(String.valueOf(_longHeaderHex.charAt(5))) ? true : false;

        // Because false is passed for the remote flag, the result is always one of 1, 3, 4, 5, 7
        // or 8.
        int frameType = encodeFrameType(canSamplingType, canBusType, isData, false);
        canFrameRecord.setFrameType(frameType);
        canFrameRecord.setCount(1);
        // Characters 4 to 12 are the timestamp as a hex number, stored as parsed without the
        // rebasing createFrameRecord applies. Characters 12 to 20 hold the id, and everything from
        // 20 on is data. A frame shorter than 20 characters throws.
        long i = Long.parseLong(receiveFrame.substring(4, 12), 16);
        String candId = receiveFrame.substring(12, 20);
        candId = candId.toUpperCase();
        canFrameRecord.setTime(i);
        canFrameRecord.setCanId(candId);
        String can = receiveFrame.substring(20);
        can = can.toUpperCase();
        canFrameRecord.setData(can);
        return canFrameRecord;
    }
}
