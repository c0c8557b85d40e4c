/*
 * Checks that DigestUtil gives the lower-case hexadecimal MD5 of a string, and null for null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DigestUtilTest {
    @Test
    public void requestSignatureIsLowerCaseMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.digest("abc"));
        assertNull(DigestUtil.digest(null));
    }
}
