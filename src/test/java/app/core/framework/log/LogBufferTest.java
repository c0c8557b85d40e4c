/*
 * Checks that LogBuffer stays within MAX_CHARS by dropping whole lines from the front and keeping
 * the newest ones.
 */
package app.core.framework.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogBufferTest {

    @Test
    public void dropsTheOldestWholeLinesPastTheLimit() {
        LogBuffer buffer = new LogBuffer();
        char[] filler = new char[1000];
        java.util.Arrays.fill(filler, 'x');
        buffer.append("first line");
        // Five more 1000-character lines than the limit holds, so the first line must be pushed
        // out.
        for (int i = 0; i < LogBuffer.MAX_CHARS / 1000 + 5; i++) {
            buffer.append(i + new String(filler));
        }
        buffer.append("-------Exit App-------");
        String content = buffer.getContent();
        assertTrue(content.length() <= LogBuffer.MAX_CHARS);
        assertFalse(content.contains("first line"));
        // The content starts with a line's leading digit, so no partial line is left at the front.
        assertTrue(Character.isDigit(content.charAt(0)));
        assertTrue(content.endsWith("-------Exit App-------\n"));
    }
}
