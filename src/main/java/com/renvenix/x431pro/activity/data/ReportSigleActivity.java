/*
 * Shows a single fragment whose class name comes from the "fragment_name" intent extra, passes it
 * all intent extras, and sets an optional title from the "title" extra. A registered key listener
 * gets each key first. An unconsumed Back key inside a MainActivity host destroys this activity
 * through the host's LocalActivityManager.
 */
package com.renvenix.x431pro.activity.data;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentKeyHost;

public class ReportSigleActivity extends BaseActivity implements  FragmentKeyHost {
    /**
     * Class name of the fragment already shown; it starts as null, so any non-empty name from the
     * intent gets shown the first time.
     */
    public String fragmentName;
    /**
     * Set through setKeyDownListener; null means keys go straight to the Back handling and then
     * the default handling.
     */
    public KeyDownListener keyListener=null;

    @Override
    public void setKeyDownListener(KeyDownListener downListener) {
        this.keyListener = downListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key the listener does not consume destroys this activity inside a
        // MainActivity host. It is destroyed under its simple class name, so it must have been
        // started under that id. Other keys are passed to the default handling.
        if (getKeyListener()!=null && getKeyListener().onKeyDown(keyCode,event)){
            return true;
        }else {
            if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null && (getParent() instanceof MainActivity)) {
                MainActivity parent = (MainActivity) getParent();
                LocalActivityManager manager = parent.getLocalActivityManager();
                manager.destroyActivity(ReportSigleActivity.class.getSimpleName(), true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public KeyDownListener getKeyListener() {
        return keyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        String fragment_name = getIntent().getStringExtra("fragment_name");
        String title = getIntent().getStringExtra("title");
        // An empty or missing name shows nothing and leaves the title alone, and a name equal to
        // the current one is not shown again.
        if (!TextUtils.isEmpty(fragment_name) && !fragment_name.equals(fragmentName)) {
            this.fragmentName = fragment_name;
            final Bundle extras = getIntent().getExtras();
            // 新建一个fragment并传递相关数据
            showFragment(fragment_name, extras, false);
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
        }
    }
}
