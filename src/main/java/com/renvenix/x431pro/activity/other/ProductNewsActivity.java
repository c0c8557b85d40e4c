/*
 * Hosts the product news fragment in a shared single-fragment layout. It starts the fragment only
 * when there is no saved state, because a non-null bundle means the system restores the existing
 * fragment.
 */
package com.renvenix.x431pro.activity.other;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.other.fragment.ProductNewsFragment;

public class ProductNewsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        if (bundle == null) {
            startFragment(ProductNewsFragment.class.getName());
        }
    }
}
