/*
 * Runs after the logo delay and either ends the health-check activity or swaps the logo for the
 * fragment named in the kept extras.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import com.renvenix.x431.diag.R;

import app.diagnose.session.SettingsFlags;

public class LogoFinishRunnable implements Runnable {
	private final HealthDiagnoseActivity.LogoAnimationListener listener;
	
	public LogoFinishRunnable(HealthDiagnoseActivity.LogoAnimationListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The flag is cleared and the result listener gets 0 before the activity finishes. On the
		// other path, the null check on view_logo skips the fragment step when the layout no
		// longer holds that view.
		if (HealthDiagnoseActivity.isFinishRequested(listener.activity)) {
			HealthDiagnoseActivity.setFinishRequested(listener.activity, false);
			SettingsFlags.getInstance().getResultListener().onFinished(0);
			listener.activity.finish();
		}
		else {
			if (listener.activity.findViewById(R.id.view_logo) != null) {
				listener.activity.findViewById(R.id.view_logo).setVisibility(android.view.View.GONE);
				listener.activity.showFragment(listener.extras.getString("fragmentName"), listener.extras, false);
				listener.activity.setHeadVisibility(HealthDiagnoseActivity.getDisplayMode(listener.activity));
			}
		}
	}
}
