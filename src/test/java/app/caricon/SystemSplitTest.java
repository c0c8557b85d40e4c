/*
 * Builds four systems and checks filterSystems per mode. MODE_SYSTEM keeps, in input order, the
 * engine with a code and the gateway whose scan ended abnormally. MODE_FAULT keeps ABS with an
 * empty code list and the airbag with a null one. Mode 0 returns all four, and a null list gives
 * null.
 */
package app.caricon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** A report's systems split into the faulty ones (with codes, or whose scan broke off) and the healthy rest. */
public class SystemSplitTest {

    @Test
    public void faultySystemsHoldCodesOrABrokenScanAndTheRestAreHealthy() {
        BasicSystemStatusBean engine = system("Engine", new BasicFaultCodeBean());
        BasicSystemStatusBean abs = system("ABS");
        BasicSystemStatusBean airbag = system("Airbag");
        airbag.setSystemFaultCodeBean(null);
        // The gateway's code list is never set here; its abnormal scan status is what puts it
        // among the faulty systems.
        BasicSysListTopSystemInfoBean gateway = new BasicSysListTopSystemInfoBean();
        gateway.setSystemName("Gateway");
        gateway.scanStatus = BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL;
        ArrayList<BasicSystemStatusBean> all = new ArrayList<>(Arrays.asList(engine, abs, gateway, airbag));

        assertEquals(Arrays.asList(engine, gateway),
                SystemStatusCodeListAdapter.filterSystems(all, SystemStatusCodeListAdapter.MODE_SYSTEM));
        assertEquals(Arrays.asList(abs, airbag),
                SystemStatusCodeListAdapter.filterSystems(all, SystemStatusCodeListAdapter.MODE_FAULT));
        assertEquals(all, SystemStatusCodeListAdapter.filterSystems(all, 0));
        assertNull(SystemStatusCodeListAdapter.filterSystems(null, SystemStatusCodeListAdapter.MODE_SYSTEM));
    }

    private static BasicSystemStatusBean system(String name, BasicFaultCodeBean... codes) {
        BasicSystemStatusBean bean = new BasicSystemStatusBean();
        bean.setSystemName(name);
        // Passing no codes gives an empty list, as for ABS, unlike the null list set on the airbag
        // afterwards.
        bean.setSystemFaultCodeBean(new ArrayList<>(Arrays.asList(codes)));
        return bean;
    }
}
