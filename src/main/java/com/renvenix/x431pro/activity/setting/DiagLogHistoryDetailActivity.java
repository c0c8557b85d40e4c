/*
 * Hosts DiagLogHistoryDetailFragment in the common fragment layout with the middle title hidden,
 * passing the launching intent's extras to addFragment and adding it only when there is no saved
 * state. In the custom edition it also hides the new-session icons and turns off new sessions
 * through MainActivity. A back key press finishes the activity directly instead of going to the
 * superclass handler.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

public class DiagLogHistoryDetailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMiddleVisibility(View.GONE);
        setContentView(R.layout.layout_common_fragment);
        if (GDApplication.isCustomEdition()) {
            hideNewSessionIcons();
            MainActivity.setNewSessionEnabled(false);
        }
        if (savedInstanceState == null) {
            addFragment(DiagLogHistoryDetailFragment.class.getName(), getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
