/*
 * Shows DiagnosisPlaybackFragment for one report, copying only the "report_name" and
 * "report_title" extras into its arguments. The Back key is always consumed here: it pops the
 * fragment back stack when there are entries and playback is not running, and otherwise leaves the
 * page, by finishing or by asking the parent MainActivity to open another page. In partner edition
 * the main menu is hidden in onCreate and shown again when Back leaves the page.
 */
package com.renvenix.x431pro.activity.data;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.im.IMActivity;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;

public class ReplayActivity extends BaseActivity {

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
        // restores it.
        if (savedInstanceState == null) {
            // A fresh bundle is built so only the two report extras reach the fragment; a missing
            // extra is stored as null.
            Bundle extra = new Bundle();
            extra.putString("report_name", getIntent().getStringExtra("report_name"));
            extra.putString("report_title", getIntent().getStringExtra("report_title"));
            addFragment(DiagnosisPlaybackFragment.class.getName(), extra);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While DiagnosisPlaybackFragment.isPlaying is true Back never pops, even with entries
            // on the stack; it takes the leave branch instead.
            if (getFragmentManager().getBackStackEntryCount() > 0 && !DiagnosisPlaybackFragment.isPlaying) {
                getFragmentManager().popBackStack();
            } else {
                // With no parent the activity finishes. Inside MainActivity, partner edition not
                // opened from "im" returns to ReportActivity; otherwise IMActivity is opened.
                // In partner edition the menu hidden in onCreate is restored in every case.
                if (getParent() == null) {
                    finish();
                } else {
                    if (GDApplication.isPartnerEdition() && !"im".equals(getIntent().getStringExtra("from"))) {
                        ((MainActivity) getParent()).openPage(ReportActivity.class, null);
                    } else {
                        ((MainActivity) getParent()).openPage(IMActivity.class, null);
                    }

                }
                if (GDApplication.isPartnerEdition()) {
                    MainActivity.setMenuVisible(true);
                }
            }
            // Back is reported as handled on every path, so the base class never receives it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
