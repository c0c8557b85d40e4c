/*
 * Hosts BindRewardInfoFragment in the common fragment container layout and gives the fragment
 * shown there the first chance to handle the back key.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.config.FragmentKeyHost;

public class BindRewardInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		startFragment(BindRewardInfoFragment.class.getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
			// If the fragment implements KeyDownListener and returns true, the key is consumed;
			// otherwise the default back handling runs.
			if (fragment != null && fragment instanceof FragmentKeyHost.KeyDownListener) {
				if (((FragmentKeyHost.KeyDownListener) fragment).onKeyDown(keyCode, event)) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
