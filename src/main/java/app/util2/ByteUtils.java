/*
 * Static helpers for raw byte arrays: lowercase hex rendering, zero-padded copying, filling, and
 * unsigned 16-bit big-endian reads and writes. extractFrame builds on readShort to parse a
 * two-byte length prefix and copy the frame body after it.
 */
package app.util2;

/**
 * description：字节操作工具类
 */
public class ByteUtils {

    /**
     * Each byte is masked to 0..255 and padded to two digits. For example, -1 gives "ff" and 10
     * gives "0a". Null or empty input returns "".
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder("");
        if (data == null || data.length <= 0) {
            return "";
        }
        int b;
        for (int i = 0; i < data.length; i++) {
            b = (0x000000FF & data[i]);
            if (b < 0x10)
                sb.append("0").append(Integer.toHexString(b));
            else
                sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * Copies at most length bytes from src starting at srcOffset, then zero-fills the rest of the
     * window. For example, a 3-byte src with srcOffset 1 and length 4 copies 2 bytes and writes 2
     * zeros.
     */
    public static void copyPadded(byte[] destBuf, int offset, byte[] src, int srcOffset, int length) {
        int srcLength = src.length - srcOffset;
        if (srcLength > length)
            srcLength = length;
        for (int index = 0; index < srcLength; index++) {
            destBuf[offset + index] = src[index + srcOffset];
        }
        for (int index = srcLength; index < length; index++) {
            destBuf[offset + index] = (byte) 0;
        }
    }

    public static void fill(byte[] data, byte value, int count) {
        for (int index = 0; index < count; ++index) {
            data[index] = value;
        }
    }

    /**
     * Result is unsigned 0..65535. For example, {0x01, 0x02} gives 258.
     */
    public static int readShort(byte[] data, int offset) {
        int value = (255 & data[offset + 0]) << 8;
        value |= 255 & data[offset + 1];
        return value;
    }

    // Reads the big-endian length header at start and copies the frame body that follows it.
    public static int extractFrame(byte[] from, int start, int end, byte[] bodyBuffer, int bLen) {
        int length;
        int frameLength;
        int pos = 0;
        if (bLen == 0) {
            return 0;
        }
        length = end - start;

        if (length < 2) {//header的长度
            return 0;
        } else {
            frameLength = readShort(from, start);
            start += 2;
            length -= 2;
        }

        if (length < frameLength) {
            return 0;
        }

        pos = start;
        // The copy is clipped to bLen and to the buffer size. The return value still counts the
        // whole frame plus its header, so a caller can step past it. For example, header 0x0005
        // with 10 bytes available returns 7.
        int copyLength = Math.min(frameLength, Math.min(bLen, bodyBuffer.length));
        if (copyLength > 0) {
            System.arraycopy(from, pos, bodyBuffer, 0, copyLength);
        }
        return frameLength + 2;
    }

    /**
     * Inverse of readShort: high byte first, and only the low 16 bits of value are kept.
     */
    public static void writeShort(byte[] data, int offset, int value) {
        data[offset + 1] = (byte) (value & 255);
        data[offset] = (byte) (value >> 8 & 255);
    }
}
