package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/** The new energy (electric vehicle) checks: energy check and battery test (NewEnergyCheckFragment). */
public class NewEnergyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(NewEnergyCheckFragment.class.getName(), getIntent().getExtras());
        }
    }
}
