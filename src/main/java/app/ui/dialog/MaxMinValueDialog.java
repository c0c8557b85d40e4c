/*
 * Shows a dialog for entering a max and a min value, which it passes to a GraphGridFragment and/or
 * TextListFragment registered through the setters. A regex InputFilter on each field rejects
 * insertions that would produce a malformed number. A TextWatcher reparses the field, sets its
 * validity flag and enables confirm only when both fields parse and max is not below min. dismiss
 * is ignored until canDismiss is set by either button or a key press.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphGridFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;
import core.util.ToastUtils;

/**
 * 数值调节窗
 *
 */
public class MaxMinValueDialog extends BaseDialog {

	
	public View contentView = null;
	public EditText maxEdit;
	public EditText minEdit;
	/**
	 * Hold the last successful parse; a failed parse clears the matching valid flag but leaves the
	 * old number here.
	 */
	public double maxValue;
	public double minValue;
	
	public boolean maxValid = false;
	public boolean minValid = false;
	public Context context;
	public TextListFragment textListFragment = null;
	public GraphGridFragment graphGridFragment = null;
	public Button confirmButton;
	/**
	 * Gates the dismiss override; false at construction, so dismiss calls are ignored until a
	 * button or key sets it.
	 */
	public boolean canDismiss = false;
	/**
	 * Accepts an optional minus, a lone 0 or an integer of up to 9 digits with no leading zero,
	 * then an optional point with at most 2 decimals. Partial forms such as "-" or "12." also
	 * match so typing can continue. "012" and "1.234" fail.
	 */
	public String numberPattern = "^([1-9]\\d{0,8}|(-|-[1-9]\\d{0,8})|-?0)(\\.|\\.\\d{0,2})?$";
	
	
	public MaxMinValueDialog(Context context){
		super(context);
		this.context = context;
		setTitle(R.string.btn_set_max_min);
		contentView = LayoutInflater.from(context).inflate(R.layout.setting_max_min_value, null);
		maxEdit = (EditText) contentView.findViewById(R.id.edit_setMaxValue);
		minEdit = (EditText) contentView.findViewById(R.id.edit_setMinValue);
		maxEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Throws for an empty field or a lone "-", which marks max invalid and
					// disables confirm; "12." parses as 12.0.
					maxValue = Double.parseDouble(maxEdit.getText().toString());
					maxValid = true;
					// Compares only when the other field is valid, so confirm is enabled only when
					// both parse and max >= min.
					if(minValid){
						if(maxValue < minValue){
							if(textListFragment != null){
							    // A toast appears on every edit while max < min, once for each
							    // registered fragment.
							    ToastUtils.showToastText(context, textListFragment.getResources().getString(R.string.settingMax_need_above_min_));
							}
							if(graphGridFragment != null){
							    ToastUtils.showToastText(context, graphGridFragment.getResources().getString(R.string.settingMax_need_above_min_));
							}
							confirmButton.setEnabled(false);
						}else {
							confirmButton.setEnabled(true);
						}
					}
				} catch (NumberFormatException e) {
					maxValid = false;
					confirmButton.setEnabled(false);
				}
				
			}
		});
		// numberFilters is a field initializer, so it is already built when the constructor body
		// runs here.
		maxEdit.setFilters(numberFilters);
		minEdit.setFilters(numberFilters);
		minEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					minValue = Double.parseDouble(minEdit.getText().toString());
					minValid = true;
					if(maxValid){
						if(maxValue < minValue){
							if(graphGridFragment != null){
							    ToastUtils.showToastText(context, graphGridFragment.getResources().getString(R.string.settingMax_need_above_min_));
							}
							if(textListFragment != null){
							    ToastUtils.showToastText(context, textListFragment.getResources().getString(R.string.settingMax_need_above_min_));
							}
							confirmButton.setEnabled(false);
						}else {
							confirmButton.setEnabled(true);
						}
					}
				} catch (NumberFormatException e) {
					minValid = false;
					confirmButton.setEnabled(false);
				}
				
			}
		});
		// Passes the last parsed values to whichever fragments are registered and sets canDismiss
		// so a later dismiss call goes through.
		setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(graphGridFragment != null){
					graphGridFragment.setMaxMinValue(maxValue,minValue);
				}
				if(textListFragment != null){
					textListFragment.setMaxMinValue(maxValue,minValue);
				}
				canDismiss = true;
			}
		});
		setNegativeButton(R.string.common_cancel, true,  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canDismiss = true;
			}
		});
		// This button is the one the watchers enable and disable. It starts disabled, so confirm
		// needs both fields valid with max >= min.
		confirmButton = (Button) this.findViewById(R.id.button1);
		confirmButton.setEnabled(false);
	}
	
	public InputFilter[] numberFilters = new InputFilter[]{new NumberInputFilter()};
	
	/**
	 * 只允许输入符合数值格式的内容
	 */
	public class NumberInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// This checks the destination text with the new source replacing dstart..dend. On a match
			// the input is kept; otherwise the whole inserted chunk is dropped.
			StringBuilder builder = new StringBuilder(dest);
			// Example: dest "12.3" with "4" inserted at 4 gives "12.34", which matches and is
			// kept; inserting "5" next gives "12.345", which fails and is dropped. A deletion has
			// an empty source, so returning "" still lets it happen, and text like "05" or "" can
			// remain.
			builder.replace(dstart, dend, source.subSequence(start, end).toString());
			if (builder.toString().matches(numberPattern)) {
				return source;
            } else {
            	return "";
            }
		}
	
	}
	
	
	@Override
	public View createContent() {
		return contentView;
	}
	
	@Override
	public void dismiss() {
		// Only the buttons and onKeyDown set the flag, so other dismiss calls leave the dialog
		// open.
		if (canDismiss) {
			super.dismiss();
		} 
	}
	
	/**
	 * 设置图形表格fragment
	 * @param fragment
	 */
	public void setGraphGridFragment(GraphGridFragment fragment){
		graphGridFragment = fragment;
	}
	
	/**
	 * 设置文本列表fragment
	 * @param fragment
	 */
	public void setTextListFragment(TextListFragment fragment){
		textListFragment = fragment;
	}
	
	/**
	 * 按键后允许关闭对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, such as back, enables dismissal before the base handling runs.
		canDismiss = true;
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 更新最大值
	 * @param maxValue
	 */
	public void updateMaxValue(double maxValue){
		this.maxValue = maxValue;
		// setText passes through the filter and fires the watcher, which reparses and sets
		// maxValid. 100.0 becomes "100.0" and is kept. A form such as "0.125" or "1.0E10" is
		// rejected, which leaves the field empty and maxValid false.
		maxEdit.setText(maxValue + "");
		maxEdit.setSelection(maxEdit.getText().length());
	}
	
	/**
	 * 更新最小值
	 * @param minValue
	 */
	public void updateMinValue(double minValue){
		this.minValue = minValue;
		minEdit.setText(minValue + "");
		minEdit.setSelection(minEdit.getText().length());
	}
}
