/*
 * Hosts LocalCacheReportFragment in the shared single-fragment layout, starting it once on first
 * creation.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.fragment.LocalCacheReportFragment;

public class LocalCacheReportActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        // On recreation the fragment is restored with the saved state, so starting it again would
        // add a second copy.
        if (savedInstanceState == null) {
            startFragment(LocalCacheReportFragment.class.getName());
        }
    }

    @Override
    public boolean isBackToLastPage() {
        return true;
    }
}
