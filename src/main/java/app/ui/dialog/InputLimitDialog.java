/*
 * Abstract input dialog built on BaseDialog that hosts one EditText inflated from
 * layout_dialog_input_limit. A TextWatcher copies the text into inputText on each change and shows
 * a text_over_limit toast once it reaches 10 characters, without blocking further typing.
 * showInputDialog installs confirm and cancel buttons that hand the text or the EditText to the
 * subclass's onConfirm and onCancel, then shows the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

abstract public class InputLimitDialog extends BaseDialog {
    public View contentView = null;

    /**
     * 输入框
     */
    public EditText inputEdit;

    /**
     * 输入框的内容
     */
    public CharSequence inputText;

    /**
     * 构造方法
     * 
     * @param context 应用上下文
     */
    public InputLimitDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_limit, null);
        inputEdit = contentView.findViewById(R.id.et_input);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged runs before afterTextChanged, so inputText already holds the new
                // text here; typing the tenth character gives length 10 and shows the toast, and
                // so does every later edit while the length stays at 10 or more.
                if (getInputText(InputLimitDialog.this).length() >= 10) {
                    ToastUtils.showResText(InputLimitDialog.this.getContext(), R.string.text_over_limit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setInputText(InputLimitDialog.this, s);
            }
        });
    }

    /**
     * 构造方法
     * 
     * @param context 应用上下文
     * @param title 标题
     * @param message 输入框初始内容
     */
    public InputLimitDialog(Context context, String title, String message) {
        this(context);
        try {
            if (!TextUtils.isEmpty(message)) {
                // Setting the initial message fires the watcher, so a message of 10 or more
                // characters shows the toast during construction; the selection then puts the
                // cursor at the end of the text.
                inputEdit.setText(message);
                inputEdit.setSelection(message.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(title);
    }

    public static CharSequence getInputText(InputLimitDialog dialog) {
        return dialog.inputText;
    }

    public static CharSequence setInputText(InputLimitDialog dialog, CharSequence text) {
        dialog.inputText = text;
        return text;
    }

    /**
     * 获取输入框
     * 
     * @return 输入框
     */
    public static EditText getInputEdit(InputLimitDialog dialog) {
        return dialog.inputEdit;
    }

    /**
     * 确定按钮点击事件
     * 
     * @param code 输入框内容
     */
    public abstract void onConfirm(String code);

    /**
     * 取消按钮点击事件
     */
    public abstract void onCancel(EditText inputEditText);

    @Override
    public View createContent() {
        return contentView;
    }

    /**
     * 显示输入对话框
     */
    public void showInputDialog(Context context, String title, String okBUttonName, boolean isTouchOut) {
        setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads the EditText directly rather than the cached inputText.
                onConfirm(getInputEdit(InputLimitDialog.this).getText().toString());
            }
        });
        setNegativeButton(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(getInputEdit(InputLimitDialog.this));
            }
        });
        // Touches outside the dialog do not cancel it; only the two buttons or other cancel paths
        // close it.
        setCanceledOnTouchOutside(false);
        applyButtonTheme(2);
        show();
    }
}
