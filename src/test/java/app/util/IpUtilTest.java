/*
 * Checks IpUtil's address validation and parsing against the JDK's own InetAddress, and
 * ParseUtil.padLeft.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local address the online diagnosis binds to (DosHttpBusiness) and the URL's numbered keys. */
@RunWith(RobolectricTestRunner.class)
public class IpUtilTest {
  @Test
  public void onlyWholeAddressesCountAsIps() {
    // Each IPv4 part must be 0 to 255 and all four must be present; an IPv6 group holds at most
    // four hex digits, so 1ffff fails.
    assertTrue(IpUtil.isIp("192.168.1.200"));
    assertFalse(IpUtil.isIp("192.168.1.256"));
    assertFalse(IpUtil.isIp("192.168.1"));
    assertTrue(IpUtil.isIp("fe80::1"));
    assertFalse(IpUtil.isIp("fe80::1ffff"));
    assertNull(IpUtil.ipToInetAddress("10.0.0"));
  }

  @Test
  public void addressesTurnIntoTheirBytes() throws Exception {
    // InetAddress.getByName is the reference: both the compressed :: form and the fully written
    // form must give the same 16 bytes.
    assertEquals(InetAddress.getByName("192.168.1.200"), IpUtil.ipToInetAddress("192.168.1.200"));
    assertArrayEquals(InetAddress.getByName("2001:db8::ff00:42:8329").getAddress(),
        IpUtil.ipToBytes("2001:db8::ff00:42:8329"));
    assertArrayEquals(InetAddress.getByName("2001:db8:0:0:1:0:0:1").getAddress(),
        IpUtil.ipToBytes("2001:db8:0:0:1:0:0:1"));
    // padLeft pads to the pattern's width of three with zeros, so 7 becomes 007, and it leaves a
    // longer number such as 1234 whole.
    assertEquals("p007", "p" + ParseUtil.padLeft(7, "###"));
    assertEquals("p1234", "p" + ParseUtil.padLeft(1234, "###"));
  }
}
