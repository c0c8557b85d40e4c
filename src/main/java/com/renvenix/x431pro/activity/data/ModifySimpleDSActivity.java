/*
 * Hosts ModifySampleDSFragmentForSetting under the diagnosis-playback title with the left button
 * disabled, passing the launching intent's extras straight through as the fragment's arguments. In
 * partner edition the new-session icons are hidden, and the main menu is hidden on create and
 * shown again on destroy. Back pops the fragment back stack while it has entries and only then
 * falls through to the base handling.
 */
package com.renvenix.x431pro.activity.data;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.ModifySampleDSFragmentForSetting;

/**
 * 样本数据修改活动
 */
public class ModifySimpleDSActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftButtonEnabled(Boolean.FALSE);
        setTitleAndContentById(com.launch.core.R.string.mine_tv_diagnosis_playback, 0, com.renvenix.x431.diag.R.layout.layout_common_fragment);
        if (GDApplication.isPartnerEdition()) {
            hideNewSessionIcons();
            MainActivity.setMenuVisible(false);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle extra = getIntent().getExtras();
            addFragment(ModifySampleDSFragmentForSetting.class.getName(), extra);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than Back, or Back with an empty back stack, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the menu hidden in onCreate.
        if (GDApplication.isPartnerEdition()) {
            MainActivity.setMenuVisible(true);
        }
    }
}
