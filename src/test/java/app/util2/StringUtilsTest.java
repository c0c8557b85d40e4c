/*
 * Checks StringUtils helpers: numeric version comparison, format checks for VIN, plate, postal
 * code, zip code and file name, package id normalizing, list serialization, per-action click
 * throttling, and parsing an auto-search answer into VIN and software ids.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.StreamCorruptedException;
import java.util.Arrays;

public class StringUtilsTest {

    @Test
    public void versionsCompareByTheirNumbers() {
        // Parts compare as numbers, so 10 beats 9 even though "V1" sorts before "V9" as text;
        // equal versions are not newer.
        assertTrue(StringUtils.isNewerVersion("V10.10", "V9.99"));
        assertFalse(StringUtils.isNewerVersion("V10.10", "V10.10"));
        // An empty second version counts as up to date.
        assertTrue(StringUtils.isUpToDate("V1.02", ""));
        // 1.2.3 is below 1.10 because the second parts compare as 2 against 10.
        assertTrue(StringUtils.compareVersion("V1.2.3", "V1.10") < 0);
    }

    @Test
    public void formatsOfVinPlateAndCodes() {
        assertTrue(StringUtils.isValidVin("LSVAU033512345678"));
        // The letter O in place of a digit makes the VIN invalid.
        assertFalse(StringUtils.isValidVin("LSVAU0335123456O8"));
        assertTrue(StringUtils.isPlateNumber("粤B12345"));
        assertTrue(StringUtils.isPostalCode("K1A 0B1"));
        // The postal code needs the space between its two halves.
        assertFalse(StringUtils.isPostalCode("K1A0B1"));
        assertTrue(StringUtils.isZipCode("94105-1234"));
        assertFalse(StringUtils.isValidFileName("a/b"));
        assertEquals("EV_BENZ", StringUtils.convertEuroCode("BENZ"));
        assertEquals("BENZ", StringUtils.normalizePackageId(" ev_benz "));
    }

    @Test
    public void storedListsComeBackAndClicksAreThrottledPerAction() throws Exception {
        assertEquals(Arrays.asList("VIN1", "VIN2"), StringUtils.deserialize(StringUtils.serialize(Arrays.asList("VIN1", "VIN2"))));
        assertTrue(StringUtils.deserialize("").isEmpty());
        // Text that decodes but does not hold a serialized stream raises StreamCorruptedException
        // instead of returning an empty list.
        assertThrows(StreamCorruptedException.class, () -> StringUtils.deserialize("YnJva2Vu"));
        // The first click of an action passes and a second one within the given window is fast;
        // another action id keeps its own timer, so it passes.
        assertFalse(StringUtils.isFastClick(10000L, 1));
        assertTrue(StringUtils.isFastClick(10000L, 1));
        assertFalse(StringUtils.isFastClick(10000L, 2));
    }

    @Test
    public void autoSearchAnswerGivesVinAndSoftwareAndNewEnergyOnlyWhenAsked() {
        // The VIN has a space inside that the parser removes; NESoftID is added to the software
        // ids only when the flag is true.
        String answer = "{Status=1}{VIN=LSV AU033512345678}{SoftID=VW,AUDI}{NESoftID=EV_VW}";
        app.core.common.util.search.AutoSearchResult plain = StringUtils.parseAutoSearchResult(answer, false);
        assertEquals("LSVAU033512345678", plain.getVin());
        assertEquals("VW,AUDI", plain.getSoftIds());
        assertEquals(null, plain.getAutoSearchSoftInfoArrayList().get(0).getModel());
        assertEquals("VW,AUDI,EV_VW", StringUtils.parseAutoSearchResult(answer, true).getSoftIds());
        // A null answer gives an empty soft info list, not an exception.
        assertTrue(StringUtils.parseAutoSearchResult(null, true).getAutoSearchSoftInfoArrayList().isEmpty());
    }
}
