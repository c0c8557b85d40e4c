package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.ArrayList;

/**
 * The fault codes of a fault code report: code, description (or its translation) and status.
 */
public class SystemFaultCodeAdapter extends ReportRowsAdapter {
    public SystemFaultCodeAdapter(Context context, ArrayList<BasicFaultCodeBean> faultCodes, int repairType, boolean showTranslation) {
        super(context);
        setTitle(context.getString(R.string.report_section_fault_codes), repairType);
        addFaultCodes(this, faultCodes, showTranslation);
    }

    /** One row per code; with showTranslation the translated text follows the description. */
    public static void addFaultCodes(ReportRowsAdapter adapter, ArrayList<BasicFaultCodeBean> faultCodes, boolean showTranslation) {
        if (faultCodes == null) {
            return;
        }
        for (BasicFaultCodeBean code : faultCodes) {
            String text = code.getContext();
            if (showTranslation && code.getTranslateContent() != null && !code.getTranslateContent().isEmpty()) {
                text = text + "\n" + code.getTranslateContent();
            }
            if (code.getStatus() != null && !code.getStatus().isEmpty()) {
                text = text + "\n" + code.getStatus();
            }
            adapter.addRow(code.getTitle(), text);
        }
    }
}
