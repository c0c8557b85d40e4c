/*
 * Covers small text helpers: path normalising and percent-encoding, splitting URLs and resolving
 * relative links, case-insensitive header lookup with charset extraction, Base64 and ByteCodec
 * round trips, and the format and model check of generated device ids.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.util.IDGenerator;
import app.http.HttpHeaderUtil;
import app.util.Base64Encoder;
import app.util.ByteCodec;
import app.util.UrlEncoder;
import app.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** URL text, header lookups, Base64 and the device id format. */
public class UrlAndCodecTest {

    @Test
    public void pathsAreNormalisedAndTheQueryKept() {
        // A double slash collapses, "." is dropped and ".." removes the segment before it, so
        // "/s/b//./y/../x/" becomes "/s/b/x/".
        assertEquals("/DiagnosticOnline/s/b/x/", UrlEncoder.normalizePath("/DiagnosticOnline/s/b//./y/../x/"));
        // Backslashes become slashes, but everything after "?" is left alone, including "../".
        assertEquals("a/c?p=../q", UrlEncoder.normalizePath("a\\b\\..\\c?p=../q"));
        // A space and non-ASCII characters in the path are percent-encoded, the latter as UTF-8
        // bytes. The query separators and the existing "%41" are kept as they are.
        assertEquals("/p%20q/%E4%B8%AD?x=1&y=%41", UrlEncoder.encode("/p q/\u4e2d?x=1&y=%41"));
    }

    @Test
    public void urlPartsAndRelativeLinks() {
        String url = "https://API.Alpha-Diag.example:8443/a/b?x=1#f";
        // The host is lower-cased and has no port. The path has no query or fragment. The protocol
        // part keeps the scheme, host and port in their original case.
        assertEquals("api.alpha-diag.example", UrlUtil.getHost(url));
        assertEquals("/a/b", UrlUtil.getPath(url));
        assertEquals("https://API.Alpha-Diag.example:8443", UrlUtil.getProtocol(url));
        assertNull(UrlUtil.getHost("/relative"));
        // A relative link replaces the last segment of the base; with no base it is returned as
        // given.
        assertEquals("https://h.example/a/c", UrlUtil.buildUrl(null, "https://h.example/a/b", "c"));
        assertEquals("c", UrlUtil.buildUrl(null, null, "c"));
    }

    @Test
    public void headersAreFoundWhateverTheirCase() {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        List<String> values = new ArrayList<String>();
        values.add("text/html; charset=\"GBK\"");
        headers.put("content-type", values);
        // The header is stored under "content-type" but found under "Content-Type", and the quotes
        // around the charset are removed.
        assertEquals("GBK", HttpHeaderUtil.getCharset(HttpHeaderUtil.getFirstValue(HttpHeaderUtil.getHeaderValues(headers, "Content-Type"))));
        // A content type without a charset gives null.
        assertNull(HttpHeaderUtil.getCharset("text/plain"));
    }

    @Test
    public void base64ReadsBothAlphabetsAndScrambleIsUndone() {
        byte[] bytes = {(byte) 0xfb, (byte) 0xff, 0x01};
        // With an empty second argument, the output uses the URL-safe letters "-" and "_", and
        // decode reads them back.
        assertEquals("-_8B", Base64Encoder.encode(bytes, ""));
        assertArrayEquals(bytes, Base64Encoder.decode("-_8B"));
        assertArrayEquals(bytes, Base64Encoder.decode(Base64Encoder.encode(bytes)));
        byte[] key = {1, 2, 3};
        // Encoding and decoding with the same key gives back the original bytes.
        assertArrayEquals(bytes, ByteCodec.decode(ByteCodec.encode(bytes, key), key));
    }

    @Test
    public void deviceIdsAreValidOnlyForTheirModel() {
        String id = IDGenerator.createDeviceId("X431-PRO");
        // A generated id is 49 characters long.
        assertEquals(49, id.length());
        assertTrue(IDGenerator.isDatetimePrefixDeviceId(id, "X431-PRO"));
        assertFalse(IDGenerator.isDatetimePrefixDeviceId(id, "OTHER"));
        // Replacing the first seven characters makes the id fail the check.
        assertFalse(IDGenerator.isDatetimePrefixDeviceId("2024133" + id.substring(7), "X431-PRO"));
        // A text that is not in the generated format fails as well.
        assertFalse(IDGenerator.isDatetimePrefixDeviceId("deviceId", "X431-PRO"));
    }
}
