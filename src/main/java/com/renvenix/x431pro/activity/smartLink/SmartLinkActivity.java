/*
 * Opens the SmartLink web page inside the shared web activity. launch puts the page URL into the
 * intent, and initFragment passes the intent extras on to a SmartLinkFragment, so the URL reaches
 * the page through those extras rather than through getUrl. The title switches to a
 * remote-diagnosis string when remote or online diagnosis is active.
 */
package com.renvenix.x431pro.activity.smartLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.smartLink.fragment.SmartLinkFragment;

import app.home.SwipeBackActivity;
import app.util2.AppUtils;

public class SmartLinkActivity extends BaseWebActivity {

    /**
     * Stores the URL under "bundle_key_url" and records the caller with
     * SwipeBackActivity.putLastActivity. If the caller is embedded in a parent, which is cast to
     * MainActivity, the page starts there as a child; otherwise it starts as a normal activity.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, SmartLinkActivity.class);
        intent.putExtra("bundle_key_url", url);
        SwipeBackActivity.putLastActivity(activity, intent);
        if (activity.getParent() != null) {
            ((MainActivity) activity.getParent()).startChildActivity(SmartLinkActivity.class, intent);
        } else
            activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        if (AppUtils.isRemoteDiag(this) || AppUtils.isDiagOnline(this))
            return getString(R.string.remote_diag_smartlink);
        return getString(R.string.smartlink);
    }

    @Override
    public String getUrl() {
        // Returns null because the page URL arrives in the intent extras handed to the fragment in
        // initFragment.
        return null;
    }

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        // A missing intent results in a null bundle being passed to addFragment.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        addFragment(SmartLinkFragment.class.getName(), bundle);
    }
}
