package com.renvenix.x431pro.activity.ADAS;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import com.renvenix.x431pro.activity.ADAS.fragment.ADASFragment;

/**
 * The ADAS calibration screen: the ADAS page, with the extras the screen was started with.
 */
public class ADASActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            addFragment(ADASFragment.class.getName(), extras != null ? extras : new Bundle());
        }
    }
}
