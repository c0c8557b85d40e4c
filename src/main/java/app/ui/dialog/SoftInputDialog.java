/*
 * While the dialog is shown, keeps the soft keyboard hidden and lets the window resize, restoring
 * the window's earlier mode when the dialog stops.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示时隐藏输入法并调整布局，停止时恢复原来输入法模式的对话框基类
 */
public abstract class SoftInputDialog extends BaseDialog {

	public Window window;
	public int originalSoftInputMode;

	public SoftInputDialog(Context context) {
		super(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		window = getWindow();
		// Read before it is overwritten so onStop can restore it; onStop relies on onStart having
		// set window.
		originalSoftInputMode = window.getAttributes().softInputMode;
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onStop() {
		super.onStop();
		window.setSoftInputMode(originalSoftInputMode);
	}
	
}
