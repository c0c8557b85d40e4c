package app.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * 带消息提示，勾选框，按钮的提示框
 */
abstract public class TipDialog extends BaseDialog {
    /**
     * 勾选提示例
     */
    public CheckBox tipCheckBox = null;

    /**
     * 提示
     */
    public TextView tipView;

    /**
     * 消息
     */
    public TextView contentMessageView;

    /**
     * Inflated once per instance and returned from createContent.
     */
    public View contentView = null;

    /**
     * 构造方法
     *
     * @param context 应用上下文
     */
    public TipDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_tip, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        contentMessageView = contentView.findViewById(R.id.tv_message);
        tipView = contentView.findViewById(R.id.tv_tip);
        // Tapping the tip text goes to onClick, which toggles the box. toggle() does not fire the
        // box's click listener, so onTipChecked is not called then.
        tipView.setOnClickListener(this);
        tipCheckBox = contentView.findViewById(R.id.cb_tip);
        // Checked by default. Callers that want it unchecked use setTipChecked.
        tipCheckBox.setChecked(true); // 默认勾选
        tipCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A direct tap on the box always reports which = 0.
                TipDialog.this.onTipChecked(0, getTipCheckBox(TipDialog.this).isChecked());
            }
        });
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     */
    public TipDialog(Context context, int title, int message) {
        this(context, title, message, true, false);
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     * @param cancelable 是否可通过返回键取消对话框
     */
    public TipDialog(Context context, int title, int message, boolean cancelable, boolean flag) {
        // The one-argument constructor runs first so that contentMessageView and tipView exist before
        // they are set.
        this(context);
        setTitle(title);
        // When flag is true, the message resource is read as a string and parsed as HTML.
        if (flag) {
            contentMessageView.setText(Html.fromHtml(context.getResources().getString(message)));
        } else {
            contentMessageView.setText(message);
        }
        setCancelable(cancelable);
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     * @param cancelable 是否可通过返回键取消对话框
     * @param tip 勾选框提示
     */
    public TipDialog(Context context, int title, int message, boolean cancelable, boolean flag, int tip) {
        this(context, title, message, cancelable, flag);
        tipView.setText(tip);
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     */
    public TipDialog(Context context, String title, String message) {
        this(context, title, message, true, false);
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     * @param cancelable 是否可通过返回键取消对话框
     */
    public TipDialog(Context context, String title, String message, boolean cancelable, boolean flag) {
        this(context);
        setTitleText(title);
        setCancelable(cancelable);
        // When flag is true, the message is parsed as HTML; otherwise it is shown as plain text.
        if (flag) {
            contentMessageView.setText(Html.fromHtml(message));
        } else {
            contentMessageView.setText(message);
        }
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     * @param cancelable 是否可通过返回键取消对话框
     * @param tip 勾选框提示
     */
    public TipDialog(Context context, String title, String message, boolean cancelable, boolean flag, String tip) {
        this(context, title, message, cancelable, flag);
        tipView.setText(tip);
    }

    /**
     * 构造方法
     *
     * @param context 应用上下文
     * @param title 标题
     * @param message 提示消息
     */
    public TipDialog(Context context, String title, SpannableStringBuilder message, boolean cancelable) {
        // A SpannableStringBuilder is shown as given, keeping its spans. There is no HTML option.
        this(context);
        setTitleText(title);
        setCancelable(cancelable);
        contentMessageView.setText(message);
    }

    /**
     * 提示框是否勾选了
     */
    public abstract void onTipChecked(int which, boolean checked);

    /**
     * 获取提示例
     *
     * @return 提示例
     */
    public static CheckBox getTipCheckBox(TipDialog dialog) {
        return dialog.tipCheckBox;
    }

    /**
     * 获取消息TextView
     *
     * @return 消息TextView
     */
    @Override
    public TextView getMessageView() {
        return contentMessageView;
    }

    /**
     * 设置CheckBox勾选状态
     *
     * @param checked 是否勾选
     */
    public void setTipChecked(boolean checked) {
        // Does nothing if the checkbox has not been found.
        if (tipCheckBox != null) {
            tipCheckBox.setChecked(checked);
        }
    }

    @Override
    public View createContent() {
        return contentView;
    }

    @Override
    public void onPositiveClick(View v, int which) {
        super.onPositiveClick(v, which);
        // Runs after the base click handling and passes the button's which value together with the
        // current box state.
        onTipChecked(which, tipCheckBox.isChecked());
    }

    public void setMessage(SpannableStringBuilder messageText) {
        if (contentMessageView != null) {
            contentMessageView.setText(messageText);
        }
    }

    @Override
    public void onNegativeClick(View v, int which) {
        super.onNegativeClick(v, which);
        onTipChecked(which, tipCheckBox.isChecked());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_tip) {
            // 点击提示文字切换勾选状态
            tipCheckBox.toggle();
        }
    }

    public void setMessageGravity(int gravity) {
        contentMessageView.setGravity(gravity);
    }

    @Override
    public void onNeutralClick(View v, int which) {
        super.onNeutralClick(v, which);
        onTipChecked(which, tipCheckBox.isChecked());
    }

}
