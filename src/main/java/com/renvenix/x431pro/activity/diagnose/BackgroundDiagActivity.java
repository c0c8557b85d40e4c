/*
 * Hosts AutoBackgroundDiagnoseFragment in the common fragment layout and passes it the intent's
 * extras.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;

/** The diagnosis of a work order that runs in the background tab (AutoBackgroundDiagnoseFragment). */
public class BackgroundDiagActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(AutoBackgroundDiagnoseFragment.class.getName(), getIntent().getExtras());
        }
    }
}
