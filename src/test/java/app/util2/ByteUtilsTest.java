/*
 * Checks the ByteUtils byte helpers: hex text, big-endian shorts, frame extraction and padded
 * copying.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexKeepsTwoDigitsPerByteAndNoSign() {
        // Each byte gives two lower-case digits, 0x0A as 0a, and negative bytes such as 0xF0 read
        // as unsigned; null gives an empty string.
        assertEquals("0af0ff", ByteUtils.toHex(new byte[] {0x0A, (byte) 0xF0, (byte) 0xFF}));
        assertEquals("", ByteUtils.toHex(null));
    }

    @Test
    public void shortIsBigEndianBothWays() {
        byte[] data = new byte[3];
        ByteUtils.writeShort(data, 1, 0x1234);
        assertArrayEquals(new byte[] {0, 0x12, 0x34}, data);
        assertEquals(0x1234, ByteUtils.readShort(data, 1));
    }

    @Test
    public void frameNeedsItsWholeBody() {
        byte[] from = {0, 3, 7, 8, 9};
        byte[] body = new byte[8];
        // The body starts after the two leading bytes, so body[0] is 7, and the result 5 is the
        // number of bytes taken. With only 4 or 1 bytes available the frame is incomplete and 0 is
        // returned.
        assertEquals(5, ByteUtils.extractFrame(from, 0, 5, body, body.length));
        assertEquals(7, body[0]);
        assertEquals(0, ByteUtils.extractFrame(from, 0, 4, body, body.length));
        assertEquals(0, ByteUtils.extractFrame(from, 0, 1, body, body.length));
    }

    @Test
    public void copyPaddedZeroFillsTheRest() {
        byte[] dest = {9, 9, 9, 9};
        // From source offset 1, only 2 and 5 remain for a length of 3, so the third destination
        // byte is zeroed while dest[0] stays 9.
        ByteUtils.copyPadded(dest, 1, new byte[] {1, 2, 5}, 1, 3);
        assertArrayEquals(new byte[] {9, 2, 5, 0}, dest);
    }
}
