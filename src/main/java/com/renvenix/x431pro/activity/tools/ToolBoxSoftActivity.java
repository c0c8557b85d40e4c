package com.renvenix.x431pro.activity.tools;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The toolbox screen that a toolbox diagnosis returns to, with the extras it hands back.
 */
public class ToolBoxSoftActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            addFragment(ToolBoxLeftFragment.class.getName(), extras != null ? extras : new Bundle());
        }
    }
}
