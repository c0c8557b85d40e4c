/*
 * Checks that StreamUtil reads a whole stream into bytes or into UTF-8 text, and returns null when
 * reading fails.
 */
package app.common.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamUtilTest {

    @Test
    public void readsStreamsLongerThanTheCopyBuffer() {
        // Values wrap every 256 bytes, so a chunk that is dropped, repeated or misplaced breaks
        // the array comparison.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertArrayEquals(data, StreamUtil.readAll(new ByteArrayInputStream(data), true));
        StreamUtil.release();
        // é takes two bytes in UTF-8, so decoding in another charset would not give back the same
        // text.
        assertEquals("héllo", StreamUtil.readToString(new ByteArrayInputStream("héllo".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
    }

    @Test
    public void readErrorGivesNull() {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        // The IOException does not escape; readAll returns null instead.
        assertNull(StreamUtil.readAll(broken, true));
    }
}
