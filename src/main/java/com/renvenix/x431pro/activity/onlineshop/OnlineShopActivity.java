/*
 * Hosts the online shop fragment in a shared single-fragment layout and returns to the last page
 * on back.
 */
package com.renvenix.x431pro.activity.onlineshop;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.onlineshop.fragment.OnlineShopFragment;

/**
 * 在线商店页面
 **/

public class OnlineShopActivity extends BaseActivity {

    @Override
    public boolean isBackToLastPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_common_fragment);
        // A null bundle means a fresh create, so a recreated instance does not add the fragment a
        // second time.
        if(savedInstanceState==null){

            startFragment(OnlineShopFragment.class.getName());
        }
    }
}
