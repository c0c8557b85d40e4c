/*
 * Adds three controls to the shared web fragment: a floating button, a print item and an exit
 * item. The floating button opens the current URL outside the app. The right title menu holds the
 * print and exit items. Menu taps are told apart by the drawable id stored in each item's tag, and
 * setupViews runs once the activity is created and the content view exists.
 */
package com.renvenix.x431pro.activity.info.techdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;

import core.util.ToastUtils;
import app.config.DeviceUtils2;
import lib.core.app.support.ReportCallback;
import app.util2.AppUtils;
import app.util2.PrintUtil;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MessageDialog;

public class TechDataFragment extends NormalWebFragment {
	public FloatingActionButton floatBrowserButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}

	public final void setupViews() {
		floatBrowserButton = (FloatingActionButton) mContentView.findViewById(R.id.float_browser);
		floatBrowserButton.setVisibility(View.VISIBLE);
		floatBrowserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty URL, a "not empty" toast naming URL is shown instead of opening
				// anything.
				if (!TextUtils.isEmpty(getUrl())) {
					DeviceUtils2.openUri(mContext, Uri.parse(getUrl()));
				} else {
					ToastUtils.showToastMessage(mContext, getString(R.string.not_empty, "URL"));
				}
			}
		});
		// Set right menu items.
		resetTitleRightMenu(R.drawable.select_right_top_btn_print, R.drawable.select_right_top_btn_exit_diag);
		// The print item is shown only when the default printer is supported, and only if the host
		// is a BaseActivity.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).setTitleRightItemVisibleByTag(PrintUtil.isSupportDefaultPrinter(mContext), R.drawable.select_right_top_btn_print);
		}
		setRightTitleClickInterface(new ReportCallback() {
			@Override
			public void onMenuClick(int menuID, View menuView) {
				if (menuView == null) {
					return;
				}

				// Any exception while handling a tap is printed rather than passed on.
				try {
					Object tag =menuView.getTag(R.id.view_tag_menu);
					// Tags that are missing or not Integer are ignored, so such items do nothing.
					if ((tag instanceof Integer))
					{
						int iresource = (int) tag;
						if (iresource == R.drawable.select_right_top_btn_exit_diag) {
							BaseDialog exitDialog = new MessageDialog(mContext, getString(R.string.quit_tip));
							exitDialog.setNegativeButton(R.string.common_cancel,true, null);
							// Confirming closes the whole host activity, not just this fragment.
							// Cancel only dismisses the dialog.
							exitDialog.setPositiveButton(R.string.common_confirm,true, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									getActivity().finish();
								}
							});
							// In study diagnosis mode, the dialog uses title bar style 0.
							if (DiagnoseConstants.isStudyDiag) {
								exitDialog.setTitleBarStyle(0);
							}
							exitDialog.show();
						} else if (iresource == R.drawable.select_right_top_btn_print) {
							// A second print tap within 2000 ms of the last one is ignored, so the
							// page is not printed twice.
							if (AppUtils.isDoubleClick(2000L, R.drawable.select_right_top_btn_print)) {
								return;
							}

							PrintUtil.printWebDocument(getActivity(), webView);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
