package com.renvenix.x431pro.activity.ecology.workOrder;

import android.app.Activity;

public class StoreSettingActivity {


    /*FILL*/ public static void start(Activity arg0) {
        // StoreSettingActivity.start(activity);
    }
}
