package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;

/**
 * The diagnosis home of the small ecology edition (personal and AI diagnosis, history, resets,
 * remote help), shown in MainActivity's content area; the page's scanner results come back
 * through it.
 */
public class SmallEcologyDiagActivity extends BaseActivity implements ActivityResultHost {
    public ActivityResultListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        showFragment(SmallEcologyDiagFragment.class.getName(), getIntent().getExtras(), false);
    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void onTimeUpdate(long time) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onFragmentResult(requestCode, resultCode, data);
        }
    }
}
