/*
 * Shows the vehicle reception checks in the common fragment layout and passes the intent's extras
 * to VehicleCommonCheckFragment as its arguments. WorkOrderActivity opens it with no extras once
 * an order's inspection items are loaded.
 */
package com.renvenix.x431pro.activity.ecology.pickup;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.VehicleCommonCheckFragment;

/** Receiving a car at the workshop: the common checks of the vehicle (VehicleCommonCheckFragment). */
public class PickUpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(VehicleCommonCheckFragment.class.getName(), getIntent().getExtras());
        }
    }
}
