package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The diagnose entry: the car icons to start a vehicle software from. The extras choose the page:
 * "bms" the battery software, "softPackageId", "package_area_id" or "guard_theft" the reset and
 * special function icons, "adas" (the ADAS type) the ADAS vehicles, anything else the VIN reading
 * and the icons of all makes.
 */
public class CarIconActivity extends BaseActivity {
    public static final String EXTRA_ADAS = "adas";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            addFragment(pageFor(extras).getName(), extras);
        }
    }

    static Class<?> pageFor(Bundle extras) {
        if (extras == null) {
            return CarIconFragmentForMsVIN.class;
        }
        if (extras.containsKey(EXTRA_ADAS)) {
            return CarIconFragmentForADAS.class;
        }
        if (extras.containsKey("bms")) {
            return CarIconFragmentForBms.class;
        }
        if (extras.containsKey("softPackageId") || extras.containsKey("package_area_id") || extras.containsKey("guard_theft")) {
            return CarIconFragmentForReset.class;
        }
        return CarIconFragmentForMsVIN.class;
    }
}
