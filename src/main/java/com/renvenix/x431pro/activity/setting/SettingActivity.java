/*
 * On a fresh start it adds the settings menu to the head container and opens the content page. On
 * a restore the fragment manager brings both back, so nothing is added twice. The back key is
 * handled in steps: first the current page's listener, then the fragment back stack, then on
 * phones a return from a page to the menu, and only then the default handling.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.fragment.GeneralFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

import app.home.TitleFragmentActivity;
import app.util2.StringUtils;

/**
 * The settings screen: the settings menu (SettingLeftFragment) in the head pane and the chosen
 * page on the right, the general settings unless the intent names a page in "fragmentName" (its
 * extras become the page's arguments).
 */
public class SettingActivity extends TitleFragmentActivity {

    @Override
    public String getDefaultTitle() {
        return getString(R.string.tab_menu_setting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the restored fragments are already attached; adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            String headName = SettingLeftFragment.class.getName();
            Fragment head = Fragment.instantiate(context, headName);
            getFragmentManager().beginTransaction().add(R.id.layout_fragment_head, head, headName).commit();
            // The whole extras bundle, fragmentName included, becomes the page's arguments.
            Bundle extras = getIntent() == null ? null : getIntent().getExtras();
            String contentName = extras == null ? null : extras.getString("fragmentName");
            if (TextUtils.isEmpty(contentName)) {
                startFragment(GeneralFragmentForMacto.class.getName());
            } else {
                addFragment(contentName, extras);
            }
        }
        // Runs on every create, restored ones included; it is the same call the back key uses to
        // return to the menu.
        if (!StringUtils.isTabletMode(context)) {
            setLayoutVisibility(true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page that consumes the key stops all further handling here.
        if (getPageListener() != null && getPageListener().onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pages on the back stack are popped one per key press before anything else is tried.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
            // On phones a page shown alone goes back to the menu before the screen closes.
            if (!StringUtils.isTabletMode(context) && headContainer != null && headContainer.getVisibility() == View.GONE) {
                setLayoutVisibility(true, false);
                Fragment head = getFragmentManager().findFragmentById(R.id.layout_fragment_head);
                if (head != null) {
                    // The head fragment is sent a configuration change with a blank Configuration,
                    // and the title then returns to the default.
                    head.onConfigurationChanged(new Configuration());
                }
                setTitleText(getDefaultTitle());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
