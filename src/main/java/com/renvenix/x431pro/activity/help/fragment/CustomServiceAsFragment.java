/*
 * Opens the customer service web page, using a second address when AppUtils.isUkVersion reports a
 * UK build.
 */
package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util2.AppUtils;

public class CustomServiceAsFragment extends NormalWebFragment  {

	@Override
	public int getSelectItem() {
		// Cell 56 activates the customer service row in HelpFragmentNew.
		return 56;
	}

	@Override
	public String getUrl() {
		String url = "https://support.example/contact-us/";
		if(AppUtils.isUkVersion(mContext)) {
			url = "https://support-uk.example/about/contact-us/";
		}
		return url;
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.launch_customer_service);
	}
}
