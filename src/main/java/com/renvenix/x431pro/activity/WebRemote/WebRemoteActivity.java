package com.renvenix.x431pro.activity.WebRemote;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.WebRemote.fragment.WebRemoteFragmentPlus;

/** The web remote diagnosis screen a diagnosis hands over to: it shows WebRemoteFragmentPlus. */
public class WebRemoteActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(WebRemoteFragmentPlus.class.getName(), getIntent().getExtras());
        }
    }
}
