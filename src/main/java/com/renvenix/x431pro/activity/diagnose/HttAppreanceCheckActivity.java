/*
 * Hosts the appearance check screen: sets its title and common fragment layout, and adds
 * InputLicensePlateFragment with an empty bundle only on first creation, so a restored fragment is
 * not added twice.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class HttAppreanceCheckActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.string.appearance_check, 0, R.layout.layout_common_fragment);
        if (null == savedInstanceState) {
            Bundle bundle = new Bundle();
            addFragment(InputLicensePlateFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
