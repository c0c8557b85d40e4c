/*
 * Checks how report adapters turn a report section into rows of two strings, a label and a value.
 * MultiSysVinAdapter takes a JSON text or plain text, and SystemStatusListAdapter takes a list of
 * systems with their fault codes. ReportRowsAdapter.jsonPart reads one key out of a JSON text.
 */
package shared.core.app.ui.diagnose.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportRowsAdapterTest {

    @Test
    public void reportSectionBecomesRowsFromJsonOrPlainText() {
        Context context = RuntimeEnvironment.getApplication();
        MultiSysVinAdapter json = new MultiSysVinAdapter(context,
                "{\"Engine\":\"1.6L\",\"tests\":[{\"CO\":\"0.2\"},{\"HC\":\"30\"}]}");
        // The object flattens to three rows: Engine/1.6L, then one pair from each object in the
        // tests array, CO/0.2 and HC/30.
        assertEquals(3, json.rows.size());
        assertArrayEquals(new String[]{"Engine", "1.6L"}, json.rows.get(0));
        assertArrayEquals(new String[]{"HC", "30"}, json.rows.get(2));
        // The item count is one more than the three rows.
        assertEquals(4, json.getItemCount());

        // Text that is not JSON becomes a single row holding the whole text, with an empty label.
        MultiSysVinAdapter text = new MultiSysVinAdapter(context, "not json, at all");
        assertArrayEquals(new String[]{"", "not json, at all"}, text.rows.get(0));
        // jsonPart gives null for text that is not JSON and the key's value for JSON.
        assertNull(ReportRowsAdapter.jsonPart("plain", "mil"));
        assertEquals("on", ReportRowsAdapter.jsonPart("{\"mil\":\"on\"}", "mil"));
    }

    @Test
    public void systemsShowTheirFaultCountAndMergedReportsTheirRepairType() {
        Context context = RuntimeEnvironment.getApplication();
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        BasicFaultCodeBean code = new BasicFaultCodeBean();
        code.setTitle("P0100");
        code.setContext("Mass air flow");
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<>();
        codes.add(code);
        engine.setSystemFaultCodeBean(codes);
        BasicSystemStatusBean abs = new BasicSystemStatusBean();
        abs.setSystemName("ABS");
        ArrayList<BasicSystemStatusBean> systems = new ArrayList<>();
        systems.add(engine);
        systems.add(abs);

        // Engine with one code gives a "1 faults" row followed by its code's title and context
        // row; ABS, which has no codes, gives one "Normal" row, for 3 rows in all. A third
        // argument of 1 adds "(Post repair)" to the title, and -1 leaves the plain title.
        SystemStatusListAdapter adapter = new SystemStatusListAdapter(context, systems, 1, false);
        assertEquals(3, adapter.rows.size());
        assertArrayEquals(new String[]{"Engine", "1 faults"}, adapter.rows.get(0));
        assertArrayEquals(new String[]{"P0100", "Mass air flow"}, adapter.rows.get(1));
        assertArrayEquals(new String[]{"ABS", "Normal"}, adapter.rows.get(2));
        assertEquals("System status (Post repair)", adapter.title);
        assertEquals("System status", new SystemStatusListAdapter(context, systems, -1, false).title);
    }
}
