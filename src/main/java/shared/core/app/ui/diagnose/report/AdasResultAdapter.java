package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.AdasResultInfo;

/**
 * The result of an ADAS calibration: system, function, result and each measured item against its
 * expected value. Consecutive ADAS results share one head.
 */
public class AdasResultAdapter extends ReportRowsAdapter {
    public final String header;

    public AdasResultAdapter(Context context, AdasResultInfo info, int repairType) {
        super(context);
        setTitle(context.getString(R.string.report_section_adas), repairType);
        header = title;
        if (info != null) {
            addRow(info.getSystemName(), info.getFunctionName());
            addRow(R.string.report_section_result, context.getString(info.getResult() == 1
                    ? R.string.report_section_result_ok : R.string.report_section_result_failed));
            if (info.getArrayList() != null) {
                for (AdasResultInfo.AdasItem item : info.getArrayList()) {
                    addRow(item.getTitle(), item.getExpectedValue() == null || item.getExpectedValue().isEmpty()
                            ? item.getValue() : item.getValue() + " / " + item.getExpectedValue());
                }
            }
        }
    }

    /** Hides the head when the result before this one was an ADAS result too. */
    public AdasResultAdapter showHeader(boolean show) {
        title = show ? header : null;
        return this;
    }
}
