package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

/**
 * Asks for the standard range of the battery cells (minimum and maximum) and the cell type:
 * 0 lithium iron phosphate, 1 ternary lithium, 2 nickel metal hydride, 3 other. Confirm hands the
 * values to onValueConfirmed, the minimum first; a range whose values are not numbers or whose
 * maximum is below its minimum is refused.
 */
public abstract class StandardValueDialog extends BaseDialog {
    public View contentView;
    public EditText maxEdit;
    public EditText minEdit;
    public RadioGroup typeGroup;

    public StandardValueDialog(Context context, String standardMax, String standardMin) {
        super(context);
        setTitle(R.string.standard_value_setting);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_standard_value, null);
        maxEdit = (EditText) contentView.findViewById(R.id.edit_standard_max);
        minEdit = (EditText) contentView.findViewById(R.id.edit_standard_min);
        typeGroup = (RadioGroup) contentView.findViewById(R.id.rg_battery_type);
        maxEdit.setText(standardMax == null ? "" : standardMax);
        minEdit.setText(standardMin == null ? "" : standardMin);
        setPositiveButton(R.string.common_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = minEdit.getText().toString().trim();
                String max = maxEdit.getText().toString().trim();
                if (!isRange(min, max)) {
                    ToastUtils.show(getContext(), R.string.settingMax_need_above_min_);
                    return;
                }
                onValueConfirmed(min, max, getCellBatteryType());
                dismiss();
            }
        });
        setNegativeButton(R.string.common_cancel, true, null);
    }

    /** Both values are numbers and the maximum is not below the minimum. */
    public static boolean isRange(String min, String max) {
        try {
            return Double.parseDouble(max) >= Double.parseDouble(min);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public int getCellBatteryType() {
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_battery_lithium) {
            return 0;
        } else if (checked == R.id.rb_battery_ternary) {
            return 1;
        } else if (checked == R.id.rb_battery_nimh) {
            return 2;
        }
        return 3;
    }

    public abstract void onValueConfirmed(String standardMinValue, String standardMaxValue, int cellBatteryType);

    public void showDialog(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    @Override
    public View createContent() {
        return contentView;
    }
}
