/*
 * Shows the customer service page and lets a tap on its email text open a mail app.
 * onCreateFragmentView picks the layout, onActivityCreated then binds the tv_email view, and
 * onClick passes that view's text to sendEmail as the recipient. sendEmail starts the first
 * mail-like handler it finds, or shows a toast when there is none.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import core.util.ToastUtils;
import app.util2.AppUtils;

import java.util.ArrayList;

public class CustomServiceFraggment extends BaseFragment implements View.OnClickListener {

	public TextView emailView;
	
	/**
	 * Expects an R.id.tv_email view in whichever layout onCreateFragmentView chose; this fragment
	 * handles that view's clicks.
	 */
	public final void bindViews() {
		
		emailView = (TextView) mContentView.findViewById(R.id.tv_email);
		emailView.setOnClickListener(this);
	}
	
	/**
	 * Static, so any Activity can call it; email becomes the only entry of the EXTRA_EMAIL
	 * recipient array.
	 */
	public static void sendEmail(Activity activity, String email) {

		Intent email_Intent = new Intent(Intent.ACTION_SEND, null);
		String[] emailRe = new String[1];
		emailRe[0] = email;
		// 邮件地址
		email_Intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRe);
		email_Intent.setType("text/plain");

		// Handlers are checked in the order the package manager returns them, and the break means
		// only the first match is started. For example, a package named com.android.email matches
		// through contains("mail").
		ArrayList<ResolveInfo> app = (ArrayList<ResolveInfo>) activity.getPackageManager().queryIntentActivities(email_Intent, 0);
		boolean found = false;
		for (int i = 0; i < app.size(); i++) {
			ActivityInfo activityInfo = app.get(i).activityInfo;
			
			String packageName = activityInfo.packageName;
        	if(packageName.equals("com.google.android.gm") || packageName.contains("mail") ||
        			packageName.equals("com.google.android.gms")) {
                found = true;
                email_Intent.setPackage(activityInfo.packageName);
                // NEW_TASK with CLEAR_TASK starts the mail app in its own task and clears any task
                // it already had.
                email_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(email_Intent);
                break;
			}
		}

		// Reached when no handler matched, including when the query returned an empty list.
		if(!found) {
			ToastUtils.show(activity, R.string.feature_nonsupport);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		int layoutId = R.layout.fragment_custom_service;
		// Partner builds inflate a separate layout; bindViews still looks up tv_email in it.
		if(GDApplication.isPartnerBuild()) {
			layoutId = R.layout.fragment_custom_service_as_tech;
		}
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		
		// A tap that AppUtils.isFastDoubleClick flags is ignored entirely.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_email: {
			sendEmail(getActivity(), emailView.getText().toString());
		}
			break;

		default:
			break;
		}
	}

	@Override
	public int getSelectItem() {
		
		// Same cell id 56 as CustomServiceAsFragment, so either page activates the customer
		// service row.
		return 56;
	}
	
	@Override
	public String getFragmentTitle() {
		
		return getString(R.string.launch_customer_service);
	}

}
