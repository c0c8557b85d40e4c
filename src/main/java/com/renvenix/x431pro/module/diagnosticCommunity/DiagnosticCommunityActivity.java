package com.renvenix.x431pro.module.diagnosticCommunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;

/**
 * The diagnostic community: its web page at the given address. Data shared into the community
 * (a report, a vehicle) is handed to the page, which asks for it with getShareData().
 */
public class DiagnosticCommunityActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHARE_DATA = "share_data";

    public static void launch(Activity activity, String url, String shareData) {
        Intent intent = new Intent(activity, DiagnosticCommunityActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHARE_DATA, shareData);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            Bundle bundle = NormalWebFragment.getBundle(getIntent().getStringExtra(EXTRA_URL));
            bundle.putString(EXTRA_SHARE_DATA, getIntent().getStringExtra(EXTRA_SHARE_DATA));
            showFragment(CommunityWebFragment.class.getName(), bundle, false);
        }
    }

    /** The community page, with the shared data for its script. */
    public static class CommunityWebFragment extends NormalWebFragment {
        @JavascriptInterface
        public String getShareData() {
            Bundle bundle = getArguments();
            return bundle == null ? null : bundle.getString(EXTRA_SHARE_DATA);
        }
    }
}
