package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import core.util.ToastUtils;

/**
 * A dialog that asks for one number between a minimum and a maximum, shown with its unit. Confirm
 * hands the value, rounded to the given decimals, to onConfirm; a value out of range is refused
 * with a toast and the dialog stays. Reset hands the text as it stands to onReset.
 */
public abstract class InputDialogBase extends BaseDialog {
    public final EditText inputEdit;
    public final int minValue;
    public final int maxValue;
    public final int decimals;
    private final LinearLayout content;

    public InputDialogBase(Context context, String title, String value, int minValue, int maxValue, int decimals, String unit) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.decimals = decimals;
        content = new LinearLayout(context);
        inputEdit = new EditText(context);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | (decimals > 0 ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        inputEdit.setText(value);
        inputEdit.setHint(minValue + " ~ " + maxValue);
        content.addView(inputEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        content.addView(unitView);
        setTitleText(title);
        setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checked = checkValue(inputEdit.getText().toString());
                if (checked == null) {
                    ToastUtils.showText(getContext(), getContext().getString(R.string.input_value_out_of_range,
                            String.valueOf(InputDialogBase.this.minValue), String.valueOf(InputDialogBase.this.maxValue)));
                    return;
                }
                dismiss();
                onConfirm(checked);
            }
        });
        setNeutralButton(R.string.resets, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset(inputEdit.getText().toString());
            }
        });
        setNegativeButton(R.string.btn_canlce, true, null);
    }

    /** The value rounded to the decimals, or null when it is no number or lies outside the range. */
    public String checkValue(String text) {
        BigDecimal number;
        try {
            number = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (number.compareTo(BigDecimal.valueOf(minValue)) < 0 || number.compareTo(BigDecimal.valueOf(maxValue)) > 0) {
            return null;
        }
        return number.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public View createContent() {
        return content;
    }

    public abstract void onConfirm(String value);

    public abstract void onReset(String value);
}
