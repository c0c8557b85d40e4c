package com.renvenix.x431pro.activity.golo.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.config.FragmentKeyHost;

/**
 * Hosts one function page, named by the "fragmentName" extra (its arguments are the intent's extras),
 * else the vehicle software icons; the page that registers sees the key presses first.
 */
public class GoloFunctionActivity extends BaseActivity implements FragmentKeyHost {
    public static final String DEFAULT_PAGE = "com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll";

    public KeyDownListener keyDownListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            String name = getIntent() == null ? null : getIntent().getStringExtra("fragmentName");
            addFragment(TextUtils.isEmpty(name) ? DEFAULT_PAGE : name, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public void setKeyDownListener(KeyDownListener listener) {
        keyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null && keyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
