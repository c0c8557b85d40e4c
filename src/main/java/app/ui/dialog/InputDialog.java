/*
 * An abstract dialog built around one text field: a constructor inflates a layout with an et_input
 * field, and can fill it, set the title and find an optional tv_message view. A subclass supplies
 * onConfirmClick and onCancelClick, which each receive the field's current text. Each show method
 * wires the two buttons to those callbacks, with its own labels, close and cancel rules, and then
 * calls show(). Some button handlers also call hideSoftInput, which hides the keyboard only while
 * the owner activity is still valid.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.ActivityUtils;

/**
 * 带输入框的对话框
 */
public abstract class InputDialog extends BaseDialog {
    /**
     * Root of the inflated content, returned by createContent so the dialog displays it.
     */
    public View rootView = null;
    public EditText inputField;
    public TextView contentMessageView;


    /**
     * Appends a view to the content only when the root is a LinearLayout; with any other root type
     * the view is dropped without notice.
     */
    public void addContent(View view) {
        if (rootView != null && rootView instanceof LinearLayout) {
            ((LinearLayout) rootView).addView(view);
        }
    }

    @Override
    public View createContent() {
        return rootView;
    }

    public InputDialog(Context context) {
        super(context);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null, false);
        inputField = rootView.findViewById(R.id.et_input);
        contentMessageView = rootView.findViewById(R.id.tv_message);
    }

    /**
     * Prefills the field and puts the cursor after the text, so "abc" leaves the cursor at index
     * 3. An exception while filling is printed and construction goes on, so the title is still
     * set.
     */
    public InputDialog(Context context, String Title, String text) {
        super(context);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null, false);
        inputField = rootView.findViewById(R.id.et_input);
        try {
            if (!TextUtils.isEmpty(text)) {
                inputField.setText(text);
                inputField.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(Title);
        contentMessageView = rootView.findViewById(R.id.tv_message);
    }

    public EditText getInputField() {
        return inputField;
    }

    /**
     * contentMessageView is not looked up here. It stays null, so showMessage does nothing for dialogs
     * built this way.
     */
    public InputDialog(Context context, String Title, String text, int layoutid) {
        super(context);
        this.rootView = LayoutInflater.from(context).inflate(layoutid, null, false);
        inputField = rootView.findViewById(R.id.et_input);
        try {
            if (!TextUtils.isEmpty(text)) {
                inputField.setText(text);
                inputField.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(Title);
    }

    /**
     * The custom layout must contain tv_message, because setText is called directly on the lookup
     * result.
     */
    public InputDialog(Context context, String Title, String text, int layoutid, String message) {
        super(context);
        this.rootView = LayoutInflater.from(context).inflate(layoutid, null, false);
        inputField = rootView.findViewById(R.id.et_input);
        try {
            if (!TextUtils.isEmpty(text)) {
                inputField.setText(text);
                inputField.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(Title);
        contentMessageView = rootView.findViewById(R.id.tv_message);
        contentMessageView.setText(message);
    }

    /**
     * Builds the default layout through this(context). When isStandard is false, str is added to
     * the title in parentheses: Title "Name" with str "max 10" gives "Name(max 10)".
     */
    public InputDialog(Context context, String Title, String text, String str, boolean isStandard) {
        this(context);
        try {
            if (!TextUtils.isEmpty(text)) {
                inputField.setText(text);
                inputField.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isStandard) {
            setTitleText(Title);
        } else {
            setTitleText(Title + "(" + str + ")");
        }
    }

    /** How the dialog's window treats the soft keyboard (a WindowManager.LayoutParams SOFT_INPUT_* value). */
    public void setInputMode(int mode) {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(mode);
        }
    }

    /**
     * Receives the field's text when the positive button is clicked.
     */
    public abstract void onConfirmClick(String value);

    /**
     * Receives the field's text when the negative or skip button is clicked.
     */
    public abstract void onCancelClick(String value);

    /**
     * Takes string resource ids for both labels and passes the same isClose flag to both buttons.
     * Neither handler hides the keyboard.
     */
    public void showTwoButtons(int ok_str, int cance_str, boolean isClose) {
        setPositiveButton(ok_str, isClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(getInputField().getText().toString());
            }
        });
        setNegativeButton(cance_str, isClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(getInputField().getText().toString());
            }
        });
        show();
    }

    public void showConfirm(Context context, String ok_str, String cance_str, boolean isClose) {
        showConfirmWithCancel(context, ok_str, cance_str, isClose, true);
    }

    /**
     * The positive button gets the isCancelBtnCanced flag, while cancel always gets true. Because
     * touch-outside and back-key cancelling are turned off, the two buttons are the only way out
     * of the dialog.
     */
    public void showConfirmWithCancel(Context context, String ok_str, String cance_str, boolean isClose, boolean isCancelBtnCanced) {
        setPositiveButton(getContext().getResources().getString(R.string.btn_confirm), isCancelBtnCanced, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(getInputField().getText().toString());
                // The keyboard is hidden after the callback, so a callback that keeps the dialog
                // open still ends with the keyboard closed.
                InputDialog.this.hideSoftInput();
            }
        });
        setNegativeButton(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(getInputField().getText().toString());
                InputDialog.this.hideSoftInput();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        applyButtonTheme(2);

        show();
    }

    /**
     * 是否弹出跳过选项
     */
    public void showSkippable(Context context, String ok_str, boolean isClose) {
        setPositiveButton(getContext().getResources().getString(R.string.btn_confirm), isClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onConfirmClick(getInputField().getText().toString());
            }
        });
        setNegativeButton(R.string.skip, isClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(getInputField().getText().toString());
            }
        });
        show();
    }

    /**
     * Only touch-outside cancelling is set here; back-key cancelling keeps whatever state the
     * dialog already had.
     */
    public void showWithOptions(boolean outsideCancelAble, boolean closeAble) {
        setPositiveButton(getContext().getResources().getString(R.string.btn_confirm), closeAble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(getInputField().getText().toString());
                InputDialog.this.hideSoftInput();

            }
        });
        setNegativeButton(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(getInputField().getText().toString());
                InputDialog.this.hideSoftInput();

            }
        });
        setCanceledOnTouchOutside(outsideCancelAble);
        applyButtonTheme(2);
        show();
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMessage(String msg) {
        // The view is made visible before the text is set, so the message shows even when the view
        // starts out hidden.
        if (contentMessageView != null) {
            contentMessageView.setVisibility(View.VISIBLE);
            contentMessageView.setText(msg);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Uses the field's window token, so it needs the field attached to a window and an owner
        // activity that ActivityUtils accepts as valid.
        if (inputField != null && ActivityUtils.isActivityValid(getOwnerActivity())) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
    }
}
