/*
 * Report screen identical to its base, except that the onCreate overload taking a
 * PersistableBundle also logs a debug line.
 */
package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import app.log.Logger;

public class ReportShowUSActivity extends ReportShowBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		Logger.debug("dev_tag", "--ReportShowUSActivity--");
	}
}
