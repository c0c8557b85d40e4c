/*
 * Inflates the about layout, then fills its two text views once the host activity exists: the
 * version name read from the package manager and the serial number from AppUtils. The fill step
 * runs in onActivityCreated, after inflation, because it looks both views up in the fragment's
 * content view.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.AppUtils;

/** The "about" tab of the help: the app's version and the device's serial number. */
public class AboutFragmentForMatcoNew extends BaseFragment {
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_matco_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The version stays empty when the package lookup throws, so the field is then blank and
        // the page still opens.
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds itself.
        }
        ((TextView) mContentView.findViewById(R.id.tv_version)).setText(version);
        ((TextView) mContentView.findViewById(R.id.tv_serial)).setText(AppUtils.getSerialNumber(mContext));
    }
}
