package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/**
 * Asks for an e-mail address (prefilled with the last one); the buttons hand the typed address to
 * onPositive or onNegative, which close the dialog themselves.
 */
public abstract class EmailInputDialog extends BaseDialog {
    public Context context;
    public View rootView;
    public EditText inputField;

    public EmailInputDialog(Context context, String title, String email) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null, false);
        inputField = rootView.findViewById(R.id.et_input);
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (!TextUtils.isEmpty(email)) {
            inputField.setText(email);
            inputField.setSelection(email.length());
        }
        setTitleText(title);
    }

    @Override
    public View createContent() {
        return rootView;
    }

    public abstract void onPositive(String email);

    public abstract void onNegative(String email);

    public void setHint(String hint) {
        inputField.setHint(hint);
    }

    /** Shows the dialog; a touch outside closes it when outsideCancelable, the back key when cancelable. */
    public void showDialog(boolean outsideCancelable, boolean cancelable) {
        setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive(inputField.getText().toString().trim());
            }
        });
        setNegativeButton(R.string.btn_canlce, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegative(inputField.getText().toString().trim());
            }
        });
        setCanceledOnTouchOutside(outsideCancelable);
        setCancelable(cancelable);
        show();
    }
}
