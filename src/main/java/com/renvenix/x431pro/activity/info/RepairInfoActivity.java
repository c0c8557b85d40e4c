/*
 * Hosts the repair information tiles as one fragment in a shared container layout. onCreate checks
 * the EuroDiag V3 flag first, then the Es project flag, otherwise uses the default fragment, and
 * passes the intent extras to it.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

/** The repair information page: its tiles, in the layout of the product. */
public class RepairInfoActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RepairInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // The fragment is added only on a first creation, because after a recreation the framework
        // restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Class<?> cls = GDApplication.isEurodiagV3() ? RepairInfoFragmentEuroDiagV3.class
                    : GDApplication.isEsProject() ? RepairInfoFragmentEuroDiag.class : RepairInfoNewActivityFragment.class;
            addFragment(cls.getName(), getIntent().getExtras());
        }
    }
}
