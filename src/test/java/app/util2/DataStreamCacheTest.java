/*
 * Saves sample data-stream files through DataStreamCache and reads them back by package and by
 * VIN. A helper builds sample info with a fixed system name and language. The listing is checked
 * for package matching, order, and the fields read back.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sample data streams the user saves (settings) and lists again for a vehicle's software. */
@RunWith(RobolectricTestRunner.class)
public class DataStreamCacheTest {
  /**
   * Every sample gets the ENGINE system and the EN language, so the VIN search below can match on
   * language.
   */
  private static DataStreamCache.SampleFileInfo sample(String pkg, long created, String vin) {
    DataStreamCache.SampleFileInfo info = new DataStreamCache.SampleFileInfo();
    info.setSoftPackageid(pkg);
    info.setCreateDate(created);
    info.setVIN(vin);
    info.setmSysNameID("ENGINE");
    info.setLanguage("EN");
    return info;
  }

  @Test
  public void savedSamplesAreListedForTheirSoftwareNewestFirst() {
    assertTrue(DataStreamCache.saveSampleFile(sample("TESTPKG_A", 1000L, "VIN-OLD"), "a_old"));
    assertTrue(DataStreamCache.saveSampleFile(sample("TESTPKG_A", 2000L, "VIN-NEW"), "a_new"));
    assertTrue(DataStreamCache.saveSampleFile(sample("TESTPKG_B", 3000L, "VIN-B"), "b_only"));

    // Package ids match regardless of case; the two TESTPKG_A samples come back newest first by
    // creation time, 2000 before 1000.
    Vector<DataStreamCache.SampleFileInfo> listed = DataStreamCache.listSampleFiles("testpkg_a");
    assertEquals(2, listed.size());
    assertEquals("a_new", listed.get(0).getFilename());
    assertEquals("VIN-NEW", listed.get(0).getVIN());
    assertEquals("ENGINE", listed.get(0).getSysNameID());
    assertEquals("a_old", listed.get(1).getFilename());
    // An empty package id lists samples of every package, with b_only first, the newest saved here
    // at 3000.
    assertEquals("b_only", DataStreamCache.listSampleFiles("").get(0).getFilename());
  }

  @Test
  public void samplesAreFoundByTheirVin() {
    assertTrue(DataStreamCache.saveSampleFile(sample("TESTPKG_V", 1000L, "VIN-1"), "v_one"));
    assertTrue(DataStreamCache.saveSampleFile(sample("TESTPKG_V", 2000L, "VIN-2"), "v_two"));

    // DIAGNOSE_LANGUAGE is static and shared, so it is set to the samples' language and restored
    // in finally.
    String language = DiagnoseConstants.DIAGNOSE_LANGUAGE;
    DiagnoseConstants.DIAGNOSE_LANGUAGE = "EN";
    Vector<DataStreamCache.SampleFileInfo> found;
    try {
      // With blank middle arguments the search rests on the package and the VIN, which picks only
      // v_two.
      found = DataStreamCache.findSampleFiles("TESTPKG_V", "", "", "VIN-2");
    } finally {
      DiagnoseConstants.DIAGNOSE_LANGUAGE = language;
    }
    assertEquals(1, found.size());
    assertEquals("v_two", found.get(0).getFilename());
  }
}
