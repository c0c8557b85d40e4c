/*
 * Hosts the report pager fragment in a common layout under the report title. A back press goes, in
 * order, to a registered key listener, then to the fragment back stack, then to MainActivity's
 * local activity manager when hosted there, and only then to the base activity.
 */
package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;

import app.config.FragmentKeyHost;

public class ReportsActivityForRed extends BaseActivity implements FragmentKeyHost{
    /**
     * Set by a hosted fragment through FragmentKeyHost; while null, no fragment sees keys first.
     */
    public KeyDownListener keyListener=null;
    @Override
    public void setKeyDownListener(KeyDownListener keyListener){
        this.keyListener=keyListener;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // On recreation the fragment manager restores the fragment by itself, so the fragment is
        // started only on first creation.
        if (savedInstanceState == null) {
            startFragment(ReportPagersFragment.class.getName());
        }
        setTitle(R.string.btn_report);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that returns true consumes the key, and none of the back handling below runs.
        if (getKeyListener()!=null?getKeyListener().onKeyDown(keyCode, event):false) {
            return true;
        }
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
            // Each back press pops one fragment. With an empty stack the key falls through to the
            // checks below.
            if (getFragmentManager().getBackStackEntryCount()>0) {
                getFragmentManager().popBackStack();
                return true;
            }
        }
        // This runs only for a back key not consumed above. When hosted in MainActivity's
        // local activity manager, the activity is destroyed there and the key is consumed.
        if (keyCode==KeyEvent.KEYCODE_BACK && getParent()!=null && getParent() instanceof MainActivity) {
            ((MainActivity)getParent()).getLocalActivityManager().destroyActivity(ReportsActivityForRed.class.getSimpleName(), true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public KeyDownListener getKeyListener() {
        return keyListener;
    }
}
