/*
 * Hosts ToolsSecondFragment in the common fragment layout and passes it the launching intent's
 * extras. It adds the fragment only when there is no saved state.
 */
package com.renvenix.x431pro.activity.other;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondFragment;

public class ImmoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		if (null == savedInstanceState) {
			Bundle extras = getIntent()
					.getExtras();
			addFragment(ToolsSecondFragment.class.getName(), extras);
		}
	}

}
