/*
 * Hosts one fragment named by the fragmentName extra, with the title extra as its caption. It
 * relays activity results and key presses to whichever listener a fragment has registered through
 * setResultListener or setKeyDownListener.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import e.h.x.a.w.b.ActivityResultListener;
import e.h.x.a.w.b.ActivityResultHost;
import app.config.FragmentKeyHost;

public class CircuitActivity extends BaseActivity implements ActivityResultHost, FragmentKeyHost {

    /**
     * Each slot holds one listener; a later set call replaces it, and null means nothing is
     * forwarded.
     */
    public ActivityResultListener activityResultListener = null;
    public KeyDownListener keyDownListener = null;

    @Override
    public void onTimeUpdate(long carId) {

    }


    @Override
    public void setResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    public void setKeyDownListener(KeyDownListener listener) {
        this.keyDownListener = listener;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then the registered listener receives the same result.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        if(GDApplication.isCustomBrand()){
            hideNewSessionIcons();
        }

        Intent intent = getIntent() != null ? getIntent() : null;
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // Without extras, no fragment is shown and setTitleText is not called.
        if (bundle != null) {
            String fragment = bundle.getString("fragmentName");
            String title = bundle.getString("title");
            setTitleText(title);
            showFragment(fragment, bundle, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that returns true consumes the key; otherwise, or when no listener is set,
        // the activity's default handling runs.
        if ((keyDownListener != null) && keyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
