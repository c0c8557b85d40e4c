package com.renvenix.x431pro.module.wifiprinter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

/**
 * First step of connecting a Wi-Fi printer: switch the printer on and join its Wi-Fi network in
 * the system's Wi-Fi settings.
 */
public class StartWifiPrinterSet extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.wifi_printer_step_one;
    }

    @Override
    public void addRows() {
        addText(getString(R.string.wifi_print_setting_tip));
        addRow(R.string.wifi_print_open_settings, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }
}
