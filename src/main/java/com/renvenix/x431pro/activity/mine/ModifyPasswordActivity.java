/*
 * Shows ModifyPasswordFragment in the common layout under the modify-password title; tapping any
 * title menu item closes this screen and returns home.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.report2.TitleMenuListener;

public class ModifyPasswordActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		Bundle bundle = new Bundle();
		String fragmentName = ModifyPasswordFragment.class.getName();
		// The fragment is added with an empty bundle, so it gets no arguments.
		addFragment(fragmentName, bundle);
		setTitle(R.string.modify_password_title);
		setTitleMenuListener(new TitleMenuListener() {
			
			@Override
			public void onItemClick(int id, View v) {
				finish();
				goHome();
			}
		});
	}
}
