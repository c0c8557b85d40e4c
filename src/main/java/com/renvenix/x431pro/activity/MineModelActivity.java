package com.renvenix.x431pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;

import app.config.FragmentKeyHost;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;

/**
 * Opens one page of the personal centre on its own: the extras name the page ("fragmentName")
 * and its title ("title"), and the whole extras bundle becomes the page's arguments. The page may
 * register for activity results and key presses.
 */
public class MineModelActivity extends BaseActivity implements ActivityResultHost, FragmentKeyHost {
    public ActivityResultListener resultListener;
    public FragmentKeyHost.KeyDownListener keyDownListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (savedInstanceState == null && bundle != null && bundle.getString("fragmentName") != null) {
            setTitleText(bundle.getString("title"));
            showFragment(bundle.getString("fragmentName"), bundle, false);
        }
    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void onTimeUpdate(long time) {
    }

    @Override
    public void setKeyDownListener(FragmentKeyHost.KeyDownListener listener) {
        keyDownListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null && keyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
