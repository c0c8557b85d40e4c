/*
 * Runs a caller's action either at once, if the user has turned the tip off, or after a tip screen
 * closes. The static pendingAction carries the action from showIfNeeded to finish.
 */
package com.renvenix.x431pro.module.tpms;

import abbi.io.abbisdk.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.core.common.prefs.PreferenceHelper;

public class TpmsTipActivity extends Activity {
	/**
	 * Static, so only one action can wait at a time; a second showIfNeeded before the tip closes
	 * replaces the first.
	 */
	public static Runnable pendingAction;

	public static void showIfNeeded(Context context, Runnable action) {
		boolean no_more_tip = PreferenceHelper.getInstance(context).getBoolean("tpms_no_tip", false);
		if (no_more_tip) {
			if (action != null) {
				action.run();
			}
		} else {
			pendingAction = action;
			context.startActivity(new Intent(context, TpmsTipActivity.class));
		}
	}

	@Override
	public void finish() {
		CheckBox no_more = (CheckBox) findViewById(R.id.checkbox);
		// Saved on every close, including unticked, so unticking turns the tip back on.
		PreferenceHelper.getInstance(this).putBoolean("tpms_no_tip", no_more.isChecked());
		if (pendingAction != null) {
			pendingAction.run();
		}
		// Cleared so a later finish does not run the action again.
		pendingAction = null;
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.renvenix.x431.diag.R.layout.activity_tpms_tip);
		findViewById(com.renvenix.x431.diag.R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
