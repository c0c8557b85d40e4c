/*
 * Parses a two-entry report with Gson and checks that containsCode finds a code nested under a
 * system and a childless entry's own id, but not a system id that has children, an absent code, or
 * anything in a null report.
 */
package app.caricon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import app.adas.model.SoftPackageList;

import org.junit.Test;

public class FaultCodeAdapterTest {

    @Test
    public void codeIsFoundUnderItsSystemOrAsAnEntryOfItsOwn() {
        SoftPackageList report = new Gson().fromJson("{\"items\":["
                + "{\"id\":\"ENG\",\"name\":\"Engine\",\"children\":[{\"id\":\"P0101\",\"name\":\"MAF\"}]},"
                + "{\"id\":\"U0100\",\"name\":\"Lost communication\",\"children\":[]}]}", SoftPackageList.class);
        assertTrue(FaultCodeAdapter.containsCode(report, "P0101"));
        assertTrue(FaultCodeAdapter.containsCode(report, "U0100"));
        // a system that lists codes is not a code itself
        assertFalse(FaultCodeAdapter.containsCode(report, "ENG"));
        assertFalse(FaultCodeAdapter.containsCode(report, "P0102"));
        assertFalse(FaultCodeAdapter.containsCode(null, "P0101"));
    }
}
