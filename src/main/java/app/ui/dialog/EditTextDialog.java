/*
 * Provides an abstract dialog built around one EditText from an inflated layout. Subclasses
 * implement onInputConfirmed and onInputCancelled. The showInput buttons call them with the
 * field's text at click time. The constructors only prepare the view and optional prefilled text,
 * and showInput sets the content, wires both buttons and shows the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/**
 * 带EditText的对话框
 */
public abstract class EditTextDialog extends BaseDialog{
	public View contentView = null;
	
	public EditText inputEdit;
	
	/**
	 * Replaces every filter on the field with a single length limit; works only after the
	 * constructor has found inputEdit.
	 */
	public void setMaxLength(int length){
		inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}
	
	public EditTextDialog(Context context){
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_continue_feedback, null);
		inputEdit = (EditText) contentView.findViewById(R.id.et_input);
	}
	
	/**
	 * 创建对话框
	 * @param context
	 * @param title 标题(可设置为空)
	 * @param hint 输入框初始内容(可设置为空) 
	 */
	public EditTextDialog(Context context, String title, String hint){
		this(context);
		try {
			if (!TextUtils.isEmpty(hint)) {
				inputEdit.setText(hint);
				// Puts the cursor after the prefilled text, e.g. at index 5 for "hello".
				inputEdit.setSelection(hint.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setTitleText(title);
	}
	
	/**
	 * 获取输入框内容
	 * @return 输入框文本内容
	 */
	public String getInputText(){
		return inputEdit.getText().toString();
	}
	
	@Override
	public View createContent() {
		return contentView;
	}
	
	/**
	 * 输入完成(点击确定按钮)
	 * @param text 输入框文本内容
	 */
	public abstract void onInputConfirmed(String text);
	
	/**
	 * 输入取消(点击取消按钮) 
	 * @param text 输入框文本内容
	 */
	public abstract void onInputCancelled(String text);

	/**
	 * The content set here replaces any text the three-argument constructor placed in the field.
	 */
	public void showInput(Context context, String hint, String content, boolean showKeyboard){
		inputEdit.setText(content);
		setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field when the button is clicked, so edits made after showInput are
				// included.
				onInputConfirmed(inputEdit.getText().toString());
			}
		});
		setNegativeButton(R.string.btn_canlce, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputCancelled(inputEdit.getText().toString());
			}
		});
		applyButtonTheme(2);
		show();
	}

}
