/*
 * Feeds EnvProtectionParser hand-built hex blocks and checks the emission, freeze-frame and
 * readiness data it extracts. Each block starts with a type byte. Text values follow as fields
 * that field() encodes, with a one-byte count before each repeated group. A block under another
 * type byte gives null for freeze data and zero statuses for readiness, and a null block gives
 * emission data with no VIN.
 */
package app.diagnose.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.adas.model.EnvEmissionData;
import app.adas.model.EnvFreezeData;
import app.adas.model.EnvReadinessData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The emission (environmental protection) blocks the diagnosis hands to its data screen. */
public class EnvProtectionParserTest {

  /** A two-byte length that counts the string's closing zero byte, then the string and the zero. */
  private static String field(String text) {
    // For example, "850" becomes length 0004, then 383530, then the closing 00. %04X and %02X keep
    // every digit upper-case and zero-padded.
    StringBuilder hex = new StringBuilder(String.format("%04X", text.length() + 1));
    // US-ASCII gives one byte per character, so the length counted from text.length() matches the
    // bytes written, but only for ASCII text.
    for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
      hex.append(String.format("%02X", b));
    }
    return hex.append("00").toString();
  }

  private static EP_CommonData block(String hex) {
    EP_CommonData data = new EP_CommonData();
    data.hexData = hex;
    return data;
  }

  @Test
  public void freezeDataReadsEachLengthPrefixedFieldInTurn() {
    // Each 01 is a group count. It is followed by three fields per data-stream item (abbreviation,
    // name, value) and four per fault code (an id, code, description and status).
    EnvFreezeData freeze = EnvProtectionParser.parseFreezeData(block("02" + field("ISO15765") + field("LSVAU2180N2183294")
        + "01" + field("RPM") + field("Engine speed") + field("850")
        + field("ON")
        + "01" + field("01") + field("P0301") + field("Misfire") + field("current")
        + field("60")));
    assertEquals("ISO15765", freeze.protocalType);
    assertEquals("LSVAU2180N2183294", freeze.vin);
    assertEquals(1, freeze.abbreviationList.size());
    assertEquals("Engine speed", freeze.abbreviationList.get(0).getName());
    assertEquals("850", freeze.abbreviationList.get(0).getValue());
    assertEquals("ON", freeze.milLampStatus);
    assertEquals("P0301", freeze.faultCodeInfoList.get(0).getTitle());
    assertEquals("current", freeze.faultCodeInfoList.get(0).getStatus());
    assertEquals("60", freeze.speed);

    // The same content under type byte 03 is rejected as a whole rather than partly parsed.
    assertNull(EnvProtectionParser.parseFreezeData(block("03" + field("ISO15765"))));
  }

  @Test
  public void emissionAndReadinessBlocksAndTheirTypeBytes() {
    EnvEmissionData emission = EnvProtectionParser.parseEmissionStatus(block("03" + field("ISO15765") + field("VIN1")
        + field("11") + field("10") + field("FAIL") + field("OFF")
        + "01" + field("7E8") + field("P0420") + field("Catalyst") + field("pending")));
    assertEquals("VIN1", emission.vin);
    assertEquals("FAIL", emission.imResult);
    assertEquals("OFF", emission.milLampStatus);
    assertEquals(1, emission.faultCount);
    assertEquals("7E8", emission.faultCodeInfoList.get(0).getSysID());

    // Readiness values are bare bytes with no length prefix. After type 05, the bytes 01 00 01 02
    // land in turn in the still read, still actual, ignition read and ignition actual statuses.
    EnvReadinessData readiness = EnvProtectionParser.parseReadinessStatus(block("0501000102"));
    assertEquals(1, readiness.stillReadStatus);
    assertEquals(0, readiness.stillActualStatus);
    assertEquals(1, readiness.ignitionReadStatus);
    assertEquals(2, readiness.ignitionActualStatus);
    assertEquals(0, EnvProtectionParser.parseReadinessStatus(block("0301010101")).stillReadStatus);
    assertTrue(EnvProtectionParser.parseEmissionStatus(null).vin == null);
  }
}
