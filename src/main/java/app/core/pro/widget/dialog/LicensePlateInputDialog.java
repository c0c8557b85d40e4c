package app.core.pro.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import java.util.Locale;

import app.ui.dialog.BaseDialog;
import app.util2.StringUtils;
import core.util.ToastUtils;

/**
 * Asks for a licence plate: typed into the field, or read by the plate scanner (the scan icon,
 * onScanClick). Confirm hands a valid plate to onPlateInput and closes; an invalid one keeps the
 * dialog open with a hint. Cancel calls onCancelClick.
 */
public abstract class LicensePlateInputDialog extends BaseDialog {
    /** Free text. */
    public static final int STYLE_TEXT = 1;
    /** A plate: capitals, at most PLATE_MAX_LENGTH characters, checked on confirm. */
    public static final int STYLE_PLATE = 2;
    public static final int PLATE_MAX_LENGTH = 8;

    public final View dialogView;
    public final EditText plateEdit;
    public int inputStyle = STYLE_TEXT;

    public LicensePlateInputDialog(Context context, String title) {
        super(context);
        setTitleText(title);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_license_plate_input, null);
        plateEdit = (EditText) dialogView.findViewById(R.id.edit_plate);
        dialogView.findViewById(R.id.iv_scan_plate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInput();
                onScanClick();
            }
        });
    }

    @Override
    public View createContent() {
        return dialogView;
    }

    public abstract void onScanClick();

    public abstract void onCancelClick();

    public abstract void onPlateInput(String result);

    public void setInputStyle(int style) {
        inputStyle = style;
        if (style == STYLE_PLATE) {
            plateEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            plateEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(PLATE_MAX_LENGTH)});
        } else {
            plateEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            plateEdit.setFilters(new InputFilter[0]);
        }
    }

    /** Shows the dialog; cancelable lets a touch outside close it, cancelRes names the cancel button. */
    public void showInputDialog(boolean cancelable, int cancelRes) {
        setCanceledOnTouchOutside(cancelable);
        setPositiveButton(R.string.common_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = plateEdit.getText().toString().trim();
                if (inputStyle == STYLE_PLATE) {
                    plate = plate.toUpperCase(Locale.ROOT);
                    if (!StringUtils.isPlateNumber(plate)) {
                        ToastUtils.showTip(getContext(), R.string.input_plate_number_tip);
                        return;
                    }
                }
                dismissInput();
                onPlateInput(plate);
            }
        });
        setNegativeButton(cancelRes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInput();
                onCancelClick();
            }
        });
        show();
    }

    public void dismissInput() {
        if (isShowing()) {
            dismiss();
        }
    }
}
