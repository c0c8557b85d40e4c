/*
 * Builds a padded vertical layout in code that holds the tip text and one button. The button
 * starts the system Wi-Fi settings screen, and this screen is not finished, so it is still there
 * when the user comes back.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * Wi-Fi printing set-up: the printer is reached over its Wi-Fi network, so this screen tells the
 * user to join it and opens the system's Wi-Fi settings.
 */
public class WifiPrintSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wifi_print_setting);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(this);
        tip.setText(R.string.wifi_print_setting_tip);
        Button open = new Button(this);
        open.setText(R.string.wifi_print_open_settings);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        layout.addView(tip);
        layout.addView(open);
        setContentView(layout);
    }
}
