package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The diagnose entry: the car icons to start a vehicle software from. The extras that
 * DiagnoseSession.enterDiagModule sends choose the page it pairs with each: "bms" the battery
 * software, "softPackageId", "package_area_id" or "guard_theft" the reset and special function
 * icons, "hdreset" the heavy-duty reset functions, "publicmenu" or "newEnergy" the menu of the
 * serial's vehicle groups, "hdpro" and "hdjson" the heavy-duty icons, anything else ("msvin",
 * "learn", none) the VIN reading and the icons of all makes. The ADAS vehicles open in the
 * diagnosis screen (AdasHelper.startAdas).
 */
public class CarIconActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            addFragment(pageFor(extras).getName(), extras);
        }
    }

    /** Opened again with the extras of another page (MainActivity keeps one instance), it shows that page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Class<?> page = pageFor(intent.getExtras());
        if (intent.getExtras() != null && getFragmentManager().findFragmentByTag(page.getName()) == null) {
            setIntent(intent);
            replaceFragmentWithBackStack(page.getName(), intent.getExtras(), false);
        }
    }

    static Class<?> pageFor(Bundle extras) {
        if (extras == null) {
            return CarIconFragmentForMsVIN.class;
        }
        if (extras.containsKey("hdreset")) {
            return CarIconFragmentForResetForHD.class;
        }
        if (extras.containsKey("publicmenu") || extras.containsKey("newEnergy")) {
            return CarIconFragmentForPublicMenu.class;
        }
        if (extras.containsKey("hdpro")) {
            return CarIconFragmentForHDPRO.class;
        }
        if (extras.containsKey("hdjson")) {
            return CarIconFragmentForHDJson.class;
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
