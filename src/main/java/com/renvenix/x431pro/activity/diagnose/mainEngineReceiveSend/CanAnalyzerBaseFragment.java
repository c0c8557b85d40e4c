/*
 * Base class for CAN analyzer screens. It supplies no view and declines every intent unless a
 * subclass overrides this. It keeps the global DiagnoseConstants.isCanAnalyzer flag true from each
 * resume until destroy. showQuitConfirmDialog asks before leaving, then either finishes the
 * activity or resets the diagnosis session and reopens VIN input.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.maintain.station.VinInputDialog;
import app.util2.AppUtils;
import app.ui.dialog.MessageDialog;
import app.diagnose.session.DiagnoseSession;

public class CanAnalyzerBaseFragment extends BaseFragment {
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns null; subclasses provide the actual layout.
		return null;
	}

	public boolean shouldHandleIntent(Intent intent) {
		return false;
	}

	public void showQuitConfirmDialog() {
		String message = mContext.getString(R.string.can_analyzer_is_quit);
		MessageDialog dialog = new MessageDialog(getActivity(), message);
		dialog.setNegativeButton(R.string.common_cancel, true, null);
		dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AppUtils.shouldFinishOnExit decides whether confirming closes the whole activity
				// or stays in the app for a new vehicle.
				if (AppUtils.shouldFinishOnExit(mContext)) {
					getActivity().finish();
				} else {
					// Both session info and state are cleared before the VIN input dialog opens,
					// so the next vehicle starts with an empty session.
					DiagnoseSession.getInstance().clearDiagInfo();
					DiagnoseSession.getInstance().clearDiagnoseState();
					VinInputDialog.open(getActivity());

				}

			}
		});
		if (DiagnoseConstants.isStudyDiag) {// 学习诊断模式下修改dialog标题
			dialog.setTitleBarStyle(0);
		}
		dialog.show();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// 即将离开can ana emu 中
		DiagnoseConstants.isCanAnalyzer = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The flag is set again on every resume and onPause leaves it alone, so it stays true
		// while the screen is only paused.
		super.onResume();
		// can ana emu 活跃状态
		DiagnoseConstants.isCanAnalyzer = true;
	}

}
