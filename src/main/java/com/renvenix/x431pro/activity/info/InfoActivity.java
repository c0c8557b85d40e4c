package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The repair information screen.
 */
public class InfoActivity extends BaseActivity {
    public static void launch(Activity activity, boolean fromHome) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("fromHome", fromHome);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, boolean fromHome) {
        launch(activity, fromHome);
    }
}
