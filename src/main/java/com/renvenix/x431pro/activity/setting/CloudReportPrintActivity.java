/*
 * Shows CloudReportPrintFragment in the common single-fragment layout, starting it only when there
 * is no saved state, so a re-created activity does not start it again.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.data.fragment.CloudReportPrintFragment;

public class CloudReportPrintActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		if (savedInstanceState == null) {
			startFragment(CloudReportPrintFragment.class.getName());
		}
	}
}
