package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.ArrayList;

/**
 * The systems of a compare-mode report that has no compare data: every system with its state.
 */
public class SpecialSystemStatusAdapter extends ReportRowsAdapter {
    public SpecialSystemStatusAdapter(Context context, ArrayList<BasicSystemStatusBean> systems, int repairType, boolean showTranslation) {
        super(context);
        setTitle(context.getString(R.string.report_section_system_status), repairType);
        SystemStatusListAdapter.addSystems(this, systems, showTranslation);
    }
}
