/*
 * Loads the reset-password page that LoginTools builds, under the modify-password title, and
 * reports a selection number that depends on which settings fragment is present.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.mine.fragment.PersonInfoFragmentForPad9;
import com.renvenix.x431pro.activity.setting.fragment.AccountShopinfoFragment;

import app.config.LoginTools;

public class ModifyPasswordFragment extends NormalWebFragment{

	@Override
	public String getFragmentTitle() {
		return getString(R.string.modify_password_title);
	}
	
	@Override
	public String getUrl() {
		return LoginTools.getResetPasswordUrl(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public int getSelectItem() {
		
		// Fragments are looked up by tag in a fixed order: an AccountShopinfoFragment gives 77,
		// then a PersonInfoFragmentForPad9 gives 10, and otherwise the result is 11. If both are
		// present, 77 wins.
		Fragment fragment=getFragmentManager().findFragmentByTag(AccountShopinfoFragment.class.getName());
		
		if(fragment!=null)
		{
			return 77;
		}
		
		fragment=getFragmentManager().findFragmentByTag(PersonInfoFragmentForPad9.class.getName());
		
		if(fragment!=null)
		{
			return 10;
		}
		
		return 11;
	}
}
