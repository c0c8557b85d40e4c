/*
 * Lists software version rows in a dialog and hands its two buttons to abstract subclass hooks.
 * The constructor inflates the container once, and addVersionItem appends one row to it per call.
 * createContent returns that same container. showDialog then sets the title, cancelability and
 * buttons before showing: confirm calls onConfirm and the negative button calls onCancel.
 */
package app.chery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.chery.report.SoftwareVersionInfo;
import app.ui.dialog.BaseDialog;

public abstract class HistoryVersionDialog extends BaseDialog {

    public ViewGroup historyView;

    public HistoryVersionDialog(Context context) {
        super(context);

        historyView = (ViewGroup) LayoutInflater.from(ownerContext).inflate(R.layout.dialog_chery_history_version, null);
    }

    /**
     * Each call inflates a new row and adds it at the end of the content group, so repeated calls
     * with the same info produce duplicate rows. The row's four text views show the ECU name,
     * application version, calibration version and update time.
     */
    public void addVersionItem(SoftwareVersionInfo info) {
        View view = LayoutInflater.from(ownerContext).inflate(R.layout.dialog_chery_history_version_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewGroup viewGroup = historyView.findViewById(R.id.chery_history_version_content);
        viewGroup.addView(view, layoutParams);

        TextView ecuTextView = view.findViewById(R.id.tv_ecu_name);
        ecuTextView.setText(info.getEcu());
        TextView applyTextView = view.findViewById(R.id.tv_ecu_app_ver);
        applyTextView.setText(info.getAppSoftWareVer());
        TextView calTextView = view.findViewById(R.id.tv_ecu_cal_ver);
        calTextView.setText(info.getCalSoftWareVer());
        TextView timeTextView = view.findViewById(R.id.tv_update_time);
        timeTextView.setText(info.getUpdateTime());
    }

    @Override
    public View createContent() {
        return historyView;
    }

    public void showDialog(int titleRes, boolean cancelOutside) {
        setTitle(titleRes);
        // cancelOutside is passed straight to setCancelable.
        setCancelable(cancelOutside);
        setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        setNegativeButton(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        show();
    }

    public abstract void onConfirm();

    public abstract void onCancel();

}
