/*
 * Opens a web page in an activity that hosts TechDataFragment, with the page address carried in
 * the intent. start stores the URL under "bundle_key_url". getUrl reads it back, and initFragment
 * passes all intent extras to the fragment.
 */
package com.renvenix.x431pro.activity.info.techdata;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import lib.core.app.util.IntentHelper;

public class TechDataActivity extends BaseWebActivity {

	public static void start(Activity activity, String url) {
		// A null activity or an empty URL makes the call a silent no-op.
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity, TechDataActivity.class);
		intent.putExtra("bundle_key_url", url);
		// The same intent is launched either through the in-app browser helper or as a normal
		// activity start.
		if(IntentHelper.shouldUseInAppBrowser()){
			IntentHelper.startInAppBrowser(activity, intent);
		}else{
			activity.startActivity(intent);
		}
	}

	@Override
	public void initFragment() {
		addFragment(TechDataFragment.class.getName(), getIntent().getExtras());
	}

	@Override
	public String getUrl() {
		return getIntent().getStringExtra("bundle_key_url");
	}

	@Override
	public String getTitleText() {
		return getString(R.string.tech_data);
	}
}
