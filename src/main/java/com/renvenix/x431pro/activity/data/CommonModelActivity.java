/*
 * Generic host activity that shows whichever fragment its launching intent names and forwards
 * activity results and key presses to listeners that fragments register. The intent extras supply
 * "fragmentName" and "title", and the whole extras bundle becomes the fragment's arguments. Each
 * listener slot holds one listener, so a later registration replaces an earlier one, and nothing
 * is forwarded while a slot is null.
 */
package com.renvenix.x431pro.activity.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import lib.common.pro.callback.KeyEventHost;

/**
 * 统一入口的Activity
 */
public class CommonModelActivity extends BaseActivity implements ActivityResultHost, KeyEventHost {

    public ActivityResultListener resultListener = null;

    public KeyEventHost.OnKeyDownListener keyDownListener = null;

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void setKeyDownListener(KeyEventHost.OnKeyDownListener listener) {
        keyDownListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);

        // In partner edition the new-session icons are hidden before any fragment is shown.
        if (GDApplication.isPartnerEdition()) {
            hideNewSessionIcons();
        }

        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }

        // Without extras no title is set and no fragment is shown, leaving only the empty
        // container layout.
        if (bundle != null) {
            String fragmentName = bundle.getString("fragmentName");
            String title = bundle.getString("title");
            setTitleText(title);
            // The full extras bundle, including the two keys read above, is handed to the
            // fragment.
            showFragment(fragmentName, bundle, false);
        }
    }


    @Override
    public void onTimeUpdate(long time) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; the listener then receives every result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null) {
            // A listener returning true consumes the key; false lets the base class handle it.
            if (keyDownListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
