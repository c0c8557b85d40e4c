/*
 * Runs a two-pane help screen: the head container gets HelpFragmentNew and the main container gets
 * a customer service fragment chosen by edition. The back key is resolved in steps. First, a
 * fragment in the main container that implements KeyDownListener may consume it. Next, the
 * fragment back stack is popped. Finally, when not connected and the head container is hidden, the
 * layout visibility and default title are restored.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.help.fragment.CustomServiceAsFragment;
import com.renvenix.x431pro.activity.help.fragment.CustomServiceFraggment;
import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;

import app.config.FragmentKeyHost;
import app.home.TitleFragmentActivity;
import app.util2.StringUtils;

public class HelpActivityNew extends TitleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are added only on first creation, since the FragmentManager restores them
        // after recreation.
        if (null == savedInstanceState) {
            Fragment f = Fragment.instantiate(this.context, HelpFragmentNew.class.getName());
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_head, f, HelpFragmentNew.class.getName())
                    .commit();
            Class<?> startFragClass = GDApplication.isAltServiceEdition() ? CustomServiceAsFragment.class : CustomServiceFraggment.class;
            startFragment(startFragClass.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The main container's fragment gets the first chance at every key, not only back.
        Fragment f = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (null != f
                && f instanceof FragmentKeyHost.KeyDownListener
                && ((FragmentKeyHost.KeyDownListener) f).onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A non-empty back stack is popped one entry per back press before any other back
            // handling.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
            // Offline with the head hidden, back calls setLayoutVisibility(true, false), resets
            // the title and passes an empty Configuration to the container fragment, then consumes
            // the key.
            if (!StringUtils.isConnected(context)) {
                if (null != headContainer && headContainer.getVisibility() == View.GONE) {
                    setLayoutVisibility(true, false);
                    setTitleText(getDefaultTitle());
                    if (null != f)
                        f.onConfigurationChanged(new Configuration());

                    return true;
                }
            }
        }

        // Keys not handled above go to the default activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getDefaultTitle() {

        return getString(R.string.help);
    }
}
